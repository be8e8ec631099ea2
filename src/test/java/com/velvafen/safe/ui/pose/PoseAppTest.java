/*
 * Checks the app disguise, which swaps the launcher entry between the vault's splash activity and
 * a 2048 game alias by enabling and disabling components. Tests set VIP status in Hawk and
 * settings through LibSPUtil, press the disguise screen's button, idle the main looper, and then
 * read component states and what the launcher intent resolves to. The game's tap rule and the
 * splash screen are followed to show where each leads while the disguise is on. Turning the
 * disguise off skips the VIP check, while a non-VIP user who turns it on only gets a dialog.
 */
package com.velvafen.safe.ui.pose;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.game.LibGameActivity;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.velvafen.safe.R;
import com.velvafen.safe.TestStorage;
import com.velvafen.safe.ui.common.LunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.velvafen.safe.TestStorage.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app disguise (应用伪装) as a user meets it, behind the signature check (app context, Hawk).
 */
@RunWith(RobolectricTestRunner.class)
public class PoseAppTest {
    /**
     * The splash activity as a component name, whose enabled state the disguise flips.
     */
    private static final String LAUNCH = "com.velvafen.safe.ui.common.LunchActivity";
    /**
     * The launcher entry shown while the disguise is on. The first test resolves it to an alias
     * targeting LibGameActivity.
     */
    private static final String GAME_ALIAS = "com.velvafen.safe.Game2048";
    private Application app;
    private LibSPUtil sp;

    @Before
    public void setUp() throws Exception {
        TestStorage.enableClicks();
        app = RuntimeEnvironment.getApplication();
        LibAppUtils.init(app);
        Hawk.init(app).build();
        sp = LibSPUtil.getInstance();
    }

    private static void vip(int vip) {
        LibUserInfo user = new LibUserInfo();
        user.setVip(vip);
        Hawk.put("lib_user_info", user);
    }

    private int state(String component) {
        // COMPONENT_ENABLED_STATE_DEFAULT means the setting was never changed, which the non-VIP
        // test relies on.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, component));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void vipTurnsItOnThenTheLauncherOpensTheGameWhoseRuleOpensTheLock() {
        vip(1);
        PoseAppActivity pose = Robolectric.buildActivity(PoseAppActivity.class).setup().get();
        Button deal = pose.findViewById(R.id.deal);
        assertEquals("开启应用伪装", deal.getText().toString());
        deal.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认开启").performClick();
        // A long idle, so that every delayed step of the switch has run before the settings,
        // component states and toast are checked.
        idle(8000);
        assertTrue(sp.getBoolean("app_pose", false));
        // Read with default true, so passing means turning on the app disguise explicitly writes
        // password_pose as false.
        assertFalse(sp.getBoolean("password_pose", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(LAUNCH));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(GAME_ALIAS));
        assertEquals("应用伪装开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pose.isFinishing());

        // The next launch: the launcher's only entry is the game.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // With the splash disabled and the alias enabled, exactly one launcher activity resolves,
        // and it carries the game's label and icon.
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, entries.size());
        assertEquals(LibGameActivity.class.getName(), entries.get(0).activityInfo.targetActivity);
        assertEquals("2048", entries.get(0).loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.ic_game_2048, entries.get(0).getIconResource());
        // The game is started through the alias name, as the launcher would start it.
        launcher.setComponent(new ComponentName(app, entries.get(0).activityInfo.name));
        LibGameActivity game = Robolectric.buildActivity(LibGameActivity.class, launcher).setup().get();

        // The rule written on the disguise screen: five taps on the score.
        for (int i = 0; i < 5; i++) {
            game.findViewById(com.selsaria.tool.R.id.game_score).performClick();
        }
        // Five taps on the score start the lock screen. The start is read from the application's
        // shadow.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velvafen.safe.ui.password.PasswordLockActivity", lock.getComponent().getClassName());

        // Started some other way (the old entry from recents), the splash also routes to the game.
        LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).create().get();
        // Even with the splash started directly, goMain routes to the game with the pose extra set
        // to true. The 1100 ms idle covers its delay.
        lunch.goMain(0);
        idle(1100);
        Intent next = shadowOf(lunch).getNextStartedActivity();
        assertEquals(LibGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("pose", false));
    }

    @Test
    public void turningItOffRestoresTheLauncherWithoutTheVipCheck() {
        vip(0);
        // Puts the app in the disguised state by hand, with the splash disabled and the alias
        // enabled, as turning it on would leave it.
        sp.put("app_pose", true);
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, LAUNCH),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, GAME_ALIAS),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        PoseAppActivity pose = Robolectric.buildActivity(PoseAppActivity.class).setup().get();
        Button deal = pose.findViewById(R.id.deal);
        assertEquals("关闭应用伪装", deal.getText().toString());
        // Turning it off needs no confirm dialog and, with vip 0, no VIP check.
        deal.performClick();
        idle(8000);
        assertFalse(sp.getBoolean("app_pose", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(LAUNCH));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(GAME_ALIAS));
        assertEquals("应用伪装关闭成功", ShadowToast.getTextOfLatestToast());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        assertEquals(1, entries.size());
        // Afterwards, the single launcher entry is the vault's own name and icon again.
        assertEquals("私密文件保险箱", entries.get(0).loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.ic_launcher, entries.get(0).getIconResource());
    }

    @Test
    public void withTheDisguiseOnLeavingAtOnceLocksOnReturn() {
        vip(1);
        sp.put("pass_word_set", true);
        // A lock time of 0 means any trip away locks the app once the disguise is on.
        sp.put("lock_time", 0L);
        ActivityController<PoseAppActivity> controller = Robolectric.buildActivity(PoseAppActivity.class).setup();
        controller.get().findViewById(R.id.deal).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认开启").performClick();
        idle(100);
        assertTrue(sp.getBoolean("app_pose", false));
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // Leaving and returning through the full lifecycle is what triggers the lock screen.
        controller.userLeaving().pause().stop();
        controller.restart().start().resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velvafen.safe.ui.password.PasswordLockActivity", next.getComponent().getClassName());
    }

    @Test
    public void aUserWithoutVipGetsTheUnlockDialogAndNothingChanges() {
        vip(0);
        PoseAppActivity pose = Robolectric.buildActivity(PoseAppActivity.class).setup().get();
        pose.findViewById(R.id.deal).performClick();
        // The click only shows the VIP dialog, found by its text. The setting and both components
        // stay at their untouched defaults.
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "开通会员后解除应用伪装功能限制,并享受无广告纯净版"));
        assertFalse(sp.getBoolean("app_pose", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(LAUNCH));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(GAME_ALIAS));
    }
}
