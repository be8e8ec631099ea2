/*
 * Binds and releases the recycler view of PhotoGroupActivity. The constructor looks the view up by
 * id and fails if the layout lacks it. unbind drops both the field and the target reference, and a
 * second call throws IllegalStateException because target is already null.
 */
package com.velvafen.safe.ui.photo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.safe.R;

public class PhotoGroupActivity_ViewBinding implements Unbinder {
  protected PhotoGroupActivity target;

  @UiThread
  public PhotoGroupActivity_ViewBinding(PhotoGroupActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
