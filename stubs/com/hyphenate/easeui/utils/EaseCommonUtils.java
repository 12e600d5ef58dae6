// Plain stand-in for the EaseUI chat kit: helpers for user lists.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {
    /** The upper-case first Latin letter of the nickname (else the user name); "#" for anything else. */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname() == null || user.getNickname().isEmpty() ? user.getUsername() : user.getNickname();
        char first = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        user.setInitialLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
    }
}
