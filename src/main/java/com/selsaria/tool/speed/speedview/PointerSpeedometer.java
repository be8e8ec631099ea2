/*
 * Draws a speed dial as a custom View: a grey track, a coloured progress arc up to the current
 * speed, evenly spaced labelled ticks, a pointer, and the speed with its unit. speedTo clamps the
 * target to the first and last tick and animates the shared speed field, calling invalidate on
 * every frame so onDraw repaints. fractionOf maps that speed to a position on the arc, which the
 * progress arc and the pointer both use. setTicks, setUnit and setOnPrintTickLabel only change
 * state and redraw.
 */
package com.selsaria.tool.speed.speedview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The speed-test dial: a 270° arc with the ticks spread evenly along it, a pointer, the current
 * speed and its unit. Between two ticks the pointer moves linearly, so a scale such as
 * 0, 5, 10, 50 … 1000 reads well at both ends.
 */
public class PointerSpeedometer extends View {

    /** Text of the tick at tickPosition (0 = first) whose value is tick. */
    public interface OnPrintTickLabel {
        String getTickLabel(int tickPosition, int tick);
    }

    /**
     * Canvas angles run clockwise from the positive x axis, so the arc starts lower left at 135°
     * and ends lower right at 405°, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * Default scale 0..100 in steps of 10; it must hold at least two values because fractionOf and
     * onDraw divide by ticks.length - 1.
     */
    private Integer[] ticks = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
    private OnPrintTickLabel onPrintTickLabel;
    private String unit = "";
    /**
     * Current pointer value, starting at 0; the animator writes it on each frame and onDraw reads
     * it.
     */
    private double speed;
    private ValueAnimator animator;

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and multiplied by density, so strokes and text keep the same
        // physical size on every screen.
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFE3E8F0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2F7BF5);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(0xFF8A94A6);
        labelPaint.setTextSize(11 * density);
        labelPaint.setColor(0xFF555555);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setStrokeWidth(4 * density);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setColor(0xFFFF7043);
        speedPaint.setTextAlign(Paint.Align.CENTER);
        speedPaint.setColor(Color.BLACK);
    }

    /** The scale, lowest first; the pointer stays between the first and the last tick. */
    public void setTicks(Integer... ticks) {
        // A null or single-value scale is ignored and the old one kept, but the view still
        // redraws; the current speed is not re-clamped, only its drawn position.
        if (ticks != null && ticks.length >= 2) {
            this.ticks = ticks;
        }
        invalidate();
    }

    public void setOnPrintTickLabel(OnPrintTickLabel onPrintTickLabel) {
        this.onPrintTickLabel = onPrintTickLabel;
        invalidate();
    }

    public void setUnit(String unit) {
        // Null becomes an empty string so onDraw always has text to pass to drawText.
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** Moves the pointer to speed, animated from where it stands. */
    public void speedTo(double speed) {
        // Cancelling first keeps two animators from writing speed at once; the new one starts from
        // wherever the old one left the pointer.
        stop();
        // Clamped to the scale: with ticks 0..100, speedTo(130) animates to 100 and speedTo(-5) to
        // 0.
        double target = Math.max(ticks[0], Math.min(ticks[ticks.length - 1], speed));
        animator = ValueAnimator.ofFloat((float) this.speed, (float) target);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            // ofFloat yields a Float, so the double field moves in float-precision steps.
            this.speed = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Stops the pointer where it stands. */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Fraction 0..1 of the arc for a speed: linear within each pair of neighbouring ticks. */
    private float fractionOf(double value) {
        // Example with ticks 0, 5, 10, 50, 100 (4 segments) and value 30: i = 2 (10..50) is the
        // first segment with value <= high, inSegment = (30 - 10) / 40 = 0.5, and the result is (2
        // + 0.5) / 4 = 0.625 of the arc.
        int segments = ticks.length - 1;
        for (int i = 0; i < segments; i++) {
            int low = ticks[i];
            int high = ticks[i + 1];
            // The last segment takes any value above the top tick and the clamp below pins it at
            // 1; a value under the first tick lands in segment 0 and clamps to 0.
            if (value <= high || i == segments - 1) {
                // Two equal neighbouring ticks would divide by zero, so such a segment counts as
                // its start.
                double inSegment = high == low ? 0 : (value - low) / (double) (high - low);
                inSegment = Math.max(0, Math.min(1, inSegment));
                return (float) ((i + inSegment) / segments);
            }
        }
        // Never reached with two or more ticks, because the last loop pass always returns.
        return 0;
    }

    private String labelOf(int position) {
        int tick = ticks[position];
        // Without a listener the tick value itself is the label.
        return onPrintTickLabel != null ? onPrintTickLabel.getTickLabel(position, tick) : String.valueOf(tick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 240 dp is the preferred size; resolveSize keeps it under an AT_MOST limit and replaces
        // it when the parent gives an exact size.
        int fallback = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        // When the height is free it is at most the width, so the dial comes out square or wider
        // than tall.
        int height = resolveSize(Math.min(width, fallback), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 12 dp margin keeps the 10 dp round-capped stroke, which is centred on the radius,
        // inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 12 * density;
        // A view too small for the margin draws nothing rather than a circle of negative radius.
        if (radius <= 0) {
            return;
        }
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // The progress arc and the pointer share this fraction, so they always end at the same
        // angle.
        float fraction = fractionOf(speed);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, progressPaint);

        int segments = ticks.length - 1;
        for (int i = 0; i <= segments; i++) {
            // Ticks sit at equal angles whatever their values; with 11 ticks each step is 270 / 10
            // = 27°.
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / segments);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float outer = radius - 8 * density;
            float inner = radius - 16 * density;
            canvas.drawLine(cx + cos * inner, cy + sin * inner, cx + cos * outer, cy + sin * outer, tickPaint);
            float text = radius - 30 * density;
            // drawText places the baseline at y, so adding a third of the text size roughly
            // centres the label on its point.
            canvas.drawText(labelOf(i), cx + cos * text, cy + sin * text + labelPaint.getTextSize() / 3, labelPaint);
        }

        double pointerAngle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction);
        // The pointer ends 40 dp inside the arc, short of the label ring at radius - 30 dp.
        float length = radius - 40 * density;
        canvas.drawLine(cx, cy, cx + (float) Math.cos(pointerAngle) * length, cy + (float) Math.sin(pointerAngle) * length, pointerPaint);
        canvas.drawCircle(cx, cy, 6 * density, pointerPaint);

        speedPaint.setTextSize(28 * density);
        // Locale.US keeps the dot as the decimal separator on every device locale.
        canvas.drawText(String.format(java.util.Locale.US, "%.1f", speed), cx, cy + radius * 0.55f, speedPaint);
        speedPaint.setTextSize(13 * density);
        canvas.drawText(unit, cx, cy + radius * 0.55f + 18 * density, speedPaint);
    }
}
