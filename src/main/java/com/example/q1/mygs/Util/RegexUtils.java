package com.example.q1.mygs.Util;

/**
 * Checks of what the user types in.
 */
public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
