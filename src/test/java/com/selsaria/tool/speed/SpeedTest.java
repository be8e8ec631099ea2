/*
 * Drives the speed test end to end under Robolectric against SpeedServer instances on loopback,
 * and also runs SpeedDownload and SpeedUpload directly. setUp stores a fixed position and a
 * connected mobile network before each test. Each test starts its servers through server() or adds
 * them to the servers list, so tearDown stops every one. runSpeedTest clicks start, polls for the
 * report intent and builds the report activity, whose text fields the tests parse. The direct
 * engine tests reuse one engine object across runs, and pastStartChecks advances the main looper
 * between runs so each run's delayed checks are done first.
 */
package com.selsaria.tool.speed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibToolActivity;
import com.selsaria.tool.activity.ToolsTestSupport;
import com.selsaria.tool.engine.LibServer;
import com.selsaria.tool.speed.Interface.SpeedDownloadCallBack;
import com.selsaria.tool.speed.Interface.SpeedUploadCallBack;
import com.selsaria.tool.speed.bean.HostInfo;
import com.selsaria.tool.speed.core.SpeedDownload;
import com.selsaria.tool.speed.core.SpeedUpload;
import com.selsaria.tool.util.LibSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import speedtest.SpeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T1: the speed test, opened from the tools grid, against the speed-server stand-in on this
 * machine: server list (encrypted), ping, download, upload, then the report, whose numbers follow
 * the rates the stand-in served at.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    /**
     * Every server a test starts, including those built directly and begun by hand; tearDown stops
     * all of them.
     */
    private final java.util.List<SpeedServer> servers = new ArrayList<>();

    @Before
    public void setUp() {
        // The context is used here only to reach the ConnectivityManager whose active network is
        // replaced below.
        Context context = ToolsTestSupport.behindTheCheck();
        // A known position (Beijing) keeps the IP location lookup off the network and sorts the list.
        LibSPUtil.getInstance().put("latitude", 39.9);
        LibSPUtil.getInstance().put("longitude", 116.4);
        // On a mobile network the test's IP is read locally (on Wi-Fi the app asks the backend).
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow replaces the active network; the Wi-Fi test later replaces it
        // again, so this mobile default holds only for tests that don't override it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // @After runs even when a test failed, so no server keeps listening into the next test; a
        // server a test already stopped gets stop() a second time here.
        for (SpeedServer server : servers) {
            server.stop();
        }
    }

    /**
     * Serves files of fileBytes bytes, throttled to downloadRate and accepting uploads at
     * uploadRate bytes per second, and registers the server for tearDown.
     */
    private SpeedServer server(long fileBytes, long downloadRate, long uploadRate) throws Exception {
        SpeedServer server = new SpeedServer(fileBytes, downloadRate, uploadRate).begin();
        servers.add(server);
        return server;
    }

    /** Opens the speed test from the grid, starts it and returns the report it opened. */
    private LibSpeedResultActivity runSpeedTest() throws Exception {
        LibToolActivity grid = ToolsTestSupport.grid();
        LibSpeedActivity speed = ToolsTestSupport.open(grid, "网络测速", LibSpeedActivity.class);
        speed.findViewById(R.id.start).performClick();
        // A one-element array, because the lambda below can only capture effectively final locals
        // but must hand back the intent it finds.
        Intent[] report = new Intent[1];
        ToolsTestSupport.waitFor("report opened", 60000, () -> {
            // Each poll takes the next recorded start, so any other activity start is dropped and
            // polling goes on until the report intent appears or 60 s pass.
            Intent next = shadowOf(speed).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(LibSpeedResultActivity.class.getName())) {
                report[0] = next;
            }
            return report[0] != null;
        });
        // Opening the report also finishes the speed screen.
        assertTrue(speed.isFinishing());
        assertEquals("延迟：0ms", ((TextView) speed.findViewById(R.id.ping)).getText().toString());
        // Robolectric only records started intents and never creates their activities, so the
        // report is built from the captured intent.
        return Robolectric.buildActivity(LibSpeedResultActivity.class, report[0]).setup().get();
    }

    private static HostInfo host(SpeedServer server) {
        // The host field is a fixed string whatever this server's port is; the address is this
        // server's upload URL, which the engines are handed directly.
        HostInfo host = new HostInfo();
        host.setHost("127.0.0.1:8080");
        host.setAddress(server.uploadAddress());
        return host;
    }

    /** Runs the start checks of the run just ended (due 3 s after its start), which it passed. */
    private static void pastStartChecks() {
        // Moves the paused main looper's clock on 3 s and runs the tasks that fell due, so the
        // previous run's delayed checks are done before the next run starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** What one download or upload run reported. */
    private static final class Reports implements SpeedDownloadCallBack, SpeedUploadCallBack {
        final java.util.List<String> seen = new ArrayList<>();
        double max;

        public void onCurrent(double input) {
            seen.add("current");
        }

        public void onFinal(double average, double maxRate) {
            seen.add("final");
            // Only onFinal sets max, so it stays 0 when a run ends in an error.
            max = maxRate;
        }

        public void onError() {
            seen.add("error");
        }
    }

    private static double number(LibSpeedResultActivity report, int id) {
        // The whole text is parsed, so this suits only fields holding a bare number; labels are
        // read with text().
        return Double.parseDouble(((TextView) report.findViewById(id)).getText().toString());
    }

    private static String text(LibSpeedResultActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void findsTheLocalServerAndReportsWhatItServed() throws Exception {
        SpeedServer server = server(600_000, 1_000_000, 1_000_000);
        // speedConfig(n) gives the value stored under speedConfig; the newer-list test passes 3
        // and expects speedConfigVersion to become 3.
        LibSPUtil.getInstance().put("speedConfig", server.speedConfig(1));

        LibSpeedResultActivity report = runSpeedTest();

        // A single list request, and the app's host list ends up holding exactly this one server.
        assertEquals(1, server.listRequests());
        assertEquals(1, LibHelper.getApplication().host.size());
        // 1_200_000 is twice the 600_000-byte file.
        assertEquals("both files downloaded", 1_200_000, server.downloadedBytes());
        assertTrue(server.uploadRequests() > 0);
        // Uploaded bytes must be a whole multiple of 153_600, so only whole chunks of that size
        // are expected to reach the server.
        assertEquals(0, server.uploadedBytes() % 153_600);
        // 1 MB/s is 8 Mbps; the app shows 1.2 times the measured rate.
        assertEquals("下载/Mbps", text(report, R.id.download_style));
        // 8 Mbps × 1.2 = 9.6; the 2.5 tolerance covers throttling and timing jitter, and upload is
        // expected slightly lower at 9.4.
        assertEquals(9.6, number(report, R.id.download), 2.5);
        assertEquals("上传/Mbps", text(report, R.id.upload_style));
        assertEquals(9.4, number(report, R.id.upload), 2.5);
    }

    /** The README's backend and speed stand-in: the backend's speedConfig names the speed stand-in's port. */
    @Test
    public void onWifiTheBackendsParametersFindTheSpeedServerAndTheReportShowsTheAddressItSaw() throws Exception {
        // Port 0 lets the backend take a free port; its base URL overrides the app's server URL
        // until finally resets it to null.
        BackendServer backend = BackendServer.start(0);
        LibServer.setBaseUrl(backend.getBaseUrl());
        try {
            // The parameters arrive asynchronously, so the wait polls until speedConfig is no
            // longer empty.
            LibHelper.getSystemParam();
            ToolsTestSupport.waitFor("parameters", 10000, () -> !LibSPUtil.getInstance().getString("speedConfig").isEmpty());
            int port = URI.create(LibSPUtil.getInstance().getString("speedConfig").split("#")[1]).getPort();
            // The server must bind that exact port, so it is built with it and registered for
            // tearDown by hand instead of through server().
            servers.add(new SpeedServer(port, 600_000, 1_000_000, 1_000_000).begin());
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

            // The network changed to Wi-Fi only after the parameters were stored, so the run
            // itself sees Wi-Fi.
            LibSpeedResultActivity report = runSpeedTest();

            assertEquals(1, LibHelper.getApplication().host.size());
            // The report shows the loopback address, and one /cityjson request shows the IP came
            // from the backend.
            assertEquals("127.0.0.1", text(report, R.id.ip));
            assertEquals(1, backend.getRequestCount("/cityjson"));
        } finally {
            backend.stop();
            // Resetting the override keeps it from leaking into later tests.
            LibServer.setBaseUrl(null);
        }
    }

    @Test
    public void usesTheNearestServerOfANewerListInTheChosenUnit() throws Exception {
        int closedPort;
        // The port is bound and closed at once, leaving a loopback port with nothing listening for
        // the far entry.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        SpeedServer near = server(1_000_000, 2_000_000, 2_000_000);
        // Listed first but far away (Urumqi), and nobody answers there.
        near.addEntry("1", "far", 43.8, 87.6, "http://127.0.0.1:" + closedPort + "/speedtest/upload.php");
        // A few hundredths of a degree from the stored position, so this entry is expected to be
        // chosen though it is listed second.
        near.addEntry("2", "near", 39.91, 116.41, near.uploadAddress());
        LibSPUtil.getInstance().put("speedConfig", near.speedConfig(3));
        // Stored version 2 with stale cached JSON while the config carries version 3, so the list
        // must be fetched again and the stored version raised to 3.
        LibSPUtil.getInstance().put("speedConfigVersion", 2);
        LibSPUtil.getInstance().put("speedConfigJson", "stale");
        // speed_style 1 switches the report labels from Mbps to MB/S.
        LibSPUtil.getInstance().put("speed_style", 1);

        LibSpeedResultActivity report = runSpeedTest();

        assertNotNull(LibHelper.getApplication().host);
        assertEquals("near", LibHelper.getApplication().host.get(0).getName());
        assertEquals(3, LibSPUtil.getInstance().getInt("speedConfigVersion"));
        // 2 MB/s is 16 Mbps, shown as 16 × 1.2 / 8 = 2.4 MB/S.
        assertEquals("下载/MB/S", text(report, R.id.download_style));
        assertEquals(2.4, number(report, R.id.download), 0.6);
        assertEquals("上传/MB/S", text(report, R.id.upload_style));
        assertTrue(number(report, R.id.upload) > 1.5);
    }

    @Test
    public void leavingDuringTheDownloadStopsIt() throws Exception {
        // A 2 MB file at 200 kB/s takes about 10 s, so the download is still running when the test
        // leaves.
        SpeedServer server = server(2_000_000, 200_000, 1_000_000);
        LibSPUtil.getInstance().put("speedConfig", server.speedConfig(1));
        Intent intent = ToolsTestSupport.tapTool(ToolsTestSupport.grid(), "网络测速");
        // Building from the tapped intent through a controller lets the test drive pause, stop and
        // destroy itself.
        ActivityController<LibSpeedActivity> speed = Robolectric.buildActivity(LibSpeedActivity.class, intent).setup();
        speed.get().findViewById(R.id.start).performClick();
        ToolsTestSupport.waitFor("download started", 20000, () -> server.downloadedBytes() > 0);

        speed.get().onBackPressed();
        speed.pause().stop().destroy();
        // After 500 ms for the stop to take effect, the byte count is sampled and must not grow
        // over the next 2 s.
        ToolsTestSupport.settle(500);
        long downloaded = server.downloadedBytes();
        ToolsTestSupport.settle(2000);

        assertEquals(downloaded, server.downloadedBytes());
    }

    /** One SpeedDownload run twice reports each run's own maximum, and an error when its server goes away. */
    @Test
    public void aDownloadRunAgainReportsItsOwnMaximumAndAServerGoneMidRun() throws Exception {
        LibToolActivity activity = ToolsTestSupport.grid();
        // All three downloads below use this one object, so a peak carried over from the fast run
        // would show up in the slow run's maximum.
        SpeedDownload download = new SpeedDownload();
        Reports fast = new Reports();
        // 1.5 MB served at 3 MB/s, that is 24 Mbps, or about 29 as shown.
        download.download(activity, 8, host(server(1_500_000, 3_000_000, 1)), fast);
        ToolsTestSupport.waitFor("fast run", 10000, () -> fast.seen.contains("final"));
        pastStartChecks();
        Reports slow = new Reports();
        download.download(activity, 8, host(server(200_000, 100_000, 1)), slow);
        ToolsTestSupport.waitFor("slow run", 10000, () -> slow.seen.contains("final"));
        pastStartChecks();
        // 100 kB/s is 0.8 Mbps, 0.96 shown; the fast run's peak was about 29.
        assertTrue(fast.max + " then " + slow.max, slow.max < 2);

        ServerSocket[] listener = new ServerSocket[1];
        SpeedServer gone = new SpeedServer(2_000_000, 200_000, 1);
        // The factory keeps a handle on the listening socket, so it can be closed apart from
        // stop(); 2 MB at 200 kB/s keeps the download running long enough to be cut.
        gone.setServerSocketFactory(() -> listener[0] = new ServerSocket());
        servers.add(gone.begin());
        Reports cut = new Reports();
        download.download(activity, 8, host(gone), cut);
        ToolsTestSupport.waitFor("first rate", 10000, () -> cut.seen.contains("current"));
        // the listener goes first, so the download cut off next can't connect again while it closes
        listener[0].close();
        ToolsTestSupport.settle(100);
        // Stopping now cuts the running download, which must end in onError.
        gone.stop();
        ToolsTestSupport.waitFor("error", 10000, () -> cut.seen.contains("error"));
    }

    /** One SpeedUpload run twice ends again, also when its server goes away after the first chunks. */
    @Test
    public void anUploadRunAgainEndsAtItsTimeEvenWhenTheServerGoesAway() throws Exception {
        LibToolActivity activity = ToolsTestSupport.grid();
        // Download size and rate of 1 don't matter here; only the 1 MB/s upload side is used.
        SpeedServer server = server(1, 1, 1_000_000);
        SpeedUpload upload = new SpeedUpload();
        Reports first = new Reports();
        upload.upload(activity, host(server), 1, first);
        ToolsTestSupport.waitFor("first run", 10000, () -> first.seen.contains("final"));
        pastStartChecks();

        Reports second = new Reports();
        upload.upload(activity, host(server), 2, second);
        ToolsTestSupport.waitFor("first rate", 10000, () -> second.seen.contains("current"));
        // The server stops after the first rate, so the remaining chunks fail, yet the run must
        // still reach onFinal.
        server.stop();
        ToolsTestSupport.waitFor("second run", 10000, () -> second.seen.contains("final"));
        // The LinkedHashSet collapses repeated events but keeps their order, so this shows only
        // current events came before final and no error was reported.
        assertEquals("[current, final]", new java.util.LinkedHashSet<>(second.seen).toString());
    }
}
