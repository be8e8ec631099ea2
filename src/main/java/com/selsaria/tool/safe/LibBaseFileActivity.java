/*
 * Base screen for picking local files and adding them to the encrypted store. Subclasses fill data
 * and create baseFileAdapter over data and choose; this class keeps modifyState, the selection and
 * the bottom menu in step and pushes the state into whichever adapters exist. Encrypting calls
 * LibEncryptDAO.addFileInfo through TaskExecutor, posts LibEncryptAddEvent on success, and returns
 * to the UI thread to update the list or report failure.
 */
package com.selsaria.tool.safe;

import android.view.View;

import com.selsaria.tool.R;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.safe.bean.LibCatalog;
import com.selsaria.tool.safe.bean.LibEncryptAddEvent;
import com.selsaria.tool.safe.bean.LibFileChannel;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.db.LibEncryptDAO;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.TaskExecutor;
import com.selsaria.tool.util.ad.AdBannerUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//管理空间不同文件类型管理的基类
public class LibBaseFileActivity extends LibActivity {
    protected static final String FILE_CHANNEL = "fileChannel";
    protected static final String FILE_SOURCE = "fileSource";

    protected SwipeRecyclerView recyclerView;
    protected LibBaseFileAdapter baseFileAdapter;
    protected LibEncryptOtherAdapter fileExactAdapter;

    protected LibBottomMenuView bottom;

    protected LibFileChannel fileChannel;
    protected LibCatalog catalog;

    protected List<LibFileInfo> data = new ArrayList<>();
    protected List<LibFileInfo> choose = new ArrayList<>();

    protected boolean modifyState = false;

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initData() {
        initView();
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);

        recyclerView = findViewById(R.id.recyclerView);
        bottom = findViewById(R.id.bottom);
    }

    /**
     * Switches to modify state with nothing preselected; adapters that already exist are refreshed
     * with the new state.
     */
    public void initView() {
        setModifyState(true, null);
        adBannerUtil= AdBannerUtil.getAdBannerUtil(activity,null);
    }

    @Override
    protected void initListener() {
        // Only the select-all and add buttons are wired here, so only those two appear in the
        // menu.
        bottom.setAllClick(this::allClick);

        bottom.setAddClick(this::addClick);
    }

    public void addClick() {
        if (choose.size() == 0) {
            showToast("请选择要加密的文件");
        } else {
            add();
        }
    }

    private void add() {
        showProgressDialog("加密中，请稍等");
        TaskExecutor.executeTask(activity, this::encryptInBackground);
    }

    /**
     * The event goes out only when the DAO reports success, and the matching outcome callback is
     * posted to the UI thread.
     */
    private void encryptInBackground() {
        final boolean added = LibEncryptDAO.getInstance().addFileInfo(choose);
        if (added) {
            EventBus.getDefault().post(new LibEncryptAddEvent());
        }
        Runnable result = added ? this::onEncryptSuccess : this::onEncryptFailed;
        LibAppUtils.runOnUI(result);
    }

    private void onEncryptSuccess() {
        // Encrypted files leave the local list; if the state is already true, setModifyState only
        // refreshes the adapters, which redraws the list after the removal.
        data.removeAll(choose);
        choose.clear();
        setModifyState(true, null);
        showToast("加密成功");
        hideProgressDialog();
    }

    private void onEncryptFailed() {
        hideProgressDialog();
        showToast("加密失败");
    }

    public void allClick() {
        if (data.size() > 0) {
            // 已全选时取消全选，否则全选
            boolean allChosen = choose.size() == data.size();
            // With 3 files and 3 chosen the selection ends empty; with 1 chosen it ends holding
            // all 3.
            choose.clear();
            if (!allChosen) {
                choose.addAll(data);
            }
            if (baseFileAdapter != null) baseFileAdapter.notifyDataSetChanged();
            if (fileExactAdapter != null) fileExactAdapter.notifyDataSetChanged();

            setCheckAllSate();
        }
    }

    public void setCheckAllSate() {
        // Marked only when something is chosen and everything is, so an empty list never shows as
        // fully selected.
        bottom.setCheckState(choose.size() > 0 && choose.size() == data.size());
    }

    /**
     * Selection is reset and the menu toggled only when the state changes, and the given item
     * becomes the sole selection when entering; adapters are refreshed on every call regardless.
     */
    public void setModifyState(boolean state, LibFileInfo data) {
        if (this.modifyState != state) {
            this.modifyState = state;
            choose.clear();
            if (this.modifyState && data != null) choose.add(data);
            bottom.showGoneMenu(this.modifyState);
            setCheckAllSate();
        }
        if (baseFileAdapter != null) {
            baseFileAdapter.setModifyState(this.modifyState);
            baseFileAdapter.notifyDataSetChanged();
        }
        if (fileExactAdapter != null) {
            fileExactAdapter.setModifyState(this.modifyState);
            fileExactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRightTextClick(View v) {
        super.onRightTextClick(v);
        setModifyState(false, null);
    }
}
