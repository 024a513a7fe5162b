/*
 * Keeps a phone-book entry for the customer service line in step with the app's settings.
 * writeContact runs on the thread pool, reads a JSON record with a "name" and a "tel" array from
 * the language settings, and asks contactExist whether a contact with that exact name already
 * holds exactly those numbers. When it does not, deleteContactAllPhone removes every raw contact
 * with that name and its data rows, and addContact inserts a fresh raw contact with a given name
 * and one mobile number row per entry. Every method catches its own exceptions, so failures are
 * only logged and never reach the caller.
 */
package com.zenlavex.homemate.security;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactHelper {

    /**
     * 判断contact是否存在，并且电话存在
     *
     * @param mActivity
     * @param contactName
     * @param contactPhones
     * @return
     */
    public static boolean contactExist(Activity mActivity, String contactName, String[] contactPhones) {
        boolean isExist = false;
        boolean isPhoneExist = false;
        //联系人的ID;
        String contactId = "";
        //联系人名称;
        String name = "";
        try {
            Cursor people = mActivity.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while (people.moveToNext()) {
                int idColumnIndex = people.getColumnIndex(ContactsContract.Contacts._ID);
                int nameFieldColumnIndex = people.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contactId = people.getString(idColumnIndex);
                name = people.getString(nameFieldColumnIndex);
                // The name comparison is a case-sensitive String.equals, and a null display name
                // never matches.
                if(contactName.equals(name)){
                    isExist = true;
                }else{
                    isExist = false;
                }
                if(!isExist){
                    continue;
                }
                // Contacts flagged with no phone numbers are skipped, so matching continues with
                // later contacts of the same name.
                int numberColumnIndex = people.getColumnIndex("has_phone_number");
                if (people.getInt(numberColumnIndex) > 0) {
                    //Query and loop for every phone number of the contact
                    Cursor phoneNumbers = mActivity.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    //phone
                    if (phoneNumbers.moveToFirst()) {
                        // With no numbers to compare, this moves on to the next contact of the
                        // same name rather than returning.
                        if(contactPhones==null){
                            continue;
                        }
                        boolean[] isMatch = new boolean[contactPhones.length];
                        int datalength = phoneNumbers.getCount();
                        // Counts must agree first: two stored numbers against three configured
                        // ones return false at once, which makes writeContact rewrite the entry.
                        if(datalength!=contactPhones.length){
                            phoneNumbers.close();
                            people.close();
                            return false;
                        }
                        do {
                            String phone_index = phoneNumbers.getString(phoneNumbers.getColumnIndex("data1"));
                            int j = 0;
                            for(j=0;j<contactPhones.length;j++){
                                // Numbers are compared as raw strings with no normalisation, so
                                // spacing or prefix differences count as a mismatch; each stored
                                // number marks only the first array slot it equals.
                                if(phone_index.equals(contactPhones[j])){
                                    isMatch[j] = true;
                                    break;
                                }
                            }
                        } while (phoneNumbers.moveToNext());
                        isPhoneExist = true;
                        // The loop leaves isPhoneExist true only if every slot was matched: stored
                        // {A, B} against given {A, C} gives isMatch {true, false} and a false
                        // result.
                        for(int i=0;i< isMatch.length;i++){
                            if(isPhoneExist && isMatch[i]){
                                isPhoneExist = true;
                            }else{
                                isPhoneExist = false;
                            }
                        }
                        // Returns on the first contact with this name that has stored phones;
                        // later duplicates are never checked. Both cursors are closed first.
                        phoneNumbers.close();
                        people.close();
                        return isPhoneExist;
                    }
                }
            }

            people.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            MyLogger.commLog().e(ex);
        }

        // Reached when no named contact with phones was found or an exception was caught; the
        // value is still false then.
        return isPhoneExist;

    }

    /**
     * 添加通讯录联系人
     *
     * @param mActivity
     * @param name
     * @param phone
     */
    public static void addContact(Activity mActivity, String name, String[] phone) {
        try {
            ContentValues values = new ContentValues();
            //创建一个空的ContentValues
            //向RawContacts.CONTENT_URI空值插入
            //先获取Uri再通过ContentUris类获取ID
            Uri uri = mActivity.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long contact_id = ContentUris.parseId(uri);

            //向联系人URI添加联系人姓名
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contact_id);
            //内容类型
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);

            mActivity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            //添加联系人电话号码
            for(String phone_per : phone){
                // Every number gets its own data row with the same raw contact id, all typed as
                // mobile.
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, contact_id);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                //设置联系人的电话号码
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone_per);
                //设置电话类型
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                mActivity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            MyLogger.commLog().e(ex);
        }
    }

    /**
     * 客户资料写入到联系人中
     */
    public static void writeContact(final Activity activity) {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                AppSettingLanguageDao appSettingLanguageDao = new AppSettingLanguageDao();
                AppSettingLanguage appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getLocalLanguage(ViHomeApplication.getContext()));
                if (appSettingLanguage != null) {
                    String companyTel = appSettingLanguage.getCompanyTel();//根据source和language,找到客服电话
                    try {
                        // companyTel must be a JSON object; a missing "name" or "tel" key or
                        // malformed text throws JSONException, which is logged, and the contact is
                        // left untouched.
                        JSONObject jsonobject = new JSONObject(companyTel);
                        String[] telArray = new String[]{};
                        String name = jsonobject.get("name").toString();
                        JSONArray jsonArray = jsonobject.getJSONArray("tel");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            telArray = new String[jsonArray.length()];
                            // Copies the JSON numbers in order into the array later used both for
                            // comparison and for insertion.
                            for (int i = 0; i < telArray.length; i++) {
                                String br = jsonArray.getString(i);
                                telArray[i] = br;
                            }

                        }
                        boolean isExit = ContactHelper.contactExist(activity,name,telArray);
                        // The delete comes before the add so duplicate entries with the same name
                        // are removed before the fresh one is written.
                        if(!isExit){
                            deleteContactAllPhone(activity,name);
                            addContact(activity,name,telArray);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }

            }
        });
    }
    /**
     * 通过联系人姓名删除联系人所有数据
     *
     * @param activity
     * @param name
     */
    public static void deleteContactAllPhone(Activity activity, String name) {
        try {

        /*根据姓名求id*/
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = activity.getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{"_id"}, "display_name=?", new String[]{name}, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                //根据id删除data中的相应数据
                resolver.delete(uri, "display_name=?", new String[]{name});
                uri = Uri.parse("content://com.android.contacts/data");
                resolver.delete(uri, "raw_contact_id=?", new String[]{id + ""});
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

}
