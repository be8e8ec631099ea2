/*
 * Text view that always reports itself as focused.
 */
package com.velvafen.safe.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView
{

    public MarqueeTextView(Context context)
    {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * A marquee-ellipsized TextView scrolls only while it is focused or selected, so this lets the
     * text scroll without taking real input focus.
     */
    @Override
    public boolean isFocused()
    {
        return true;
    }
}
