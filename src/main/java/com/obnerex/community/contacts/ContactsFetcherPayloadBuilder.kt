/*
 * Queries the contacts data table for one contact id and maps its name, email and phone rows to
 * Contact field names.
 */
package com.obnerex.community.contacts

import android.content.ContentResolver
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data

/**
 * The Salesforce Contact fields of one device contact; the first value of each kind is kept.
 */
class ContactsFetcherPayloadBuilder {

    fun buildPayload(contentResolver: ContentResolver, id: String): Map<String, String> {
        val fields = mutableMapOf<String, String>()
        // The query returns one row per data item, selected by CONTACT_ID with the id bound as an
        // argument. A null cursor leaves fields empty, so the method returns an empty map.
        contentResolver.query(
            Data.CONTENT_URI,
            arrayOf(Data.MIMETYPE, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME, Email.ADDRESS, Phone.NUMBER),
            "${Data.CONTACT_ID} = ?",
            arrayOf(id),
            null
        )?.use { cursor ->
            fun put(field: String, column: String) {
                // Null or empty values are skipped, and getOrPut keeps the first value. Phone rows
                // "111" then "222" give Phone=111.
                cursor.getString(cursor.getColumnIndexOrThrow(column))
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { value -> fields.getOrPut(field) { value } }
            }
            while (cursor.moveToNext()) {
                // Rows of any other MIME type, such as postal addresses, match no branch and are
                // ignored.
                when (cursor.getString(cursor.getColumnIndexOrThrow(Data.MIMETYPE))) {
                    StructuredName.CONTENT_ITEM_TYPE -> {
                        put("FirstName", StructuredName.GIVEN_NAME)
                        put("LastName", StructuredName.FAMILY_NAME)
                    }
                    Email.CONTENT_ITEM_TYPE -> put("Email", Email.ADDRESS)
                    Phone.CONTENT_ITEM_TYPE -> put("Phone", Phone.NUMBER)
                }
            }
        }
        // Salesforce requires a last name on a Contact.
        return if ("LastName" in fields) fields else emptyMap()
    }
}
