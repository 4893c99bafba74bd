/*
 * Stand-in for the Xiaomi ad mediation SDK (served by no registry): a loaded banner, shown as a
 * plain grey strip that names its ad id, with a close mark, in the config's container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {

    public static final int ERROR_NO_CONTAINER = -401;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);
    }

    private final String adId;
    private final MMAdConfig config;

    MMBannerAd(String adId, MMAdConfig config) {
        this.adId = adId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        if (null == container) {
            listener.onAdRenderFail(ERROR_NO_CONTAINER, "no banner container");
            return;
        }
        Context context = null != config.getBannerActivity() ? config.getBannerActivity() : container.getContext();
        LinearLayout banner = new LinearLayout(context);
        banner.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText("Ad " + adId);
        // A click here only fires the callback; the real SDK also opens the ad's landing target.
        label.setOnClickListener(v -> listener.onAdClicked());
        TextView close = new TextView(context);
        close.setTextColor(Color.BLACK);
        close.setText("×");
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            container.removeView(banner);
            listener.onAdDismissed();
        });
        banner.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        banner.addView(close);
        container.addView(banner, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }
}
