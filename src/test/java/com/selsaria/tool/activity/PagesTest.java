/*
 * Robolectric tests that start each page activity directly, after
 * ToolsTestSupport.behindTheCheck() has set up the helper state, and check what each one shows:
 * the URL its WebView last loaded, or the text in its title and content views. The feedback form
 * is driven through its right-action handler, with toasts read from ShadowToast after the main
 * looper is idled. The second test drives RecommendActivity's ViewPager: a dock tap, the adapter
 * growing near the end, the rocket button back to page 0, and the install button's market intent.
 * tearDown empties LibHelper's static activity list so no test sees another's activities.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.adapter.CardPagerAdapter;
import com.selsaria.tool.bean.Card;
import com.selsaria.tool.view.RhythmLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static com.selsaria.tool.activity.ToolsTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web and text pages (M5) and the sibling-apps pager (M6), behind the signature check.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() {
        // Runs before every test so each page finds the config and storage that the helper's init
        // would otherwise have left.
        ToolsTestSupport.behindTheCheck();
    }

    @After
    public void tearDown() {
        // Iterates over a copy, so the loop does not depend on whether unregistering changes
        // LibHelper's list; the isRegistered guard skips activities that never subscribed.
        for (Object act : new ArrayList<>(LibHelper.getActs())) {
            if (EventBus.getDefault().isRegistered(act)) EventBus.getDefault().unregister(act);
        }
        // The list is static, so it would otherwise carry this test's activities into the next
        // test.
        LibHelper.getActs().clear();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views are inflated
        // and its onCreate work has run before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loaded(Activity activity, int webId) {
        // The shadow records the URL handed to the WebView without any network load; the cast
        // fails if the id is not a WebView.
        return shadowOf((WebView) activity.findViewById(webId)).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // M5
    @Test
    public void eachPageOpensItsTextOrUrl() throws Exception {
        // plf as a string equal to, but not the same object as, "safe"
        Field plf = LibHelper.class.getDeclaredField("plf");
        // setAccessible lets reflection write the field whatever its access; set(null, ...) works
        // because the field is static.
        plf.setAccessible(true);
        plf.set(null, new String("safe"));
        // The privacy page must load the address chosen for a plf equal to "safe", which shows it
        // compares the value by content.
        assertEquals("https://policy.example:1808/safe2.html", loaded(open(LibPrivacyWebActivity.class, null), R.id.webView));

        LibProtocolActivity protocol = open(LibProtocolActivity.class, null);
        // The title must match exactly; the content checks below only look for a phrase that must
        // appear and one that must not.
        assertEquals("私密文件保险箱用户协议", text(protocol, R.id.tv_title));
        assertTrue(text(protocol, R.id.content).contains("私密文件保险箱"));
        // The negative check ensures no leftover test wording appears in the shown agreement.
        assertFalse(text(protocol, R.id.content).contains("测试"));
        LibYkProtocolActivity yk = open(LibYkProtocolActivity.class, null);
        assertTrue(text(yk, R.id.content).contains("示例企业乙"));
        // Each protocol screen has its own text, so the company named in the other variant must
        // not appear here.
        assertFalse(text(yk, R.id.content).contains("示例企业甲"));

        assertEquals("https://support.qq.com/product/362848", loaded(open(LibFeedBackActivity.class, null), R.id.webView));
        // LibWebActivity takes both its title and its URL from extras keyed by its own constants;
        // the shadow WebView only records the loopback URL.
        Intent web = new Intent().putExtra(LibWebActivity.TITLE, "帮助").putExtra(LibWebActivity.URL, "http://127.0.0.1:9/help.html");
        LibWebActivity webPage = open(LibWebActivity.class, web);
        assertEquals("帮助", text(webPage, R.id.title));
        assertEquals("http://127.0.0.1:9/help.html", loaded(webPage, R.id.webView));
        Intent online = new Intent().putExtra("url", "http://127.0.0.1:9/online.html");
        // LibOnlineActivity reads a plain "url" extra and shows it in the view with id web, not
        // webView.
        assertEquals("http://127.0.0.1:9/online.html", loaded(open(LibOnlineActivity.class, online), R.id.web));

        LibFbActivity fb = open(LibFbActivity.class, null);
        ((EditText) fb.findViewById(R.id.content)).setText("太短");
        // A two-character entry is too short, so the handler is expected to refuse it with a toast
        // instead of sending.
        fb.onRightTextClick(null);
        // Idling the main looper runs anything the click posted, so the toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("至少输入5个字哦", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.content)).setText("希望增加夜间模式");
        fb.onRightTextClick(null);
        // A long enough entry is accepted and the screen finishes after a delay; advancing the
        // looper clock 1100 ms lets that delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(fb.isFinishing());
    }

    // M6
    @Test
    public void recommendPagerPagesThroughTheSiblingApps() throws Exception {
        // Opened with no extras, the screen fills its pager from its own card list.
        RecommendActivity recommend = open(RecommendActivity.class, null);
        ViewPager pager = recommend.findViewById(R.id.pager);
        CardPagerAdapter adapter = (CardPagerAdapter) pager.getAdapter();
        assertNotNull(adapter);
        // The first batch holds 30 cards; the later assertion shows a second batch doubling this
        // to 60.
        assertEquals(30, adapter.getCount());
        for (Card card : adapter.getCardList()) {
            // The host app's own package must never appear among the recommended cards.
            assertFalse("the host app is not recommended", "com.velvafen.safe".equals(card.getPkgName()));
        }
        // The card order is fixed, so the first card's title is a known value.
        assertEquals("换机同步助手", adapter.getCardList().get(0).getTitle());

        // a dock icon switches the page
        RhythmLayout dock = recommend.findViewById(R.id.box_rhythm);
        ((android.view.ViewGroup) dock.getChildAt(0)).getChildAt(3).performClick();
        // The tap hits the fourth child of the dock's first group; 700 ms of looper time lets the
        // page change finish, leaving the pager on index 3 with the rocket button shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.btn_rocket_to_head).getVisibility());

        // near the end more pages are added
        pager.setCurrentItem(25, false);
        // Jumping to index 25 without animation and idling lets the adapter append the next batch
        // (30 → 60) without moving the current page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, adapter.getCount());
        assertEquals("the pager stays on the page", 25, pager.getCurrentItem());

        // the rocket goes back to the first page
        recommend.findViewById(R.id.btn_rocket_to_head).performClick();
        // settle also lets wall-clock time pass, because the scroll back to the head may depend on
        // work outside the looper.
        settle(600);
        assertEquals(0, pager.getCurrentItem());

        // the card of an app that is not installed opens its market page (the first page's card)
        View card = ((Fragment) adapter.instantiateItem(pager, 0)).getView().findViewById(R.id.download);
        // The view is taken from the fragment for page 0, the card checked above.
        assertNotNull(card);
        // The button reads the install label because that package is not installed in
        // Robolectric's package manager.
        assertEquals("安装", ((TextView) card).getText().toString());
        card.performClick();
        // The click only starts an activity; getNextStartedActivity returns the intent the shadow
        // recorded and removes it from the queue.
        Intent market = shadowOf(recommend).getNextStartedActivity();
        assertNotNull(market);
        // The market intent's data must name the first card's package; the data string is the
        // failure message.
        assertTrue(market.getDataString(), market.getDataString().contains("com.velvafen.syn"));
    }
}
