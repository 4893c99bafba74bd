/*
 * Reads the app's display label from the package manager and returns it as plain text.
 */
package com.oo.sdk.utils;

import android.content.Context;

public class PhoneInfoGetter {

    /**
     * 应用名称（manifest中的label）
     */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
