/*
 * Opens each meter from the tools grid under Robolectric, feeds it readings through platform
 * shadows, and checks what the screen and its history list show. Between waits the test sets a new
 * Wi-Fi RSSI or LTE RSRP and polls until the newest history bar shows it, so the meters must keep
 * sampling while open. The noise meter reads the LoudRecorder shadow, registered for the whole
 * class. That shadow's static amplitude and release count are reset in setUp and checked when the
 * meter is left.
 */
package com.selsaria.tool.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T2–T4: the Wi-Fi, SIM and noise meters, opened from the tools grid, show what the platform
 * (Robolectric's shadows) reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MetersTest.LoudRecorder.class)
public class MetersTest {
    private Context context;

    /** The microphone: its peak amplitude is what the test sets. */
    @Implements(MediaRecorder.class)
    public static class LoudRecorder extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow instance itself, and the test reaches it
         * only through these fields.
         */
        static int amplitude;
        static int released;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Override
        @Implementation
        protected void release() {
            released++;
            // Calling super keeps the default shadow behaviour after the release is counted.
            super.release();
        }
    }

    @Before
    public void setUp() {
        context = ToolsTestSupport.behindTheCheck();
        LoudRecorder.amplitude = 0;
        LoudRecorder.released = 0;
    }

    /** The values of the meter's history bars, oldest first. */
    private static List<String> history(android.app.Activity meter) {
        RecyclerView list = meter.findViewById(R.id.recyclerView);
        ToolsTestSupport.layOut(list);
        List<String> values = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item is bound into a fresh holder taken from the adapter, so bars outside the
            // visible area are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            values.add(((TextView) holder.itemView.findViewById(R.id.value)).getText().toString());
        }
        return values;
    }

    private static String last(List<String> values) {
        // Returning null for an empty history lets the wait predicates compare without an index
        // error.
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    private void wifiRssi(int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, as the platform reports it; the meter must show
        // HomeNet without them.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void wifiMeterShowsTheLevelsTheSystemReports() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        wifiRssi(-48);
        LibToolActivity grid = ToolsTestSupport.grid();
        LibDetectionWifiActivity meter = ToolsTestSupport.open(grid, "Wifi信号检测", LibDetectionWifiActivity.class);

        assertEquals("HomeNet", ((TextView) meter.findViewById(R.id.wifiName)).getText().toString());
        ToolsTestSupport.waitFor("first reading", 3000, () -> "-48".equals(last(history(meter))));
        wifiRssi(-77);
        ToolsTestSupport.waitFor("second reading", 3000, () -> "-77".equals(last(history(meter))));
        // The earlier reading stays in the history after the newer one is added.
        assertTrue(history(meter).contains("-48"));
    }

    private void cellRsrp(TelephonyManager telephony, int rsrp) {
        // Only rsrp changes between calls; the other LTE values are fixed, the other technologies
        // are left empty, and the meter's bars show the RSRP.
        CellSignalStrengthLte lte = new CellSignalStrengthLte(-60, rsrp, -10, 10, 5, 1);
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), lte, new CellSignalStrengthNr()));
    }

    @Test
    public void simMeterShowsTheLevelsTheSystemReportsWithOneListener() throws Exception {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM, its operator name and an active NR mobile network.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperatorName("Local Mobile");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED));
        LibToolActivity grid = ToolsTestSupport.grid();
        Intent opened = ToolsTestSupport.tapTool(grid, "手机信号检测");
        ActivityController<LibDetectionSimActivity> controller = Robolectric.buildActivity(LibDetectionSimActivity.class, opened).setup();
        LibDetectionSimActivity meter = controller.get();
        assertEquals("Local Mobile", ((TextView) meter.findViewById(R.id.companyName)).getText().toString());

        // 1200 ms of looper time lets the meter register its listener and tick several times
        // before the listener is captured.
        ToolsTestSupport.settle(1200);
        android.telephony.PhoneStateListener listener = shadowOf(telephony).getListener();
        assertTrue("listening", listener != null);
        cellRsrp(telephony, -95);
        ToolsTestSupport.waitFor("first level", 3000, () -> "-95".equals(last(history(meter))));
        cellRsrp(telephony, -108);
        ToolsTestSupport.waitFor("second level", 3000, () -> "-108".equals(last(history(meter))));
        // Many ticks passed, yet no tick registered another listener; leaving removes the one.
        assertTrue(listener == shadowOf(telephony).getListener());
        controller.pause().stop().destroy();
        // Leaving does not install another listener; the same one stays recorded, and its flags
        // become LISTEN_NONE.
        assertTrue(listener == shadowOf(telephony).getListener());
        assertEquals(android.telephony.PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void noiseMeterShowsALevelFromTheRecorderAndReleasesIt() throws Exception {
        // Recording permission is granted so the meter can start the recorder.
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        LoudRecorder.amplitude = 10000; // 20·log10(10000) = 80 dB
        LibToolActivity grid = ToolsTestSupport.grid();
        Intent opened = ToolsTestSupport.tapTool(grid, "噪音检测");
        ActivityController<LibDetectionNoiseActivity> controller = Robolectric.buildActivity(LibDetectionNoiseActivity.class, opened).setup();
        LibDetectionNoiseActivity meter = controller.get();

        // The level moves a fifth of the way from 40 towards the reading each tick: 48, 54, 59 …
        ToolsTestSupport.waitFor("level from the recorder", 3000, () -> "48".equals(history(meter).isEmpty() ? null : history(meter).get(0)));
        ToolsTestSupport.waitFor("rising level", 3000, () -> Integer.parseInt(last(history(meter))) >= 54);
        // The description text is filled in once a level is shown.
        assertFalse(((TextView) meter.findViewById(R.id.description)).getText().toString().isEmpty());

        controller.pause().stop().destroy();
        // Exactly one release, so leaving frees the recorder once.
        assertEquals("the recorder is released on leaving", 1, LoudRecorder.released);
    }
}
