package com.velvafen.safe.ui.file;

import static com.velvafen.safe.TestStorage.click;
import static com.velvafen.safe.TestStorage.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibAssetProperty;
import com.selsaria.tool.util.LibSPUtil;
import com.velvafen.safe.R;
import com.velvafen.safe.TestStorage;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.ComparatorFileName;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.GroupType;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.DataHelper;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.ui.common.MainActivity;
import com.velvafen.safe.util.FileTypeUtils;
import com.velvafen.safe.util.StoragePaths;
import com.velvafen.safe.view.index.StickyRecyclerHeadersDecoration;
import com.velvafen.safe.view.index.StickyRecyclerHeadersTouchListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hidden "other" folders, the local document lists, all-storage browsing and the files tab, started
 * behind the signature check (app context, Hawk, storage access granted). The phone's media index
 * is a small provider answering MediaStore's files query from the files each test puts on storage.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private Application app;
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = TestStorage.setUp();
    }

    private File put(String path, String mime) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[20 * 1024]);
        }
        if (mime != null) TestStorage.MediaIndex.rows.add(new String[]{file.getPath(), mime});
        return file;
    }

    private CatalogInfo folder(String name) {
        CatalogInfo folder = new CatalogInfo(name, Catalog.OTHER);
        CatalogManager.getInstance().addCatalog(folder);
        return folder;
    }

    private FileInfo hide(String path, CatalogInfo folder) throws Exception {
        File file = put(path, null);
        FileInfo info = new FileInfo();
        info.setName(file.getName());
        info.setPath(file.getPath());
        info.setSize(file.length());
        info.setType(FileTypeUtils.getFileType(file.getName()));
        FileRepository.getInstance().addFile(info, folder);
        return info;
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private FileEncryptActivity openFolder(CatalogInfo folder) throws Exception {
        return start(FileEncryptActivity.class, new Intent(app, FileEncryptActivity.class).putExtra("catalogInfo", folder));
    }



    private RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
        return list;
    }

    /** The row of the file named so in a hidden folder (the list's spacer header comes first). */
    private View row(FileEncryptActivity vault, String name) {
        RecyclerView list = layout(vault.findViewById(R.id.recycler_view));
        for (int i = 0; i < vault.files.size(); i++) {
            if (vault.files.get(i).getName().equals(name)) return list.findViewHolderForAdapterPosition(i + 1).itemView;
        }
        throw new AssertionError(name + " not listed");
    }

    private void select(FileEncryptActivity vault, String name) throws InterruptedException {
        if (vault.modifyState) click(row(vault, name));
        else {
            row(vault, name).performLongClick();
            settle();
        }
    }

    private void pickListItem(int position) throws InterruptedException {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private void confirm() throws InterruptedException {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
    }

    private void typeAndConfirm(String text) throws InterruptedException {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input_edit)).setText(text);
        click(input.findViewById(R.id.dialog_input_ok));
    }

    @SuppressWarnings("unchecked")
    private List<FileInfo> listed(FileAllActivity all) throws Exception {
        Field field = FileAllActivity.class.getDeclaredField("fileList");
        field.setAccessible(true);
        return (List<FileInfo>) field.get(all);
    }

    private void tap(ListView list, int position) throws InterruptedException {
        list.getOnItemClickListener().onItemClick(list, null, position, position);
        settle();
    }

    private List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : files) names.add(file.getName());
        return names;
    }

    @Test
    public void documentsAddedThroughTheFolderMenuMoveIntoTheHiddenStore() throws Exception {
        CatalogInfo folder = folder("资料");
        File doc = put("Documents/plan.doc", "application/msword");
        File pdf = put("Documents/report.pdf", "application/pdf");
        File txt = put("notes.txt", "text/plain");
        FileEncryptActivity vault = openFolder(folder);
        assertEquals(View.VISIBLE, vault.findViewById(R.id.empty).getVisibility());

        click(vault.findViewById(R.id.fab_item_1));     // 办公文档
        Intent next = shadowOf(vault).getNextStartedActivity();
        assertEquals(FileLocalActivity.class.getName(), next.getComponent().getClassName());
        FileLocalActivity local = start(FileLocalActivity.class, next);
        assertEquals(2, local.files.size());            // the office files, not the text
        RecyclerView list = layout(local.findViewById(R.id.recycler_view));
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(list.findViewHolderForAdapterPosition(2).itemView);
        click(local.findViewById(R.id.add));

        assertFalse(doc.exists());
        assertFalse(pdf.exists());
        assertTrue(txt.exists());
        List<FileInfo> hidden = FileRepository.getInstance().queryByCatalog(folder.getId());
        assertEquals(2, hidden.size());
        for (FileInfo file : hidden) {
            assertTrue(new File(file.getPath()).exists());
            assertTrue(file.getOriginalPath().equals(doc.getPath()) || file.getOriginalPath().equals(pdf.getPath()));
        }
        assertEquals(2, vault.files.size());            // the folder reloads on the event
        assertEquals(View.GONE, vault.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void hiddenFilesAreRestoredMovedAndDeletedFromTheBottomMenu() throws Exception {
        CatalogInfo folder = folder("资料");
        CatalogInfo other = folder("备份");
        FileInfo a = hide("a.txt", folder);
        hide("b.doc", folder);
        hide("c.pdf", folder);
        FileEncryptActivity vault = openFolder(folder);
        assertEquals(3, vault.files.size());

        select(vault, "a.txt");
        assertTrue(vault.modifyState);
        click(vault.findViewById(R.id.restore));
        confirm();
        assertTrue(new File(a.getPath()).exists());     // back at its old path
        assertEquals(2, vault.files.size());

        select(vault, "b.doc");
        click(vault.findViewById(R.id.move));
        pickListItem(0);                                 // 备份 (the open folder is not offered)
        assertEquals(List.of("b.doc"), names(FileRepository.getInstance().queryByCatalog(other.getId())));

        FileInfo c = FileRepository.getInstance().queryByCatalog(folder.getId()).get(0);
        select(vault, "c.pdf");
        click(vault.findViewById(R.id.delete));
        confirm();
        assertFalse(new File(c.getPath()).exists());
        assertTrue(FileRepository.getInstance().queryByCatalog(folder.getId()).isEmpty());
        assertTrue(vault.files.isEmpty());
    }

    @Test
    public void filesTabOpensKindsAppFoldersAndStorageAndHidesFromThere() throws Exception {
        File text = put("Download/readme.txt", "text/plain");
        put("Download/photo.jpg", "image/jpeg");
        put("Music/song.mp3", "audio/mpeg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main.findViewById(R.id.tab_favorites));
        FileFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileFragment) tab = (FileFragment) fragment;
        }
        RecyclerView grid = layout(tab.getView().findViewById(R.id.list));

        // a kind opens its list
        click(grid.findViewHolderForAdapterPosition(4).itemView);     // 文本
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileLocalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GroupType.TXT, next.getSerializableExtra("group_type"));

        // an app folder opens its files grouped by kind under sticky headers
        click(grid.findViewHolderForAdapterPosition(6).itemView);     // 下载
        FileExactActivity downloads = start(FileExactActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = layout(downloads.findViewById(R.id.list));
        assertEquals(2, list.getAdapter().getItemCount());
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(((TextView) headers.getHeaderView(list, i).findViewById(R.id.sticky_title)).getText().toString());
        }
        assertTrue(titles.contains("文档") && titles.contains("图片"));

        // browsing storage walks into a folder and back
        click(tab.getView().findViewById(R.id.all));
        FileAllActivity all = start(FileAllActivity.class, shadowOf(main).getNextStartedActivity());
        ListView files = all.findViewById(R.id.listView);
        int download = names(listed(all)).indexOf("Download");
        tap(files, download);
        assertTrue(names(listed(all)).contains("readme.txt"));
        all.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(names(listed(all)).contains("Music"));
        tap(files, names(listed(all)).indexOf("Download"));

        // hiding asks for a folder of the file's kind; none yet, so one is made
        int readme = names(listed(all)).indexOf("readme.txt");
        files.getOnItemLongClickListener().onItemLongClick(files, null, readme, readme);
        pickListItem(0);            // 加密
        pickListItem(0);            // 新建文件夹
        typeAndConfirm("下载的");
        List<CatalogInfo> made = CatalogManager.getInstance().getCatalogs(Catalog.OTHER);
        assertEquals("下载的", made.get(0).getName());
        assertEquals(List.of("readme.txt"), names(FileRepository.getInstance().queryByCatalog(made.get(0).getId())));
        assertFalse(text.exists());
        assertFalse(names(listed(all)).contains("readme.txt"));
    }

    @Test
    public void sameNamedFilesFromManyFoldersAllStayHiddenAndAVanishedOneIsNotRecorded() throws Exception {
        CatalogInfo folder = folder("资料");
        List<FileInfo> picked = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            FileInfo info = new FileInfo();
            info.setName("a.txt");
            info.setType(FileTypeUtils.getFileType("a.txt"));
            info.setPath(put("d" + i + "/a.txt", null).getPath());
            picked.add(info);
        }
        FileRepository.getInstance().encryptFiles(picked, folder);
        Set<String> kept = new HashSet<>();
        for (FileInfo file : FileRepository.getInstance().queryByCatalog(folder.getId())) {
            if (new File(file.getPath()).exists()) kept.add(file.getPath());
        }
        assertEquals(20, kept.size());

        FileInfo gone = new FileInfo();
        gone.setName("gone.txt");
        gone.setType(FileTypeUtils.getFileType("gone.txt"));
        gone.setPath(new File(storage, "gone.txt").getPath());
        FileRepository.getInstance().addFile(gone, folder);
        assertEquals(20, FileRepository.getInstance().queryByCatalog(folder.getId()).size());
    }

    @Test
    public void filesUnderTheSameSortKeyCompareEqual() {
        FileInfo one = new FileInfo();
        one.setSort("#");
        FileInfo two = new FileInfo();
        two.setSort("#");
        assertEquals(0, new ComparatorFileName().compare(one, two));
    }

    @Test
    public void restoreTakesExactlyOneFile() throws Exception {
        CatalogInfo folder = folder("资料");
        FileInfo a = hide("a.txt", folder);
        FileInfo b = hide("b.txt", folder);
        FileEncryptActivity vault = openFolder(folder);
        select(vault, "a.txt");
        click(vault.findViewById(R.id.all));
        assertTrue(vault.findViewById(R.id.all).isSelected());
        click(vault.findViewById(R.id.restore));
        assertEquals("一次只能还原一个文件", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(a.getPath()).exists());
        assertFalse(new File(b.getPath()).exists());
        assertEquals(2, FileRepository.getInstance().queryByCatalog(folder.getId()).size());
    }

    @Test
    public void stickyHeadersSitOverTheFirstRowOfEachKindBelowTheListSpacer() throws Exception {
        CatalogInfo folder = folder("资料");
        hide("a.txt", folder);
        hide("b.doc", folder);
        hide("c.doc", folder);
        FileEncryptActivity vault = openFolder(folder);
        RecyclerView list = layout(vault.findViewById(R.id.recycler_view));
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        Rect offsets = new Rect();
        headers.getItemOffsets(offsets, list.getChildAt(0), list, new RecyclerView.State());
        assertEquals(0, offsets.top);                    // the spacer the screen puts on top
        int headed = 0;
        for (int i = 1; i < list.getChildCount(); i++) {
            headers.getItemOffsets(offsets, list.getChildAt(i), list, new RecyclerView.State());
            if (offsets.top > 0) headed++;
        }
        assertEquals(3, list.getChildCount() - 1);
        assertEquals(2, headed);                         // one per kind: the text, the two documents
        assertEquals(vault.files.get(0).getGroupType() == GroupType.TXT ? "文档" : "办公",
                ((TextView) headers.getHeaderView(list, 0).findViewById(R.id.sticky_title)).getText().toString());

        // with a header click listener set, a touch on a header is taken from the row beneath it
        StickyRecyclerHeadersTouchListener taps = new StickyRecyclerHeadersTouchListener(list, headers);
        taps.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {});
        View row = list.getChildAt(1);
        assertTrue(taps.onInterceptTouchEvent(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() - 1, 0)));
    }
}
