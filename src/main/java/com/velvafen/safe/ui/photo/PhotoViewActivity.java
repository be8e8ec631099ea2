/*
 * Shows a swipeable, full-screen viewer over a list of photos passed in the intent, one
 * PhotoViewFragment page per file, with a bottom menu to encrypt a plain photo, restore an
 * encrypted one, or delete either. fileInfos and fragments are parallel lists that share indices,
 * and currentIndex, kept in step by the page listener, picks the file each action works on. Every
 * action shows a progress dialog, runs its file work through TaskExecutor and posts EventBus
 * events so other screens can drop the file. It then removes the page on the UI thread, or closes
 * the viewer when that page was the last one.
 */
package com.velvafen.safe.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.velvafen.safe.R;
import com.velvafen.safe.dao.CatalogManager;
import com.velvafen.safe.dao.FileRepository;
import com.velvafen.safe.adapter.ViewPagerAdapter;
import com.velvafen.safe.bean.Catalog;
import com.velvafen.safe.bean.CatalogInfo;
import com.velvafen.safe.bean.DialogItem;
import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.PhotoEvent;
import com.velvafen.safe.bean.eventbus.RemoveEncryptEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.velvafen.safe.util.UiUtils;
import com.velvafen.safe.view.BottomMenuView;
import com.velvafen.safe.view.MutipleTouchViewPager;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoViewActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start and initData; the position picks the first page shown.
     */
    public static String keyPosition = "position";
    public static String keyGroupInfo = "group_info";
    public static String keyEncryptInfo = "encrypt_info";

    @BindView(R.id.viewpager)
    MutipleTouchViewPager viewpager;
    @BindView(R.id.action_bar)
    LinearLayout actionBar;
    @BindView(R.id.bottom)
    BottomMenuView bottom;
    /**
     * Replaced by the intent's list in initData; its entries line up index for index with
     * fragments.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private CatalogInfo catalogInfo;
    /**
     * Index of the page on screen; the menu actions read it to pick the file they act on.
     */
    private int currentIndex;
    /**
     * True while the action bar and status bar are shown; toggleBars flips it after each switch.
     */
    private boolean barVisible = true;
    private ViewPagerAdapter adapter;

    public static void start(Activity activity, CatalogInfo catalogInfo, List<FileInfo> infos, int position) {
        Intent intent = new Intent();
        intent.putExtra(keyPosition, position);
        intent.putExtra(keyGroupInfo, catalogInfo);
        // Copied into an ArrayList because the parcelable-list extra only accepts that type,
        // whatever List the caller passes.
        intent.putParcelableArrayListExtra(keyEncryptInfo, new ArrayList<>(infos));
        intent.setClass(activity, PhotoViewActivity.class);
        BaseActivity.startWithFlags(activity, intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.photo_activity;
    }

    @Override
    protected void initUI() {
        this.setActionTitle("图片");
        this.transparentStatusBar(R.id.top_view, true);
        this.viewToolBar.setBackgroundColor(this.getResources().getColor(R.color.transparent_20));
        this.adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void initListener() {

        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Kept in step with the pager so the menu actions target the photo now on screen.
                PhotoViewActivity.this.currentIndex = position;
                FileInfo fileInfo = PhotoViewActivity.this.fileInfos.get(position);
                PhotoViewActivity.this.setActionTitle(fileInfo.getName());
                // Only encrypted files are recorded as viewed through FileRepository; plain files
                // just get the title change.
                if (fileInfo.isEncrypt()) {
                    FileRepository.getInstance().markViewed(fileInfo);
                }

            }
        });
    }

    @Override
    protected void initData() {
        this.fileInfos = this.getIntent().getParcelableArrayListExtra(keyEncryptInfo);
        this.catalogInfo = (CatalogInfo) this.getIntent().getSerializableExtra(keyGroupInfo);
        this.currentIndex = this.getIntent().getIntExtra(keyPosition, 0);

        // One fragment per file in list order, so page n shows fileInfos entry n.
        for (FileInfo fileInfo : this.fileInfos) {
            Fragment fragment = PhotoViewFragment.newInstance(fileInfo);
            this.fragments.add(fragment);
        }

        this.adapter = new ViewPagerAdapter(this.getSupportFragmentManager(), this.fragments);
        this.viewpager.setAdapter(this.adapter);
        this.viewpager.setCurrentItem(this.currentIndex);

        // Does for the starting page what onPageSelected does for later ones: it sets the title
        // and marks an encrypted file as viewed. The intent position must lie inside the list.
        final FileInfo info = this.fileInfos.get(this.currentIndex);
        this.setActionTitle(info.getName());

        if (info.isEncrypt()) {
            FileRepository.getInstance().markViewed(info);
        }

        // the bars start shown (toggleBars' first tap hides them); the menu bar itself starts hidden
        this.bottom.setDividerVisible(true);
        // The menu is set up once, from the starting file. An encrypted file gets restore and a
        // plain one gets add, and the delete handler keeps this file's encrypt flag to choose its
        // path. The actions themselves work on the file at currentIndex.
        if (info.isEncrypt()) {
            this.bottom.setRestoreClick(this::onRestoreClick);
        } else {
            this.bottom.setAddClick(this::onAddClick);
        }

        this.bottom.setDeleteClick(() -> {
            this.onDeleteClick(info);
        });
    }

    private void encryptAndOpen(CatalogInfo catalogInfo) {
        showProgressDialog("加密中，请稍等");
        // The file is taken before the hand-off, so swiping during the task does not change which
        // file is encrypted.
        FileInfo file = fileInfos.get(currentIndex);
        // encryptFile finishes by posting onEncryptDone back to the UI thread, where the progress
        // dialog is hidden.
        TaskExecutor.executeTask(activity, () -> {
            encryptFile(file, catalogInfo);
        });
    }

    /**
     * Positions before the last map one to one onto catalogs, because addClick builds items from
     * catalogs in order and appends one extra entry. With two folders, positions 0 and 1 pick them
     * and position 2 asks for a new name.
     */
    private void onCatalogChosen(List<DialogItem> items, List<CatalogInfo> catalogs, AdapterView<?> parent, View view, int position, long id) {
        // the last item is the "new folder" entry
        if (position == items.size() - 1) {
            UiUtils.showInputDialog(activity, false, "创建文件夹", "请输入文件夹名称", null, new UiUtils.TextInputCallback() {
                @Override
                public void onConfirm(String text) {
                    // The typed name becomes a new photo catalog, which is registered with
                    // CatalogManager before the file is encrypted into it.
                    CatalogInfo catalogInfo = new CatalogInfo(text, Catalog.PHOTO);
                    CatalogManager.getInstance().addCatalog(catalogInfo);
                    encryptAndOpen(catalogInfo);
                }
            });
        } else {
            CatalogInfo catalogInfo = catalogs.get(position);
            encryptAndOpen(catalogInfo);
        }
    }

    private void restoreFile() {
        // Nothing happens until the user confirms; the restore then runs through TaskExecutor and
        // reports back through onRestoreDone.
        UiUtils.showConfirmDialog(activity, "还原文件", "确定还原到原目录？", "取消", "确定", null, new UiUtils.ClickCallback() {

            private void restoreInBackground() {
                // Reads currentIndex when the task runs, not when the dialog opened.
                FileInfo file = fileInfos.get(currentIndex);
                FileRepository.getInstance().restoreFile(file);
                // PhotoEvent lets lists such as PhotoLocalActivity drop the file;
                // RemoveEncryptEvent carries the file's catalog id.
                EventBus.getDefault().post(new PhotoEvent(file));
                EventBus.getDefault().post(new RemoveEncryptEvent(file.getCatalogId()));
                runOnUiThread(() -> onRestoreDone());
            }
            private void onRestoreDone() {
                hideProgressDialog();
                showToast("还原成功");
                // With one page left the viewer closes instead of showing an empty pager.
                // Otherwise the same index leaves both lists so they stay aligned, and the title
                // shows the file that moved into that slot: removing index 1 of three puts the old
                // index 2 at 1.
                if (fragments.size() == 1) {
                    PhotoViewActivity.this.finish();
                } else {
                    fileInfos.remove(currentIndex);
                    fragments.remove(currentIndex);
                    adapter.notifyDataSetChanged();
                    setActionTitle(fileInfos.get(currentIndex).getName());
                }
            }

            @Override
            public void onClick() {
                showProgressDialog("还原中，请稍等");
                TaskExecutor.executeTask(activity, () -> {
                    restoreInBackground();
                });
            }
        });
    }

    private void onRestoreClick(){
        restoreFile();
    }

    private void encryptFile(FileInfo file, CatalogInfo catalogInfo) {
        // Adds the file to the chosen catalog through FileRepository, then posts a PhotoEvent for
        // the source list and an AddEncryptEvent before returning to the UI thread.
        FileRepository.getInstance().addFile(file, catalogInfo);
        EventBus.getDefault().post(new PhotoEvent(file));
        EventBus.getDefault().post(new AddEncryptEvent(0));

        runOnUiThread(() -> {
            onEncryptDone();
        });
    }

    private void onEncryptDone() {
        hideProgressDialog();
        showToast("加密成功");

        // Same removal rule as after a restore: the last page closes the viewer, otherwise both
        // parallel lists lose the entry at currentIndex.
        if (this.fragments.size() == 1) {
            PhotoViewActivity.this.finish();
        } else {
            this.fileInfos.remove(this.currentIndex);
            this.fragments.remove(this.currentIndex);
            this.adapter.notifyDataSetChanged();
            this.setActionTitle(this.fileInfos.get(this.currentIndex).getName());
        }
    }

    private void onAddClick() {
        this.addClick();
    }

    private void onDeleteClick(FileInfo info){
        // Encrypted files are removed through FileRepository; plain ones are deleted from disk.
        if(info.isEncrypt()){
            this.deleteEncryptedFile();
        }else{
            this.deleteLocalFile();
        }
    }

    public void deleteEncryptedFile() {
        UiUtils.showConfirmDialog(this.activity, "删除文件", "确定彻底删除加密文件？", "取消", "确定", null, new UiUtils.ClickCallback() {
            private void deleteEncryptedInBackground(){
                FileInfo file = PhotoViewActivity.this.fileInfos.get(PhotoViewActivity.this.currentIndex);
                // deleteFiles takes a list, so the single file is wrapped in a one-element list.
                FileRepository.getInstance().deleteFiles(java.util.Collections.singletonList(file));
                // Both events go out before the UI updates; the first names the file's catalog,
                // the second the file itself.
                EventBus.getDefault().post(new RemoveEncryptEvent(file.getCatalogId()));
                EventBus.getDefault().post(new PhotoEvent(file));

                runOnUiThread(() -> {
                    onDeleteEncryptedDone();
                });
            }

            private void onDeleteEncryptedDone(){
                hideProgressDialog();
                showToast("删除成功");

                if (PhotoViewActivity.this.fragments.size() == 1) {
                   finish();
                } else {
                    fileInfos.remove(currentIndex);
                    fragments.remove(currentIndex);
                    adapter.notifyDataSetChanged();
                    setActionTitle(fileInfos.get(currentIndex).getName());
                }
            }

            @Override
            public void onClick() {
                PhotoViewActivity.this.showProgressDialog("删除中，请稍等");
                TaskExecutor.executeTask(PhotoViewActivity.this.activity, () -> {
                    deleteEncryptedInBackground();
                });
            }
        });
    }

    public void deleteLocalFile() {

        UiUtils.showConfirmDialog(this.activity, "删除文件", "确定彻底删除文件？", "取消", "确定", null, new UiUtils.ClickCallback() {
            private void deleteInBackground(){
                FileInfo file = PhotoViewActivity.this.fileInfos.get(PhotoViewActivity.this.currentIndex);
                // The PhotoEvent is posted before the file is removed from disk, and the delete is
                // skipped when the path no longer exists.
                EventBus.getDefault().post(new PhotoEvent(file));
                File f = new File(file.getPath());
                if (f.exists()) {
                    f.delete();
                }

                runOnUiThread(() -> {
                    onDeleteDone();
                });
            }
            private void onDeleteDone(){
                hideProgressDialog();
                showToast("删除成功");

                if (PhotoViewActivity.this.fragments.size() == 1) {
                   finish();
                } else {
                    fileInfos.remove(currentIndex);
                    fragments.remove(currentIndex);
                    adapter.notifyDataSetChanged();
                    setActionTitle(fileInfos.get(currentIndex).getName());
                }
            }

            @Override
            public void onClick() {
                PhotoViewActivity.this.showProgressDialog("删除中，请稍等");
                TaskExecutor.executeTask(PhotoViewActivity.this.activity, () -> {
                    deleteInBackground();
                });
            }
        });
    }

    /**
     * Called on each PhotoViewFragment tap: the first call hides the action bar, the menu divider
     * and the status bar, and the next call brings them back.
     */
    public void toggleBars() {
        if (this.barVisible) {
            this.actionBar.setVisibility(View.GONE);
            this.bottom.setDividerVisible(false);
            this.hideStatusBar();
        } else {
            this.actionBar.setVisibility(View.VISIBLE);
            this.bottom.setDividerVisible(true);
            this.showStatusBar();
        }

        this.barVisible = !this.barVisible;
    }

    public void addClick() {
        // When start was given a catalog, the file goes straight into it with no folder prompt.
        if (this.catalogInfo != null) {
            this.encryptAndOpen(this.catalogInfo);
        } else {
            List<CatalogInfo> infos = CatalogManager.getInstance().getCatalogs(Catalog.PHOTO);
            List<DialogItem> items = new ArrayList<>();
            // With no photo catalogs the dialog holds only the new-folder entry, so position 0
            // means create.
            if (infos != null && infos.size() > 0) {
                Iterator<CatalogInfo> i = infos.iterator();

                while (i.hasNext()) {
                    CatalogInfo info = i.next();
                    DialogItem item = new DialogItem(info.getName(), UiUtils.getCatalogIcon(info.getCatalog()));
                    items.add(item);
                }
            }

            items.add(new DialogItem("新建文件夹", R.drawable.icon_add));
            UiUtils.showListDialog(this.activity, "选择文件夹", items, (parent, view, position, id) -> {
                this.onCatalogChosen(items, infos, parent, view, position, id);
            });
        }

    }
}
