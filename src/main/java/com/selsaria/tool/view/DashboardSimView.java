/*
 * Draws a circular gauge. setSesameValues stores a reading, looks up its quality word and animates
 * the progress angle, and every animation frame invalidates so onDraw paints the track, the
 * progress arc up to angle and three lines of text. min, max and steps are protected so a subclass
 * can overwrite them in its constructor and reuse the drawing for another range. getColors does
 * not affect the drawing; it hands the caller the previous and the new background colour.
 */
package com.selsaria.tool.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.selsaria.tool.util.NetworkUtils;

/**
 * Dial of the SIM meter: the cell signal in dBm (−120 … −40) on a 240° arc, the value and its quality
 * word in the middle. White on the coloured screen background that getColors picks. The Wi-Fi meter's
 * dial is the same with its own range and colour steps.
 */
public class DashboardSimView extends View {
    /** The arc's range and the lowest dBm of green, yellow and orange. */
    protected int min = -120;
    protected int max = -40;
    /**
     * The steps must be in descending order, because getColors tests them from the first down and
     * a reading takes the first one it reaches.
     */
    protected int[] steps = {-70, -85, -100};
    /**
     * Canvas angles run clockwise from three o'clock, so 150° starts at the lower left and the
     * 240° sweep ends at 30° at the lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** Colour handed out by the previous getColors call. */
    private int color = 0xFFFF5722;
    /**
     * Starts at min so the dial shows the bottom of the range before any reading. A subclass that
     * changes min must reset it, because this initializer already ran with the old min.
     */
    protected int value = min;
    /**
     * The current sweep of the progress arc in degrees, from 0 to SWEEP_ANGLE. Only the animator's
     * update listener changes it.
     */
    private float angle;
    private String quality = "";

    public DashboardSimView(Context context) {
        this(context, null);
    }

    public DashboardSimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardSimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Strokes are sized in dp so the ring keeps its thickness on every screen density. The
        // track is translucent white under the fully white progress arc.
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12 * density);
        arcPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(12 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Returns {previous colour, colour of dBm} and remembers the new one: from the first step up
     * green, from the second yellow, from the third orange, below that orange-red.
     */
    public int[] getColors(int dBm) {
        // An example with the SIM steps: −90 dBm fails −70 and −85 but meets −100, so it is
        // orange. Exactly −85 is yellow, because the tests use >=.
        int next;
        if (dBm >= steps[0]) {
            next = 0xFF3FB830;
        } else if (dBm >= steps[1]) {
            next = 0xFFFFC107;
        } else if (dBm >= steps[2]) {
            next = 0xFFFF9800;
        } else {
            next = 0xFFFF5722;
        }
        // The old colour is put in the array before it is overwritten, so the first call after
        // creation reports orange-red as the previous colour.
        int[] colors = {color, next};
        color = next;
        return colors;
    }

    /** Shows dBm; the arc follows within [min, max]. */
    public void setSesameValues(int dBm) {
        value = dBm;
        quality = quality(dBm);
        // The reading is clamped to [min, max] and then mapped linearly. For the SIM range, −80
        // dBm gives 240 × 40 / 80 = 120°, and −130 clamps to −120 and gives 0°. The number shown
        // in the middle is not clamped.
        float target = SWEEP_ANGLE * (Math.max(min, Math.min(max, dBm)) - min) / (float) (max - min);
        // The animation starts from the current angle, so a new reading that arrives mid-animation
        // continues from where the arc is.
        ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected String quality(int dBm) {
        return NetworkUtils.getSimQuality(dBm);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 230 dp square. resolveSize lets an EXACTLY spec win and caps the size at an
        // AT_MOST limit.
        int size = (int) (230 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 14 dp inset keeps the 12 dp stroke inside the view, since the stroke straddles the
        // path by 6 dp on each side.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 14 * density;
        // Nothing is drawn when the view's shorter side is 28 dp or less.
        if (radius <= 0) {
            return;
        }
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        canvas.drawArc(rect, START_ANGLE, angle, false, progressPaint);
        textPaint.setTextSize(16 * density);
        // One Paint serves all three lines, so its text size is set before each one. The unit sits
        // above the centre, the value's baseline just below it, and the quality word lower down.
        canvas.drawText("dBm", cx, cy - radius * 0.35f, textPaint);
        textPaint.setTextSize(52 * density);
        canvas.drawText(String.valueOf(value), cx, cy + 18 * density, textPaint);
        textPaint.setTextSize(18 * density);
        canvas.drawText(quality, cx, cy + radius * 0.5f, textPaint);
    }
}
