/*
 * Shared base for file list adapters: it holds the host activity, the item list, the selection
 * list and the modifyState flag, while its own onBind draws nothing so subclasses do all binding.
 */
package com.selsaria.tool.safe;

import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.safe.bean.LibFileInfo;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

//根据选中的内容区分显示
//初始化adpter不同的数据区分
public class LibBaseFileAdapter extends SuperAdapter<LibFileInfo> {
    protected boolean modifyState = false;
    protected LibActivity activity;
    /**
     * The list object the host passed in; subclasses read neighbouring items from it by position.
     */
    protected List<LibFileInfo> data;
    protected List<LibFileInfo> select;


    public LibBaseFileAdapter(LibActivity activity, List<LibFileInfo> data, List<LibFileInfo> select, int layoutId) {
        super(activity, data, layoutId);
        this.activity = activity;
        this.data = data;
        this.select = select;
    }

    /**
     * Only stores the flag; callers must notify the adapter for rows to redraw.
     */
    public void setModifyState(boolean modifyState) {
        this.modifyState = modifyState;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, LibFileInfo itemData) {

    }
}
