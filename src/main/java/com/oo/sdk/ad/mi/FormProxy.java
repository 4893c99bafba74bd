/*
 * Starts the analytics and Xiaomi ad SDKs and reports the result through an IInitSDKListener.
 * applicationInit configures UMConfigure and MobclickAgent from the "umeng" placement map and
 * reports success at once. initSDK waits two seconds on the main looper and records user agreement
 * with MiCommplatform. It then either logs in through BusinessAd first or goes straight to initAd,
 * which starts MiMoNewSdk with the "mi" app_id. The listener results that follow the login failure
 * or the ad SDK's answer are posted to the activity's UI thread.
 */
package com.oo.sdk.ad.mi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oo.sdk.BusinessAd;
import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.IFormProxy;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.proxy.listener.ILoginCallback;
import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.PhoneInfoGetter;
import com.oo.sdk.utils.PlacementIdUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FormProxy implements IFormProxy {

    public static boolean miSplashEnd = false;
    private WeakReference<Activity> weakReference;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * sdk依赖的init
     */
    @Override
    public void applicationInit(Context context, final IInitSDKListener initSDKListener) {
        // 初始化友盟
        Map<String, String> umengMap = PlacementIdUtil.getPlacements(context, "umeng");
        // The key comes from the "umeng" placement map; if the map has no app_key entry, Map.get
        // yields null and that null is passed to UMConfigure.init.
        String appKey = umengMap.get("app_key");
        // Registers "mi" as the channel for a phone device, with no push secret.
        UMConfigure.init(context, appKey, "mi", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
        // Success is reported synchronously once the calls above return, without waiting for any
        // callback.
        if (null != initSDKListener) {
            initSDKListener.onInitSuccess();
        }
    }

    /**
     * @param activity          调用activity
     * @param initSDKListener 初始化接口
     */
    @Override
    public void initSDK(final Activity activity, final IInitSDKListener initSDKListener) {
        addGameBtn(activity);
        weakReference = new WeakReference<>(activity);
        // Every later step runs on the main thread two seconds after initSDK returns, so the
        // listener hears nothing before then.
        handler.postDelayed(() -> {
            //小米接入需要用户同意协议
            MiCommplatform.getInstance().onUserAgreed(activity);
            // When login is configured, the ad SDK starts only after a successful login; a failed
            // login ends the sequence with code -4 and no ad initialization.
            if(ConfigParser.getInstance().isLogin()){
                LogUtil.d("开始登录...");
                BusinessAd.getInstance().login(activity, new ILoginCallback() {
                    @Override
                    public void onSuccess(String userId, String token) {
                        LogUtil.d("登录成功：userId:"+userId);
                        initAd(activity, initSDKListener);
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.e("登录失败:msg:"+msg);
                        // The failure is reposted to the activity's UI thread, the same way initAd
                        // delivers its results.
                        activity.runOnUiThread(() -> {
                            if (null != initSDKListener) {
                                initSDKListener.onInitFailed(-4, "免密登录失败");
                            }
                        });
                    }
                });
            }else{
                LogUtil.e("登录成功");
                initAd(activity, initSDKListener);
            }
        }, 2000);
    }

    /**
     * Reads app_id from the "mi" placement map and starts MiMoNewSdk with debug and staging off,
     * passing the app name from PhoneInfoGetter. The SDK answers asynchronously, and each outcome
     * is forwarded to the listener on the UI thread.
     */
    final void initAd(Activity activity, IInitSDKListener initSDKListener) {
        Map<String, String> placementIds = PlacementIdUtil.getPlacements(activity, "mi");
        String miAdAppId = placementIds.get("app_id");
        // 初始化广告平台sdk
        MiMoNewSdk.init(activity, miAdAppId, PhoneInfoGetter.getAppName(activity), new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("小米广告sdk初始化成功");
                        //初始化成功
                        if (null != initSDKListener) {
                            initSDKListener.onInitSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // The SDK's own code reaches the listener unchanged, so it is distinct from the
                // -4 used for a failed login.
                LogUtil.e("小米广告sdk初始化失败,错误码：" + code);
                // 初始化失败
                activity.runOnUiThread(() -> {
                    if (null != initSDKListener) {
                        initSDKListener.onInitFailed(code, "小米广告SDK初始化失败");
                    }
                });
            }
        });
    }

    private void addGameBtn(Activity activity) {
    }
}
