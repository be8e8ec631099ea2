/*
 * Common base for the app's fragments, built on LibFragment, that caches the host as a
 * BaseActivity and declares empty main-thread handlers for the encryption and fingerprint events,
 * for subclasses to override.
 */
package com.velvafen.safe.ui;

import android.os.Bundle;

import com.velvafen.safe.bean.eventbus.AddEncryptEvent;
import com.velvafen.safe.bean.eventbus.MoveEncryptEvent;
import com.velvafen.safe.bean.eventbus.OpenFingerEvent;
import com.velvafen.safe.bean.eventbus.RemoveEncryptEvent;
import com.selsaria.tool.fragment.LibFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends LibFragment {

    public BaseActivity baseActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the host must be a BaseActivity, otherwise this cast throws
        // ClassCastException.
        baseActivity = (BaseActivity) getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFingerEvent(OpenFingerEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEncryptEvent(AddEncryptEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveEncryptEvent(RemoveEncryptEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveEncryptEvent(MoveEncryptEvent event) {

    }

}
