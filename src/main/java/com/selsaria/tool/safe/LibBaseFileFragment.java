/*
 * Base fragment for the encrypted-space lists, hosted by LibEncryptSpaceActivity. It keeps the
 * shown files in data and the selection in choose, toggles select-all, and restores or deletes the
 * chosen files after a two-button confirmation. Each operation shows a progress dialog, calls
 * LibEncryptDAO through TaskExecutor, posts LibEncryptDeleteEvent, then returns to the UI thread
 * to drop the files from data and clear the selection. The add, delete and restore event handlers
 * call initData, which is empty here, so a subclass that overrides it reloads its list on each
 * event.
 */
package com.selsaria.tool.safe;

import android.view.View;

import com.selsaria.tool.fragment.LibFragment;
import com.selsaria.tool.safe.bean.LibEncryptAddEvent;
import com.selsaria.tool.safe.bean.LibEncryptDeleteEvent;
import com.selsaria.tool.safe.bean.LibEncryptRestoreEvent;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.db.LibEncryptDAO;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.TaskExecutor;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LibBaseFileFragment extends LibFragment {
    protected SwipeRecyclerView recyclerView;

    protected LibBaseFileAdapter baseFileAdapter;
    protected LibEncryptOtherAdapter fileExactAdapter;

    protected LibEncryptSpaceActivity encryptActivity;

    public List<LibFileInfo> data = new ArrayList<>();
    public List<LibFileInfo> choose = new ArrayList<>();
    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initUI(View view) {
        // The cast requires the host to be LibEncryptSpaceActivity; allClick relies on this
        // reference.
        encryptActivity = (LibEncryptSpaceActivity) activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener(View v) {

    }

    @Override
    public void onLibEncryptAddEvent(LibEncryptAddEvent event) {
        super.onLibEncryptAddEvent(event);
        initData();
    }

    @Override
    public void onLibEncryptDeleteEvent(LibEncryptDeleteEvent event) {
        super.onLibEncryptDeleteEvent(event);
        initData();
    }

    @Override
    public void onLibEncryptRestoreEvent(LibEncryptRestoreEvent event) {
        super.onLibEncryptRestoreEvent(event);
        initData();
    }

    /**
     * Unlike the activity version, this clears the selection on every call, even when the state is
     * unchanged, then seeds it with data when entering modify state.
     */
    public void setModifyState(boolean state, LibFileInfo data) {
        choose.clear();
        if (state && data != null) choose.add(data);
        if (baseFileAdapter != null) {
            baseFileAdapter.setModifyState(state);
            baseFileAdapter.notifyDataSetChanged();
        }
        if (fileExactAdapter != null) {
            fileExactAdapter.setModifyState(state);
            fileExactAdapter.notifyDataSetChanged();
        }
    }

    public void allClick() {
        if (data.size() > 0) {
            // 已全选时取消全选，否则全选
            boolean allChosen = choose.size() == data.size();
            // With 4 files and 4 chosen the selection ends empty; with 2 chosen it ends holding
            // all 4, and the host then updates its select-all mark.
            choose.clear();
            if (!allChosen) {
                choose.addAll(data);
            }
            if (baseFileAdapter != null) baseFileAdapter.notifyDataSetChanged();
            if (fileExactAdapter != null) fileExactAdapter.notifyDataSetChanged();
            encryptActivity.setCheckAllSate();
        }
    }

    public void restoreClick() {
        if (choose.size() == 0) {
            showToast("请选择要移出的文件");
        } else {
            // restoreSelected is passed as the confirm callback, so nothing is restored until the
            // second button is pressed.
            LibUIHelper.showTowButtonDialog(activity,
                    "移出文件", "确定移出私密空间？",
                    "取消", "确定",
                    null,
                    this::restoreSelected);
        }
    }

    public void deleteClick() {
        if (choose.size() == 0) {
            showToast("请选择要刪除的文件");
        } else {
            LibUIHelper.showTowButtonDialog(activity,
                    "删除文件", "确定彻底删除文件？",
                    "取消", "确定",
                    null,
                    this::deleteSelected);
        }
    }

    private void restoreSelected() {
        showProgressDialog("移出中，请稍等");
        TaskExecutor.executeTask(activity, this::restoreInBackground);
    }

    /**
     * Posts LibEncryptDeleteEvent after a restore too, so listeners reload the same way as after a
     * delete.
     */
    private void restoreInBackground() {
        LibEncryptDAO.getInstance().restore(choose);
        EventBus.getDefault().post(new LibEncryptDeleteEvent());
        LibAppUtils.runOnUI(this::onRestoreDone);
    }

    /**
     * Runs on the UI thread and removes the processed files from data before emptying the
     * selection.
     */
    private void onRestoreDone() {
        hideProgressDialog();
        this.data.removeAll(choose);
        choose.clear();
        showToast("移出成功");
    }

    private void deleteSelected() {
        showProgressDialog("删除中，请稍等");
        TaskExecutor.executeTask(activity, this::deleteInBackground);
    }

    /**
     * Deletion runs through the DAO via TaskExecutor and posts the same event as restore.
     */
    private void deleteInBackground() {
        LibEncryptDAO.getInstance().delete(choose);
        EventBus.getDefault().post(new LibEncryptDeleteEvent());
        LibAppUtils.runOnUI(this::onDeleteDone);
    }

    private void onDeleteDone() {
        hideProgressDialog();
        this.data.removeAll(choose);
        choose.clear();
        showToast("删除成功");
    }
}
