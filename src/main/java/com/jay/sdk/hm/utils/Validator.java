package com.jay.sdk.hm.utils;

import java.util.regex.Pattern;

/**
 * Input rules of the registration and password screens.
 */
public class Validator {
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,20}$");

    /**
     * 6 to 20 letters, digits or underscores, as the hint_pwd text says.
     */
    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
