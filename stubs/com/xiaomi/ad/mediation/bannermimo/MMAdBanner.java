/*
 * Stand-in for the Xiaomi ad mediation SDK (served by no registry): "loads" one banner for its id,
 * answering later on the main looper. It fetches nothing.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    public static final int ERROR_NOT_READY = -301;
    public static final int ERROR_NO_AD_ID = -302;

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> adList);

        void onBannerAdLoadError(MMAdError error);
    }

    private final String adId;
    private boolean created;

    /**
     * The context is neither stored nor used in this stub, unlike the real SDK, which needs it to
     * fetch ads.
     */
    public MMAdBanner(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        created = true;
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!created || !MiMoNewSdk.isStarted()) {
                listener.onBannerAdLoadError(new MMAdError(ERROR_NOT_READY, "ad sdk not started"));
            } else if (null == adId || adId.isEmpty()) {
                listener.onBannerAdLoadError(new MMAdError(ERROR_NO_AD_ID, "empty ad id"));
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(adId, config)));
            }
        });
    }
}
