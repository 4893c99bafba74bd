/*
 * Contract for a platform banner: the tests initialise it with an Activity, give it a container
 * and listener, then show or hide it.
 */
package com.oo.sdk.proxy;

import android.app.Activity;
import android.view.ViewGroup;

import com.oo.sdk.proxy.listener.IBannerProxyListener;

/**
 * 平台banner广告代理
 */
public interface IBannerAd {

    void initBanner(Activity activity);

    void showBanner();

    void hideBanner();

    void setBannerContainer(ViewGroup bannerContainer, ViewGroup.LayoutParams layoutParams);

    void setBannerListener(IBannerProxyListener listener);
}
