/*
 * Loads a Xiaomi bottom banner into a caller-supplied container and reports show, close, skip and
 * failure through an IBannerProxyListener. Callers set the activity with initBanner and the
 * container with setBannerContainer before calling showBanner, which reads both when it builds the
 * ad config. Each showBanner call picks an id from the configured bottom list by adsIndex and
 * loads it. It shows the first returned ad three seconds later on the main looper. Load and render
 * failures advance adsIndex, so the next call tries the next id.
 */
package com.oo.sdk.ad.mi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.utils.LogUtil;
import com.oo.sdk.utils.PlacementIdUtil;
import com.oo.sdk.utils.StringUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 小米平台banner广告
 */
public class ProxyBanner implements IBannerAd {

    private WeakReference<Activity> weakReference;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;

    private IBannerProxyListener mBannerListener;
    private FrameLayout bannerContainer;
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Index into getBottomBannerIds for the next showBanner. With two ids it starts at 0 and picks
     * the first; a failure makes it 1, so the next call picks the second. Another failure makes it
     * 2, which is out of range, so the following call resets it to 0 and loads the
     * ad_banner_bottom fallback.
     */
    private int adsIndex = 0;

    public ProxyBanner() {
    }

    @Override
    public void initBanner(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void showBanner() {
        String showMode= ConfigParser.getInstance().getBannerShowMode();

        LogUtil.d("当前banner展示方式：" + showMode);
        // Mode "3" ends the call before any id is chosen, telling a set listener through skipBanner.
        if ("3".equals(showMode)) {
            LogUtil.e("不展示底部普通banner，只展示底部原生banner");
            if (null != mBannerListener) {
                mBannerListener.skipBanner();
            }
            return;
        }

        List<String> bannerIdsList = ConfigParser.getInstance().getBottomBannerIds();
        String bannerAdId = null;
        // A configured list takes priority. The placement-map fallback is used only when the list
        // is null or empty, or when adsIndex has run past its end.
        if(null != bannerIdsList && bannerIdsList.size() > 0){
            if(adsIndex>=0 && adsIndex<bannerIdsList.size()){
                bannerAdId = bannerIdsList.get(adsIndex);
                LogUtil.d("使用的是第"+adsIndex+"个广告位");
            }else{
                // Resetting here means the call after this fallback attempt starts again from the
                // first listed id.
                adsIndex = 0;
                Map<String, String> placementIds = PlacementIdUtil.getPlacements(weakReference.get(), "mi");
                bannerAdId = placementIds.get("ad_banner_bottom");
                LogUtil.e("数组指针异常，所有底部普通banner广告位都没展示出来，使用兜底广告位");
            }
        }else{
            Map<String, String> placementIds = PlacementIdUtil.getPlacements(weakReference.get(), "mi");
            bannerAdId = placementIds.get("ad_banner_bottom");
            // Only this branch reports an empty id with failedBanner; load and render failures
            // below only log and advance adsIndex.
            if (!StringUtil.isNotEmpty(bannerAdId)) {
                if (null != mBannerListener) {
                    mBannerListener.failedBanner();
                }
                return;
            }
        }
        LogUtil.d("使用普通底部BannerId为:" + bannerAdId);
        // Requests a 640x320 creative in a 600x90 view; these sizes, the container and the
        // activity all travel in the config passed to load.
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;
        mAdConfig.imageWidth = 640;
        mAdConfig.imageHeight = 320;
        mAdConfig.viewWidth = 600;
        mAdConfig.viewHeight = 90;

        mAdConfig.setBannerContainer(bannerContainer);
        mAdConfig.setBannerActivity(weakReference.get());

        mAdBanner = new MMAdBanner(weakReference.get(), bannerAdId);
        mAdBanner.onCreate();
        mAdBanner.load(mAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> adList) {
                // Only the first ad is kept; a null or empty list logs a failure without advancing
                // adsIndex.
                if (adList != null && adList.size() > 0) {

                    mBannerAd = adList.get(0);

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // The show runs 3000 ms after the load callback and reads the mBannerAd field
                    // at that moment. If a later load replaces the field in between, that later ad
                    // is the one shown.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                                @Override
                                public void onAdShow() {
                                    LogUtil.d("普通底部banner展示");
                                    if (null != mBannerListener) {
                                        mBannerListener.showBanner();
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    LogUtil.d("普通底部banner点击");
                                }

                                @Override
                                public void onAdDismissed() {
                                    LogUtil.d("普通底部banner关闭");
                                    if (null != mBannerListener) {
                                        mBannerListener.closeBanner();
                                    }
                                }

                                @Override
                                public void onAdRenderFail(int errorCode, String errorMessage) {
                                    // Nothing is retried now; the next id is used only on the
                                    // following showBanner call.
                                    adsIndex ++;
                                    LogUtil.d("普通底部banner渲染失败,msg:" + errorMessage + ", code:" + errorCode);
                                }
                            });
                        }
                    },3000);
                    LogUtil.d("普通底部banner加载成功");
                } else {
                    LogUtil.d("普通底部banner加载失败");
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                adsIndex ++;
                LogUtil.e("普通底部banner加载失败, 错误信息:" + error.errorMessage + ", 错误码:" + error.errorCode);
            }
        });
    }

    @Override
    public void hideBanner() {
        // Only the container's child views go; adsIndex and the ad objects are kept.
        if (null != bannerContainer) bannerContainer.removeAllViews();
    }

    @Override
    public void setBannerContainer(ViewGroup bannerContainer, ViewGroup.LayoutParams layoutParams) {
        // The casts require a FrameLayout and FrameLayout.LayoutParams; any other type throws
        // ClassCastException here.
        this.bannerContainer = (FrameLayout) bannerContainer;
        this.layoutParams = (FrameLayout.LayoutParams) layoutParams;

    }

    @Override
    public void setBannerListener(IBannerProxyListener listener) {
        this.mBannerListener = listener;
    }
}
