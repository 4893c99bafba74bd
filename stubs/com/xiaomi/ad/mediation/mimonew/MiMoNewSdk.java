/*
 * Stand-in for the Xiaomi ad mediation SDK (served by no registry): checks the app id, remembers
 * that the ad SDK is started and answers later on the main looper. It fetches no ads.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    public static final int ERROR_APP_ID = -201;

    private static volatile boolean started;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (null == appId || appId.isEmpty()) {
                listener.onFailed(ERROR_APP_ID);
                return;
            }
            if (config.debug) {
                Log.d("MiMoNewSdk", "started " + appId + " for " + appName + (config.staging ? " (staging)" : ""));
            }
            started = true;
            listener.onSuccess();
        });
    }

    public static boolean isStarted() {
        return started;
    }
}
