/*
 * Draws one bar per integer value and labels it with the value. Each bar's height is (heightValue
 * + item) × 2.5, truncated to an int pixel count. For example, heightValue 20 and item 40 give
 * 150.
 */
package com.selsaria.tool.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.tool.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class DetectionAdapter extends SuperAdapter<Integer> {
    private Activity activity;
    private int heightValue;

    public DetectionAdapter(Activity context, List<Integer> items, int heightValue, int layoutResId) {
        super(context, items, layoutResId);
        this.activity = context;
        this.heightValue = heightValue;
    }

    @Override
    public void onBind(SuperViewHolder superViewHolder, int viewType, int layoutPosition, Integer item) {
        TextView value = superViewHolder.findViewById(R.id.value);
        View graphics = superViewHolder.findViewById(R.id.graphics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) graphics.getLayoutParams();

        // The cast truncates: heightValue 20 and item 3 give 57.5, which becomes 57.
        params.height = (int) ((heightValue + item) * 2.5);
        // The layout params are changed in place rather than set again, so requestLayout is needed
        // for the new height to take effect.
        graphics.requestLayout();
        value.setText(String.valueOf(item));
    }
}
