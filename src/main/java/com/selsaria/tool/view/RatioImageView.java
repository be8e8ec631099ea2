/*
 * An ImageView whose height is derived from its measured width according to a mode. RATIO gives a
 * square. GOLD uses 0.618 of the width with center cropping. ZOOM and ORIGINAL use the stored
 * height-to-width ratio, and ZOOM also halves the width when that ratio exceeds 1. setImageSize
 * stores the mode and ratio and forces a new layout, while setMode only stores the mode.
 */
package com.selsaria.tool.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {
    private ImageMode mode = ImageMode.RATIO;
    /**
     * Defaults of 1:1 make ZOOM and ORIGINAL measure a square until setImageSize supplies real
     * values.
     */
    private int width = 1;
    private int height = 1;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED,
        // so an unconstrained width yields height 0.
        setMeasuredDimension(RatioImageView.getDefaultSize(0, widthMeasureSpec),
                RatioImageView.getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        // RATIO mode keeps a square: height equals the measured width
        int height = width;
        if (mode == ImageMode.ZOOM) {
            // For example, stored width 2 and height 3 give a ratio of 1.5. A measured width of
            // 400 then becomes an exact width spec of 200, but the height is 600, since it is
            // computed from the unhalved 400.
            float radio = RatioImageView.this.height / (float) (RatioImageView.this.width);
            if (radio > 1) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
            }
            height = (int) (width * radio);
        } else if (mode == ImageMode.GOLD) {
            setScaleType(ScaleType.CENTER_CROP);
            float radio = 0.618f;
            // For example, a width of 500 gives height (int)(500 × 0.618) = 309.
            height = (int) (width * radio);
        } else if (mode == ImageMode.ORIGINAL) {
            float radio = RatioImageView.this.height / (float) (RatioImageView.this.width);
            height = (int) (width * radio);
        }
        // An EXACTLY spec makes super.onMeasure use this height regardless of the drawable's own
        // size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Asks for a new measure, so the new mode and ratio take effect on a laid-out view too.
     */
    public void setImageSize(ImageMode mode, int width, int height) {
        this.mode = mode;
        this.width = width;
        this.height = height;
        requestLayout();
        invalidate();
    }

    /**
     * No layout is requested here, so the new mode applies only at the next measure pass that
     * something else triggers.
     */
    public void setMode(ImageMode mode) {
        this.mode = mode;
    }

    public enum ImageMode {
        GOLD,
        RATIO,
        ZOOM,
        ORIGINAL
    }
}
