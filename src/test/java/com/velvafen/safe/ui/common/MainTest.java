/*
 * Robolectric tests of MainActivity: tabs, folder create, rename, reorder and delete, folder
 * counts, the lock-delay and restore settings, locking on return, decoy mode and the back key.
 * setUp repeats TestStorage's environment setup but removes only two leftover paths, so other test
 * files can remain in storage. The helpers start the screen, click and idle the main looper, and
 * pick dialog list items by position. Folders and files are created directly through
 * CatalogManager and FileRepository, and results are read back from there, from shared preferences
 * or from the screen.
 */
package com.velvafen.safe.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.util.LibAssetProperty;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.ad.LibAdHelper;
import com.velvafen.safe.MyApplication;
import com.velvafen.safe.R;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.util.StoragePaths;
import com.velvafen.safe.view.CustomViewPager;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The main screen and its folders and settings tabs, started behind the signature check (what
 * LibHelper.init would set up: app context, Hawk; storage access granted).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Compared with the class name of the intent started when the app returns.
     */
    private static final String LOCK = "com.velvafen.safe.ui.password.PasswordLockActivity";
    private Application app;
    private File storage;
    private LibSPUtil sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LibAppUtils.init(app);
        Hawk.init(app).build();
        setHelperField("config", new LibAssetProperty("config.txt"));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.addExternalDir("storage");
        sp = LibSPUtil.getInstance();
        sp.put("lunch_finger", false);
        DataHelper.init();
        FileRepository.getInstance().execute("delete from safe_encrypt_password");
        CatalogManager.getInstance().execute("delete from safe_catalog");
        // the app's storage paths are fixed when first read: every test uses that one storage
        storage = new File(StoragePaths.rootPath);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only these two leftovers of the restore test are removed. new File(storage, "gone") may
        // be a plain file after that test, so a single delete suffices.
        new File(StoragePaths.restoreDirPath, "b.jpg").delete();
        new File(storage, "gone").delete();
    }

    private static void setHelperField(String name, Object value) {
        try {
            // A static field, so null is the target. Any reflection failure becomes an
            // AssertionError that fails the test.
            Field field = LibHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleMainLooper runs only tasks due now. Delayed posts and background work need settle().
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void click(View view) {
        view.performClick();
        // Unlike TestStorage.click, this does not sleep or advance time, so it suits clicks whose
        // effects post straight to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private Dialog dialog() {
        // The most recent dialog created, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    private void pickListItem(int position) {
        ListView list = dialog().findViewById(R.id.dialog_content_list);
        // Builds the item view from the adapter and passes the position as the id. The list
        // dialogs are driven by index, so a change in menu order changes what a test picks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private void typeAndConfirm(String text) {
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.dialog_input_edit)).setText(text);
        click(input.findViewById(R.id.dialog_input_ok));
    }

    /**
     * Item 0 of the menu opens the kind list, kindRow picks the kind, and name goes into the input
     * dialog. Row 1 yields Catalog.PHOTO and row 0 Catalog.VIDEO, as the folder test asserts.
     */
    private void createFolder(MainActivity activity, int kindRow, String name) {
        click(activity.findViewById(R.id.set));
        pickListItem(0);        // 新建文件夹
        pickListItem(kindRow);  // 视频 / 图片 / 音频 / 其他
        typeAndConfirm(name);
    }

    private View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Lays the list out at 480x800 so holders are bound. It is repeated on every call, so
        // positions bind again after the data changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the screen's background work finish and its results reach the UI thread. */
    private void settle() throws InterruptedException {
        // Twenty rounds give about 1 s of real time for background threads and 1 s of looper time
        // for delayed posts.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Writes 2048 bytes at storage/name and files it as PHOTO whatever the name. addFile moves the
     * file, so the returned info carries the vault path. It returns the folder's first row, which
     * is the new file only while the folder holds nothing else.
     */
    private FileInfo hide(String name, CatalogInfo folder) throws Exception {
        File file = new File(storage, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        FileInfo info = new FileInfo();
        info.setName(name);
        info.setPath(file.getPath());
        info.setSize(file.length());
        info.setType(FileType.PHOTO);
        FileRepository.getInstance().addFile(info, folder);
        return FileRepository.getInstance().queryByCatalog(folder.getId()).get(0);
    }

    @Test
    public void opensOnFoldersTabAndSwitchesTabs() {
        MainActivity activity = start();
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        // The screen opens on page 0. The settings tab maps to page 3, favorites to 1 and recents
        // to 0.
        assertEquals(0, pager.getCurrentItem());
        click(activity.findViewById(R.id.tab_settings));
        assertEquals(3, pager.getCurrentItem());
        click(activity.findViewById(R.id.tab_favorites));
        assertEquals(1, pager.getCurrentItem());
        click(activity.findViewById(R.id.tab_recents));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void foldersAreCreatedRenamedReorderedAndDeletedWithTheirFiles() throws Exception {
        MainActivity activity = start();
        createFolder(activity, 1, "相册");
        createFolder(activity, 0, "电影");
        // Folders come back in creation order, the first created first.
        List<CatalogInfo> folders = CatalogManager.getInstance().getCatalogList();
        assertEquals(2, folders.size());
        assertEquals("相册", folders.get(0).getName());
        assertEquals(Catalog.PHOTO, folders.get(0).getCatalog());
        assertEquals(Catalog.VIDEO, folders.get(1).getCatalog());

        // rename the first folder from its long-press menu
        row(activity, 0).performLongClick();
        pickListItem(0);
        typeAndConfirm("旅行");
        assertEquals("旅行", CatalogManager.getInstance().getCatalogList().get(0).getName());

        // drag the second folder above the first (the list's move listener, as a drag calls it)
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Called only to lay the list out, so the holders at positions 0 and 1 exist for the move.
        row(activity, 0);
        // Reads the list's private item-touch helper. getDeclaredField works only if the field is
        // declared on the list's own runtime class.
        Field helper = list.getClass().getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        ((DefaultItemTouchHelper) helper.get(list)).getOnItemMoveListener()
                .onItemMove(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        settle();
        folders = CatalogManager.getInstance().getCatalogList();
        assertEquals("电影", folders.get(0).getName());
        assertEquals("旅行", folders.get(1).getName());

        // delete the video folder: its hidden file goes with it, the photo folder's stays
        FileInfo video = hide("v.mp4", folders.get(0));
        FileInfo photo = hide("p.jpg", folders.get(1));
        // Reloads the list so the rows reflect the two new files before the long-press.
        activity.refreshData();
        row(activity, 0).performLongClick();
        // Item 1 of the long-press menu is delete, and dialog_right_btn confirms it.
        pickListItem(1);
        click(dialog().findViewById(R.id.dialog_right_btn));
        settle();
        folders = CatalogManager.getInstance().getCatalogList();
        assertEquals(1, folders.size());
        assertEquals("旅行", folders.get(0).getName());
        assertFalse(new File(video.getPath()).exists());
        assertTrue(new File(photo.getPath()).exists());
        // Only the photo folder's file remains in the repository.
        assertEquals(1, FileRepository.getInstance().getFileCount());
    }

    @Test
    public void aDragSavedWhileTheListReloadsKeepsTheDraggedOrder() throws Exception {
        MainActivity activity = start();
        createFolder(activity, 1, "相册");
        createFolder(activity, 0, "电影");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        row(activity, 0);
        Field helper = list.getClass().getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        // The move and the reload are both issued while this thread holds the CatalogManager
        // monitor. Any work that locks the same instance can only run after the block ends, and
        // the assert checks that the dragged order is what remains.
        synchronized (CatalogManager.getInstance()) {    // the save waits until the list has reloaded
            ((DefaultItemTouchHelper) helper.get(list)).getOnItemMoveListener()
                    .onItemMove(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
            activity.refreshData();
        }
        settle();
        assertEquals("电影", CatalogManager.getInstance().getCatalogList().get(0).getName());
    }

    @Test
    public void hiddenFileCountsInItsFolder() throws Exception {
        CatalogInfo folder = new CatalogInfo("相册", Catalog.PHOTO);
        CatalogManager.getInstance().addCatalog(folder);
        File original = new File(storage, "a.jpg");
        FileInfo hidden = hide("a.jpg", folder);
        // The original is gone and a file exists at the stored path, so hiding moves the file
        // rather than copying it.
        assertFalse(original.exists());
        assertTrue(new File(hidden.getPath()).exists());
        // originalPath keeps where the file came from, which restore uses to put it back.
        assertEquals(original.getPath(), hidden.getOriginalPath());

        MainActivity activity = start();
        // The folder row's count label shows the one hidden file.
        assertEquals("1", ((TextView) row(activity, 0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void lockDelayChosenInSettingsIsStored() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.tab_settings));
        click(activity.findViewById(R.id.act_lock_time));
        pickListItem(3);    // 1分钟后
        // One minute is stored in milliseconds.
        assertEquals(60_000L, sp.getLong("lock_time"));
        assertEquals("退出到后台1分钟后自动锁应用", ((TextView) activity.findViewById(R.id.act_lock_time_msg)).getText().toString());
    }

    @Test
    public void restoreAllFromSettingsPutsFilesBackOrIntoTheRestoreFolder() throws Exception {
        CatalogInfo folder = new CatalogInfo("相册", Catalog.PHOTO);
        CatalogManager.getInstance().addCatalog(folder);
        // a.jpg's original location, which restore should fill again.
        File kept = new File(storage, "a.jpg");
        hide("a.jpg", folder);
        File dir = new File(storage, "gone");
        dir.mkdirs();
        File lost = new File(dir, "b.jpg");
        try (FileOutputStream out = new FileOutputStream(lost)) {
            out.write(new byte[16]);
        }
        FileInfo info = new FileInfo();
        info.setName("b.jpg");
        info.setPath(lost.getPath());
        info.setType(FileType.PHOTO);
        FileRepository.getInstance().addFile(info, folder);
        // The directory is empty here because addFile moved b.jpg out of it; File.delete succeeds
        // only on an empty directory.
        dir.delete();
        // A plain file now has the folder's name, so b.jpg's original directory cannot be
        // recreated. Restore therefore sends it to StoragePaths.restoreDirPath, while a.jpg goes
        // back to its own place.
        new FileOutputStream(dir).close();   // the original folder is now a file

        MainActivity activity = start();
        click(activity.findViewById(R.id.tab_settings));
        click(activity.findViewById(R.id.act_data_restore));
        click(dialog().findViewById(R.id.dialog_right_btn));
        settle();
        assertTrue(kept.exists());
        assertTrue(new File(StoragePaths.restoreDirPath, "b.jpg").exists());
        // Restore empties the repository of both rows and reports success by toast.
        assertEquals(0, FileRepository.getInstance().getFileCount());
        assertEquals("还原成功", ShadowToast.getTextOfLatestToast());
    }

    private Intent leaveAndReturn(long awayMs) {
        // A password is set and the lock delay is 15 s.
        sp.put("pass_word_set", true);
        sp.put("lock_time", 15_000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        controller.userLeaving().pause().stop();
        // Shifts the app's leaveTime back by awayMs, so the return looks that much later without
        // waiting.
        MyApplication.getInstance().leaveTime -= awayMs;
        controller.restart().start().resume();
        // null when the return started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void leavingLongerThanTheDelayLocksOnReturn() {
        Intent next = leaveAndReturn(20_000);
        // 20 s away exceeds the 15 s delay, so the lock screen starts with type 0.
        assertEquals(LOCK, next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", 0));
    }

    @Test
    public void leavingShorterThanTheDelayDoesNotLock() {
        // 5 s away is under the 15 s delay, so nothing is started on return.
        assertNull(leaveAndReturn(5_000));
    }

    @Test
    public void decoyModeListsNoRealFolder() {
        CatalogManager.getInstance().addCatalog(new CatalogInfo("真实", Catalog.PHOTO));
        // isPoseMode is set on the app instance. The real folder added above is then not listed:
        // the adapter is empty and the empty view shows.
        MyApplication.getInstance().isPoseMode = true;
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void backAsksAgainThenEndsTheApp() throws Exception {
        // With ads off, the first back press shows a toast instead of the exit dialog.
        LibAdHelper.setHasAd(false);
        MainActivity activity = start();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());

        // the second back hands over to ExitApp: a stand-in application stops short of the exit
        boolean[] exited = {false};
        Field field = LibHelper.class.getDeclaredField("application");
        field.setAccessible(true);
        Object real = field.get(null);
        // LibHelper's static application is replaced by an anonymous MyApplication whose ExitApp
        // only records the call. The finally block puts the original back so later tests see it.
        field.set(null, new MyApplication() {
            @Override
            public void ExitApp() {
                exited[0] = true;
            }
        });
        try {
            // A second press within the back window hands over to ExitApp, as the flag asserts.
            activity.onBackPressed();
        } finally {
            field.set(null, real);
        }
        assertTrue(exited[0]);
    }

    @Test
    public void backShowsTheExitDialogWhenAdsAreOn() {
        // With ads on, back opens a new dialog, shown by its identity differing from the one
        // captured before, and the activity keeps running.
        LibAdHelper.setHasAd(true);
        MainActivity activity = start();
        Dialog before = dialog();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog() != before && dialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
