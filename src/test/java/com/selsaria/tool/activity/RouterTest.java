package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.adapter.MacAdapter;
import com.selsaria.tool.bean.ComparatorMac;
import com.selsaria.tool.bean.MacInfo;
import com.selsaria.tool.engine.LibServer;
import com.selsaria.tool.util.MacUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.byteam.superadapter.SuperViewHolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T5: the router scan lists this machine's neighbours (its ARP table) behind a Wi-Fi address of
 * 127.0.0.9, and a device renamed on its detail screen keeps the name after a rescan. The MAC
 * vendor lookup goes to the backend stand-in, which names the makers of its table.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Context context = ToolsTestSupport.behindTheCheck();
        // LitePal.getDatabase() opens the database now, so its tables exist before the scan stores
        // rows.
        LitePal.initialize(context);
        LitePal.getDatabase();
        server = BackendServer.start(0);
        LibServer.setBaseUrl(server.getBaseUrl());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of TYPE_WIFI as the active one lets the router screen proceed as if
        // on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID carries its own quotes, the way Android reports a UTF-8 network name.
        shadowOf(info).setSSID("\"HomeNet\"");
        // The phone's own address, expected later as the row with this phone's fixed name.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.9"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        // setUp always assigns server before any failure in the Wi-Fi setup, so it is not null
        // here.
        server.stop();
        LibServer.setBaseUrl(null);
    }

    /** This machine's neighbours as `ip neighbor` lists them (lines that name an address). */
    private static List<String> neighbours() throws Exception {
        List<String> ips = new ArrayList<>();
        // Runs the host's ip command; on a machine without it, exec throws and the test fails.
        Process process = Runtime.getRuntime().exec("ip neighbor");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.split(" +").length > 4) {
                    ips.add(line.split(" +")[0]);
                }
            }
        }
        return ips;
    }

    /** ip → shown name of each listed device. */
    private static Map<String, String> rows(LibRouterActivity router) {
        RecyclerView list = router.findViewById(R.id.recyclerView);
        // Rows are only bound once the list is measured and laid out, so this runs before any
        // child is read.
        ToolsTestSupport.layOut(list);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ip = list.getChildAt(i).findViewById(R.id.ip);
            if (ip != null) {
                // Removing the "IP:" prefix keys the map by the bare address; the sate view holds
                // the name shown for that device.
                rows.put(ip.getText().toString().replace("IP:", ""), ((TextView) list.getChildAt(i).findViewById(R.id.sate)).getText().toString());
            }
        }
        return rows;
    }

    private static LibRouterActivity scan(Activity grid) throws InterruptedException {
        LibRouterActivity router = ToolsTestSupport.open(grid, "蹭网检测", LibRouterActivity.class);
        View results = router.findViewById(R.id.router_layout);
        // The results layout becomes visible when the scan ends; the poll waits up to 15 s because
        // the scan runs off the UI thread.
        ToolsTestSupport.waitFor("scan finished", 15000, () -> results.getVisibility() == View.VISIBLE);
        return router;
    }

    @Test
    public void scanListsTheNeighboursAndARenamedDeviceKeepsItsName() throws Exception {
        List<String> neighbours = neighbours();
        LibToolActivity grid = ToolsTestSupport.grid();
        LibRouterActivity router = scan(grid);

        Map<String, String> rows = rows(router);
        // The phone's own Wi-Fi address appears under the fixed name for this phone.
        assertEquals("我的手机", rows.get("127.0.0.9"));
        for (String ip : neighbours) {
            assertTrue(ip + " listed in " + rows, rows.containsKey(ip));
        }
        // The count adds one for the phone itself, so 3 neighbours show a count of 4.
        assertEquals("在线设备：" + (neighbours.size() + 1) + "台", ((TextView) router.findViewById(R.id.router_count)).getText().toString());

        // Rename a neighbour (or this phone when the table is empty): row → detail → name → input.
        String target = neighbours.isEmpty() ? "127.0.0.9" : neighbours.get(neighbours.size() - 1);
        RecyclerView list = router.findViewById(R.id.recyclerView);
        // Only the row whose label equals "IP:" plus the target is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ip = list.getChildAt(i).findViewById(R.id.ip);
            if (ip != null && ip.getText().toString().equals("IP:" + target)) {
                list.getChildAt(i).performClick();
            }
        }
        // The click records an intent for the detail screen; Robolectric does not start it, so the
        // test builds that activity itself.
        Intent toDetail = shadowOf(router).getNextStartedActivity();
        assertNotNull(toDetail);
        LibRouterDetailActivity detail = Robolectric.buildActivity(LibRouterDetailActivity.class, toDetail).setup().get();
        detail.findViewById(R.id.name).performClick();
        Intent toInput = shadowOf(detail).getNextStartedActivity();
        // The input screen is built from the intent the detail's name tap recorded, the same way.
        LibInputActivity input = Robolectric.buildActivity(LibInputActivity.class, toInput).setup().get();
        ((EditText) input.findViewById(R.id.et_name)).setText("客厅电视");
        input.findViewById(R.id.actionbar_right_text).performClick();
        // Confirming finishes the input screen, which has set the result read below.
        assertTrue(input.isFinishing());
        // The result is handed to the detail screen by hand, as onActivityResult would receive it
        // when the input screen closes.
        shadowOf(detail).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("客厅电视", ((TextView) detail.findViewById(R.id.name_value)).getText().toString());
        // The router list updates from the rename without a rescan, once posted work has run.
        ToolsTestSupport.settle(100);
        assertEquals("the list follows at once", "客厅电视", rows(router).get(target));

        // A new scan from the same grid must read the stored custom name back for the same
        // address.
        LibRouterActivity rescan = scan(grid);
        assertEquals("客厅电视", rows(rescan).get(target));
    }

    /** The scan (ip neighbor, wake-up packets, stored rows) goes on while the UI thread is idle. */
    @Test
    public void theScanRunsOffTheUiThread() throws Exception {
        List<List<MacInfo>> found = new ArrayList<>();
        // readArp reports its results through the callback; nothing here idles the main looper
        // until after the storage check.
        MacUtil.readArp(found::add);
        for (int i = 0; i < 100 && LitePal.where("ip=?", "127.0.0.9").findFirst(MacInfo.class) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull("stored with the UI thread idle", LitePal.where("ip=?", "127.0.0.9").findFirst(MacInfo.class));
        // The callback arrives through the main looper, so waitFor has to idle it before the
        // result list fills.
        ToolsTestSupport.waitFor("the result on the UI thread", 5000, () -> found.size() == 1);
        assertEquals("我的手机", found.get(0).get(0).getCustom());
    }

    /** The router list's rows (MacAdapter) look up the maker of each device without one. */
    @Test
    public void aListedMakerShowsItsShortNameAndIconAndAnUnlistedOneStaysOther() throws Exception {
        // The bare router activity only serves as the context and owner for the adapter under
        // test.
        LibRouterActivity router = Robolectric.buildActivity(LibRouterActivity.class).setup().get();
        MacInfo huawei = new MacInfo("127.0.0.20", "00:e0:fc:12:34:56", "未知设备", false);
        MacInfo unlisted = new MacInfo("127.0.0.21", "02:fc:00:00:00:05", "未知设备", false);
        RecyclerView list = new RecyclerView(router);
        list.setLayoutManager(new LinearLayoutManager(router));
        list.setAdapter(new MacAdapter(router, Arrays.asList(huawei, unlisted), R.layout.lib_item_mac));
        ToolsTestSupport.layOut(list);
        // Binding each row starts a lookup; getCompany stays null until the reply has been stored
        // on the device.
        ToolsTestSupport.waitFor("both looked up", 10000, () -> huawei.getCompany() != null && unlisted.getCompany() != null);

        assertEquals("华为", ((TextView) list.getChildAt(0).findViewById(R.id.company)).getText().toString());
        assertEquals(R.drawable.lib_icon_company_huawei, icon(list.getChildAt(0)));
        // A maker the server does not list is stored as an empty string, not null, and gets the
        // generic icon.
        assertEquals("", unlisted.getCompany());
        assertEquals(R.drawable.lib_icon_company_other, icon(list.getChildAt(1)));
        // Exactly one request for the listed MAC, whose path is the MAC followed by "__mac/".
        assertEquals(1, server.getRequestCount("/00:e0:fc:12:34:56__mac/"));
    }

    /** A row recycled while its lookup runs shows the maker of the device it shows now. */
    @Test
    public void aRowRecycledDuringALookupKeepsTheMakerOfItsNewDevice() throws Exception {
        LibRouterActivity router = Robolectric.buildActivity(LibRouterActivity.class).setup().get();
        MacInfo huawei = new MacInfo("127.0.0.20", "00:e0:fc:12:34:56", "未知设备", false);
        MacInfo xiaomi = new MacInfo("127.0.0.22", "02:fc:00:00:00:06", "未知设备", false);
        // The second device already has a company name, which the row must show under its short
        // name.
        xiaomi.setCompany("Xiaomi");
        MacAdapter adapter = new MacAdapter(router, Arrays.asList(huawei, xiaomi), R.layout.lib_item_mac);
        SuperViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(router), 0);
        adapter.onBind(row, 0, 0, huawei);
        // The same holder is rebound to the second device before the first lookup returns; when it
        // does, the row must still show the second device's maker.
        adapter.onBind(row, 0, 1, xiaomi);
        ToolsTestSupport.waitFor("looked up", 10000, () -> huawei.getCompany() != null);
        assertEquals("小米", ((TextView) row.itemView.findViewById(R.id.company)).getText().toString());
        assertEquals(R.drawable.lib_icon_company_xiaomi, icon(row.itemView));
    }

    /** The list's order puts devices alike (both known, both unknown) level with each other. */
    @Test
    public void devicesAlikeSortLevel() {
        MacInfo a = new MacInfo("127.0.0.20", "00:e0:fc:12:34:56", "未知设备", false);
        MacInfo b = new MacInfo("127.0.0.21", "02:fc:00:00:00:05", "未知设备", false);
        // Two unknown devices compare equal, a known one sorts before an unknown one in both
        // directions, and two known ones compare equal again.
        assertEquals(0, new ComparatorMac().compare(a, b));
        a.setKnown(true);
        assertTrue(new ComparatorMac().compare(a, b) < 0 && new ComparatorMac().compare(b, a) > 0);
        b.setKnown(true);
        assertEquals(0, new ComparatorMac().compare(b, a));
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so icons can
        // be compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }
}
