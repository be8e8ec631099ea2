/*
 * Wires the camera button of PhotoEncryptActivity to onViewClicked, while the base binding handles
 * the inherited fields.
 */
package com.velvafen.safe.ui.photo;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.safe.R;
import com.velvafen.safe.ui.file.BaseFileActivity_ViewBinding;

public class PhotoEncryptActivity_ViewBinding extends BaseFileActivity_ViewBinding {
  @UiThread
  public PhotoEncryptActivity_ViewBinding(PhotoEncryptActivity target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.fab_camera, "method 'onViewClicked'");
    // The debouncing listener ignores a click that follows another too quickly, so one tap opens
    // the album screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
