/*
 * Static helpers for the screen tests, and setUp must run first in each test. setUp re-enables
 * clicks and initialises the app context, Hawk and LibHelper's config. It grants all-files access,
 * empties the two vault tables and the storage root, and registers MediaIndex under the "media"
 * authority. put then writes files into that root and, given a MIME type, adds them to
 * MediaIndex.rows, which MediaIndex.query turns into cursors. settle, click and findText drive the
 * UI and inspect it once background work and delayed posts have run.
 */
package com.velvafen.safe;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibAssetProperty;
import com.selsaria.tool.util.LibSPUtil;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.util.StoragePaths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the screen tests that start behind the signature check: sets up what LibHelper.init
 * would (app context, Hawk, config), grants all-files access, empties the app's storage and the
 * vault tables, and serves the phone's media index (MediaStore) from the files a test puts on
 * storage.
 */
public final class TestStorage {
    private TestStorage() {
    }

    /**
     * butterknife's click debouncer turns itself back on from the main looper after each click; a
     * test that ends before that would leave every bound click of the next tests ignored.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        // The field is static, so setBoolean takes null as its target; reflection is needed
        // because the field is not public.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Returns the emptied storage root (the app's storage paths are fixed when first read). */
    public static File setUp() throws Exception {
        enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        LibAppUtils.init(app);
        Hawk.init(app).build();
        // Same reflective pattern: a static field of LibHelper is replaced for this JVM by a fresh
        // LibAssetProperty on "config.txt".
        Field config = LibHelper.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, new LibAssetProperty("config.txt"));
        // all-files access granted (what Environment.isExternalStorageManager reads)
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.addExternalDir("storage");
        LibSPUtil.getInstance().put("lunch_finger", false);
        DataHelper.init();
        // Runs after DataHelper.init. Only rows are deleted, not tables, so every test starts with
        // no folders and no hidden files.
        FileRepository.getInstance().execute("delete from safe_encrypt_password");
        CatalogManager.getInstance().execute("delete from safe_catalog");
        // StoragePaths.rootPath is read once and reused, so Environment's external storage
        // directory is pointed at that same directory.
        File storage = new File(StoragePaths.rootPath);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Entries named with a leading dot survive the wipe. listFiles returns null when the root
        // is not a directory, which would make this loop throw.
        for (File old : storage.listFiles()) {
            if (!old.getName().startsWith(".")) delete(old);
        }
        // rows is static and outlives each test, so it is cleared before the provider is
        // registered again; otherwise earlier tests' files would still be listed.
        MediaIndex.rows.clear();
        // "media" is the MediaStore authority, so the app's MediaStore queries reach
        // MediaIndex.query.
        Robolectric.buildContentProvider(MediaIndex.class).create("media");
        return storage;
    }

    /** Writes a 20 KB file at path under storage; with a MIME type it is also in the media index. */
    public static File put(String path, String mime) throws Exception {
        // path is relative to the storage root: "Music/one.mp3" becomes rootPath/Music/one.mp3,
        // with Music created if needed.
        File file = new File(StoragePaths.rootPath, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 20 * 1024 = 20480 zero bytes, the _size the index reports for the file.
            out.write(new byte[20 * 1024]);
        }
        // A row is {absolute path, MIME type}. With a null type the file exists on disk but no
        // MediaStore query lists it.
        if (mime != null) MediaIndex.rows.add(new String[]{file.getPath(), mime});
        return file;
    }

    /**
     * Children go first because File.delete fails on a directory that is not empty; each failure
     * is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Lets background work finish and its results, animations and delayed posts reach the UI. */
    public static void settle() throws InterruptedException {
        // Twenty rounds give about 800 ms of wall time for background threads and 1.2 s of
        // main-looper time. Each idleFor advances the paused looper's clock by 60 ms and runs the
        // posts that fall due, so delays up to that total fire.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    public static void click(View view) throws InterruptedException {
        // Unlike a bare performClick, this also lets work started by the click reach the UI before
        // the test continues.
        view.performClick();
        settle();
    }

    /** The first visible TextView under v that shows text, or null. */
    public static View findText(View v, String text) {
        // contentEquals compares characters, so styled text matches plain text. Visibility is
        // checked only on the view itself, not its parents. The search is depth-first and returns
        // the first hit.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * MediaStore: path, MIME type, size and duration (a minute) of each indexed file. The video and
     * images tables list the video/* and image/* rows; the files table answers selections on mime_type.
     */
    public static class MediaIndex extends ContentProvider {
        /**
         * Static and shared by every MediaIndex instance and subclass; each entry is {path, mime}.
         */
        public static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns these four columns. projection, args and order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "mime_type", "_size", "duration"});
            String table = uri.getPath().contains("/video/") ? "video/" : uri.getPath().contains("/images/") ? "image/" : null;
            for (String[] row : rows) {
                // For the files table a row matches only if the selection text contains the
                // literal mime_type=='<its type>'. So "mime_type=='audio/mpeg'" lists the
                // audio/mpeg rows, and a null selection lists every row.
                boolean match = table != null ? row[1].startsWith(table)
                        : selection == null || selection.contains("mime_type=='" + row[1] + "'");
                // Size is read from disk at query time, so a file moved away after put reports 0.
                // Duration is always 60000 ms.
                if (match) cursor.addRow(new Object[]{row[0], row[1], new File(row[0]).length(), 60000});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * insert, delete and update change nothing; the index changes only through rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
