/*
 * Runs the whole start-up path once, printing instead of asserting. It loads the shipped config,
 * runs both init steps, and waits two simulated seconds. It then requests the bottom and top
 * banners in separate containers, waits three more seconds, and prints what each container holds.
 * Robolectric's looper clock is advanced rather than slept, so the run finishes at once.
 */
package com.oo.sdk.ad.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.proxy.listener.IInitSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The example host app (the start): an Activity that starts the SDKs from the shipped assets and
 * shows the bottom and top banners, printing every listener call and what each container holds.
 * Run it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (InputStream in = activity.getAssets().open("config.json")) {
            // The real shipped config is used so the output reflects it. The try-with-resources
            // block closes the asset stream.
            ConfigParser.getInstance().load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        FormProxy formProxy = new FormProxy();
        formProxy.applicationInit(activity.getApplication(), initListener("applicationInit"));
        formProxy.initSDK(activity, initListener("initSDK"));
        // Advances simulated time two seconds so init callbacks posted for that span run before
        // any banner is requested.
        runFor(2);

        FrameLayout bottom = show(activity, new ProxyBanner(), "bottom");
        FrameLayout top = show(activity, new ProxyBannerTop(), "top");
        // Both banners are requested before time moves, so their posted loads and shows run
        // together within these three seconds.
        runFor(3);
        print("bottom", bottom);
        print("top", top);
    }

    /**
     * Each printed line is prefixed with its step name, so the output shows which init answered.
     */
    private static IInitSDKListener initListener(String step) {
        return new IInitSDKListener() {
            @Override
            public void onInitSuccess() {
                System.out.println(step + ": onInitSuccess");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                System.out.println(step + ": onInitFailed(" + code + ", " + msg + ")");
            }
        };
    }

    private static FrameLayout show(Activity activity, IBannerAd banner, String slot) {
        FrameLayout container = new FrameLayout(activity);
        // Attaching the container to the Activity's content gives it a window parent at 600 by 90.
        activity.addContentView(container, new ViewGroup.LayoutParams(600, 90));
        banner.initBanner(activity);
        // The banner's own layout params match the container's size.
        banner.setBannerContainer(container, new FrameLayout.LayoutParams(600, 90));
        banner.setBannerListener(new IBannerProxyListener() {
            @Override
            public void showBanner() {
                System.out.println(slot + " banner: showBanner");
            }

            @Override
            public void closeBanner() {
                System.out.println(slot + " banner: closeBanner");
            }

            @Override
            public void skipBanner() {
                System.out.println(slot + " banner: skipBanner");
            }

            @Override
            public void failedBanner() {
                System.out.println(slot + " banner: failedBanner");
            }
        });
        // Show is requested only after the listener is set, so every callback reaches the printer.
        banner.showBanner();
        return container;
    }

    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void print(String slot, FrameLayout container) {
        StringBuilder held = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each child is cast to the stub's LinearLayout strip, and a view of any other type
            // would throw. For example, one B1 strip prints "bottom container holds 1 view(s): [Ad
            // B1]".
            LinearLayout banner = (LinearLayout) container.getChildAt(i);
            held.append(" [").append(((TextView) banner.getChildAt(0)).getText()).append("]");
        }
        System.out.println(slot + " container holds " + container.getChildCount() + " view(s):" + held);
    }
}
