/*
 * Clickable text span that forwards taps to an optional View.OnClickListener and draws its text
 * underlined in the lib_perm_blue color resource.
 */
package com.selsaria.tool.Interface;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.selsaria.tool.R;

public class PermClick  extends ClickableSpan {

    private View.OnClickListener clickListener;
    private Context context;

    public PermClick(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener is allowed: taps then do nothing, but the span still draws as a link.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The color is read from the stored Context on every redraw, so that Context must stay
        // usable while the text is shown.
        ds.setColor(context.getResources().getColor(R.color.lib_perm_blue));
        ds.setUnderlineText(true);
    }
}
