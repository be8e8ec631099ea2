/*
 * Bottom action bar inflated from a layout with five buttons (add, move, delete, restore, select
 * all), all hidden at first. Each setXClick method stores its listener and makes its button
 * visible, so a screen shows only the actions it registers. Every button sends its clicks to this
 * view's onClick, which picks the stored listener by view id and calls it.
 */
package com.velvafen.safe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.safe.R;

public class BottomMenuView extends LinearLayout implements View.OnClickListener
{

    /**
     * The buttons are public, so callers can change their text or state directly.
     */
    public TextView addButton;
    public TextView moveButton;
    public TextView deleteButton;
    public TextView restoreButton;
    public TextView selectAllButton;
    private MenuClickListener addListener;
    private MenuClickListener selectAllListener;
    private MenuClickListener deleteListener;
    private MenuClickListener moveListener;
    private MenuClickListener restoreListener;
    /**
     * The view with id bottom_layout, which setDividerVisible shows or hides.
     */
    private View divider;
    public BottomMenuView(Context context)
    {
        super(context);
        initViews(context);
    }

    public BottomMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Click handling is attached to every button up front; the setters only store a listener and
     * change visibility.
     */
    private void initViews(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_menu, this, true);
        deleteButton = findViewById(R.id.delete);
        selectAllButton = findViewById(R.id.all);
        addButton = findViewById(R.id.add);
        moveButton = findViewById(R.id.move);
        restoreButton = findViewById(R.id.restore);
        divider = findViewById(R.id.bottom_layout);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        deleteButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        restoreButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
    }

    public void setDividerVisible(boolean visible)
    {
        divider.setVisibility(visible? VISIBLE : GONE);
    }

    /**
     * Unknown ids are ignored, and a button whose listener was set to null does nothing when
     * tapped.
     */
    public void onClick(View v)
    {
        MenuClickListener callBack;
        switch (v.getId())
        {
            case R.id.delete:
                callBack = deleteListener;
                break;
            case R.id.all:
                callBack = selectAllListener;
                break;
            case R.id.add:
                callBack = addListener;
                break;
            case R.id.move:
                callBack = moveListener;
                break;
            case R.id.restore:
                callBack = restoreListener;
                break;
            default:
                return;
        }
        if (callBack != null)
            callBack.onClick();
    }

    /**
     * Replaces any earlier add listener. The setters never hide a button again once it has been
     * shown.
     */
    public void setAddClick(MenuClickListener menuClickListener)
    {
        addListener = menuClickListener;
        addButton.setVisibility(View.VISIBLE);
    }

    public void setAllClick(MenuClickListener menuClickListener)
    {
        selectAllListener = menuClickListener;
        selectAllButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only changes the select-all button's selected state; no listener is called.
     */
    public void setCheckState(boolean checked)
    {
        selectAllButton.setSelected(checked);
    }

    public void setDeleteClick(MenuClickListener menuClickListener)
    {
        deleteListener = menuClickListener;
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void setMoveClick(MenuClickListener menuClickListener)
    {
        moveListener = menuClickListener;
        moveButton.setVisibility(View.VISIBLE);
    }

    public void setRestoreClick(MenuClickListener menuClickListener)
    {
        restoreListener = menuClickListener;
        restoreButton.setVisibility(View.VISIBLE);
    }

    /**
     * No-argument callback for a tap on a menu button.
     */
    public interface MenuClickListener
    {
        void onClick();
    }
}
