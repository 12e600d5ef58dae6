/*
 * Keeps chat contacts in one SQLite table keyed by username, so a contact saved twice keeps only
 * its latest nickname and avatar. Each write and read gets the database from the helper and closes
 * the helper before returning.
 */
package com.example.q1.mygs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Local store of chat contacts (id, nickname, avatar), so chats show names and avatars of people
 * met before. Saving a contact that is already stored replaces it.
 */
public class UserDao {
    private static final String TABLE = "users";
    private final SQLiteOpenHelper helper;

    public UserDao(Context context) {
        // The application context keeps the helper from holding on to an activity. The schema is
        // version 1, and onUpgrade does nothing.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "hx_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // username is the primary key, which lets replace overwrite an existing contact.
                db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (EaseUser user : contactList) {
            ContentValues values = new ContentValues();
            values.put("username", user.getUsername());
            values.put("nick", user.getNickname());
            values.put("avatar", user.getAvatar());
            // replace removes any row with the same username and inserts this one, so when the
            // list holds a username twice the later entry wins.
            db.replace(TABLE, null, values);
        }
        helper.close();
    }

    public Map<String, EaseUser> getContactList() {
        // Keyed by username; an empty table gives an empty map.
        Map<String, EaseUser> users = new Hashtable<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Columns are found by name, so the order the query returns them in does not matter.
            EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex("username")));
            user.setNickname(cursor.getString(cursor.getColumnIndex("nick")));
            user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            users.put(user.getUsername(), user);
        }
        cursor.close();
        helper.close();
        return users;
    }
}
