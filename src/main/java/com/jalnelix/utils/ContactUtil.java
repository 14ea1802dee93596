/*
 * Adds the platform call numbers to the phone's contacts. checkBshMobile trims each number, asks
 * hasNumber whether a contact already has it, and inserts only the missing ones in a single batch
 * under one new contact named after the app. A repeat call that finds nothing missing writes
 * nothing.
 */
package com.jalnelix.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 通讯录：把平台的呼叫号码加入通讯录
 */
public class ContactUtil {

    /**
     * 缺少的号码加入一个以应用名命名的联系人
     *
     * @return 是否有号码被加入
     */
    public static boolean checkBshMobile(Context context, String[] numbers) {
        ArrayList<String> missing = new ArrayList<>();
        for (String number : numbers) {
            // Blank entries are skipped, and a number repeated in the input that is not yet saved
            // is added twice. Example: {" 123 ", "", "456"} with 456 already saved leaves missing
            // = ["123"].
            if (!TextUtils.isEmpty(number) && !hasNumber(context, number.trim())) {
                missing.add(number.trim());
            }
        }
        if (missing.isEmpty()) {
            return false;
        }

        // Op 0 creates the raw contact, and the name row and every phone row point back to it
        // through withValueBackReference(RAW_CONTACT_ID, 0), so op 0 must stay first. One missing
        // number gives three ops.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build());
        for (String number : missing) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        // applyBatch runs the ops together, and any exception is logged and reported as false.
        // Each successful call creates a separate contact, even when one with the app name already
        // exists.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            DLog.e("ContactUtil", e.getMessage());
            return false;
        }
    }

    private static boolean hasNumber(Context context, String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            // PhoneLookup matches phone numbers rather than raw text. A query error counts as
            // absent, so that number gets added.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
