/*
 * Drives the PIN screens end to end on the main looper: launch routing, first-run registration
 * with a security question, unlocking, resetting, the disguise (pose) PIN and fingerprint unlock.
 * Each test seeds the shared settings through storePinAndAnswer or by direct puts, builds the
 * screen with an Intent "type" extra, presses keypad buttons through type, and then checks the
 * stored MD5 hex values and the next started activity. Screens post delayed steps, so the helpers
 * idle the main looper by fixed amounts after each action. Asserting on a started activity only
 * works after that idling.
 */
package com.velvafen.safe.ui.password;

import static com.velvafen.safe.TestStorage.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.velvafen.safe.MyApplication;
import com.velvafen.safe.R;
import com.velvafen.safe.TestStorage;
import com.velvafen.safe.ui.common.LunchActivity;
import com.velvafen.safe.ui.common.MainActivity;
import com.velvafen.safe.ui.pose.PosePasswordActivity;
import com.velvafen.safe.ui.protect.ProtectLockActivity;
import com.velvafen.safe.ui.protect.ProtectPoseActivity;
import com.velvafen.safe.ui.protect.ProtectRegisterActivity;
import com.velvafen.safe.ui.protect.ProtectVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

/**
 * The lock screens as a user meets them, started behind the signature check (what LibHelper.init
 * would set up: app context, Hawk; the settings are the app's own SharedPreferences).
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * The same settings store the screens read and write, so values put here are what they see and
     * what they write is checked here.
     */
    private LibSPUtil sp;

    @Before
    public void setUp() throws Exception {
        // Hawk must be built before any test calls Hawk.put, such as the VIP user record in the
        // decoy test.
        TestStorage.enableClicks();
        Context ctx = RuntimeEnvironment.getApplication();
        LibAppUtils.init(ctx);
        Hawk.init(ctx).build();
        sp = LibSPUtil.getInstance();
    }

    @Test
    public void launchRoutesFirstRunToRegistrationAndSetPinToLock() {
        // With nothing stored, the splash sends a first run to registration with type 0.
        Intent next = routeFromLaunch();
        assertEquals(PasswordRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));

        // Once a PIN hash and pass_word_set exist, the same route leads to the lock screen with
        // type 1 instead.
        storePinAndAnswer("1234", "blue");
        next = routeFromLaunch();
        assertEquals(PasswordLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void firstRunTakesPinTwiceThenQuestionAndStoresMd5() {
        PasswordRegisterActivity reg = Robolectric.buildActivity(PasswordRegisterActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // The title returned is read before the idle inside type, so this is the prompt right
        // after the first four digits.
        assertEquals("请再次输入密码", type(reg, "1234"));
        // A mismatch shows its error and starts nothing. The next line shows that the first entry
        // is kept, because typing 1234 again completes the pair.
        assertEquals("密码不一致", type(reg, "1235"));
        assertNull(shadowOf(reg).getNextStartedActivity());

        type(reg, "1234");
        Intent protect = shadowOf(reg).getNextStartedActivity();
        assertEquals(ProtectRegisterActivity.class.getName(), protect.getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // The PIN is not saved yet: the whole first run is written only after the security
        // question is confirmed.
        assertTrue(sp.getString("pass_word").isEmpty());

        ProtectRegisterActivity pr = Robolectric.buildActivity(ProtectRegisterActivity.class, protect).setup().get();
        String question = pr.getResources().getStringArray(R.array.questions)[2];
        // Opens the question picker dialog. The list is found by walking the dialog's view tree,
        // because its id is not used here.
        pr.findViewById(R.id.problemLayout).performClick();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 2 picks the third entry of R.array.questions, matching the question read above.
        list.performItemClick(null, 2, 2);
        // Lets the selection reach problemValue before it is compared.
        idle(100);
        assertEquals(question, ((TextView) pr.findViewById(R.id.problemValue)).getText().toString());
        ((EditText) pr.findViewById(R.id.answerValue)).setText("blue");
        pr.findViewById(R.id.confirm).performClick();
        // The confirm dialog's button is found by its text, and after it the PIN hash, answer
        // hash, question and pass_word_set are all present.
        clickText(ShadowDialog.getLatestDialog(), "确定");

        assertEquals(md5("1234"), sp.getString("pass_word"));
        assertEquals(md5("blue"), sp.getString("protect_password"));
        assertEquals(question, sp.getString("protect_question"));
        assertTrue(sp.getBoolean("pass_word_set", false));
        assertEquals(MainActivity.class.getName(), shadowOf(pr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disguisePinSetOnTheRegisterScreenKeepsTheVaultPin() {
        storePinAndAnswer("1234", "blue");
        // Type 3 sets the disguise PIN on the register screen: both entries go to pose_pass_word
        // while pass_word stays the vault PIN.
        PasswordRegisterActivity reg = Robolectric.buildActivity(PasswordRegisterActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        type(reg, "4321");
        type(reg, "4321");
        assertEquals(md5("1234"), sp.getString("pass_word"));
        assertEquals(md5("4321"), sp.getString("pose_pass_word"));
        assertTrue(sp.getBoolean("pose_pass_word_set", false));
    }

    @Test
    public void lockAcceptsPinAndRefusesWrongOne() {
        storePinAndAnswer("1234", "blue");
        PasswordLockActivity lock = lockScreen();
        // A wrong PIN only changes the title. Nothing is started and the screen stays open.
        assertEquals("密码错误", type(lock, "9999"));
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        // Set beforehand to show that unlocking with the real PIN clears disguise mode.
        MyApplication.getInstance().isPoseMode = true;
        type(lock, "1234");
        assertMainStarted(lock);
        assertFalse(MyApplication.getInstance().isPoseMode);
    }

    @Test
    public void forgotPinWithRightAnswerOpensMainAndWrongAnswerIsRefused() {
        storePinAndAnswer("1234", "blue");
        PasswordLockActivity lock = lockScreen();
        // The action bar's right text opens the forgot-PIN flow.
        lock.findViewById(R.id.actionbar_right_text).performClick();
        Intent forgot = shadowOf(lock).getNextStartedActivity();
        assertEquals(ProtectLockActivity.class.getName(), forgot.getComponent().getClassName());

        ProtectLockActivity pl = Robolectric.buildActivity(ProtectLockActivity.class, forgot).setup().get();
        // The question shown is the one stored by storePinAndAnswer.
        assertEquals("颜色？", ((TextView) pl.findViewById(R.id.problemValue)).getText().toString());
        answer(pl, R.id.confirm, "red");
        assertNull(shadowOf(pl).getNextStartedActivity());
        assertFalse(pl.isFinishing());

        answer(pl, R.id.confirm, "blue");
        assertMainStarted(pl);
    }

    @Test
    public void changePinNeedsTheOldOne() {
        storePinAndAnswer("1234", "blue");
        // The reset screen has three stages: the old PIN first (0000 is refused with the error
        // title), then a new PIN entered twice.
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        assertEquals("密码错误", type(reset, "0000"));
        assertEquals("请输入新密码", type(reset, "1234"));
        type(reset, "5678");
        type(reset, "5678");
        // The new hash replaces the old one, and the screen closes.
        assertEquals(md5("5678"), sp.getString("pass_word"));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void decoyPinEqualToRealIsRefusedAndDifferentOneOpensDecoyMode() {
        storePinAndAnswer("1234", "blue");
        // The disguise feature is gated on VIP, read from the user record stored in Hawk under
        // lib_user_info.
        LibUserInfo vip = new LibUserInfo();
        vip.setVip(1);
        Hawk.put("lib_user_info", vip);

        PosePasswordActivity pose = Robolectric.buildActivity(PosePasswordActivity.class).setup().get();
        pose.findViewById(R.id.deal).performClick();
        // Confirming the dialog with this button text leads to the disguise PIN register screen.
        clickText(ShadowDialog.getLatestDialog(), "确认开启");
        Intent register = shadowOf(pose).getNextStartedActivity();
        assertEquals(PasswordPoseRegisterActivity.class.getName(), register.getComponent().getClassName());

        PasswordPoseRegisterActivity pr = Robolectric.buildActivity(PasswordPoseRegisterActivity.class, register).setup().get();
        // A decoy equal to the vault PIN is refused with this title before any second entry is
        // asked for.
        assertEquals("伪装密码不能与保险箱密码相同", type(pr, "1234"));
        type(pr, "4321");
        type(pr, "4321");
        // Gives delayed steps up to three more seconds beyond type's own wait, before the stored
        // hash, password_pose and finishing state are checked.
        idle(3000);
        assertEquals(md5("4321"), sp.getString("pose_pass_word"));
        assertTrue(pr.isFinishing());
        assertTrue(sp.getBoolean("password_pose", false));

        PasswordLockActivity lock = lockScreen();
        // The decoy PIN unlocks too, but into disguise mode, which the flag below shows.
        type(lock, "4321");
        assertMainStarted(lock);
        assertTrue(MyApplication.getInstance().isPoseMode);
    }

    @Test
    public void forgotDecoyPinRightAnswerSetsNewDecoyAndKeepsVaultPin() {
        storePinAndAnswer("1234", "blue");
        // Seeds a decoy hash directly, so this test needs no VIP or register flow to reach the
        // decoy reset screen.
        sp.put("pose_pass_word", md5("4321"));
        PasswordPoseResetActivity reset = Robolectric.buildActivity(PasswordPoseResetActivity.class).setup().get();
        reset.findViewById(R.id.actionbar_right_text).performClick();
        Intent forgot = shadowOf(reset).getNextStartedActivity();
        assertEquals(ProtectPoseActivity.class.getName(), forgot.getComponent().getClassName());

        ProtectPoseActivity pp = Robolectric.buildActivity(ProtectPoseActivity.class, forgot).setup().get();
        answer(pp, R.id.confirm, "red");
        assertNull(shadowOf(pp).getNextStartedActivity());
        answer(pp, R.id.confirm, "blue");
        Intent register = shadowOf(pp).getNextStartedActivity();
        assertEquals(PasswordPoseRegisterActivity.class.getName(), register.getComponent().getClassName());
        // The forgot-decoy flow reopens the decoy register screen with type 1. It writes only
        // pose_pass_word, and the lock check below confirms the new decoy works.
        assertEquals(1, register.getIntExtra("type", -1));

        PasswordPoseRegisterActivity pr = Robolectric.buildActivity(PasswordPoseRegisterActivity.class, register).setup().get();
        type(pr, "8765");
        type(pr, "8765");
        assertEquals(md5("1234"), sp.getString("pass_word"));
        PasswordLockActivity lock = lockScreen();
        type(lock, "8765");
        assertMainStarted(lock);
        assertTrue(MyApplication.getInstance().isPoseMode);
    }

    @Test
    public void fingerprintTurnedOnUnlocksWithMatchingFinger() {
        storePinAndAnswer("1234", "blue");
        // Fingerprint unlock needs the open_finger setting and, below, a device that reports the
        // feature, detected hardware and one enrolled fingerprint.
        sp.put("open_finger", true);
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fm = ctx.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager finger = Shadow.extract(fm);
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);

        // Set beforehand to show that a fingerprint unlock also leaves disguise mode.
        MyApplication.getInstance().isPoseMode = true;
        PasswordLockActivity lock = lockScreen();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.finger_layout).getVisibility());
        // Fires the success callback of the lock screen's authentication request. The short idle
        // lets it start the main screen.
        finger.authenticationSucceeds();
        idle(100);
        assertMainStarted(lock);
        assertFalse(MyApplication.getInstance().isPoseMode);
    }

    @Test
    public void forgotPinElsewhereRightAnswerLeadsToNewPin() {
        storePinAndAnswer("1234", "blue");
        ProtectVerifyActivity pv = Robolectric.buildActivity(ProtectVerifyActivity.class).setup().get();
        // An empty answer starts nothing. The right answer then leads to the register screen with
        // type 1, to set a new PIN.
        answer(pv, R.id.sure, "");
        assertNull(shadowOf(pv).getNextStartedActivity());
        answer(pv, R.id.sure, "blue");
        Intent next = shadowOf(pv).getNextStartedActivity();
        assertEquals(PasswordRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
    }

    private Intent routeFromLaunch() {
        // Only create() runs, not setup(), and goMain(0) is called directly. The 100 ms idle lets
        // its posted routing run, and the next started intent is returned, or null if none.
        LunchActivity lunch = Robolectric.buildActivity(LunchActivity.class).create().get();
        lunch.goMain(0);
        idle(100);
        return shadowOf(lunch).getNextStartedActivity();
    }

    private PasswordLockActivity lockScreen() {
        // Type 1 is the unlock mode checked by the routing test.
        return Robolectric.buildActivity(PasswordLockActivity.class, new Intent().putExtra("type", 1)).setup().get();
    }

    private void storePinAndAnswer(String pin, String answer) {
        // Stored in the same lowercase 32-digit MD5 hex that the register screens write, as the
        // first-run test asserts.
        sp.put("pass_word", md5(pin));
        sp.put("protect_password", md5(answer));
        sp.put("protect_question", "颜色？");
        sp.put("pass_word_set", true);
    }

    /**
     * Presses the digits on the screen's keypad and returns the title shown right after, then
     * lets the screen's delayed steps (error reset, next screen) run.
     */
    private static String type(Activity activity, String pin) {
        View keypad = activity.findViewById(R.id.password_view);
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
                R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (char c : pin.toCharArray()) {
            // Each character must be a digit. For '7', c - '0' is 7 and selects key_7, while any
            // other character indexes outside the array and throws.
            keypad.findViewById(keys[c - '0']).performClick();
        }
        String shown = ((TextView) activity.findViewById(R.id.password_title)).getText().toString();
        // 1200 ms covers the delayed steps the comment above describes, so the next type call
        // starts from a reset screen.
        idle(1200);
        return shown;
    }

    private static void answer(Activity activity, int button, String text) {
        ((EditText) activity.findViewById(R.id.answerValue)).setText(text);
        activity.findViewById(button).performClick();
        idle(100);
    }

    private static void assertMainStarted(Activity activity) {
        // Consumes the next recorded start, so calling this twice on one activity would see a
        // later start or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void clickText(Dialog dialog, String text) {
        // findText searches the dialog's whole view tree for the label, so buttons are matched by
        // their shown text.
        View v = findText(dialog.getWindow().getDecorView(), text);
        v.performClick();
        idle(100);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Checks depth-first with the root first, so the first match in tree order wins. The
        // result is null when no view of that type exists.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within the given time, advancing the clock, so posted
        // delays shorter than ms take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // The signum 1 keeps the number positive, and %032x pads with leading zeros, so a
            // digest whose first byte is 0x0a still gives 32 digits, as stored hashes have.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
