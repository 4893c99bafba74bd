/*
 * Platform start-up contract: an application-level init and an Activity-level SDK init, each
 * answering through IInitSDKListener.
 */
package com.oo.sdk.proxy;

import android.app.Activity;
import android.content.Context;

import com.oo.sdk.proxy.listener.IInitSDKListener;

/**
 * 平台初始化代理
 */
public interface IFormProxy {

    void applicationInit(Context context, IInitSDKListener initSDKListener);

    void initSDK(Activity activity, IInitSDKListener initSDKListener);
}
