/*
 * Opens the library's dialogs and one view inside a plain AppCompatActivity and checks what users
 * see and what their clicks cause. Dialogs are reached through ShadowDialog.getLatestDialog, so
 * each check reads the dialog opened by the call just before it. Buttons are looked up by the
 * shared ids btn_left, btn_neutral and btn_right. The main looper is idled after each layout
 * change so that measured sizes are current.
 */
package com.selsaria.tool.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.R;
import com.selsaria.tool.bean.Perm;
import com.selsaria.tool.bean.PermType;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibUIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's dialogs as their callers open them, and its views.
 */
@RunWith(RobolectricTestRunner.class)
public class LibViewTest {
    /**
     * A fresh activity per test, with LibAppUtils initialised on its application before any dialog
     * is built.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LibAppUtils.init(activity.getApplicationContext());
    }

    private static TextView button(Dialog dialog, int id) {
        // Typed as TextView because the dialog buttons are read for their text and visibility.
        return dialog.findViewById(id);
    }

    /** The login agreement asks with ("取消", "确定", null, agree): only "确定" checks the box and agrees. */
    @Test
    public void twoButtonDialogRunsTheListenerOfThePressedButton() {
        LibLoginAgreement<Object> agreement = new LibLoginAgreement<>(activity);
        AtomicInteger agreed = new AtomicInteger();

        agreement.checkAgree(agreed::incrementAndGet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消", button(dialog, R.id.btn_left).getText().toString());
        assertEquals(View.GONE, button(dialog, R.id.btn_neutral).getVisibility());
        // Cancelling closes the dialog and doesn't run the callback, so the counter stays at 0.
        button(dialog, R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, agreed.get());

        // A second call opens a new dialog, which the next lookup returns.
        agreement.checkAgree(agreed::incrementAndGet);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定", button(dialog, R.id.btn_right).getText().toString());
        button(dialog, R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, agreed.get());
        // Agreeing also ticks the agreement's own checkbox, read from the agreement view rather
        // than from the dialog.
        assertTrue(((CheckBox) agreement.findViewById(R.id.agreement_check)).isChecked());
    }

    /** showOneButtonDialog passes no second label: that button is hidden, the one label runs its listener. */
    @Test
    public void oneButtonDialogHidesTheButtonWithoutLabel() {
        AtomicInteger clicked = new AtomicInteger();
        LibUIHelper.showOneButtonDialog(activity, "提示", "内容", "知道了", clicked::incrementAndGet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second label is missing, so its button is gone and the single label sits on the left
        // button.
        assertEquals(View.GONE, button(dialog, R.id.btn_right).getVisibility());
        assertEquals("知道了", button(dialog, R.id.btn_left).getText().toString());
        button(dialog, R.id.btn_left).performClick();
        assertEquals(1, clicked.get());
    }

    /** With the camera already granted, the dialog lists and requests only the microphone. */
    @Test
    public void permissionDialogListsOnlyMissingPermissions() {
        // Camera is granted beforehand, so only the recording permission is missing, and the call
        // returns false because not everything is granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        boolean allGranted = LibUIHelper.showPermissionDialog(activity, Arrays.asList(
                new Perm(PermType.CAMERA, "拍照"), new Perm(PermType.RECORD, "录音")));
        assertFalse(allGranted);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // One row only: the granted camera is left out of the list.
        assertEquals(1, list.getAdapter().getItemCount());

        // The next button requests exactly the permissions still missing, here only RECORD_AUDIO.
        dialog.findViewById(R.id.next).performClick();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** A photo tile (RatioImageView) already laid out takes a new mode and ratio. */
    @Test
    public void ratioImageViewTakesANewRatioAfterLayout() {
        RatioImageView photo = new RatioImageView(activity);
        // A fixed 300 px width with wrap_content height, so the height follows the view's ratio;
        // the first layout gives 300, a 1:1 ratio.
        activity.setContentView(photo, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, photo.getHeight());
        // With sizes 1 and 2 in ORIGINAL mode, the height becomes 300 × 2 = 600 on the next layout
        // pass.
        photo.setImageSize(RatioImageView.ImageMode.ORIGINAL, 1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(600, photo.getHeight());
    }
}
