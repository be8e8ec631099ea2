/*
 * Walks the vault's user journeys under Robolectric: setting and entering the PIN, the non-VIP
 * dialog, adding photos and a document through the file manager, the tabs, restore, delete and the
 * viewer, plus the DAO's restore rules. setUp does what LibHelper.init would, grants all-files
 * access, empties the fixed storage, drops the cached LibEncryptDAO and registers MediaIndex for
 * the media authority. Tests create files with put, which also indexes them, move them into the
 * vault with store or through the screens, and then check the disk and the DAO's records. open
 * keeps each controller for tearDown, while waitFor and idle advance the main looper as background
 * work finishes.
 */
package com.selsaria.tool.safe;

import static com.velvafen.safe.TestStorage.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.bean.LibUserInfo;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.LibFileType;
import com.selsaria.tool.safe.db.LibDBUtil;
import com.selsaria.tool.safe.db.LibEncryptDAO;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibAssetProperty;
import com.selsaria.tool.util.LibConfig;
import com.selsaria.tool.util.LibMD5Utils;
import com.selsaria.tool.util.LibSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The library's vault as a user meets it, started behind the signature check (what LibHelper.init
 * would set up: app context, Hawk, config; all-files access granted). The phone's media index is a
 * small provider answering MediaStore's image and file queries from the files a test puts on
 * storage.
 */
@RunWith(RobolectricTestRunner.class)
public class LibVaultTest {
    private Application app;
    private File storage;
    /**
     * Every activity built by open, taken down in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LibAppUtils.init(app);
        Hawk.init(app).build();
        // LibHelper.config is a private static field, so reflection gives it the asset config that
        // init would load.
        Field config = LibHelper.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, new LibAssetProperty("config.txt"));
        // Grants the all-files access app-op, so the vault finds storage access granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // An empty stored PIN means none is set, so launches go to the register screen unless a
        // test stores a hash.
        LibSPUtil.getInstance().put("safe_pass_word", "");
        // the vault's paths are fixed when LibConfig is first read: every test uses that storage, emptied
        storage = new File(LibConfig.SD_PATH);
        // Points external storage at that same folder, so storage lookups and LibConfig's paths
        // agree.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        storage.mkdirs();
        // a fresh vault database on the emptied storage
        Field dao = LibEncryptDAO.class.getDeclaredField("mInstance");
        dao.setAccessible(true);
        // A DAO left by an earlier test still holds its database open on files about to be
        // deleted. Closing its helper and clearing the singleton makes the next getInstance open a
        // fresh database.
        Object last = dao.get(null);
        if (last != null) {
            // mDBHelper is declared on the DAO's superclass, hence getSuperclass.
            Field helper = last.getClass().getSuperclass().getDeclaredField("mDBHelper");
            helper.setAccessible(true);
            ((SQLiteOpenHelper) helper.get(last)).close();
        }
        dao.set(null, null);
        // Visible entries and .lib_important_do_not_delete are removed. Other entries whose names
        // start with a dot are kept.
        for (File old : storage.listFiles()) {
            if (!old.getName().startsWith(".") || old.getName().equals(".lib_important_do_not_delete")) delete(old);
        }
        MediaIndex.rows.clear();
        // Registers the provider under the media authority, so MediaStore queries reach
        // MediaIndex. Its rows were cleared first, so only this test's files are indexed.
        Robolectric.buildContentProvider(MediaIndex.class).create("media");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            try {
                // Each activity goes through pause, stop and destroy. One that has already
                // finished throws and is skipped.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    // ---- J2: the PIN ----

    @Test
    public void vipSetsPinTwiceAndEntriesThatDifferAreRefused() {
        vip(true);
        Intent next = launchFromHost();
        // With VIP and no stored PIN, the entry leads to the register screen.
        assertEquals(LibPasswordRegisterActivity.class.getName(), next.getComponent().getClassName());

        LibPasswordRegisterActivity reg = open(LibPasswordRegisterActivity.class, next);
        // The first six digits ask for the PIN again. A different second entry is refused, and
        // nothing is stored or started.
        assertEquals("请再次输入密码", type(reg, "123456"));
        assertEquals("密码不一致", type(reg, "654321"));
        assertEquals("", LibSPUtil.getInstance().getString("safe_pass_word"));
        assertNull(shadowOf(reg).getNextStartedActivity());

        // The mismatch keeps the first entry, so 123456 now matches it: the MD5 of the PIN is
        // stored and the vault opens.
        assertEquals("密码设置完毕", type(reg, "123456"));
        assertEquals(LibMD5Utils.getMD5("123456"), LibSPUtil.getInstance().getString("safe_pass_word"));
        assertEquals(LibEncryptSpaceActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedPinUnlocksTheVaultAndAWrongOneIsRefused() {
        vip(true);
        // Stores the MD5 of the PIN as the register screen would, so the entry leads to the lock
        // screen.
        LibSPUtil.getInstance().put("safe_pass_word", LibMD5Utils.getMD5("246810"));
        Intent next = launchFromHost();
        assertEquals(LibPasswordLockActivity.class.getName(), next.getComponent().getClassName());

        LibPasswordLockActivity lock = open(LibPasswordLockActivity.class, next);
        // A wrong PIN is refused: nothing starts and the lock stays open.
        assertEquals("密码错误", type(lock, "111111"));
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        // The right PIN starts the vault and finishes the lock screen.
        type(lock, "246810");
        assertEquals(LibEncryptSpaceActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void nonVipGetsTheUnlockDialogInsteadOfThePin() {
        vip(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // For a non-VIP user, lunch starts nothing and shows a dialog saying the feature is for
        // members.
        LibEncryptSpaceActivity.lunch(host, true);
        assertNull(shadowOf(host).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(findText(dialog.getWindow().getDecorView(), "这是一个会员专属功能"));
    }

    // ---- J3: adding files through the file manager, then the tabs (J1) ----

    @Test
    public void twoPhotosAndADocumentAddedThroughTheFileManagerShowInTheirTabs() throws Exception {
        vip(true);
        // Two images (mime null) and one PDF. The index answers image queries with the two photos
        // and answers file queries with the PDF only when the selection names application/pdf.
        File a = put("DCIM/Camera/a.jpg", null);
        File b = put("DCIM/Camera/b.jpg", null);
        File doc = put("Documents/report.pdf", "application/pdf");

        LibFileManagerActivity manager = open(LibFileManagerActivity.class, null);
        RecyclerView tiles = manager.findViewById(R.id.recyclerView);
        // Row 2 of the manager's grid is the documents tile. Its count reaches 1 once the
        // background scan has run.
        waitFor(() -> "1".equals(text(row(tiles, 2), R.id.count)));
        assertEquals("文档", text(row(tiles, 2), R.id.title));

        // photos: album list -> the album -> select all -> add
        row(tiles, 1).performClick();
        LibPhotoGroupActivity groups = open(LibPhotoGroupActivity.class, shadowOf(manager).getNextStartedActivity());
        RecyclerView albums = groups.findViewById(R.id.recycler_view);
        // Both photos share DCIM/Camera, so there is one album, counting 2.
        waitFor(() -> albums.getAdapter().getItemCount() == 1);
        assertEquals("2张", text(row(albums, 0), R.id.count));
        row(albums, 0).performClick();
        LibPhotoLocalActivity album = open(LibPhotoLocalActivity.class, shadowOf(groups).getNextStartedActivity());
        album.findViewById(R.id.all).performClick();
        album.findViewById(R.id.add).performClick();
        // Adding moves both photos away from their places and empties the album's list.
        waitFor(() -> !a.exists() && !b.exists() && album.data.isEmpty());

        // the document: its channel's list -> tap the row -> add
        row(tiles, 2).performClick();
        LibFileLocalActivity docs = open(LibFileLocalActivity.class, shadowOf(manager).getNextStartedActivity());
        RecyclerView list = docs.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        docs.findViewById(R.id.add).performClick();
        // The document likewise leaves its place, and the channel list empties.
        waitFor(() -> !doc.exists() && docs.data.isEmpty());

        LibEncryptSpaceActivity vault = open(LibEncryptSpaceActivity.class, null);
        // The video tab is empty, the photo tab holds the two photos and the other tab holds the
        // PDF under its name.
        assertEquals(0, tab(vault, LibEncryptVideoFragment.class).getAdapter().getItemCount());
        assertEquals(2, tab(vault, LibEncryptPhotoFragment.class).getAdapter().getItemCount());
        RecyclerView other = tab(vault, LibEncryptOtherFragment.class);
        assertEquals(1, other.getAdapter().getItemCount());
        assertEquals("report.pdf", text(row(other, 0), R.id.name));
        List<LibFileInfo> stored = LibEncryptDAO.getInstance().getPhoto();
        // Every stored record points at an existing file under SAFE_FILE_PATH.
        for (LibFileInfo info : stored) {
            assertTrue(new File(info.getPath()).exists());
            assertTrue(info.getPath().startsWith(LibConfig.SAFE_FILE_PATH));
        }
    }

    // ---- J1: restore one, delete one ----

    @Test
    public void restoreMovesOnePhotoBackAndDeleteRemovesTheOther() throws Exception {
        File a = put("DCIM/Camera/a.jpg", null);
        File b = put("DCIM/Camera/b.jpg", null);
        // a's original bytes, kept to compare after the restore.
        byte[] aBytes = Files.readAllBytes(a.toPath());
        store(a, LibFileType.PHOTO);
        store(b, LibFileType.PHOTO);
        List<LibFileInfo> stored = LibEncryptDAO.getInstance().getPhoto();
        LibEncryptSpaceActivity vault = open(LibEncryptSpaceActivity.class, null);
        showTab(vault, "图片");
        RecyclerView photos = tab(vault, LibEncryptPhotoFragment.class);
        // Row 0 is taken to be stored.get(0), so the tab must list the photos in getPhoto's order.
        LibFileInfo first = stored.get(0);
        // A long click selects this row, and restore then waits for the dialog's 确定.
        row(photos, 0).performLongClick();
        vault.findViewById(R.id.encryptRestore).performClick();
        confirm();
        File back = new File(first.getOriginalPath());
        // Restore writes the photo back at its original path with the same bytes and leaves one
        // row.
        waitFor(() -> back.exists() && photos.getAdapter().getItemCount() == 1);
        assertArrayEquals(aBytes, Files.readAllBytes(back.toPath()));

        LibFileInfo second = stored.get(1);
        row(photos, 0).performClick();
        vault.findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> photos.getAdapter().getItemCount() == 0);
        // Delete leaves neither the vault copy nor a file at the original place, and the DAO has
        // no photos left.
        assertFalse(new File(second.getPath()).exists());
        assertFalse(new File(second.getOriginalPath()).exists());
        assertTrue(LibEncryptDAO.getInstance().getPhoto().isEmpty());
    }

    // ---- J4: preview ----

    @Test
    public void tappingAVaultPhotoOpensTheViewerAtThatPhoto() throws Exception {
        store(put("DCIM/Camera/a.jpg", null), LibFileType.PHOTO);
        store(put("DCIM/Camera/b.jpg", null), LibFileType.PHOTO);
        LibEncryptSpaceActivity vault = open(LibEncryptSpaceActivity.class, null);
        showTab(vault, "图片");
        // Tapping row 1 opens the viewer. Its pager starts at position 1, and the title shows the
        // second stored photo's name.
        row(tab(vault, LibEncryptPhotoFragment.class), 1).performClick();
        Intent next = shadowOf(vault).getNextStartedActivity();
        assertEquals(LibPhotoViewActivity.class.getName(), next.getComponent().getClassName());

        LibPhotoViewActivity viewer = open(LibPhotoViewActivity.class, next);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(LibEncryptDAO.getInstance().getPhoto().get(1).getName(), text(viewer.findViewById(R.id.action_bar), R.id.title));
    }

    // ---- rules and mended slips ----

    @Test
    public void restoreAllPutsEveryFileBackAndEmptiesTheVault() throws Exception {
        File a = put("DCIM/Camera/a.jpg", null);
        File doc = put("Documents/report.pdf", null);
        store(a, LibFileType.PHOTO);
        store(doc, LibFileType.DOC);
        assertEquals(2, LibEncryptDAO.getInstance().getAll().size());

        // restoreAll puts every file back at its place and removes all records.
        LibEncryptDAO.getInstance().restoreAll();
        assertTrue(a.exists());
        assertTrue(doc.exists());
        assertTrue(LibEncryptDAO.getInstance().getAll().isEmpty());
    }

    @Test
    public void restoreFallsBackToTheRestoreFolderWhenTheOriginalPlaceIsTaken() throws Exception {
        File a = put("DCIM/Camera/a.jpg", null);
        store(a, LibFileType.PHOTO);
        // a folder now stands where the photo was
        assertTrue(new File(a.getPath()).mkdirs());
        // The folder holds a file, so the original path stays occupied.
        new File(a, "x").createNewFile();

        LibEncryptDAO.getInstance().restore(LibEncryptDAO.getInstance().getPhoto());
        // Restore then writes the photo into REDUCTION_PATH under its own name and drops the
        // record.
        assertTrue(new File(LibConfig.REDUCTION_PATH + "a.jpg").isFile());
        assertTrue(LibEncryptDAO.getInstance().getPhoto().isEmpty());
    }

    @Test
    public void aFileThatCannotBeRecordedOrPutBackStaysWhereItCanBeFound() throws Exception {
        // a folder stands where the vault's database goes: the add fails and the photo stays
        LibDBUtil.initDB();
        // With a folder at DB_PATH the database cannot be used, so addFileInfo returns false and
        // the photo stays where it was.
        assertTrue(new File(LibConfig.DB_PATH).mkdirs());
        File a = put("DCIM/Camera/a.jpg", null);
        LibFileInfo info = new LibFileInfo();
        info.setName(a.getName());
        info.setPath(a.getPath());
        info.setType(LibFileType.PHOTO);
        assertFalse(LibEncryptDAO.getInstance().addFileInfo(info));
        assertTrue(a.isFile());

        // folders stand where the photo was and in the restore folder: it stays in the vault, listed
        assertTrue(new File(LibConfig.DB_PATH).delete());
        store(a, LibFileType.PHOTO);
        // The original path and REDUCTION_PATH/a.jpg are now both non-empty folders, so restore
        // has nowhere to write. The record stays, and its vault file is still a file.
        assertTrue(new File(a, "x").mkdirs());
        assertTrue(new File(LibConfig.REDUCTION_PATH + "a.jpg", "x").mkdirs());
        LibEncryptDAO.getInstance().restore(LibEncryptDAO.getInstance().getPhoto());
        List<LibFileInfo> stored = LibEncryptDAO.getInstance().getPhoto();
        assertEquals(1, stored.size());
        assertTrue(new File(stored.get(0).getPath()).isFile());
    }

    // ---- helpers ----

    /** MediaStore's images and files tables: _data of each indexed file; file selections on mime_type. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Each row is {path, mime}, and a null mime marks an image. The list is static, so put and
         * the provider instance Robolectric created share it.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Image queries are recognised by /images/ in the URI path. Any other URI is treated
            // as the files table.
            boolean images = uri.getPath().contains("/images/");
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "mime_type"});
            for (String[] row : rows) {
                boolean image = row[1] == null;
                // Image rows answer image queries. A non-image row answers a files query only when
                // the selection contains mime_type=='its type', for example a PDF row for a
                // selection naming application/pdf. A null selection matches no file row.
                if (images ? image : !image && selection != null && selection.contains("mime_type=='" + row[1] + "'")) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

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

    private void vip(boolean vip) {
        LibUserInfo user = new LibUserInfo();
        user.setVip(vip ? 1 : 0);
        // VIP is read from the user object stored in Hawk under lib_user_info, and only that field
        // is set.
        Hawk.put("lib_user_info", user);
    }

    /** The vault's entry as the tools grid calls it (with the PIN), from a plain host screen. */
    private Intent launchFromHost() {
        // Returns the first intent that lunch started, or null when it showed a dialog instead.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LibEncryptSpaceActivity.lunch(host, true);
        return shadowOf(host).getNextStartedActivity();
    }

    /** A 20 KiB file on storage; an image (mime null) or a file of that MIME type in the media index. */
    private File put(String path, String mime) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        // 20 KiB of zeros with the first byte set to the path's length, for example 17 for
        // DCIM/Camera/a.jpg.
        byte[] bytes = new byte[20 * 1024];
        bytes[0] = (byte) path.length();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Every file is indexed, so the media queries can list it.
        MediaIndex.rows.add(new String[]{file.getPath(), mime});
        return file;
    }

    /** Moves a file into the vault as the add button does. */
    private void store(File file, LibFileType type) {
        // initDB runs first. addFileInfo then moves the file into the vault and records it, and
        // the assert fails if it reports false.
        LibDBUtil.initDB();
        LibFileInfo info = new LibFileInfo();
        info.setName(file.getName());
        info.setPath(file.getPath());
        info.setSize(file.length());
        info.setType(type);
        assertTrue(LibEncryptDAO.getInstance().addFileInfo(info));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create through resume. The controller is kept for tearDown, and 100 ms of
        // main-looper time lets posted work run.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle(100);
        return c.get();
    }

    /**
     * Taps the digit keys in order, using the index c - '0', so only digits are valid. The title
     * is read right after the last key, and then 1200 ms of looper time let any delayed step that
     * follows the entry run.
     */
    private static String type(LibPasswordBaseActivity activity, String pin) {
        View keypad = activity.findViewById(R.id.passwordView);
        int[] keys = {R.id.act_password_btn0, R.id.act_password_btn1, R.id.act_password_btn2, R.id.act_password_btn3,
                R.id.act_password_btn4, R.id.act_password_btn5, R.id.act_password_btn6, R.id.act_password_btn7,
                R.id.act_password_btn8, R.id.act_password_btn9};
        for (char c : pin.toCharArray()) {
            keypad.findViewById(keys[c - '0']).performClick();
        }
        String shown = ((TextView) activity.findViewById(R.id.passwordTitle)).getText().toString();
        idle(1200);
        return shown;
    }

    /**
     * Returns the first attached fragment of the given class, and fails if the vault has none.
     */
    private static <F extends Fragment> F fragment(LibEncryptSpaceActivity vault, Class<F> type) {
        for (Fragment f : vault.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView tab(LibEncryptSpaceActivity vault, Class<? extends Fragment> type) {
        return fragment(vault, type).getView().findViewById(R.id.recyclerView);
    }

    /** Taps the tab title, as the user switches tabs. */
    private static void showTab(LibEncryptSpaceActivity vault, String title) {
        findText(vault.findViewById(R.id.tab), title).performClick();
        idle(100);
    }

    private static void confirm() {
        // Presses 确定 in the latest dialog to confirm a restore or delete.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle(100);
    }

    /**
     * Lays the list out at a fixed 1080x1920, so its holders exist although no window draws it.
     * Fails if the position has no bound holder.
     */
    private static View row(RecyclerView list, int position) {
        idle(10);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets background tasks finish and their results reach the screen. */
    private static void waitFor(BooleanSupplier done) {
        // Fails after 10 s. Each round advances the main looper by 50 ms and sleeps 20 ms so
        // background threads progress, and after success 600 ms more let trailing screen updates
        // land.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(600);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running everything that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void delete(File file) {
        // Depth-first: children go before their folder, which can only be deleted once empty.
        // listFiles gives null for a plain file.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
