package com.example.q1.mygs.Hx;

import android.content.Context;

import com.example.q1.mygs.db.UserDao;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Hashtable;
import java.util.Map;

/**
 * The chat's local data: the contacts saved through UserDao, and the robots, of which the app's
 * chat has none.
 */
public class DemoModel {
    private final Context context;

    public DemoModel(Context context) {
        this.context = context;
    }

    public Map<String, EaseUser> getContactList() {
        return new UserDao(context).getContactList();
    }

    public Map<String, RobotUser> getRobotList() {
        return new Hashtable<>();
    }
}
