// Stand-in for EasyPopup (com.zyyoona7.popup): a builder around the platform PopupWindow. Set the
// content view and options, apply() builds the window, showAtAnchorView places it beside an anchor
// (YGravity / XGravity); with the background dim on, the anchor's window is dimmed while it shows.
package com.zyyoona7.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {
    /**
     * A fixed dim in this stub, where EasyPopup lets setDimValue change how dark the window behind
     * the popup gets.
     */
    private static final float DIM_VALUE = 0.5f;

    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private PopupWindow popupWindow;
    private ColorDrawable dimDrawable;
    private ViewOverlay dimmedOverlay;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContentView(View view, int width, int height) {
        this.contentView = view;
        this.width = width;
        this.height = height;
        return self();
    }

    /** Focusable, and a touch outside closes the popup. */
    public T setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return self();
    }

    /** Dims the window behind the popup while it shows. */
    public T setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return self();
    }

    /** Builds the PopupWindow from the settings. */
    public T apply() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView first");
        }
        popupWindow = new PopupWindow(contentView, width, height, focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // a background is needed for outside touches and Back to close the window
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::clearDim);
        return self();
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        if (popupWindow == null) {
            apply();
        }
        contentView.measure(measureSpec(width), measureSpec(height));
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();
        int x;
        switch (xGravity) {
            case XGravity.LEFT:
                x = -w;
                break;
            case XGravity.RIGHT:
                x = aw;
                break;
            case XGravity.ALIGN_RIGHT:
                x = aw - w;
                break;
            case XGravity.CENTER:
                x = (aw - w) / 2;
                break;
            default:
                x = 0;
                break;
        }
        // showAsDropDown places the popup's top at the anchor's bottom; y moves it from there
        int y;
        switch (yGravity) {
            case YGravity.ABOVE:
                y = -(ah + h);
                break;
            case YGravity.ALIGN_TOP:
                y = -ah;
                break;
            case YGravity.ALIGN_BOTTOM:
                y = -h;
                break;
            case YGravity.CENTER:
                y = -(ah + h) / 2;
                break;
            default:
                y = 0;
                break;
        }
        if (backgroundDimEnable) {
            dim(anchor);
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private static int measureSpec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void dim(View anchor) {
        clearDim();
        View root = anchor.getRootView();
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        dimDrawable.setAlpha((int) (255 * DIM_VALUE));
        dimmedOverlay = root.getOverlay();
        dimmedOverlay.add(dimDrawable);
    }

    private void clearDim() {
        if (dimmedOverlay != null && dimDrawable != null) {
            dimmedOverlay.remove(dimDrawable);
        }
        dimmedOverlay = null;
        dimDrawable = null;
    }
}
