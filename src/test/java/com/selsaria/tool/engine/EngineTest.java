/*
 * Runs the library's network engines under Robolectric against a local backend that each test
 * starts on a free loopback port. setUp points the engines at that backend, and tearDown clears
 * the URL. Requests answer asynchronously through LibHttpCallBack. The Reply recorder captures the
 * outcome, and waitFor turns the main looper until it arrives, so call hands each request back as
 * a plain return value. login stores the token in LibSPUtil the way the login screen does, and the
 * user calls that follow in the same test depend on that stored token.
 */
package com.selsaria.tool.engine;

import android.os.Handler;
import android.os.Looper;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.activity.LibLunchActivity;
import com.selsaria.tool.bean.ImageInfo;
import com.selsaria.tool.bean.LibGood;
import com.selsaria.tool.bean.PhoneAddressVo;
import com.selsaria.tool.bean.UploadType;
import com.selsaria.tool.bean.vo.LibGoodInfoVo;
import com.selsaria.tool.bean.vo.LibOrderPayVo;
import com.selsaria.tool.bean.vo.LibUserInfoVo;
import com.selsaria.tool.bean.vo.LibZhifuOrderVo;
import com.selsaria.tool.bean.vo.PraiseInfoVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.connect.LibUploadBatch;
import com.selsaria.tool.connect.LibUploadPhotoCallBack;
import com.selsaria.tool.util.IPLocationUtil;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The engines against the backend stand-in (stubs/backend), started here on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * unknownAppNameAndDownBackendAreErrors stops this server and replaces it, so tearDown still
     * finds a running instance to stop.
     */
    private BackendServer server;

    /** A splash screen like the app's, to run LibLunchActivity's own parameter step. */
    public static class Splash extends LibLunchActivity {
        @Override
        protected void initUI() {
        }

        /**
         * Only the inherited handler is set, bound to the main looper, so work posted on it runs
         * when waitFor idles that looper. The UI and protocol steps stay empty.
         */
        @Override
        protected void initData() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        protected void initProtocol(JSONObject jsonObject) {
        }
    }

    /**
     * Records one callback outcome. Both paths set done, so waitFor ends on success or on error,
     * and the error flag tells the two apart.
     */
    private static class Reply implements LibHttpCallBack {
        JSONObject json;
        Object bean;
        boolean done;
        boolean error;

        @Override
        public <T> void onSuccess(JSONObject json, T bean) {
            this.json = json;
            this.bean = bean;
            // done is set after json and bean, so a poller that sees done also sees the reply
            // filled in.
            done = true;
        }

        @Override
        public void onError() {
            error = true;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The app context and Hawk must be ready before any engine or LibSPUtil call, as
        // LibHelper.init would arrange.
        LibAppUtils.init(RuntimeEnvironment.getApplication());
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        // Port 0 lets the system pick a free port, and getBaseUrl then carries the port it chose.
        server = BackendServer.start(0);
        LibServer.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the engines' base URL so a later test does not keep talking to this stopped
        // server.
        LibServer.setBaseUrl(null);
    }

    /**
     * Polls for up to 10 s, idling the main looper between checks so callbacks posted there can
     * run. The 5 ms sleep lets network threads make progress, and the last assert fails with a
     * message if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <V> V call(Consumer<LibHttpCallBack> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        waitFor(() -> reply.done);
        assertFalse("onError", reply.error);
        return (V) reply.bean;
    }

    /** Signs in as the login screen does and keeps the token as it does. */
    private LibUserInfoVo login(String openid) throws InterruptedException {
        // The account is keyed by the openid: a second login with the same openid returns the same
        // user id.
        LibUserInfoVo vo = call(cb -> LibUserEngine.thirdPartyLogin("100000001", "access-" + openid, openid, "WX", cb));
        // Later LibUserEngine calls go out with this stored token. Without it, getInfo answers
        // unsuccessfully.
        LibSPUtil.getInstance().put("token", vo.getData().getToken());
        return vo;
    }

    @Test
    public void parametersArriveAndAreStoredUnderTheirKeys() throws Exception {
        // The fetch is asynchronous. adGold only leaves its -1 default once the reply has been
        // stored, so it serves as the completion signal.
        LibHelper.getSystemParam();
        waitFor(() -> LibSPUtil.getInstance().getInt("adGold", -1) != -1);
        assertEquals(3000, LibSPUtil.getInstance().getInt("adGold", -1));
        assertEquals(3, LibSPUtil.getInstance().getInt("free_count", -1));
        assertEquals(30000L, LibSPUtil.getInstance().getLong("videoTime", -1));

        // The splash's parameter step stores the app's parameters and marks them stored, so the next
        // start takes the quick path (false: the ads it would start need LibHelper.init's config).
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // getAppParam is private to LibLunchActivity, so reflection reaches it. Passing false
        // keeps it from starting ads.
        Method getAppParam = LibLunchActivity.class.getDeclaredMethod("getAppParam", boolean.class);
        getAppParam.setAccessible(true);
        getAppParam.invoke(splash, false);
        // init_param turns true once the parameters are stored, which is what makes the next start
        // take the quick path.
        waitFor(() -> LibSPUtil.getInstance().getBoolean("init_param", false));
        assertEquals(3, LibSPUtil.getInstance().getInt("splashAd", -1));
        assertEquals(1, LibSPUtil.getInstance().getInt("version", -1));
    }

    @Test
    public void unknownAppNameAndDownBackendAreErrors() throws Exception {
        Reply unknown = new Reply();
        // The backend knows no app by this name, and the engine reports that through onError, not
        // onSuccess.
        ParamEngine.getParam("nosuchapp", unknown);
        waitFor(() -> unknown.done);
        assertTrue(unknown.error);

        // With the server stopped, the connection fails and is reported as onError too. A new
        // server is started afterwards so tearDown has one to stop.
        server.stop();
        Reply down = new Reply();
        ParamEngine.getParam("lib", down);
        waitFor(() -> down.done);
        assertTrue(down.error);
        server = BackendServer.start(0);
    }

    @Test
    public void loginThenGetInfoGivesTheSameUser() throws Exception {
        // Before any login there is no token. The backend still answers through onSuccess, but
        // with a body that is not a success.
        LibUserInfoVo noToken = call(LibUserEngine::getInfo);
        assertFalse(noToken.isSuccess());

        LibUserInfoVo first = login("openid-a");
        assertTrue(first.isSuccess());
        LibUserInfoVo info = call(LibUserEngine::getInfo);
        assertTrue(info.isSuccess());
        assertEquals(first.getData().getId(), info.getData().getId());
        // The channel comes back as lower-case wx, although the login sent WX.
        assertEquals("wx", info.getData().getChannel());

        // Signing in again with the same openid finds the same account.
        assertEquals(first.getData().getId(), login("openid-a").getData().getId());
    }

    @Test
    public void coinsTurnIntoVipOnlyWhenThereAreEnough() throws Exception {
        login("openid-b");
        // addCoin returns the updated user. A new account starts at 0, so the balance reads 100.
        assertEquals(100, ((LibUserInfoVo) call(cb -> LibUserEngine.addCoin(100, cb))).getData().getCoin());

        // 100 coins are below the price of 3000, so the conversion is refused and vip stays 0.
        LibUserInfoVo refused = call(cb -> LibUserEngine.coinToVip(3000, cb));
        assertFalse(refused.isSuccess());
        assertEquals(0, ((LibUserInfoVo) call(LibUserEngine::getInfo)).getData().getVip());

        // 100 + 2900 = 3000 exactly meets the price. The conversion then sets vip to 1 and spends
        // the whole balance, leaving 0.
        call(cb -> LibUserEngine.addCoin(2900, cb));
        LibUserInfoVo vip = call(cb -> LibUserEngine.coinToVip(3000, cb));
        assertTrue(vip.isSuccess());
        assertEquals(1, vip.getData().getVip());
        assertEquals(0, vip.getData().getCoin());
    }

    @Test
    public void anOrderStaysUnpaid() throws Exception {
        login("openid-c");
        // Takes the first VIP good on offer and orders it by its name.
        LibGood good = ((LibGoodInfoVo) call(LibUserEngine::vipGoodsInfo)).getData().getGoodsList().get(0);
        LibOrderPayVo order = call(cb -> LibUserEngine.buyVip(good.getName(), cb));
        assertTrue(order.isSuccess());
        String no = order.getData().getNo();

        LibZhifuOrderVo state = call(cb -> LibUserEngine.getOrder(no, cb));
        assertTrue(state.isSuccess());
        // A new order has status 0 and grants no VIP, because nothing in the app pays it.
        assertEquals(0, state.getData().getStatus());
        assertEquals(0, ((LibUserInfoVo) call(LibUserEngine::getInfo)).getData().getVip());

        // Only the test's own call pays it; then the app's check sees 6.
        server.markPaid(no);
        assertEquals(6, ((LibZhifuOrderVo) call(cb -> LibUserEngine.getOrder(no, cb))).getData().getStatus());
    }

    @Test
    public void unknownNumberPrefixComesWithoutData() throws Exception {
        // The backend has no entry for this prefix. It still answers through onSuccess, with code
        // 404 and null data.
        PhoneAddressVo unknown = call(cb -> LibPhoneAddressEngine.getPhoneAddress("13300000000", cb));
        assertEquals(404, unknown.getCode());
        assertNull(unknown.getData());
    }

    @Test
    public void ipLocationIsFetchedAndKept() throws Exception {
        // A two-element array lets the lambda hand back its results: index 0 holds the longitude
        // and index 1 the latitude.
        double[] got = new double[2];
        IPLocationUtil.getLocation((longitude, latitude, province, city) -> {
            got[0] = longitude;
            got[1] = latitude;
        });
        // The latitude stays 0 until the callback has run, so it marks completion.
        waitFor(() -> got[1] != 0);
        assertEquals(39.94, got[1], 0.01);
        assertEquals(116.40, got[0], 0.01);
        // The fetched latitude is also saved in LibSPUtil under latitude.
        assertEquals(got[1], LibSPUtil.getInstance().getDouble("latitude"), 1e-9);
    }

    @Test
    public void uploadedScreenshotIsStoredAndPraiseGoesToReview() throws Exception {
        login("openid-d");
        // Before any praise is submitted, the status reads -1.
        assertEquals(-1, ((PraiseInfoVo) call(LibUserEngine::likeJobView)).getData().getStatus());

        File shot = File.createTempFile("shot", ".png");
        // Three known bytes let the stored copy be compared byte for byte.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        List<ImageInfo> done = new ArrayList<>();
        new LibUploadBatch(Collections.singletonList(shot.getPath()), UploadType.praise, new LibUploadPhotoCallBack() {
            @Override
            public void onSuccess(ImageInfo image, int index) {
                // The only file of the batch arrives with index 1, so the indices count from 1.
                assertEquals(1, index);
            }

            @Override
            public void onComplete(List<ImageInfo> list) {
                done.addAll(list);
            }

            @Override
            public void onError() {
            }
        }).upload();
        // onComplete fills done with the uploaded images, so a non-empty list means the batch has
        // ended.
        waitFor(() -> !done.isEmpty());
        String url = done.get(0).getUrl();
        // The backend keeps praise uploads in a praise folder of its upload dir. The file there
        // must match the temp file, and the returned URL must end with its name.
        File[] stored = new File(server.getUploadDir(), "praise").listFiles();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(stored[0].toPath()));
        assertTrue(url.endsWith(stored[0].getName()));

        // Submitting the uploaded URL puts the praise under review with status 0, and the view
        // that follows reads the same 0.
        assertEquals(0, ((PraiseInfoVo) call(cb -> LibUserEngine.likeJob(url, cb))).getData().getStatus());
        assertEquals(0, ((PraiseInfoVo) call(LibUserEngine::likeJobView)).getData().getStatus());
    }
}
