/*
 * Checks that a fresh LunchActivity shows its consent dialog during setup. The latest dialog is
 * showing, its two buttons and first content text hold the expected strings, and the activity is
 * not finishing.
 */
package com.velvafen.safe.ui.common;

import android.app.Dialog;
import android.widget.TextView;

import com.selsaria.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {
    @Test
    public void firstLaunchShowsTheConsentDialog() {
        // The dialog's view ids come from the imported library R class, not the app's.
        LunchActivity activity = Robolectric.buildActivity(LunchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("同意并继续", ((TextView) dialog.findViewById(R.id.sure)).getText().toString());
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.content1)).getText().toString().contains("《隐私政策》"));
        assertTrue(!activity.isFinishing());
    }
}
