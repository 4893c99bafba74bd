/*
 * Robolectric tests of the Mi bottom and top banner proxies running against the stub ad SDK. Each
 * test loads a config into the shared ConfigParser, wires a banner to one FrameLayout, and records
 * listener calls in heard. The stubs answer by posting to the main looper, so every show is
 * followed by advancing the simulated clock. A shown banner is identified by its stub label, "Ad "
 * followed by the id.
 */
package com.oo.sdk.ad.mi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oo.sdk.config.ConfigParser;
import com.oo.sdk.proxy.IBannerAd;
import com.oo.sdk.proxy.listener.IBannerProxyListener;
import com.oo.sdk.utils.PlacementIdUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Activity activity;
    private FrameLayout container;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The init gets a null listener. The following idle drains whatever it posted, so those
        // tasks have run before any banner is requested.
        new FormProxy().initAd(activity, null);
        idle();
    }

    private IBannerAd banner(IBannerAd banner, String config) {
        // Config is loaded first. Each load replaces every value in the shared singleton, so
        // settings from an earlier test cannot leak in.
        ConfigParser.getInstance().load(config);
        banner.initBanner(activity);
        banner.setBannerContainer(container, new FrameLayout.LayoutParams(600, 90));
        banner.setBannerListener(new IBannerProxyListener() {
            @Override
            public void showBanner() {
                heard.add("show");
            }

            @Override
            public void closeBanner() {
                heard.add("close");
            }

            @Override
            public void skipBanner() {
                heard.add("skip");
            }

            @Override
            public void failedBanner() {
                heard.add("failed");
            }
        });
        return banner;
    }

    private void showAndWait(IBannerAd banner) {
        banner.showBanner();
        // Runs every main-looper task due within three simulated seconds, including the stub's
        // posted load result and the show that follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownId() {
        if (container.getChildCount() == 0) return null;
        // The container's first child is the stub's strip, and the strip's first child is its
        // label. Returns null when nothing is shown.
        TextView label = (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        return label.getText().toString();
    }

    @Test
    public void bottomBannerShowsInItsContainer() {
        showAndWait(banner(new ProxyBanner(), "{\"bottom_banner_ids\":[\"B1\"]}"));
        assertEquals("Ad B1", shownId());
        // A single listed id gives exactly one show callback and no other.
        assertEquals(List.of("show"), heard);
    }

    @Test
    public void modeThreeSkips() {
        showAndWait(banner(new ProxyBanner(), "{\"banner_show_mode\":\"3\",\"bottom_banner_ids\":[\"B1\"]}"));
        assertEquals(List.of("skip"), heard);
        // With mode "3" the banner reports skip and adds nothing to the container.
        assertEquals(0, container.getChildCount());

        // These fresh instances have no listener and still run under mode "3", since the config
        // was not reloaded. The loop only checks that nothing gets shown.
        for (IBannerAd unheard : new IBannerAd[] {new ProxyBanner(), new ProxyBannerTop()}) {
            unheard.initBanner(activity);
            unheard.setBannerContainer(container, new FrameLayout.LayoutParams(600, 90));
            showAndWait(unheard);
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void failedIdAdvancesToTheNextAndThenToTheFallback() {
        // The empty first id makes the stub load fail, so the first show leaves the container
        // empty and the second show uses B2.
        IBannerAd banner = banner(new ProxyBanner(), "{\"bottom_banner_ids\":[\"\",\"B2\"]}");
        showAndWait(banner);
        assertEquals(0, container.getChildCount());
        showAndWait(banner);
        assertEquals("Ad B2", shownId());

        // With no container the stub's render fails. The container is then restored and cleared,
        // so shownId sees only the next strip. After both listed ids are used, that next strip is
        // expected to carry the bottom fallback id.
        banner.setBannerContainer(null, null);
        showAndWait(banner);
        banner.setBannerContainer(container, null);
        container.removeAllViews();
        showAndWait(banner);
        assertEquals("Ad mi-banner-bottom-fallback", shownId());
    }

    @Test
    public void noListAndEmptyFallbackFails() {
        Map<String, String> mi = PlacementIdUtil.getPlacements(activity, "mi");
        // put returns the old value, which the finally block restores. The map is the static
        // cache, and other tests depend on the original fallback.
        String fallback = mi.put("ad_banner_bottom", "");
        try {
            showAndWait(banner(new ProxyBanner(), "{}"));
        } finally {
            mi.put("ad_banner_bottom", fallback);
        }
        // With no id list and an empty fallback, exactly one failed callback is expected.
        assertEquals(List.of("failed"), heard);
    }

    @Test
    public void closingAndHidingEmptyTheContainer() {
        IBannerAd banner = banner(new ProxyBanner(), "{\"bottom_banner_ids\":[\"B1\"]}");
        showAndWait(banner);
        // The close mark is the strip's second child. Clicking it makes the stub remove the strip
        // and report a dismissal, which the proxy is expected to pass on as close.
        View close = ((ViewGroup) container.getChildAt(0)).getChildAt(1);
        assertEquals("close", close.getContentDescription());
        close.performClick();
        assertEquals(List.of("show", "close"), heard);
        assertEquals(0, container.getChildCount());

        showAndWait(banner);
        // No looper advance follows, so hideBanner must empty the container synchronously.
        banner.hideBanner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void topBannerUsesTopIdsThenTopFallback() {
        // The bottom list holds B1, so the expected top fallback shows that a top banner reads
        // only the top ids. heard holding just "show" shows that the failed first id reported
        // nothing to the listener.
        IBannerAd banner = banner(new ProxyBannerTop(), "{\"top_banner_ids\":[\"\"],\"bottom_banner_ids\":[\"B1\"]}");
        showAndWait(banner);
        assertEquals(0, container.getChildCount());
        showAndWait(banner);
        assertEquals("Ad mi-banner-top-fallback", shownId());
        assertEquals(List.of("show"), heard);
    }
}
