/*
 * Does the same work as ProxyBanner for the top slot. Ids come from getTopBannerIds, and the
 * fallback is the "ad_banner_top" entry of the "mi" placement map. initBanner and
 * setBannerContainer must run before showBanner, which loads one ad per call and shows it three
 * seconds later on the main looper. The listener hears about show, close, skip and an empty
 * fallback id; load and render failures only log and advance adsIndex.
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
public class ProxyBannerTop implements IBannerAd {

    private WeakReference<Activity> weakReference;
    private MMAdBanner mAdBanner;
    MMBannerAd mBannerAd;

    IBannerProxyListener mBannerListener;
    private FrameLayout bannerContainer;
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Which top id the next showBanner uses. With three ids and repeated failures it goes 0, 1, 2.
     * At 3 it is out of range, so that call resets it to 0 and loads the ad_banner_top fallback,
     * and the call after that restarts at the first id.
     */
    int adsIndex = 0;

    public ProxyBannerTop() {
    }

    @Override
    public void initBanner(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void showBanner() {
        String showMode= ConfigParser.getInstance().getBannerShowMode();
        LogUtil.d("当前banner展示方式：" + showMode);
        // Mode "3" exits early, before any id is chosen; a set listener hears skipBanner.
        if ("3".equals(showMode)) {
            LogUtil.e("不展示顶部普通banner，只展示顶部原生banner");
            if (null != mBannerListener) {
                mBannerListener.skipBanner();
            }
            return;
        }

        List<String> topBannerIds = ConfigParser.getInstance().getTopBannerIds();
        String bannerAdId = null;
        if (null != topBannerIds && topBannerIds.size() > 0) {
            // The bounds check is made on every call because the list is fetched afresh each time
            // and adsIndex may have grown past its end.
            if(adsIndex>=0 && adsIndex<topBannerIds.size()){
                bannerAdId = topBannerIds.get(adsIndex);
                LogUtil.d("使用的是第"+adsIndex+"个广告位");
            }else{
                adsIndex = 0;
                Map<String, String> placementIds = PlacementIdUtil.getPlacements(weakReference.get(), "mi");
                bannerAdId = placementIds.get("ad_banner_top");
                LogUtil.e("数组指针异常，所有顶部普通banner广告位都没展示出来，使用兜底广告位");
            }
        } else {
            Map<String, String> placementIds = PlacementIdUtil.getPlacements(weakReference.get(), "mi");
            bannerAdId = placementIds.get("ad_banner_top");
            // This failedBanner check applies only when no top list is configured; the index-reset
            // path above loads its fallback as it is.
            if (!StringUtil.isNotEmpty(bannerAdId)) {
                if (null != mBannerListener) {
                    mBannerListener.failedBanner();
                }
                return;
            }
        }
        LogUtil.d("使用普通顶部BannerId为:" + bannerAdId);
        // Uses a fixed 640x320 creative and a 600x90 view, as for the bottom banner.
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;
        mAdConfig.imageWidth = 640;
        mAdConfig.imageHeight = 320;
        mAdConfig.viewWidth = 600;
        mAdConfig.viewHeight = 90;

        mAdConfig.setBannerContainer(bannerContainer);
        mAdConfig.setBannerActivity(weakReference.get());

        // A new MMAdBanner replaces the previous one on every call, and onCreate must run before
        // load.
        mAdBanner = new MMAdBanner(weakReference.get(), bannerAdId);
        mAdBanner.onCreate();
        mAdBanner.load(mAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> adList) {
                if (adList != null && adList.size() > 0) {

                    mBannerAd = adList.get(0);

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // The lambda reads the mBannerAd field when the 3000 ms delay ends, not the
                    // list element fetched above.
                    mainHandler.postDelayed(()->{
                        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                            @Override
                            public void onAdShow() {
                                LogUtil.d("普通顶部banner展示");
                                if (null != mBannerListener) {
                                    mBannerListener.showBanner();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                LogUtil.d("普通顶部banner点击");
                            }

                            @Override
                            public void onAdDismissed() {
                                LogUtil.d("普通顶部banner关闭");
                                if (null != mBannerListener) {
                                    mBannerListener.closeBanner();
                                }
                            }

                            @Override
                            public void onAdRenderFail(int errorCode, String errorMessage) {
                                // The next top id is tried only when showBanner is called again.
                                adsIndex ++;
                                LogUtil.d("普通顶部banner渲染失败,msg:" + errorMessage + ", code:" + errorCode);
                            }
                        });
                    },3000);
                    LogUtil.d("普通顶部banner加载成功");
                } else {
                    LogUtil.d("普通顶部banner加载失败");
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // The error's message and code are logged; the listener is not called.
                adsIndex ++;
                LogUtil.e("普通顶部banner加载失败, 错误信息:" + error.errorMessage + ", 错误码:" + error.errorCode);
            }
        });
    }

    @Override
    public void hideBanner() {
        // Clears only the container's children; the loaded ad objects and adsIndex stay as they
        // are.
        if (null != bannerContainer) bannerContainer.removeAllViews();
    }

    @Override
    public void setBannerContainer(ViewGroup bannerContainer, ViewGroup.LayoutParams layoutParams) {
        // Any container or params type other than FrameLayout and FrameLayout.LayoutParams fails
        // these casts.
        this.bannerContainer = (FrameLayout) bannerContainer;
        this.layoutParams = (FrameLayout.LayoutParams) layoutParams;
    }

    @Override
    public void setBannerListener(IBannerProxyListener listener) {
        this.mBannerListener = listener;
    }

}
