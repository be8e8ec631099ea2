/*
 * Robolectric tests that drive the hidden video folder, the phone video picker and the player
 * through real clicks, then check files on disk, the repository and the screens' own lists. Before
 * each test, setUp resets storage through TestStorage, stores layout setting 2 and registers a new
 * video folder. Each screen is built with start, which also settles the main looper so that
 * loading done on other threads shows up. Assertions read the private files list of
 * BaseFileActivity by reflection. They find rows only after row has laid out the RecyclerView off
 * screen.
 */
package com.velvafen.safe.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.util.LibSPUtil;
import com.velvafen.safe.R;
import com.velvafen.safe.TestStorage;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.ui.file.BaseFileActivity;
import com.velvafen.safe.view.video.FullScreenIjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Hidden video folders, the phone's videos, the list/grid choice and the player, started behind the
 * signature check (TestStorage). The phone's videos are files the test writes, listed in the media
 * index.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Created anew for every test. openFolder passes it as the "catalogInfo" extra, and hide and
     * the picker's add both file videos under it.
     */
    private CatalogInfo folder;

    @Before
    public void setUp() throws Exception {
        TestStorage.setUp();
        // In these tests the stored value is the column count: 2 gives the two-column grid checked
        // at start, option_one stores 1 (a linear list) and option_three stores 3 (a three-column
        // grid).
        LibSPUtil.getInstance().put("video_sort_type", 2);
        folder = new CatalogInfo("视频", Catalog.VIDEO);
        CatalogManager.getInstance().addCatalog(folder);
    }

    /**
     * setup() takes the activity through create, start and resume. Returning T lets callers use
     * the concrete screen type without a cast.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private VideoEncryptActivity openFolder() throws Exception {
        return start(VideoEncryptActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoEncryptActivity.class)
                .putExtra("catalogInfo", folder));
    }

    /** Lets background work, animations and posts reach the UI. */
    private void settle() throws InterruptedException {
        // Each round sleeps 30 ms of real time so other threads can post results, then runs the
        // paused main looper 60 ms ahead so delayed posts and animations fire. Twenty rounds give
        // about 600 ms of real time and 1200 ms of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    private void click(View view) throws InterruptedException {
        // performClick runs the listener at once, and settle then lets whatever it posted or
        // started finish.
        view.performClick();
        settle();
    }

    /** The row of the named file (the list's spacer header comes first). */
    private View row(BaseFileActivity screen, String name) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows get view holders only after measure and layout. The fixed 480 by 1600 box must be
        // tall enough for the sought row, or its holder is null and .itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < files(screen).size(); i++) {
            // A file at index i of files sits at adapter position i + 1. With files [a.mp4,
            // b.mp4], b.mp4 is at position 2.
            if (files(screen).get(i).getName().equals(name)) return list.findViewHolderForAdapterPosition(i + 1).itemView;
        }
        throw new AssertionError(name + " not listed");
    }

    @SuppressWarnings("unchecked")
    private List<FileInfo> files(BaseFileActivity screen) throws Exception {
        // Looked up on BaseFileActivity because the field is declared there, not on the subclass.
        // A rename breaks every test with NoSuchFieldException. Each call reads the field again,
        // so it sees a list the screen has swapped in.
        Field field = BaseFileActivity.class.getDeclaredField("files");
        field.setAccessible(true);
        return (List<FileInfo>) field.get(screen);
    }

    private List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : files) names.add(file.getName());
        return names;
    }

    private void hide(String path) throws Exception {
        // The path goes to TestStorage.put with no MIME type, and the file is then filed straight
        // into the repository. The folder therefore has content without going through the picker.
        File file = TestStorage.put(path, null);
        FileInfo info = new FileInfo();
        info.setName(file.getName());
        info.setPath(file.getPath());
        info.setSize(file.length());
        info.setType(FileType.VIDEO);
        FileRepository.getInstance().addFile(info, folder);
    }

    @Test
    public void videosPickedFromThePhoneMoveIntoTheHiddenFolder() throws Exception {
        File a = TestStorage.put("Movies/a.mp4", "video/mp4");
        File b = TestStorage.put("DCIM/b.mp4", "video/mp4");
        File c = TestStorage.put("DCIM/c.mp4", "video/mp4");
        // The JPEG is there to show that the picker lists only the three videos.
        TestStorage.put("DCIM/d.jpg", "image/jpeg");
        VideoEncryptActivity vault = openFolder();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.empty).getVisibility());

        click(vault.findViewById(R.id.fab_item_1));
        // Robolectric records the started intent but does not launch it, so the test starts the
        // picker itself from that intent.
        Intent next = shadowOf(vault).getNextStartedActivity();
        assertEquals(FileSource.ADD, next.getSerializableExtra("fileSource"));
        VideoLocalActivity phone = start(VideoLocalActivity.class, next);
        assertEquals(3, files(phone).size());            // the videos only
        click(row(phone, "a.mp4"));
        click(row(phone, "b.mp4"));
        click(phone.findViewById(R.id.add));

        // Picked files leave their original paths; c.mp4 was not picked and stays.
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        List<FileInfo> hidden = FileRepository.getInstance().queryByCatalog(folder.getId());
        assertEquals(2, hidden.size());
        for (FileInfo file : hidden) assertTrue(new File(file.getPath()).exists());
        // The picker drops moved files from its own list.
        assertEquals(List.of("c.mp4"), names(files(phone)));
        assertTrue(names(files(vault)).containsAll(List.of("a.mp4", "b.mp4")));   // the folder reloads on the event
        assertEquals(View.GONE, vault.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void layoutChoiceIsStoredAndRedrawsTheFolder() throws Exception {
        hide("a.mp4");
        hide("b.mp4");
        VideoEncryptActivity vault = openFolder();
        RecyclerView list = vault.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        click(vault.findViewById(R.id.actionbar_right_btn));
        // The popup just opened by the action-bar button is the latest one the shadow application
        // has seen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.option_one));
        assertFalse(popup.isShowing());
        assertEquals(1, LibSPUtil.getInstance().getInt("video_sort_type", 0));
        // The layout manager is replaced rather than reconfigured, so the assertion reads it from
        // the list again.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals("a.mp4", ((TextView) row(vault, "a.mp4").findViewById(R.id.name)).getText().toString());

        click(vault.findViewById(R.id.actionbar_right_btn));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option_three));
        assertEquals(3, LibSPUtil.getInstance().getInt("video_sort_type", 0));
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The row is fetched again after the switch, because the old holders belong to the
        // two-column layout.
        assertEquals(View.GONE, row(vault, "b.mp4").findViewById(R.id.size).getVisibility());   // no size in three columns
    }

    @Test
    public void tappingAVideoPlaysThatFileAndBackLeaves() throws Exception {
        hide("a.mp4");
        hide("b.mp4");
        VideoEncryptActivity vault = openFolder();
        // The index is looked up by name because the order in the list depends on sorting.
        FileInfo b = files(vault).get(names(files(vault)).indexOf("b.mp4"));
        // the platform player can open only this file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        click(row(vault, "b.mp4"));
        Intent next = shadowOf(vault).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        VideoPlayerActivity player = start(VideoPlayerActivity.class, next);
        FullScreenIjkVideoView video = player.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());

        // Back on the player finishes the activity.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
