/*
 * A StandardVideoController whose only addition is a Back handler for the hosting activity to
 * call.
 */
package com.velvafen.safe.view.video;

import android.app.Activity;
import android.content.Context;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * Controls of the full-screen player. The activity hands Back to it (handleBackPress): the
 * controller uses it first, otherwise the screen closes.
 */
public class FullscreenController extends StandardVideoController {

    public FullscreenController(Context context) {
        super(context);
    }

    public void handleBackPress() {
        // A false result means the controller did not use Back itself; the context is cast to
        // Activity, so the controller must be created with an activity context.
        if (!onBackPressed()) {
            ((Activity) getContext()).finish();
        }
    }
}
