package com.velvafen.safe.ui.common;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.activity.LibFbActivity;
import com.selsaria.tool.activity.LibPrivacyWebActivity;
import com.selsaria.tool.activity.LibProtocolActivity;
import com.selsaria.tool.util.LibAppUtils;
import com.velvafen.safe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The More screen (更多功能), behind the signature check (app context, Hawk).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    private MoreActivity more;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LibAppUtils.init(app);
        Hawk.init(app).build();
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /** Taps a row and returns the screen it started; waits out the tap and launch debounces. */
    private Intent tap(int id) {
        more.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(more).getNextStartedActivity();
    }

    private int switchIcon() {
        return shadowOf(((ImageView) more.findViewById(R.id.ad_switch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowDoesItsJob() {
        assertEquals("v1.0", ((TextView) more.findViewById(R.id.act_set_update_version)).getText().toString());
        assertEquals(View.GONE, more.findViewById(R.id.act_set_suggest).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.act_set_game).getVisibility());

        Intent market = tap(R.id.act_set_good);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + more.getPackageName(), market.getDataString());

        assertTrue(Hawk.get("recommend_ad", true));
        assertEquals(R.drawable.icon_switch_on, switchIcon());
        tap(R.id.ad_switch);
        assertFalse(Hawk.get("recommend_ad", true));
        assertEquals("为你推荐关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_switch_off, switchIcon());
        tap(R.id.ad_switch);
        assertTrue(Hawk.get("recommend_ad", false));
        assertEquals("为你推荐开启", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_switch_on, switchIcon());

        assertEquals(LibFbActivity.class.getName(), tap(R.id.act_set_fb).getComponent().getClassName());

        tap(R.id.act_set_qq);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertNotNull(contact);
        assertTrue(contact.isShowing());
        assertNotNull(contact.findViewById(com.selsaria.tool.R.id.qq_copy));
        contact.dismiss();

        assertEquals(LibPrivacyWebActivity.class.getName(), tap(R.id.act_set_privacy).getComponent().getClassName());
        assertEquals(LibProtocolActivity.class.getName(), tap(R.id.act_set_agreement).getComponent().getClassName());
    }
}
