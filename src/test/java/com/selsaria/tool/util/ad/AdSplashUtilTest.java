/*
 * Checks that the launch activity's splash-ad step always goes on to the next screen when no ad
 * fills. Splash extends LibLunchActivity with empty UI and protocol hooks and a main-looper
 * handler that starts Next and finishes on HANDLER_GO_MAIN. startAds calls iniAD on the inherited
 * adSplashUtil. setUp prepares LibAppUtils, Hawk and LibHelper's config, then assertNextScreen
 * steps the main looper one task at a time until an activity start is recorded.
 */
package com.selsaria.tool.util.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.activity.LibLunchActivity;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibAssetProperty;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch splash ad with the ad stand-ins, which never fill: the splash must still go on to
 * the next screen. Started behind the signature check (config and stores as LibHelper.init() sets
 * them), then the ad step that init() would start.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSplashUtilTest {

    /** A splash screen like the app's: its handler opens the next screen on HANDLER_GO_MAIN. */
    public static class Splash extends LibLunchActivity {
        @Override
        protected void initUI() {
        }

        @Override
        protected void initData() {
            // Replaces the inherited handler; the ad step is expected to send HANDLER_GO_MAIN to
            // it, and returning true for every message keeps any message from falling through.
            handler = new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == HANDLER_GO_MAIN) {
                    startActivity(new Intent(this, Next.class));
                    finish();
                }
                return true;
            });
        }

        @Override
        protected void initProtocol(JSONObject jsonObject) {
        }

        /**
         * The ad step starts only when the test calls this, after the activity has been set up.
         */
        void startAds() {
            adSplashUtil.iniAD();
        }
    }

    public static class Next extends Activity {
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LibAppUtils.init(context);
        Hawk.init(context).build();
        // LibHelper's static config is filled by reflection from config.txt, the config the ad
        // step reads.
        setHelperField("config", new LibAssetProperty("config.txt"));
    }

    @Test
    public void splashWithNoFillGoesOnToTheNextScreen() {
        assertNextScreen();
    }

    @Test
    public void splashWithGdtFirstFallsBackAndEnds() {
        // splashAd 2 puts the other ad source first; with no fill it must still fall back and
        // reach the next screen.
        com.selsaria.tool.util.LibSPUtil.getInstance().put("splashAd", 2);
        assertNextScreen();
    }

    private static void assertNextScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.startAds();
        Intent next = null;
        // bounded: every ad step posts to the main looper; a retry loop would never end
        for (int i = 0; i < 100 && next == null; i++) {
            // One task per iteration, checking after each, so the loop stops at the first recorded
            // start.
            ShadowLooper.runMainLooperOneTask();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash never went on", next);
        assertEquals(Next.class.getName(), next.getComponent().getClassName());
        // The splash also finishes itself after opening the next screen.
        assertTrue(splash.isFinishing());
    }

    private static void setHelperField(String name, Object value) throws Exception {
        Field field = LibHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
