/*
 * Tests LibLoginUtil's daily free-use counter and its VIP check against real Robolectric storage.
 * setUp initialises LibAppUtils and Hawk, so LibSPUtil and Hawk reads and writes work in each
 * test. The tests then write keys directly (counts, last-use times, free_count, verify,
 * lib_user_info) and check what isFree and isVip return. LibHelper's static plf field is set by
 * reflection to switch the platform.
 */
package com.selsaria.tool.util;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.util.ad.LibAdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Member and free-use gates (LibLoginUtil), started behind the signature check: the state
 * LibHelper.init() would set up, then the gates themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class LibLoginUtilTest {
    /**
     * Milliseconds in a day, used to move the stored last-use time back by one day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        LibAppUtils.init(context);
        Hawk.init(context).build();
    }

    @Test
    public void isFreeCountsADaysUsesAndResetsTheNextDay() {
        // Without free_count the limit is three free uses per tool per day; the fourth and fifth
        // calls return false.
        for (int i = 0; i < 3; i++) {
            assertTrue(LibLoginUtil.isFree("speedTest"));
        }
        assertFalse(LibLoginUtil.isFree("speedTest"));
        assertFalse(LibLoginUtil.isFree("speedTest"));
        // another tool has its own count
        assertTrue(LibLoginUtil.isFree("phoneAddress"));

        // the last use was yesterday: a new day starts with one use spent
        LibSPUtil.getInstance().put("speedTesttime", System.currentTimeMillis() - DAY);
        assertTrue(LibLoginUtil.isFree("speedTest"));
        // Keys are the tool name plus a suffix, speedTesttime and speedTestcount; after the day
        // reset the count holds 1.
        assertEquals(1, LibSPUtil.getInstance().getInt("speedTestcount"));
    }

    @Test
    public void freeCountFromTheServerSetsTheLimit() {
        // free_count 1 allows one free use, so the second call is refused.
        LibSPUtil.getInstance().put("free_count", 1);
        assertTrue(LibLoginUtil.isFree("router"));
        assertFalse(LibLoginUtil.isFree("router"));
    }

    @Test
    public void verifyModeNeitherLimitsNorCounts() {
        // The verify value carries this build's channel and version code after a prefix; such a
        // match turns off both the limit and the counting.
        LibSPUtil.getInstance().put("verify", "vivo3#" + LibMiscUtils.getUmengChannel() + LibMiscUtils.getVersionCode());
        for (int i = 0; i < 5; i++) {
            assertTrue(LibLoginUtil.isFree("noise"));
        }
        // Nothing was counted, so the stored count reads 0.
        assertEquals(0, LibSPUtil.getInstance().getInt("noisecount"));
    }

    @Test
    public void isVipFollowsTheStoredUserTheVerifySwitchAndThePlatform() throws Exception {
        // The user is stored in Hawk under lib_user_info; vip 1 makes isVip true and 0 false.
        Hawk.put("lib_user_info", user(1));
        assertTrue(LibLoginUtil.isVip());
        Hawk.put("lib_user_info", user(0));
        assertFalse(LibLoginUtil.isVip());

        // the server's verify list names another channel/version: no effect
        LibSPUtil.getInstance().put("verify", "huawei" + LibMiscUtils.getVersionCode());
        assertFalse(LibLoginUtil.isVip());
        // it names this channel and version: review mode counts as VIP
        LibSPUtil.getInstance().put("verify", LibMiscUtils.getUmengChannel() + LibMiscUtils.getVersionCode());
        assertTrue(LibLoginUtil.isVip());
        // Cleared so that verify mode doesn't mask the platform checks below.
        LibSPUtil.getInstance().put("verify", "");

        // With this plf, isVip is true even though the stored user has vip 0.
        setPlf("love");
        assertTrue(LibLoginUtil.isVip());
        // contact/backup/syn: VIP exactly when ads are off
        setPlf("contact");
        assertFalse(LibLoginUtil.isVip());
        LibAdHelper.setHasAd(false);
        assertTrue(LibLoginUtil.isVip());
    }

    private static LibUserInfo user(int vip) {
        LibUserInfo info = new LibUserInfo();
        info.setVip(vip);
        return info;
    }

    private static void setPlf(String plf) throws Exception {
        // plf is static, so set() takes null as its target.
        Field field = LibHelper.class.getDeclaredField("plf");
        field.setAccessible(true);
        field.set(null, plf);
    }
}
