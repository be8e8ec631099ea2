/*
 * Drives the number lookup screen, opened from the tools grid, against a local BackendServer whose
 * base URL replaces LibServer's for the test and is reset afterwards. lookUp types a number, taps
 * the button and lets 50 ms pass; results are then polled with waitFor because the reply comes
 * from a background request. The first test shows the input checks run before any request. The
 * second seeds a count of one with a timestamp of now, and expects exactly one request before the
 * unlock dialog appears.
 */
package com.selsaria.tool.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaria.tool.R;
import com.selsaria.tool.engine.LibServer;
import com.selsaria.tool.util.LibSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * T6: number lookup, opened from the tools grid, against the backend stand-in: two known numbers
 * show their region and carrier, an empty and a malformed number are refused without a request;
 * opening the screen and each lookup spend a free use of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAddressTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.behindTheCheck();
        // Port 0 lets the server take any free port; its base URL then points LibServer at it.
        server = BackendServer.start(0);
        LibServer.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Resetting after the server stops keeps later tests from sending requests to a dead port.
        LibServer.setBaseUrl(null);
    }

    private static void lookUp(LibPhoneAddressActivity screen, String number) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.phone)).setText(number);
        screen.findViewById(R.id.getAddress).performClick();
        // The short settle lets the click's toast or request start before the caller checks
        // anything.
        ToolsTestSupport.settle(50);
    }

    private static String text(LibPhoneAddressActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRegionOfKnownNumbersAndRefusesBadInput() throws Exception {
        // Ten free uses, so neither opening the screen nor the lookups here reach the daily limit.
        LibSPUtil.getInstance().put("free_count", 10);
        LibPhoneAddressActivity screen = ToolsTestSupport.open(ToolsTestSupport.grid(), "手机定位", LibPhoneAddressActivity.class);

        // Empty input, a 10-digit number and an 11-digit number starting with 12 are each refused
        // with a toast.
        lookUp(screen, "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        lookUp(screen, "1380000123");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        lookUp(screen, "12800001234");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // None of the refused inputs may reach the server.
        assertEquals(0, server.getRequestCount("/phone/address"));

        lookUp(screen, "13800001234");
        // The reply arrives asynchronously, so the city field is polled for up to 10 s before the
        // other fields are read.
        ToolsTestSupport.waitFor("first region", 10000, () -> text(screen, R.id.city).equals("北京市"));
        assertEquals("北京省", text(screen, R.id.province));
        assertEquals("中国移动", text(screen, R.id.sp));

        lookUp(screen, "13012345678");
        ToolsTestSupport.waitFor("second region", 10000, () -> text(screen, R.id.city).equals("上海市"));
        assertEquals("中国联通", text(screen, R.id.sp));
    }

    @Test
    public void theLastFreeUseLooksUpOnceThenTheUnlockDialog() throws Exception {
        // A count of 1, stamped with the current time so it counts as today, leaves one lookup to
        // succeed and the next to open the unlock dialog.
        LibSPUtil.getInstance().put("phoneAddresscount", 1);
        LibSPUtil.getInstance().put("phoneAddresstime", System.currentTimeMillis());
        LibPhoneAddressActivity screen = ToolsTestSupport.open(ToolsTestSupport.grid(), "手机定位", LibPhoneAddressActivity.class);

        lookUp(screen, "13800001234");
        ToolsTestSupport.waitFor("region", 10000, () -> text(screen, R.id.city).equals("北京市"));
        lookUp(screen, "13012345678");
        // The second lookup is refused without a request: the dialog is showing and the server
        // count stays at one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("今日免费手机定位次数已用完", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(1, server.getRequestCount("/phone/address"));
    }
}
