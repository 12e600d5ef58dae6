/*
 * Holds the signed-in user as received; merchant reads false when absent, and im is null when its
 * key is missing, so callers of getIm must check it before reading the chat fields.
 */
package com.example.q1.mygs.Item;

/** The signed-in user (Gson); im holds the chat nickname and avatar. */
public class UserInfo {
    String id, username, avatar, mobile, gender, birthday, flagVerified;
    boolean merchant;
    Im im;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFlagVerified() {
        return flagVerified;
    }

    public boolean isMerchant() {
        return merchant;
    }

    public Im getIm() {
        return im;
    }

    /** The chat profile. */
    public static class Im {
        /**
         * Im is static, so it can be created without an enclosing UserInfo instance; both fields
         * are null when their keys are missing.
         */
        String im_nickname, im_avatar;

        public String getIm_nickname() {
            return im_nickname;
        }

        public String getIm_avatar() {
            return im_avatar;
        }
    }
}
