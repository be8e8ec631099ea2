/*
 * Robolectric tests of the audio screens and the shared AudioPlayer singleton. Each test starts
 * from TestStorage.setUp's emptied storage and tables, and tearDown stops the player. Screens are
 * launched through start(), which sets the intent's component and settles background work. Lists
 * are measured and laid out by hand so their view holders exist before rows are clicked.
 * ShadowMediaPlayer is given 60 s of media info per path so playback, skipping and seeking run.
 * Subclasses of TestStorage.MediaIndex answer the album and picker queries with fixed rows.
 */
package com.velvafen.safe.ui.audio;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.MediaUtil;
import com.velvafen.safe.R;
import com.velvafen.safe.TestStorage;
import com.velvafen.safe.audio.AudioPlayer;
import com.velvafen.safe.audio.NoisyAudioStreamReceiver;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileType;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.ui.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.velvafen.safe.TestStorage.click;
import static com.velvafen.safe.TestStorage.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Before
    public void setUp() throws Exception {
        TestStorage.setUp();
    }

    /** The player outlives each test's application: stop it while its receiver is still registered. */
    @After
    public void tearDown() {
        AudioPlayer.getInstance().stop();
    }

    @Test
    public void audioFromThePhoneAndTheRecorderMoveIntoTheFolder() throws Exception {
        // Three indexed audio/mpeg files, so the local picker's MediaStore query lists all three.
        File first = TestStorage.put("Music/one.mp3", "audio/mpeg");
        File second = TestStorage.put("Music/two.mp3", "audio/mpeg");
        File third = TestStorage.put("Music/three.mp3", "audio/mpeg");
        CatalogInfo folder = new CatalogInfo("歌曲", Catalog.AUDIO);
        CatalogManager.getInstance().addCatalog(folder);
        // The folder is added before the screen opens and is passed as the "catalogInfo" extra.
        // Its id is later used to query what was moved in.
        AudioEncryptActivity vault = start(AudioEncryptActivity.class,
                new Intent().putExtra("catalogInfo", folder));

        // Robolectric records started activities instead of running them, so the picker is taken
        // from the shadow's next started intent and launched by hand.
        click(vault.findViewById(R.id.fab_item_1));
        AudioLocalActivity local = start(AudioLocalActivity.class, shadowOf(vault).getNextStartedActivity());
        RecyclerView list = local.findViewById(R.id.recycler_view);
        // A RecyclerView binds view holders only once it has been laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // rows() removes the header item, so three songs are four adapter items.
        assertEquals(3, rows(local));
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(list.findViewHolderForAdapterPosition(2).itemView);
        click(local.findViewById(R.id.add));

        // Two files were selected and moved out of Music, so one of the three originals is left.
        // Two rows are in the folder, and the vault list shows them once its result is handled.
        assertEquals(1, countExisting(first, second, third));
        assertEquals(2, FileRepository.getInstance().queryByCatalog(folder.getId()).size());
        assertEquals(2, rows(vault));

        // Passing null as the MIME type keeps the recording out of the media index, so it reaches
        // the vault only through the result URI.
        File recording = TestStorage.put("Recorder/voice.amr", null);
        Intent result = new Intent().setData(Uri.fromFile(recording));
        click(vault.findViewById(R.id.fab_item_3));
        // Returns RESULT_OK with the recording's file URI to the screen's onActivityResult, as the
        // recorder launched by fab_item_3 would.
        shadowOf(vault).receiveResult(shadowOf(vault).getNextStartedActivity(), Activity.RESULT_OK, result);
        settle();
        // The recording is moved, not copied: its original path is gone and the folder holds three
        // rows.
        assertFalse(recording.exists());
        assertEquals(3, FileRepository.getInstance().queryByCatalog(folder.getId()).size());
        assertEquals(3, rows(vault));
    }

    @Test
    public void thePlayerStepsThroughTheListCyclesTheModeSeeksAndShowsTheCoverOnTheMainScreen() throws Exception {
        List<FileInfo> songs = new ArrayList<>();
        for (String name : new String[]{"one.mp3", "two.mp3", "three.mp3"}) {
            File file = TestStorage.put("Music/" + name, "audio/mpeg");
            // Media info of 60000 ms with a preparation delay of 0 lets prepare complete at once
            // for this path.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            FileInfo song = new FileInfo();
            song.setName(name);
            song.setPath(file.getPath());
            song.setDuration(60000);
            songs.add(song);
        }
        // Starts at index 0 (one.mp3); settle lets playback begin before isPlaying is checked.
        AudioPlayer.getInstance().setPlayList(songs, 0);
        settle();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        AudioPlayerActivity player = start(AudioPlayerActivity.class, new Intent());

        click(player.findViewById(R.id.iv_next));
        // Playlist order is one, two, three, so one skip forward from index 0 lands on two.mp3.
        assertEquals("two.mp3", AudioPlayer.getInstance().getCurrentFile().getName());
        // the skip while playing leaves one noisy-headset receiver, and the new cover fits the disc
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof NoisyAudioStreamReceiver).count());
        View cover = player.findViewById(R.id.album_cover_view);
        // The expected width is the smaller side divided by 8 (integer division), times 4. For
        // example, a 300x280 view gives 280 / 8 = 35, then 35 * 4 = 140, about half the smaller
        // side.
        assertEquals(Math.min(cover.getWidth(), cover.getHeight()) / 8 * 4, ((Bitmap) field(cover, "coverBitmap")).getWidth());
        click(player.findViewById(R.id.iv_prev));
        assertEquals("one.mp3", AudioPlayer.getInstance().getCurrentFile().getName());

        click(player.findViewById(R.id.iv_mode));
        // One click moves the mode from the default 0 to 1. The value is stored under "audio_mode"
        // and shown as drawable level 1.
        assertEquals(1, LibSPUtil.getInstance().getInt("audio_mode", 0));
        assertEquals(1, ((android.widget.ImageView) player.findViewById(R.id.iv_mode)).getDrawable().getLevel());

        SeekBar seek = player.findViewById(R.id.sb_progress);
        // Progress is in milliseconds here, half of the 60 s media. The stop-tracking callback is
        // called directly because setProgress from code does not fire touch tracking.
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        settle();
        // Uses >= because the position keeps advancing while playback runs during settle.
        assertTrue(AudioPlayer.getInstance().getCurrentPosition() >= 30000);

        // A newly started main screen shows the cover view while the player is playing.
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.album_cover_view).getVisibility());
    }

    @Test
    public void aHiddenSongWithoutCoverPlaysUnderTheMainScreensSpinningPlaceholder() throws Exception {
        CatalogInfo folder = new CatalogInfo("歌曲", Catalog.AUDIO);
        CatalogManager.getInstance().addCatalog(folder);
        FileInfo song = new FileInfo();
        song.setName("plain.mp3");
        song.setPath(TestStorage.put("Music/plain.mp3", "audio/mpeg").getPath());
        song.setType(FileType.AUDIO);
        // addFile moves the file into the vault, so the path to play is re-read from the folder's
        // row rather than taken from song.
        FileRepository.getInstance().addFile(song, folder);
        List<FileInfo> hidden = FileRepository.getInstance().queryByCatalog(folder.getId());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hidden.get(0).getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A first MainActivity goes through its whole lifecycle and is destroyed before the live
        // one starts. The asserts below check that only the live screen shows the cover once
        // playback starts.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.pause().stop().destroy();
        MainActivity main = start(MainActivity.class, new Intent());

        AudioPlayer.getInstance().setPlayList(hidden, 0);
        settle();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(View.GONE, closed.get().findViewById(R.id.album_cover_view).getVisibility());
        View cover = main.findViewById(R.id.album_cover_view);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The cover is laid out at 240x240 and drawn, so the placeholder drawing runs; the test
        // fails only if draw throws.
        cover.layout(0, 0, 240, 240);
        cover.draw(new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
    }

    /** A song whose album has no cover keeps its artist, and the album's row is closed. */
    @Test
    public void aSongWhoseAlbumHasNoCoverClosesTheAlbumRow() {
        // Registering NoCover under "media" replaces MediaIndex for this test's queries.
        Robolectric.buildContentProvider(NoCover.class).create("media");
        LibFileInfo song = new LibFileInfo();
        song.setPath("/storage/Music/one.mp3");
        // Reads the artist from the song's row and then the album row for album 7. The assert on
        // isClosed shows the album cursor is closed even though album_art is null.
        MediaUtil.setAlbumPath(song);
        assertEquals("Singer", song.getArtist());
        assertTrue(NoCover.album.isClosed());
    }

    /** The media index of one song in album 7, whose album row has no cover (album_art null). */
    public static class NoCover extends TestStorage.MediaIndex {
        /**
         * Static so the test can reach the albums cursor after MediaUtil has finished with it; it
         * holds the last one returned.
         */
        static MatrixCursor album;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean albums = uri.getPath().contains("/albums/");
            // Albums queries get album_art (null) plus artist, and any other query gets album_id 7
            // plus artist. Both return one row with artist "Singer".
            MatrixCursor cursor = new MatrixCursor(new String[]{albums ? "album_art" : "album_id", "artist"});
            cursor.addRow(new Object[]{albums ? null : 7, "Singer"});
            if (albums) album = cursor;
            return cursor;
        }
    }

    @Test
    public void audioPickedFromAProviderWithoutAPathColumnIsCopiedIntoTheFolder() throws Exception {
        CatalogInfo folder = new CatalogInfo("歌曲", Catalog.AUDIO);
        CatalogManager.getInstance().addCatalog(folder);
        AudioEncryptActivity vault = start(AudioEncryptActivity.class, new Intent().putExtra("catalogInfo", folder));
        Robolectric.buildContentProvider(NamesOnly.class).create("picker");
        Uri picked = Uri.parse("content://picker/audio/7");
        // Opening the picked URI yields 2048 zero bytes; this stream is the only source of the
        // file's content.
        shadowOf(vault.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[2048]));
        click(vault.findViewById(R.id.fab_item_2));
        // fab_item_2 opened the picker, whose result is delivered here with the content URI as its
        // data.
        shadowOf(vault).receiveResult(shadowOf(vault).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        List<FileInfo> hidden = FileRepository.getInstance().queryByCatalog(folder.getId());
        assertEquals(1, hidden.size());
        // The copy takes its name from the provider's _display_name column.
        assertEquals("memo.mp3", hidden.get(0).getName());
    }

    /** A document provider: its rows carry a display name but no file path. */
    public static class NamesOnly extends TestStorage.MediaIndex {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column only, with no _data. The import cannot find a file path, so the copy has
            // to go through the registered stream.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"memo.mp3"});
            return cursor;
        }
    }

    /** The rows a list screen shows, less the list's header row. */
    private static int rows(Activity screen) {
        // A list holding only its header gives 0.
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 1;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks at the runtime class only. A field declared on a superclass
        // throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int countExisting(File... files) {
        int count = 0;
        for (File file : files) if (file.exists()) count++;
        return count;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        // setClassName replaces any component already in the intent, including one taken from
        // getNextStartedActivity. setup() runs create, start, postCreate, resume and visible, and
        // settle then lets the screen's loading finish.
        T activity = Robolectric.buildActivity(screen, intent.setClassName("com.velvafen.safe", screen.getName())).setup().get();
        settle();
        return activity;
    }


}
