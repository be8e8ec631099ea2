/*
 * Drives the tools tab fragment inside a bare host activity to check the daily free-use limits.
 * ToolsTestSupport prepares the start-up state and taps tools by their label, returning the
 * started intent or null when a tool is blocked. The noise tool opens three times and then raises
 * the unlock dialog. The speed test counts openings under speedTestcount and Start presses under
 * testSpeedcount, with the counts and their day stamp seeded in LibSPUtil.
 */
package com.selsaria.tool.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.activity.LibDetectionNoiseActivity;
import com.selsaria.tool.activity.ToolsTestSupport;
import com.selsaria.tool.speed.LibSpeedActivity;
import com.selsaria.tool.util.LibSPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T9 on the tools tab (ToolFragment): a non-VIP user gets the day's free uses of a tool, then the
 * unlock dialog; the speed test spends its uses under one key, on opening and on Start.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    /** A screen that shows the tools tab's fragment, as the main screen's tools tab does. */
    public static class Host extends LibActivity {
        @Override
        protected int setContentLayout() {
            return R.layout.lib_act_tool;
        }

        @Override
        protected void initUI() {
            // commitNow attaches the fragment at once, so its views exist as soon as setup
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ToolFragment()).commitNow();
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void initData() {
        }
    }

    @Before
    public void setUp() {
        // Each test starts from the shared state that ToolsTestSupport sets up.
        ToolsTestSupport.behindTheCheck();
    }

    /**
     * Reads the title of the most recent dialog, failing if no dialog was shown or it is not
     * showing.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("unlock dialog", dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void freeUsesOfTheDayThenTheUnlockDialog() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Idling runs whatever the fragment posted to the main looper before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Three taps are the day's free uses, and each must start the noise activity.
        for (int use = 1; use <= 3; use++) {
            Intent opened = ToolsTestSupport.tapTool(host, "噪音检测");
            assertNotNull("free use " + use, opened);
            assertEquals(LibDetectionNoiseActivity.class.getName(), opened.getComponent().getClassName());
        }
        // The fourth tap starts nothing and raises the unlock dialog instead.
        assertNull(ToolsTestSupport.tapTool(host, "噪音检测"));
        assertEquals("今日免费噪音检测次数已用完", dialogTitle());
    }

    @Test
    public void speedTestOpeningSpendsSpeedTestAndStartSpendsTestSpeed() {
        // Kept off public hosts: a known position (no IP location lookup), a mobile network (no
        // public-IP lookup) and no server list configured.
        LibSPUtil.getInstance().put("latitude", 39.9);
        LibSPUtil.getInstance().put("longitude", 116.4);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // Two starts are already used today. The time stamp is now, so the count is not reset as
        // it would be for a new day.
        LibSPUtil.getInstance().put("testSpeedcount", 2);
        LibSPUtil.getInstance().put("testSpeedtime", System.currentTimeMillis());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = ToolsTestSupport.tapTool(host, "网络测速");
        LibSpeedActivity speed = Robolectric.buildActivity(LibSpeedActivity.class, opened).setup().get();
        // Opening the speed screen counts once under speedTestcount, apart from testSpeedcount.
        assertEquals(1, LibSPUtil.getInstance().getInt("speedTestcount"));

        speed.findViewById(R.id.start).performClick(); // the day's third start
        // Start raises testSpeedcount from 2 to 3 and leaves speedTestcount at 1.
        assertEquals(3, LibSPUtil.getInstance().getInt("testSpeedcount"));
        assertEquals(1, LibSPUtil.getInstance().getInt("speedTestcount"));
        speed.findViewById(R.id.stop).performClick();
        // After Stop, a fourth Start is past the free uses and shows the unlock dialog.
        speed.findViewById(R.id.start).performClick();
        assertEquals("今日免费测速次数已用完", dialogTitle());
    }
}
