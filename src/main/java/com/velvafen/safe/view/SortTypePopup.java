/*
 * A sort-order dropdown with three options. Constructing it shows it at once, below the anchor
 * view and aligned to its right; there is no separate show call. Choosing an option closes the
 * popup, stores 1, 2 or 3 under the "video_sort_type" preference key, and posts a SortTypeEvent so
 * subscribers can re-read that setting.
 */
package com.velvafen.safe.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.safe.R;
import com.velvafen.safe.bean.eventbus.SortTypeEvent;
import com.velvafen.safe.ui.BaseActivity;
import com.selsaria.tool.util.LibSPUtil;
import com.zyyoona7.popup.BasePopup;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.XGravity;
import com.zyyoona7.popup.YGravity;

import org.greenrobot.eventbus.EventBus;

public class SortTypePopup {
    public EasyPopup popup;
    private BaseActivity activity;
    private View anchorView;
    public View contentView;
    private View optionOne;
    private View optionTwo;
    private View optionThree;

    public SortTypePopup(BaseActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent; the popup sizes it through the WRAP_CONTENT values given to
        // setContentView below.
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_type, null);
        optionOne = contentView.findViewById(R.id.option_one);
        optionTwo = contentView.findViewById(R.id.option_two);
        optionThree = contentView.findViewById(R.id.option_three);
        BasePopup<EasyPopup> builder = EasyPopup.create();
        builder.setContentView(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setFocusAndOutsideEnable(true);
        builder.setBackgroundDimEnable(true);
        // The settings above are made on the builder before apply(), and the popup is shown only
        // after apply().
        builder.apply();
        // EasyPopup.create() returns an EasyPopup behind the BasePopup type, and the cast gives
        // back the concrete type that has showAtAnchorView.
        popup = (EasyPopup) builder;
        popup.showAtAnchorView(anchorView, YGravity.BELOW, XGravity.RIGHT);
        optionOne.setOnClickListener(this::onOptionOneClick);
        optionTwo.setOnClickListener(this::onOptionTwoClick);
        optionThree.setOnClickListener(this::onOptionThreeClick);
    }

    /**
     * The preference is written before the event is posted, so a subscriber that reads
     * "video_sort_type" when the event arrives sees the new value. The same order holds in the
     * other two handlers.
     */
    private void onOptionOneClick(View view) {
        popup.dismiss();
        LibSPUtil.getInstance().put("video_sort_type", 1);
        EventBus.getDefault().post(new SortTypeEvent());
    }

    private void onOptionTwoClick(View view) {
        popup.dismiss();
        LibSPUtil.getInstance().put("video_sort_type", 2);
        EventBus.getDefault().post(new SortTypeEvent());
    }

    private void onOptionThreeClick(View view) {
        popup.dismiss();
        LibSPUtil.getInstance().put("video_sort_type", 3);
        EventBus.getDefault().post(new SortTypeEvent());
    }
}
