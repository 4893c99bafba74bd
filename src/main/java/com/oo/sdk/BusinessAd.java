/*
 * Singleton that signs the user in through the Xiaomi game-center SDK's miLogin and passes the
 * result to an ILoginCallback.
 */
package com.oo.sdk;

import android.app.Activity;

import com.oo.sdk.proxy.listener.ILoginCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * 业务入口：小米游戏中心账号登录
 */
public class BusinessAd {

    private static final BusinessAd instance = new BusinessAd();

    public static BusinessAd getInstance() {
        return instance;
    }

    public void login(Activity activity, final ILoginCallback callback) {
        MiCommplatform.getInstance().miLogin(activity, new MiCommplatform.LoginListener() {
            @Override
            public void onLogin(String uid, String session) {
                // The SDK's uid and session are passed on unchanged as the callback's user id and
                // token.
                callback.onSuccess(uid, session);
            }

            @Override
            public void onError(int code) {
                // The numeric code is appended to a fixed message, so the callback receives text
                // only and has to parse the message to recover the code.
                callback.onError("小米登录失败,错误码:" + code);
            }
        });
    }
}
