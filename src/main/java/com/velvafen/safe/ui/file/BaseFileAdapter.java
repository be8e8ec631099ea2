/*
 * Adapter base that holds the activity, file list, selection list, source and modify flag for
 * subclasses to use; onBind draws nothing here. The file list is also handed to SuperAdapter as
 * its data. setModifyState only stores the flag, so the caller must refresh the list itself, as
 * BaseFileActivity.setModifyMode does with notifyDataSetChanged.
 */
package com.velvafen.safe.ui.file;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.FileSource;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class BaseFileAdapter extends SuperAdapter<FileInfo> {

    protected BaseFileActivity activity;
    protected List<FileInfo> files;
    protected List<FileInfo> selected;
    protected boolean modifyState = false;
    protected FileSource source;

    public BaseFileAdapter(BaseFileActivity activity, FileSource source, List<FileInfo> files, List<FileInfo> selected, int layoutResId) {
        super(activity, files, layoutResId);
        this.activity = activity;
        this.files = files;
        this.selected = selected;
        this.source = source;
    }


    public void setModifyState(boolean modifyState) {
        this.modifyState = modifyState;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, FileInfo item) {

    }

    /**
     * Scales the view 8% up and back on both axes together over 200 ms; a view 100px wide briefly
     * draws at 108px. The listener, if given, receives the animation's callbacks.
     */
    protected void playBounceAnimation(View view, AnimatorListenerAdapter animatorListener) {
        AnimatorSet bounceAnimation = new AnimatorSet();

        ObjectAnimator scaleXAnimationUp = ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.08F, 1F);
        ObjectAnimator scaleYAnimationUp = ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.08F, 1F);
        bounceAnimation.playTogether(scaleXAnimationUp, scaleYAnimationUp);
        bounceAnimation.setDuration(200);
        if (animatorListener != null) {
            bounceAnimation.addListener(animatorListener);
        }
        bounceAnimation.start();
    }
}
