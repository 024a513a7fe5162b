/*
 * Lets the user pick one phone number of a chosen contact and hands it back as a map with
 * "contactPhone" and "contactName" keys. The constructor does all the work in order:
 * setContactPhone reads the contact's numbers into phoneList and contactNames, then handlePhone
 * either reports the only candidate at once or opens a list popup. In the popup, a row tap stores
 * selectedPhone and dismisses, and the dismiss listener reports the choice. phoneList,
 * contactNames, selectedPhone and popup are shared by the outer methods and the adapter.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.CutString;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PopupWindowUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择联系人电话号码
 */

public class ContactPopup {

    /**
     * Holds numbers already stripped of spaces, dashes and "+86", so they match the keys of
     * contactNames and selectedPhone.
     */
    ArrayList<String> phoneList=new ArrayList<>();
    private String title = "";//弹框名称
    private String selectedPhone = "";//当前选中电话号码
    /**
     * Set by setContactPhone when at least one stripped number passes StringUtil.isPhone; it
     * decides both filtering and whether the popup is shown.
     */
    private boolean isHaveLegalPhone;//是否有合法手机号码
    private HashMap<String, String> contactNames = new HashMap<>();//对应电话联系人
    private PopupWindow popup = null;
    private OnResultListener OnResultListener;//点击返回，判断当前选中的联系人

    public interface OnResultListener {
        void onResultContact(HashMap<String, String> map);
    }

    public ContactPopup(Context context, String title, Cursor cursor, OnResultListener listener) {
        this.title = title;
        this.OnResultListener=listener;
        setContactPhone(context,cursor);
        handlePhone(context);
    }

    /**
     * With two or more numbers and at least one legal one, the user must choose. Otherwise the
     * first number is reported directly, even if it is not legal. With an empty list nothing is
     * reported at all.
     */
    private void handlePhone(Context context) {
        filterPhone(phoneList);
        if (phoneList != null && phoneList.size() > 1&&isHaveLegalPhone) {
            showPop(context, phoneList);
        } else if (OnResultListener != null&&phoneList != null&&phoneList.size()>0){
            // The list is not sorted, so for a single number this is simply the only entry.
            selectedPhone = phoneList.get(0);
            HashMap<String, String> map = new HashMap<>();
            map.put("contactPhone", selectedPhone);
            map.put("contactName", contactNames.get(selectedPhone));
            OnResultListener.onResultContact(map);
        }
    }
    /**
     * 筛选有效手机号码
     */
    private void filterPhone(List<String> phones) {
        //如果有多条记录，且是合法号码，删除所有非法号码
        if(phones!=null&&phones.size()>1&&isHaveLegalPhone){
            // An iterator is used because removing from an ArrayList inside a for-each loop would
            // throw ConcurrentModificationException.
            Iterator<String> iterator = phones.iterator();
            while (iterator.hasNext()){
                String phone=iterator.next();
                if(!StringUtil.isPhone(phone)){
                    iterator.remove();
                }
            }
        }
    }
    /**
     * 添加编辑联系人电话号码
     * @param cursor 根据用户选择联系人uri查询返回数据集
     */
    private void setContactPhone(Context context,Cursor cursor) {
        // The passed cursor must already sit on a contact row, as getInt is read without moving
        // it. Any exception, such as a missing contacts permission, only shows a toast. phoneList
        // then keeps whatever rows were added before the failure.
        try {
            int hasPhone = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            if (cursor.getInt(hasPhone) > 0) {
                //获取id来获取该联系人的所有电话号码
                int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                String contactId = cursor.getString(idIndex);
                // Fetches every phone row of this contact. The id is placed straight into the
                // selection string.
                Cursor phone = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                        null,
                        null);
                if (phone.moveToFirst()) {
                    // Clearing here keeps results from an earlier pass from mixing in. The flag is
                    // reset so it only reflects this contact's numbers.
                    phoneList.clear();
                    isHaveLegalPhone = false;
                    do {
                        int phoneIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String phoneNum = phone.getString(phoneIndex);
                        //号码合法，作为选择联系人
                        if (StringUtil.isPhone(phoneNum.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86",""))) {
                            isHaveLegalPhone = true;
                        }
                        int nameIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String displayName = phone.getString(nameIndex);
                        if (TextUtils.isEmpty(displayName)) {
                            // With no display name, the number itself is stored as the name so
                            // contactName is never looked up as missing for this number.
                            contactNames.put(phoneNum.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86", ""), phoneNum.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86", ""));
                        } else {
                            // The name is measured in GBK bytes, where one Chinese character takes
                            // two bytes. A name of 17 Chinese characters is 34 bytes and is passed
                            // to CutString.substring with a limit of 32.
                            if (displayName.getBytes(Charset.forName("GBK")).length > 32) {
                                try {
                                    displayName = CutString.substring(displayName, 32);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                }
                            }
                            contactNames.put(phoneNum.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86", ""), displayName);
                        }
                        // The same stripped form is used for the key above and for the list entry.
                        // This lets contactNames.get(selectedPhone) find the name later.
                        phoneList.add(phoneNum.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86", ""));
                    } while (phone.moveToNext());
                }
                phone.close();
            }
        }catch (Exception e){
            //部分手机未设置联系人读取权限，系统就会抛出异常通知，因此捕获异常进行提示
            ToastUtil.showToast(R.string.security_warning_contact_no_permission);
        }

    }

    /**
     * @param phoneList 通过联系人uri获取的所有电话号码
     */
    private void showPop(Context context, ArrayList<String> phoneList) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_single, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);

        // Here phoneList has already been filtered, so only legal numbers are offered.
        titleTv.setText(title != null ? title : "");

        SelectAdapter selectDeviceAdapter = new SelectAdapter(context, phoneList);
        ListView lv = (ListView) view
                .findViewById(R.id.lv);
        lv.setAdapter(selectDeviceAdapter);
        popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The argument 1 is passed unchanged to PopupWindowUtil.initPopup.
        PopupWindowUtil.initPopup(popup, context.getResources().getDrawable(R.drawable.gray_ligth),1);

        popup.showAtLocation(view, Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 点击空白处退出
        view.setOnClickListener(new View.OnClickListener() {
            // The root covers the whole screen, so a tap outside the list dismisses with
            // selectedPhone still empty. That path only logs a warning and reports nothing.
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }

        });
        // 点击标题不关闭弹框
        view.findViewById(R.id.title_tv).setOnClickListener(null);

        // Dismissal is the single point where a choice from the popup is reported. A row tap
        // therefore sets selectedPhone before calling dismiss.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (OnResultListener != null) {
                    if (!TextUtils.isEmpty(selectedPhone)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("contactPhone", selectedPhone);
                        map.put("contactName", contactNames.get(selectedPhone));
                        OnResultListener.onResultContact(map);
                    } else {
                        MyLogger.kLog().w("selected phone is empty.selectedPhone:" + selectedPhone);
                    }
                }
            }
        });
    }

    /**
     * Adapter over the filtered numbers. It marks the row equal to selectedPhone with a check icon
     * and turns a row tap into a selection.
     */
    public class SelectAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private Context context;
        private ArrayList<String> phoneList;

        public SelectAdapter(Context context, ArrayList<String> phoneList) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.phoneList = phoneList;
        }

        @Override
        public int getCount() {
            return phoneList == null ? 0 : phoneList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range or missing data gives null instead of throwing.
            if (phoneList != null && position < phoneList.size()) {
                return phoneList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                // Rows are inflated once and then reused. The Holder saved in the tag avoids
                // repeated findViewById calls.
                convertView = mInflater.inflate(
                        R.layout.item_contact, parent,
                        false);
                holder = new Holder();
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Recycled views keep their old drawable, so the icon is set or cleared on every bind.
            setTextType(context, phoneList.get(position).equals(selectedPhone), holder.tv_phone);
            holder.tv_phone.setText(phoneList.get(position));
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured per bind, so a recycled view always selects the
                    // number it currently shows.
                    selectedPhone = phoneList.get(position);
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            });
            return convertView;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // DataSetObservable throws IllegalArgumentException on a null observer. This guard
            // turns such a call into a no-op.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        class Holder {
            private TextView tv_phone;
        }
    }

    /**
     * @param isSelect true为选择状态，文本后加√
     */
    private void setTextType(Context context, boolean isSelect, TextView textview) {
        // setBounds is required because setCompoundDrawables draws nothing for a drawable without
        // bounds. The minimum size keeps the icon at its natural dimensions.
        if (isSelect) {
            Drawable nav_up = context.getResources().getDrawable(
                    R.drawable.icon_choice);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                    nav_up.getMinimumHeight());
            textview.setCompoundDrawables(null, null, nav_up, null);
        } else {
            textview.setCompoundDrawables(null, null, null, null);
        }
    }
}
