/*
 * Boots the app under Robolectric the way a launcher would, then dumps what it shows. start() asks
 * the package manager for the MAIN/LAUNCHER entry of the app's own package, builds and sets up
 * that activity, and idles the main looper. It then walks the window's view tree, and any dialog
 * still showing, printing every visible non-empty text. Last, it draws the window, and the dialog
 * centred over a dimmed layer, into one bitmap and writes that as a PNG under the working
 * directory.
 */
package com.velvafen.safe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): boots the app as a phone would, with Robolectric as the host. The
 * application comes first, then the launcher's MAIN/LAUNCHER activity; the texts on the screen are
 * printed and the screen is written to target/start.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first match is used, and get(0) throws IndexOutOfBoundsException when the
        // package declares no launcher entry. An activity-alias resolves with targetActivity set
        // to the real class. Class.forName below needs a real class, so the entry's own name is
        // used only when there is no target.
        String name = entries.get(0).activityInfo.targetActivity != null ? entries.get(0).activityInfo.targetActivity : entries.get(0).activityInfo.name;
        launcher.setClassName(context, name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // Runs what setup posted to the main looper, so the printed texts and the dialog check
        // below see its effects.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + name);
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only while it still shows; a dismissed one is
        // neither printed nor drawn.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("Dialog:");
            printTexts(dialogView);
        }
        // The bitmap takes the decor view's laid-out size. If the window was never laid out, a
        // zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogView != null) {
            // Black at alpha 110 of 255, about 43%, dims the whole screen before the dialog is
            // painted over it.
            canvas.drawARGB(110, 0, 0, 0);
            // Centres the dialog. For example, a 1080x1920 screen and a 900x600 dialog shift the
            // canvas by (90, 660) before drawing.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        // Creates target/ when it is missing; the result is ignored, and a failure shows up when
        // the stream opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    /**
     * Depth-first in child order. Returning on a view that is not VISIBLE skips its whole subtree,
     * so nothing inside a hidden group is printed. Subclasses of TextView such as buttons and edit
     * fields print too; empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
