package com.example.q1.mygs.db;

import android.content.Context;

/**
 * Store of chat contact invitations. HxEaseuiHelper creates one at start-up, but the app turns
 * auto-accept off and never reads or writes invitations, so there is nothing to keep yet.
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }
}
