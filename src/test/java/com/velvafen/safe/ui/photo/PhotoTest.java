/*
 * Exercises hidden photo folders against real files in the test storage: adding photos from the
 * phone's albums, viewing them, and restoring, moving and deleting them. Each test creates a
 * folder, puts files on storage that the media index lists, or records them as hidden through
 * FileRepository, then drives PhotoEncryptActivity, PhotoGroupActivity, PhotoLocalActivity and
 * PhotoViewActivity. Screens are reached from the previous screen's next started intent through
 * start, which checks the target and settles pending work. RecyclerView tiles only exist after
 * layout, so tile forces a measured layout before looking a photo up by name. The results are
 * checked on disk, in FileRepository and in each screen's adapter data.
 */
package com.velvafen.safe.ui.photo;

import static com.velvafen.safe.TestStorage.click;
import static com.velvafen.safe.TestStorage.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.safe.R;
import com.velvafen.safe.TestStorage;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.util.StoragePaths;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Hidden photo folders, the phone's albums and the photo viewer, started behind the signature check
 * (TestStorage: app context, Hawk, all-files access granted, the phone's media index listing the
 * photos each test writes to storage).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private Application app;
    private File storage;
    /**
     * Every test gets a fresh folder named 相册. The move test adds a second one, to give the move
     * dialog a target.
     */
    private CatalogInfo folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = TestStorage.setUp();
        folder = folder("相册");
    }

    private CatalogInfo folder(String name) {
        CatalogInfo info = new CatalogInfo(name, Catalog.PHOTO);
        // The catalog is registered before any screen opens, so openFolder can pass it and
        // FileRepository queries can use its id.
        CatalogManager.getInstance().addCatalog(info);
        return info;
    }

    /** A photo file on storage (20 KB, above the index's size floor), listed in the phone's index. */
    private File photo(String path) throws Exception {
        return TestStorage.put(path, "image/jpeg");
    }

    /** A photo already hidden in the folder; returns where it was. */
    private File hidden(String path) throws Exception {
        File file = photo(path);
        // Drops the file from the phone's index so it is not offered as an album photo, then
        // records it in the folder. The returned file is its original location, which restore is
        // expected to bring back.
        TestStorage.MediaIndex.rows.removeIf(row -> row[0].equals(file.getPath()));
        FileInfo info = new FileInfo();
        info.setName(file.getName());
        info.setPath(file.getPath());
        info.setSize(file.length());
        info.setType(FileType.PHOTO);
        FileRepository.getInstance().addFile(info, folder);
        return file;
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        // Checking the intent's target first makes a wrong route fail on the class name, rather
        // than building the expected screen from an unrelated intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private PhotoEncryptActivity openFolder() throws Exception {
        return start(PhotoEncryptActivity.class, new Intent(app, PhotoEncryptActivity.class).putExtra("catalogInfo", folder));
    }



    private void confirm() throws InterruptedException {
        // The right button of the latest dialog is the one the restore and delete tests press to
        // confirm.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
    }

    private <L extends RecyclerView> L layout(L list) {
        // A RecyclerView creates view holders only when measured and laid out. A fixed 480 by 1600
        // size gives rows something to fill, so findViewHolderForAdapterPosition is non-null for
        // the items that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
        return list;
    }

    /** The photos a folder or album screen shows. */
    private List<FileInfo> shown(Activity screen) {
        SwipeRecyclerView list = screen.findViewById(R.id.recycler_view);
        // SwipeRecyclerView wraps the adapter it is given, so the PhotoAdapter and its data list
        // come from getOriginAdapter, not getAdapter.
        return ((PhotoAdapter) list.getOriginAdapter()).getData();
    }

    /** The tile of the photo named so (the grid's spacer header comes first). */
    private View tile(Activity screen, String name) {
        RecyclerView list = layout((RecyclerView) screen.findViewById(R.id.recycler_view));
        List<FileInfo> files = shown(screen);
        for (int i = 0; i < files.size(); i++) {
            // Position 0 is the header, so data index i is adapter position i + 1. For example,
            // the first photo is position 1.
            if (files.get(i).getName().equals(name)) return list.findViewHolderForAdapterPosition(i + 1).itemView;
        }
        throw new AssertionError(name + " not shown");
    }

    private List<String> hiddenPaths(CatalogInfo in) {
        List<String> paths = new ArrayList<>();
        // These are the stored paths of the photos, which differ from the original paths that
        // hidden returns.
        for (FileInfo file : FileRepository.getInstance().queryByCatalog(in.getId())) paths.add(file.getPath());
        return paths;
    }

    @Test
    public void photosPickedFromAnAlbumMoveIntoTheHiddenFolder() throws Exception {
        File a = photo("DCIM/Camera/a.jpg");
        File b = photo("DCIM/Camera/b.jpg");
        // Two photos go in one album and one in another, so the album list has two entries. The
        // screenshot also shows that only the chosen photos move.
        File shot = photo("Pictures/Screenshots/shot.png");
        PhotoEncryptActivity vault = openFolder();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.empty).getVisibility());

        click(vault.findViewById(R.id.fab_camera));
        Intent next = shadowOf(vault).getNextStartedActivity();
        // The camera button opens the album list in ADD mode.
        assertEquals(FileSource.ADD, next.getSerializableExtra("fileSource"));
        PhotoGroupActivity albums = start(PhotoGroupActivity.class, next);
        RecyclerView groups = layout((RecyclerView) albums.findViewById(R.id.recyclerView));
        assertEquals(2, groups.getAdapter().getItemCount());
        View camera = groups.findViewHolderForAdapterPosition(0).itemView;     // the fuller album first
        // The fuller album is sorted first, and its count is shown as -2-.
        assertEquals("-2-", ((TextView) camera.findViewById(R.id.item_group_num)).getText().toString());

        click(camera.findViewById(R.id.item_group_iv));
        PhotoLocalActivity album = start(PhotoLocalActivity.class, shadowOf(albums).getNextStartedActivity());
        click(tile(album, "a.jpg"));
        click(tile(album, "b.jpg"));
        click(album.findViewById(R.id.add));

        // Adding moves the originals away: both are gone from their album paths, each stored copy
        // lies under dataFilesDirPath and keeps the path it came from.
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(shot.exists());
        List<FileInfo> stored = FileRepository.getInstance().queryByCatalog(folder.getId());
        assertEquals(2, stored.size());
        for (FileInfo file : stored) {
            assertTrue(file.getPath().startsWith(StoragePaths.dataFilesDirPath));
            assertTrue(new File(file.getPath()).exists());
            assertTrue(file.getOriginalPath().equals(a.getPath()) || file.getOriginalPath().equals(b.getPath()));
        }
        assertEquals(2, shown(vault).size());
        assertEquals(View.GONE, vault.findViewById(R.id.empty).getVisibility());
        // The folder screen refreshes to show the two photos, and the album list closes.
        assertTrue(albums.isFinishing());           // the album list closes once the folder got them
    }

    @Test
    public void viewerSwipesThroughTheFolderRestoresOneAndDeletesTheOther() throws Exception {
        File a = hidden("DCIM/a.jpg");
        File b = hidden("DCIM/b.jpg");
        // Captured before anything changes, so the end of the test can check both stored copies
        // are gone.
        List<String> store = hiddenPaths(folder);
        PhotoEncryptActivity vault = openFolder();
        // The folder's order is read from its adapter rather than assumed, so first may be either
        // a.jpg or b.jpg.
        String first = shown(vault).get(0).getName();
        String second = shown(vault).get(1).getName();

        click(tile(vault, first));
        PhotoViewActivity viewer = start(PhotoViewActivity.class, shadowOf(vault).getNextStartedActivity());
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        TextView title = viewer.findViewById(R.id.title);
        assertEquals(first, title.getText().toString());
        pager.setCurrentItem(1);
        settle();
        assertEquals(second, title.getText().toString());
        pager.setCurrentItem(0);
        settle();

        click(viewer.findViewById(R.id.restore));
        confirm();
        // Restore acts on the page shown, which is page 0 after swiping back, so the restored file
        // is whichever photo the folder listed first.
        File restored = first.equals("a.jpg") ? a : b;
        File other = restored == a ? b : a;
        assertTrue(restored.exists());                  // back where it was
        assertEquals(1, pager.getAdapter().getCount());
        // After the page is removed, the pager holds one page, and the title and folder list
        // follow it.
        assertEquals(second, title.getText().toString());    // the title follows the page left
        assertEquals(1, shown(vault).size());

        click(viewer.findViewById(R.id.delete));         // now acts on the photo left, not the restored one
        confirm();
        assertTrue(restored.exists());
        assertFalse(other.exists());
        for (String path : store) assertFalse(new File(path).exists());
        assertTrue(FileRepository.getInstance().queryByCatalog(folder.getId()).isEmpty());
        // Deleting the last photo empties the folder on disk and in the repository, and the viewer
        // closes itself.
        assertTrue(viewer.isFinishing());
        assertTrue(shown(vault).isEmpty());
    }

    @Test
    public void folderSelectModeRestoresMovesAndDeletesPhotos() throws Exception {
        CatalogInfo trip = folder("旅行");
        File a = hidden("DCIM/a.jpg");
        hidden("DCIM/b.jpg");
        hidden("DCIM/c.jpg");
        PhotoEncryptActivity vault = openFolder();

        // A long click enters select mode with that tile selected, so the restore button below
        // acts on a.jpg alone.
        tile(vault, "a.jpg").performLongClick();
        settle();
        click(vault.findViewById(R.id.restore));
        confirm();
        assertTrue(a.exists());

        tile(vault, "b.jpg").performLongClick();
        settle();
        click(vault.findViewById(R.id.move));
        ListView targets = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_list);
        // getView builds a row view for the item click. Position 0 is 旅行 because the open folder
        // is left out of the targets.
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);            // 旅行 (the open folder is not offered)
        settle();
        assertEquals("b.jpg", FileRepository.getInstance().queryByCatalog(trip.getId()).get(0).getName());

        // By now a is restored and b moved, so the folder's only stored path is c's, taken before
        // it is deleted.
        String c = hiddenPaths(folder).get(0);
        tile(vault, "c.jpg").performLongClick();
        settle();
        click(vault.findViewById(R.id.delete));
        confirm();
        assertFalse(new File(c).exists());
        assertTrue(FileRepository.getInstance().queryByCatalog(folder.getId()).isEmpty());
        assertTrue(shown(vault).isEmpty());
    }

    @Test
    public void addingWithNothingSelectedLeavesThePhotosAlone() throws Exception {
        File a = photo("DCIM/Camera/a.jpg");
        PhotoEncryptActivity vault = openFolder();
        click(vault.findViewById(R.id.fab_camera));
        PhotoGroupActivity albums = start(PhotoGroupActivity.class, shadowOf(vault).getNextStartedActivity());
        View camera = layout((RecyclerView) albums.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        click(camera.findViewById(R.id.item_group_iv));
        PhotoLocalActivity album = start(PhotoLocalActivity.class, shadowOf(albums).getNextStartedActivity());

        click(album.findViewById(R.id.add));
        // With nothing selected, adding only shows this toast. The file, the folder and the album
        // list are all unchanged.
        assertEquals("请选择要加密的文件", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
        assertTrue(FileRepository.getInstance().queryByCatalog(folder.getId()).isEmpty());
        assertEquals(1, shown(album).size());
        assertFalse(albums.isFinishing());
    }

    @Test
    public void addingFromTheViewerFilesThePhotoInTheFolder() throws Exception {
        File a = photo("DCIM/Camera/a.jpg");
        photo("DCIM/Camera/b.jpg");
        PhotoEncryptActivity vault = openFolder();
        click(vault.findViewById(R.id.fab_camera));
        PhotoGroupActivity albums = start(PhotoGroupActivity.class, shadowOf(vault).getNextStartedActivity());
        View camera = layout((RecyclerView) albums.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        click(camera.findViewById(R.id.item_group_iv));
        PhotoLocalActivity album = start(PhotoLocalActivity.class, shadowOf(albums).getNextStartedActivity());

        // The tile's layout_add area opens the viewer for that photo rather than selecting it.
        click(tile(album, "a.jpg").findViewById(R.id.layout_add));      // 查看
        PhotoViewActivity viewer = start(PhotoViewActivity.class, shadowOf(album).getNextStartedActivity());
        assertEquals("a.jpg", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        click(viewer.findViewById(R.id.add));

        assertFalse(a.exists());
        assertEquals(1, FileRepository.getInstance().queryByCatalog(folder.getId()).size());
        // The added photo leaves the viewer's pages and the album's list, so each keeps only the
        // other photo, and the folder screen gains one.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(1, shown(album).size());             // the album drops the photo
        assertNotEquals("a.jpg", shown(album).get(0).getName());
        assertEquals(1, shown(vault).size());
    }
}
