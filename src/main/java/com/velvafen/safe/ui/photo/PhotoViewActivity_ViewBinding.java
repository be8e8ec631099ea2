/*
 * Fills PhotoViewActivity's pager, action bar and bottom menu fields by view id from the given
 * root view, each cast to its field's type; unbind clears nothing, so the fields keep their views.
 */
package com.velvafen.safe.ui.photo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import com.velvafen.safe.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.view.BottomMenuView;
import com.velvafen.safe.view.MutipleTouchViewPager;

public class PhotoViewActivity_ViewBinding implements Unbinder {
    @UiThread
    public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
        // findRequiredViewAsType throws when an id is missing or has another type, so the layout
        // must contain all three.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MutipleTouchViewPager.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", LinearLayout.class);
        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", BottomMenuView.class);
    }

    @Override
    public void unbind() {
    }
}
