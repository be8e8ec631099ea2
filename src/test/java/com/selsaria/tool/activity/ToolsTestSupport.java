/*
 * Helpers the tools tests share. behindTheCheck must run first: it initialises LibAppUtils and
 * Hawk with the Robolectric application and writes LibHelper's static config by reflection,
 * because screens read it. settle and waitFor combine real sleeping with advancing the paused main
 * looper, so background threads get wall time while the callbacks they post run. tapTool finds the
 * tool-card list by walking the view tree, lays it out, clicks the card with the matching title
 * and returns the intent the grid started; open checks that the intent targets the expected class
 * and builds that activity.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.adapter.ToolAdapter;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibAssetProperty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tools tests: the state LibHelper.init() would leave behind the signature
 * check, the tools grid, and waiting for the screens' timers and background work.
 */
public final class ToolsTestSupport {
    private ToolsTestSupport() {
    }

    /** What LibHelper.init() sets up before the screens run (without the signature check). */
    public static Context behindTheCheck() {
        Context context = RuntimeEnvironment.getApplication();
        LibAppUtils.init(context);
        Hawk.init(context).build();
        try {
            Field config = LibHelper.class.getDeclaredField("config");
            config.setAccessible(true);
            // LibAssetProperty reads config.txt from the test assets, and the static field is
            // written directly.
            config.set(null, new LibAssetProperty("config.txt"));
        } catch (ReflectiveOperationException e) {
            // A missing or unwritable field fails the calling test at once, not later in a screen.
            throw new AssertionError(e);
        }
        return context;
    }

    /** Lets real time pass while the main looper runs what the timers and threads posted. */
    public static void settle(long millis) throws InterruptedException {
        // Each round sleeps 20 ms of wall time and then advances the looper clock 20 ms; do-while
        // guarantees one round even for 0, and settle(50) ends after about three rounds (~60 ms).
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before every 20 ms settle; the final assert checks it again, so
        // a condition met right at the deadline still passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lays a list out on a phone-sized area so its rows are bound. */
    public static void layOut(RecyclerView list) {
        // An exact 1080 × 4000 px area gives the list room to bind as many rows as fit, which a
        // list never measured would not bind at all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The tools grid (the same ToolAdapter cards as the tools tab). */
    public static LibToolActivity grid() {
        return Robolectric.buildActivity(LibToolActivity.class).setup().get();
    }

    /** The list that shows the tool cards (the tools tab's or LibToolActivity's). */
    private static RecyclerView toolList(View view) {
        // A depth-first search: the first RecyclerView whose adapter is a ToolAdapter wins.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ToolAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = toolList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the card titled name and returns the screen it started (null when none started). */
    public static Intent tapTool(Activity grid, String name) {
        // LibBaseActivity drops a second launch of the same screen within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Searching from the decor view also reaches lists inside fragments.
        RecyclerView list = toolList(grid.getWindow().getDecorView());
        assertNotNull("tools grid", list);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView title = card.findViewById(R.id.name);
            // contentEquals compares against any CharSequence, so styled title text still matches.
            if (title != null && name.contentEquals(title.getText())) {
                card.performClick();
                // Idling runs whatever the click posted; getNextStartedActivity then returns the
                // recorded intent (null when none) and removes it.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(grid).getNextStartedActivity();
            }
        }
        // A missing card fails with its name, not with a null intent later.
        throw new AssertionError("no tool card " + name);
    }

    /** Taps the card and starts the screen it opened. */
    public static <T extends Activity> T open(Activity grid, String name, Class<T> screen) {
        Intent intent = tapTool(grid, name);
        assertNotNull(name + " did not open", intent);
        // The class name is the failure message, so a wrong screen is named when the check fails.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
        // The screen is built from the recorded intent, so it receives the same extras the card
        // set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
