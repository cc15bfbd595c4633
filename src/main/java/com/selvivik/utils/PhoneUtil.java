/*
 * Reads every phone entry from the contacts provider into a list of PhoneDto name-and-number
 * pairs, using the application Context from AngHelper.
 */
package com.selvivik.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selvivik.AngHelper;
import com.selvivik.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {

    /**
     * 获取全局Context
     *
     */
    public static Context getContext(){
        return AngHelper.getContext();
    }

    private final static Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 联系人的Uri
    private final static String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME; // 联系人的姓名
    private final static String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER; // 联系人的电话号码
    /**
     * Each phone data row becomes one entry, so a contact with two numbers appears twice. An
     * exception, such as a SecurityException when contacts access is not granted, is printed and
     * ends the read, returning the rows collected so far, possibly none.
     */
    public static List<PhoneDto> readContacts() {
        Cursor cursor = null;
        List<PhoneDto> list = new ArrayList<>();
        try {
            // 1、获取内容解析者
            ContentResolver resolver = getContext().getContentResolver();
            // 2、开始查询
            cursor = resolver.query(phoneUri, null, null, null, null);
            while (cursor.moveToNext()){
                // 获取姓名
                String name = cursor.getString(cursor.getColumnIndex(NAME));
                // 获取手机号
                String number = cursor.getString(cursor.getColumnIndex(NUM));
                PhoneDto dto = new PhoneDto(name,number);
                list.add(dto);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
