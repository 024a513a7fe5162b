/*
 * Reads the phone numbers and email addresses of the contact at the cursor's current row, drops
 * entries that fail validation, and then either reports a single value directly or lets the user
 * pick one from a list popup. The constructor does all the work. getContactPhone and
 * getContactEmail each query the contacts provider and pass their list through filterPhoneEmail,
 * which sets phoneIsError or emailIsError when validation empties a non-empty list.
 * handlePhoneEmail then merges both lists and chooses the path. Results go to onResultContact with
 * errCode 0 for a value, or null with 1 or 2 when filtering left nothing.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.PopupWindowUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 获取联系人电话或者邮箱
 */

public class ContactEmailPopup {
    private String title = "";
    /**
     * This field can be null; every place that calls it checks first.
     */
    private OnResultListener OnResultListener;
    /**
     * The popup is created only in showPop and stays null when a single value or an error is
     * reported directly.
     */
    private PopupWindow popup = null;
    /**
     * 过滤电话后，可能没有了
     */
    private boolean phoneIsError = false;

    /**
     * This flag is set only when filterPhoneEmail removes every email from a non-empty list.
     */
    private boolean emailIsError = false;

    /**
     * cur must already be positioned on a contact row, because values are read from it without
     * moving it.
     */
    public ContactEmailPopup(Context context, String title, Cursor cur, OnResultListener OnResultListener) {
        this.title = title;
        this.OnResultListener = OnResultListener;
        // Phones are fetched before emails, so in the merged list every phone comes before every
        // email.
        ArrayList<String> phoneList = getContactPhone(context, cur);
        ArrayList<String> emailList = getContactEmail(context, cur);
        handlePhoneEmail(context, phoneList, emailList);
    }


    /**
     * 获取电话
     */
    private ArrayList<String> getContactPhone(Context context,
                                              Cursor cur) {
        ArrayList<String> phoneList = new ArrayList<String>();
        try {
            int hasPhone = cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int hasPhoneNumber = cur.getInt(hasPhone);
            // When the flag is 0 no query runs and the list stays empty. Filtering then does
            // nothing, and phoneIsError stays false.
            if (hasPhoneNumber > 0) {
                // 获得联系人的ID号
                int idCol = cur.getColumnIndex(ContactsContract.Contacts._ID);
                String contactId = cur.getString(idCol);
                // 获得联系人的电话號碼
                Cursor phone = context.getContentResolver().query(
                        Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + "=" + contactId, null, null);
                if (phone.moveToFirst()) {
                    do {
                        int numberCol = phone
                                .getColumnIndex(Phone.NUMBER);
                        String number = phone.getString(numberCol);
                        // replaceAll takes a regex, so "\\+86" matches a literal "+86" wherever it
                        // appears. For example, "+86 123-4567" becomes "1234567".
                        number = number.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86", "");
                        phoneList.add(number);
                    } while (phone.moveToNext());
                }

                phone.close();
            }
        } catch (Exception e) {
            // Any exception shows the no-permission toast, and the numbers already added are still
            // filtered and returned.
            ToastUtil.showToast(R.string.security_warning_contact_no_permission);
        }

        phoneList = filterPhoneEmail(context, phoneList, 1);
        return phoneList;
    }

    /**
     * 获取邮箱
     */
    private ArrayList<String> getContactEmail(Context context,
                                              Cursor cur) {
        ArrayList<String> emailList = new ArrayList<String>();
        try {

            int idCol = cur.getColumnIndex(ContactsContract.Contacts._ID);

            String contactId = cur.getString(idCol);
            Cursor emails = context.getContentResolver().query(
                    Email.CONTENT_URI, null,
                    Email.CONTACT_ID + "=" + contactId, null, null);
            int index = 0;
            // The DATA1 column index is looked up only when rows exist. With zero rows the loop
            // never runs, so the default of 0 is never used.
            if (emails.getCount() > 0) {
                index = emails.getColumnIndex(Email.DATA1);
            }
            while (emails.moveToNext()) {

                String email = emails.getString(index);
                // Empty emails are skipped before validation, so they can never cause
                // emailIsError.
                if (!StringUtil.isEmpty(email)) {
                    emailList.add(email);
                }
            }
            emails.close();

        } catch (Exception e) {
            ToastUtil.showToast(R.string.security_warning_contact_no_permission);
        }
        emailList = filterPhoneEmail(context, emailList, 2);
        return emailList;
    }

    /**
     * 过滤电话或者邮箱
     *
     * @param type 1:电话 2:邮箱
     */
    private ArrayList<String> filterPhoneEmail(Context context, ArrayList<String> emailPhoneList, int type) {

        // A null or empty list is returned unchanged and no flag is set. A contact with no entries
        // is therefore not an error, while one whose entries all fail validation is.
        if (emailPhoneList != null && emailPhoneList.size() > 0) {

            // Removing through the iterator lets invalid entries be dropped during iteration
            // without a ConcurrentModificationException.
            Iterator<String> iterator = emailPhoneList.iterator();
            while (iterator.hasNext()) {
                String news = iterator.next();
                // A type other than 1 or 2 removes nothing and sets no flag.
                if (type == 1) {
                    //如果是电话就判断是否是电话号码
                    if (!StringUtil.isPhone(news)) {
                        iterator.remove();
                    }

                } else if (type == 2) {
                    //如果是邮箱，就判断是否是邮箱
                    if (!StringUtil.isEmail(news)) {
                        iterator.remove();
                    }
                }
            }

            //如果数据已经全部删除了，提醒用户
            if (emailPhoneList.size() == 0) {

                if (type == 1) {
                    phoneIsError = true;

                } else if (type == 2) {
                    emailIsError = true;

                }

            }
        }


        return emailPhoneList;
    }

    /**
     * 处理电话和邮箱的结果，如果大于1个，就显示，否则直接处理
     */
    private void handlePhoneEmail(Context context, ArrayList<String> phoneList, ArrayList<String> emailList) {
        // 合并电话和邮箱，跳过空值
        ArrayList<String> phoneEmailList = new ArrayList<>();

        // Empty strings are skipped again while merging, with phones added first.
        if (null != phoneList && phoneList.size() > 0) {
            for (String phone : phoneList) {
                if (!StringUtil.isEmpty(phone)) {
                    phoneEmailList.add(phone);
                }
            }
        }

        if (null != emailList && emailList.size() > 0) {
            for (String phone : emailList) {
                if (!StringUtil.isEmpty(phone)) {
                    phoneEmailList.add(phone);
                }
            }
        }

        // More than one value opens the chooser. Exactly one is reported with code 0 and no popup.
        if (phoneEmailList.size() > 1) {
            showPop(context, phoneEmailList);

        } else {
            // 如果没有找到，置为空
            if (null != OnResultListener) {
                if (phoneEmailList.size() == 1) {
                    String content = phoneEmailList.get(0);
                    OnResultListener.onResultContact(content, 0);

                } else {
                    //如果是因为通讯录里转化为空的
                    if (phoneIsError) {
                        OnResultListener.onResultContact(null, 1);
                    } else if (emailIsError) {
                        OnResultListener.onResultContact(null, 2);
                    }
                }
            }
        }
    }


    private void showPop(Context context, ArrayList<String> phoneList) {

        View mainView = LayoutInflater.from(context).inflate(R.layout.pop_single, null);
        TextView tv_cancle = (TextView) mainView.findViewById(R.id.tv_cancle);
        TextView titleText = (TextView) mainView.findViewById(R.id.title_tv);
        titleText.setText(title == null ? "" : title);
        final SelectAdapter SelectAdapter = new SelectAdapter(context, phoneList);
        ListView lv = (ListView) mainView.findViewById(R.id.lv);
        lv.setAdapter(SelectAdapter);
        // The popup fills the whole window and is centred, using its own content view as the
        // anchor.
        popup = new PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(popup, context.getResources().getDrawable(R.drawable.gray_ligth), 1);
        popup.showAtLocation(mainView, Gravity.CENTER, 0, 0);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
                // The popup is dismissed before the listener is called, and the value comes from
                // the adapter for the tapped position.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                String content = SelectAdapter.getItem(postion);
                if (null != OnResultListener) {
                    OnResultListener.onResultContact(content, 0);
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses; the listener gets no callback in this case.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * The adapter holds the given list by reference, so the rows show the merged phone-and-email
     * list.
     */
    public class SelectAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<String> phoneList;

        public SelectAdapter(Context context, ArrayList<String> phoneList) {
            this.mInflater = LayoutInflater.from(context);
            this.phoneList = phoneList;
        }

        @Override
        public int getCount() {
            return phoneList == null ? 0 : phoneList.size();
        }

        @Override
        public String getItem(int position) {
            // Positions past the end return null instead of throwing, unlike getView.
            return phoneList != null && position < phoneList.size() ? phoneList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_contact, parent, false);
                holder = new Holder();
                holder.tv_phone = (TextView) convertView
                        .findViewById(R.id.tv_phone);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_phone.setText(phoneList.get(position));
            return convertView;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // A null observer is skipped because BaseAdapter's observable throws
            // IllegalArgumentException when asked to unregister null.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        class Holder {
            private TextView tv_phone;
        }
    }

    public interface OnResultListener {
        /**
         * @param contact  联系人电话值
         * @param errCode 出现的错误: 0:无错误  1:匹配电话，但是没有合法数据；2：匹配邮箱，但是没有合法数据
         */
        void onResultContact(String contact, int errCode);
    }

}
