/*
 * Robolectric checks of FormProxy start-up, each recording listener calls in heard.
 * applicationInit is expected to report success during the call. initSDK is expected to report
 * about two seconds later, sign in first when the config enables login, and pass on the ad SDK's
 * failure code when the mi app id is empty.
 */
package com.oo.sdk.ad.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.listener.IInitSDKListener;
import com.oo.sdk.utils.PlacementIdUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FormProxyTest {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private final IInitSDKListener listener = new IInitSDKListener() {
        @Override
        public void onInitSuccess() {
            heard.add("success");
        }

        @Override
        public void onInitFailed(int code, String msg) {
            heard.add("failed " + code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void applicationInitStartsUmengAndReportsSuccess() {
        new FormProxy().applicationInit(activity.getApplication(), listener);
        // The looper is never advanced, so success must arrive synchronously.
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void initSdkWithoutLoginSucceedsOnlyAfterTheDelay() {
        ConfigParser.getInstance().load("{\"login\":false}");
        new FormProxy().initSDK(activity, listener);
        // The trace is 1900 ms with nothing heard, then 200 ms more for 2100 ms in total, by which
        // point success is expected. The delay therefore lies in (1900, 2100] ms.
        runFor(1900);
        assertTrue(heard.isEmpty());
        runFor(200);
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void initSdkWithLoginSignsInFirstThenSucceeds() {
        ConfigParser.getInstance().load("{\"login\":true}");
        new FormProxy().initSDK(activity, listener);
        runFor(2100);
        // The sign-in is confirmed only through a logged success line that ShadowLog captured.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("登录成功：userId:")));
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void emptyMiAppIdReportsTheAdSdkFailure() {
        ConfigParser.getInstance().load("{\"login\":false}");
        Map<String, String> mi = PlacementIdUtil.getPlacements(activity, "mi");
        // The map is the shared static cache, so the old app id is restored in finally to keep
        // later tests from starting with an empty id.
        String appId = mi.put("app_id", "");
        try {
            new FormProxy().initSDK(activity, listener);
            runFor(2100);
        } finally {
            mi.put("app_id", appId);
        }
        // -201 is the stub MiMoNewSdk's code for an empty app id. It is expected to be passed on
        // unchanged, with no success reported.
        assertEquals(List.of("failed -201"), heard);
    }
}
