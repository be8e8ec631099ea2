/*
 * Bottom action bar with six text buttons: select all, detail, delete, add, encrypt-restore and
 * history-restore. Every button starts hidden and becomes visible only when its listener is set,
 * so each screen shows just the actions it wires. Taps go through one onClick that matches the
 * view id and calls the stored listener; showGoneMenu shows or hides the whole bar and
 * setCheckState marks the select-all button.
 */
package com.selsaria.tool.safe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.tool.R;

public class LibBottomMenuView extends LinearLayout implements View.OnClickListener {


    /**
     * Single-method callback so hosts can pass method references such as this::allClick.
     */
    public interface MenuClickListener {
        void onClick();
    }


    private MenuClickListener allClick;
    private MenuClickListener detailClick;
    private MenuClickListener deleteClick;
    private MenuClickListener addClick;
    private MenuClickListener encryptRestoreClick;
    private MenuClickListener historyRestoreClick;


    public TextView tvAll;
    public TextView tvDetail;
    public TextView tvDelete;
    public TextView tvAdd;
    public TextView tvEncryptRestore;
    public TextView tvHistoryRestore;


    private View bottomLayout;

    /**
     * Both constructors, from code and from XML, run the same init.
     */
    public LibBottomMenuView(Context context) {
        super(context);
       init(context);
    }
    public LibBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        // Inflated with attach set to true, so the layout's views become children of this view and
        // the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.lib_view_bottom_menu, this, true);


        tvDelete = findViewById(R.id.delete);
        tvAll = findViewById(R.id.all);
        tvAdd = findViewById(R.id.add);
        tvDetail = findViewById(R.id.detail);
        tvEncryptRestore = findViewById(R.id.encryptRestore);
        tvHistoryRestore = findViewById(R.id.historyRestore);

        bottomLayout = findViewById(R.id.bottom_layout);


        // Each button stays hidden until its matching setter is called.
        tvDelete.setVisibility(GONE);
        tvAll.setVisibility(GONE);
        tvAdd.setVisibility(GONE);
        tvDetail.setVisibility(GONE);
        tvEncryptRestore.setVisibility(GONE);
        tvHistoryRestore.setVisibility(GONE);


        // One shared listener for all buttons; onClick tells them apart by id.
        tvDelete.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvHistoryRestore.setOnClickListener(this);
        tvEncryptRestore.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any stored listener may be null, in which case the tap does nothing.
        int id = v.getId();
        if (id == R.id.delete) {
            if (deleteClick != null) deleteClick.onClick();
        } else if (id == R.id.all) {
            if (allClick != null) allClick.onClick();
        } else if (id == R.id.add) {
            if (addClick != null) addClick.onClick();
        } else if (id == R.id.encryptRestore) {
            if (encryptRestoreClick != null) encryptRestoreClick.onClick();
        } else if (id == R.id.historyRestore) {
            if (historyRestoreClick != null) historyRestoreClick.onClick();
        } else if (id == R.id.detail) {
            if (detailClick != null) detailClick.onClick();
        }
    }

    public void setCheckState(boolean state) {
        // The select-all button's selected state carries the all-chosen mark.
        tvAll.setSelected(state);
    }

    public void showGoneMenu(boolean state) {
        // Hides only bottom_layout; the buttons keep their own visibility.
        bottomLayout.setVisibility(state ? VISIBLE : GONE);
    }

    /**
     * Each setter stores the listener and makes its button visible; no setter hides a button
     * again.
     */
    public void setAllClick(MenuClickListener allClick) {
        this.allClick = allClick;
        tvAll.setVisibility(VISIBLE);
    }

    public void setDetailClick(MenuClickListener detailClick) {
        this.detailClick = detailClick;
        tvDetail.setVisibility(VISIBLE);
    }

    public void setDeleteClick(MenuClickListener deleteClick) {
        this.deleteClick = deleteClick;
        tvDelete.setVisibility(VISIBLE);
    }

    public void setAddClick(MenuClickListener addClick) {
        this.addClick = addClick;
        tvAdd.setVisibility(VISIBLE);
    }

    public void setEncryptRestoreClick(MenuClickListener encryptRestoreClick) {
        this.encryptRestoreClick = encryptRestoreClick;
        tvEncryptRestore.setVisibility(VISIBLE);
    }

    public void setHistoryRestoreClick(MenuClickListener historyRestoreClick) {
        this.historyRestoreClick = historyRestoreClick;
        tvHistoryRestore.setVisibility(VISIBLE);
    }
}
