/*
 * Assigns the three views of MainActivity's fingerprint overlay by id from the inflated layout,
 * throwing at once if one is missing or of another type. No clicks are bound here; MainActivity
 * sets the cancel listener itself.
 */
package com.velvafen.safe.ui.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

public class MainActivity_ViewBinding implements Unbinder {
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.fingerInfo = Utils.findRequiredViewAsType(source, R.id.finger_info, "field 'fingerInfo'", TextView.class);
        target.fingerLayout = Utils.findRequiredViewAsType(source, R.id.finger_layout, "field 'fingerLayout'", RelativeLayout.class);
        target.fingerCancel = Utils.findRequiredViewAsType(source, R.id.finger_cancel, "field 'fingerCancel'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
