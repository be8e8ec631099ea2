/*
 * Drives the library's membership screens end to end under Robolectric. Each test signs a user in
 * through LibUserEngine against a BackendServer on a loopback port, opens activities and clicks
 * views. It then polls until the screens, the Hawk-cached user or the server's request counts show
 * the expected outcome. The base URL, the SharedPreferences token, the Hawk user and LibHelper's
 * activity list are static state shared with the library. setUp points the library at a fresh
 * server and tearDown clears all of it. Helpers keep steps short: ask makes a callback request
 * blocking, next follows a started intent, and click and confirmDialog tap views and drain the
 * main looper.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.bean.vo.LibUserInfoVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.engine.LibServer;
import com.selsaria.tool.engine.LibUserEngine;
import com.selsaria.tool.util.LibLoginUtil;
import com.selsaria.tool.util.LibMiscUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.ad.LibAdHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

import static com.selsaria.tool.activity.ToolsTestSupport.settle;
import static com.selsaria.tool.activity.ToolsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Membership, coins and tasks (jobs M1-M4), behind the signature check, against the backend
 * stand-in started here on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Shared setup from ToolsTestSupport; its return value is not used here.
        ToolsTestSupport.behindTheCheck();
        // start(0), with getBaseUrl read back, ties the library to whatever port this server
        // instance reports.
        server = BackendServer.start(0);
        LibServer.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Iterates over a copy, so neither unregistering nor the clear below disturbs the loop;
        // the default EventBus is static, so activities left registered would outlive this test.
        for (Object act : new ArrayList<>(LibHelper.getActs())) {
            if (EventBus.getDefault().isRegistered(act)) EventBus.getDefault().unregister(act);
        }
        LibHelper.getActs().clear();
        server.stop();
        // The static URL of this stopped server must not carry into the next test.
        LibServer.setBaseUrl(null);
    }

    /** Signs a user in as the login screen stores it (token in SP, user in Hawk). */
    private LibUserInfo signIn(String openid) throws InterruptedException {
        // The openid also feeds the token string, so every test gets a distinct user.
        LibUserInfoVo vo = ask(cb -> LibUserEngine.thirdPartyLogin("1", "token-" + openid, openid, "WX", cb));
        // Storing the token and the user by hand skips the login screen's UI.
        LibSPUtil.getInstance().put("token", vo.getData().getToken());
        Hawk.put("lib_user_info", vo.getData());
        return vo.getData();
    }

    private interface Request {
        void send(LibHttpCallBack cb);
    }

    @SuppressWarnings("unchecked")
    private static <V> V ask(Request request) throws InterruptedException {
        // A one-element array is used because the anonymous callback can only write through an
        // effectively final local; null means no reply yet.
        Object[] reply = new Object[1];
        request.send(new LibHttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject json, T bean) {
                reply[0] = bean;
            }

            @Override
            public void onError() {
                // An error also ends the wait, but a caller that assigns the result to a typed
                // variable, such as signIn, then fails with ClassCastException.
                reply[0] = "error";
            }
        });
        // Gives the callback up to 10000 ms to store either reply.
        waitFor("backend reply", 10000, () -> reply[0] != null);
        return (V) reply[0];
    }

    private static LibUserInfo user() {
        return Hawk.get("lib_user_info");
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric records started activities instead of launching them; this pops the oldest
        // unread one, so each call consumes one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras on to the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        // Advances the main looper's clock by 600 ms before clicking, so delayed posts have run;
        // idle afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the right ("ok") button of the latest two-button dialog. */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // M1
    @Test
    public void weChatThenQqSignInEachLandWithTheirOwnAccount() throws Exception {
        // With no user cached, both the pay and the task button on the hub must route through
        // login first.
        LibRemoveAdActivity hub = Robolectric.buildActivity(LibRemoveAdActivity.class).setup().get();
        click(hub, R.id.pay);
        LibLoginActivity login = next(hub, LibLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.agreement_check)).setChecked(true);
        // The agreement checkbox is ticked before the sign-in button is clicked.
        click(login, R.id.wx);
        waitFor("WeChat sign-in", 10000, () -> user() != null);
        LibUserInfo wx = user();
        assertEquals("wx", wx.getChannel());
        assertTrue(LibLoginUtil.isLogin());
        // Login opens on top of the hub, which stays alive.
        assertFalse(hub.isFinishing());
        // a new, non-VIP user who chose "pay" goes on to buying VIP
        next(login, LibOpenVipActivity.class);

        // cleanHawk drops the cached user, so the wait below sees only the second sign-in.
        LibHelper.cleanHawk();
        click(hub, R.id.task);
        LibLoginActivity login2 = next(hub, LibLoginActivity.class);
        ((CheckBox) login2.findViewById(R.id.agreement_check)).setChecked(true);
        click(login2, R.id.qq);
        waitFor("QQ sign-in", 10000, () -> user() != null);
        assertEquals("qq", user().getChannel());
        // The second channel produces its own account id and token, not a relabelled first
        // account.
        assertNotEquals(wx.getId(), user().getId());
        assertNotEquals(wx.getToken(), LibSPUtil.getInstance().getString("token"));
        // After sign-in, the task button leads to the task centre, just as pay led to buying VIP.
        next(login2, LibTaskActivity.class);
    }

    // M2
    @Test
    public void buyingVipShowsTheBackendPriceStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        signIn("buyer");
        LibOpenVipActivity buy = Robolectric.buildActivity(LibOpenVipActivity.class).setup().get();
        // The price shown comes from the backend and is polled until it renders as 18.0.
        waitFor("price", 10000, () -> text(buy, R.id.price).equals("18.0"));

        click(buy, R.id.submit);
        // With the payment step reporting unpaid, submitting ends in the failure toast, with no
        // VIP and no next screen.
        waitFor("unpaid answer", 10000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        settle(500);
        assertFalse(LibLoginUtil.isVip());
        assertNull(shadowOf(buy).getNextStartedActivity());

        // From here the payment step reports success, but VIP still waits for the order to be paid
        // on the server.
        PayTask.setTestResultPaid(true);
        click(buy, R.id.submit);
        // A second /vip/buy request means the second order exists.
        waitFor("paid order", 10000, () -> server.getRequestCount("/vip/buy") == 2);
        // ordNo is read by reflection from the activity's private field and then marked paid on
        // the server.
        String no = (String) field(buy, "ordNo");
        assertTrue(server.markPaid(no));
        // Only marking the order paid moves vip to 1.
        waitFor("VIP", 15000, () -> user().getVip() == 1);
        next(buy, LibVipActivity.class);
        assertTrue(LibLoginUtil.isVip());
        // A VIP user gets no ads.
        assertFalse(LibAdHelper.hasAd());
    }

    // M3
    @Test
    public void theAvatarOpensTheProfileWhichShowsTheAccountAndLogsOut() throws Exception {
        LibUserInfo info = signIn("profile");
        LibVipActivity vip = Robolectric.buildActivity(LibVipActivity.class).setup().get();
        // The right action-bar button is visible for a signed-in user on both screens.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.actionbar_right_btn).getVisibility());
        LibRemoveAdActivity hub = Robolectric.buildActivity(LibRemoveAdActivity.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.actionbar_right_btn).getVisibility());
        click(hub, R.id.actionbar_right_btn);
        LibUserActivity profile = next(hub, LibUserActivity.class);
        // The profile shows the account type, the channel and the numeric id of the signed-in
        // user.
        assertEquals("普通用户", text(profile, R.id.account));
        assertEquals("微信", text(profile, R.id.type));
        assertEquals(String.valueOf(info.getId()), text(profile, R.id.id));

        // Logging out closes the profile and removes both the login state and the cached user.
        click(profile, R.id.act_set_quit);
        assertTrue(profile.isFinishing());
        assertFalse(LibLoginUtil.isLogin());
        assertNull(Hawk.get("lib_user_info"));
    }

    // M4: daily sign-in
    @Test
    public void taskCentreSignsInOnceADay() throws Exception {
        signIn("signer");
        LibTaskActivity task = Robolectric.buildActivity(LibTaskActivity.class).setup().get();
        // A fresh user starts with 0 coins.
        waitFor("balance", 10000, () -> text(task, R.id.gold).equals("我的金币：0"));
        // One sign-in adds 10 coins and relabels the button.
        click(task, R.id.sign);
        waitFor("signed in", 10000, () -> text(task, R.id.sign).equals("已签到"));
        assertEquals("我的金币：10", text(task, R.id.gold));

        // A second tap on the same day sends no request, so exactly one /user/addCoin reached the
        // server and the balance stays at 10.
        click(task, R.id.sign);
        settle(500);
        assertEquals(1, server.getRequestCount("/user/addCoin"));
        assertEquals(10, user().getCoin());
    }

    // M4: reward ad
    @Test
    public void rewardAdWithNoFillStillEndsWithoutReward() throws Exception {
        signIn("viewer");
        LibTaskActivity task = Robolectric.buildActivity(LibTaskActivity.class).setup().get();
        click(task, R.id.video);
        LibTaskSplashActivity ad = next(task, LibTaskSplashActivity.class);
        // With no ad fill, the splash finishes on its own within the 300 ms settle and no coins
        // are requested.
        settle(300);
        assertTrue(ad.isFinishing());
        assertEquals(0, server.getRequestCount("/user/addCoin"));
    }

    // M4: praise screenshot
    @Test
    public void praiseScreenshotUploadsAndTheReviewStatusShows() throws Exception {
        signIn("praiser");
        LibTaskActivity task = Robolectric.buildActivity(LibTaskActivity.class).setup().get();
        // The praise task is still open before anything is uploaded.
        waitFor("praise status", 10000, () -> text(task, R.id.praise).equals("开始"));
        click(task, R.id.praise);
        // Starting the task goes through a confirm dialog before the praise screen opens.
        confirmDialog();
        LibPraiseActivity praise = next(task, LibPraiseActivity.class);

        File shot = File.createTempFile("praise", ".png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The chosen image is a LocalMedia marked compressed, with both paths set to the temp
        // file; it is delivered straight to onActivityResult.
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        media.setCompressPath(shot.getPath());
        media.setCompressed(true);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        praise.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        // onRightTextClick submits the picked screenshot.
        praise.onRightTextClick(null);

        // After the upload, the task centre shows the review status and the praise screen closes.
        waitFor("review status", 10000, () -> text(task, R.id.praise).equals("审核中"));
        assertTrue(praise.isFinishing());
        // Exactly one regular file reached the server's upload folder.
        assertEquals(1, Files.walk(server.getUploadDir().toPath()).filter(Files::isRegularFile).count());
        shot.delete();
    }

    // M4: coins to VIP
    @Test
    public void coinsBelowThePriceRefuseVipAndEnoughCoinsGrantIt() throws Exception {
        signIn("saver");
        LibTaskActivity task = Robolectric.buildActivity(LibTaskActivity.class).setup().get();
        waitFor("balance", 10000, () -> text(task, R.id.gold).equals("我的金币：0"));
        // With 0 coins, open refuses locally: a toast is shown and no /user/coinToVip request is
        // sent.
        click(task, R.id.open);
        assertEquals("您的金币不够，请先赚取金币哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount("/user/coinToVip"));

        // Coins are added through the engine directly, and a new task screen reads the new
        // balance.
        ask(cb -> LibUserEngine.addCoin(3000, cb));
        LibTaskActivity task2 = Robolectric.buildActivity(LibTaskActivity.class).setup().get();
        waitFor("balance", 10000, () -> text(task2, R.id.gold).equals("我的金币：3000"));
        click(task2, R.id.open);
        confirmDialog();
        waitFor("VIP", 10000, () -> user().getVip() == 1);
        next(task2, LibVipActivity.class);
        // The conversion spends all 3000 coins, so the balance ends at 0.
        assertEquals(0, user().getCoin());
    }

    // M1, M2: a signed-in user whose account is not cached yet opens the hub and the VIP page
    @Test
    public void theHubOpensForASignedInUserNotYetCached() throws Exception {
        // A stored token with no cached user is the state this test opens the screens in.
        LibSPUtil.getInstance().put("token", "not-cached");
        // Requests go to loopback port 1 rather than to this test's server, so the screens must
        // open without any backend answer.
        LibServer.setBaseUrl("http://127.0.0.1:1/");
        LibRemoveAdActivity hub = Robolectric.buildActivity(LibRemoveAdActivity.class).setup().get();
        settle(100);
        // The action bar being found shows the hub's layout inflated without a cached user.
        assertNotNull(hub.findViewById(R.id.action_bar));

        // in review mode everyone counts as VIP, so the VIP page opens for that user too
        LibSPUtil.getInstance().put("verify", LibMiscUtils.getUmengChannel() + LibMiscUtils.getVersionCode());
        // The verify value is LibMiscUtils's channel joined with the version code.
        LibVipActivity vip = Robolectric.buildActivity(LibVipActivity.class).setup().get();
        assertNotNull(vip.findViewById(R.id.action_bar));
    }

    /**
     * Only the object's own class is searched, not its superclasses.
     */
    private static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
