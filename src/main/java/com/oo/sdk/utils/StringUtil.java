/*
 * True only for a non-null string with at least one character.
 */
package com.oo.sdk.utils;

public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return null != str && str.length() > 0;
    }
}
