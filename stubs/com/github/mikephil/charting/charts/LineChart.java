// Stand-in for MPAndroidChart (com.github.mikephil.charting): a view that draws its LineData as a
// plain line chart: each data set as a line (optionally filled below, with point circles and value
// labels), scaled to the y range from 0 (or the lowest value) up to 10% over the highest, and on x to
// at most setVisibleXRangeMaximum units starting at moveViewToX (kept inside the data). Touch
// gestures are not offered: the touch, drag and zoom switches are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

public class LineChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private LineData mData;
    /**
     * Defaults to true in this stub, while the library's charts do not draw the grid background
     * unless it is turned on.
     */
    private boolean mDrawGridBackground = true;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mCustomViewPortOffsets;
    private float mOffsetLeft;
    private float mOffsetTop;
    private float mOffsetRight;
    private float mOffsetBottom;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mViewX = Float.NaN;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Path mPath = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mFillPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(10));
        mGridPaint.setColor(Color.rgb(240, 240, 240));
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /**
     * These switches are only stored: the view never reads them, and it has no touch handling, so
     * drag, pinch and highlight never happen, unlike the library's LineChart.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Space (px) between the view's edges and the drawing area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = true;
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    public void setData(LineData data) {
        mData = data;
        mViewX = Float.NaN;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** Empties the data (its sets are removed; the LineData stays). */
    public void clearValues() {
        if (mData != null) {
            mData.clearValues();
        }
        mViewX = Float.NaN;
        invalidate();
    }

    /** Call after the data changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** The widest x range shown at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Shows the data from x on (as far as the data and the visible range allow). */
    public void moveViewToX(float xValue) {
        mViewX = xValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = mCustomViewPortOffsets ? mOffsetLeft : dp(15);
        float top = mCustomViewPortOffsets ? mOffsetTop : dp(15);
        float right = getWidth() - (mCustomViewPortOffsets ? mOffsetRight : dp(15));
        float bottom = getHeight() - (mCustomViewPortOffsets ? mOffsetBottom : dp(15));
        if (right <= left || bottom <= top) {
            return;
        }
        if (mDrawGridBackground) {
            canvas.drawRect(left, top, right, bottom, mGridPaint);
        }
        drawAxes(canvas, left, top, right, bottom);
        // With no data the stub draws only the background and the axis lines, whereas the
        // library's chart shows its no-data text ("No chart data available." by default).
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        float range = Math.min(xMax - xMin, mVisibleXRangeMaximum);
        float from = Float.isNaN(mViewX) ? xMax - range : mViewX;
        from = Math.max(xMin, Math.min(from, xMax - range));
        float to = from + range;
        float yMin = Math.min(0f, mData.getYMin());
        float yMax = mData.getYMax() > yMin ? mData.getYMax() + (mData.getYMax() - yMin) * 0.1f : yMin + 1f;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            drawSet(canvas, set, from, to, yMin, yMax, left, top, right, bottom);
        }
        canvas.restore();
        drawLabels(canvas, left, bottom);
    }

    private void drawSet(Canvas canvas, ILineDataSet set, float from, float to, float yMin, float yMax,
                         float left, float top, float right, float bottom) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        float xScale = to > from ? (right - left) / (to - from) : 0;
        float yScale = (bottom - top) / (yMax - yMin);
        mPath.reset();
        float firstX = 0;
        float lastX = 0;
        boolean started = false;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = to > from ? left + (e.getX() - from) * xScale : (left + right) / 2;
            float py = bottom - (e.getY() - yMin) * yScale;
            if (!started) {
                mPath.moveTo(px, py);
                firstX = px;
                started = true;
            } else {
                mPath.lineTo(px, py);
            }
            lastX = px;
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(mPath);
            fill.lineTo(lastX, bottom);
            fill.lineTo(firstX, bottom);
            fill.close();
            mFillPaint.setColor(set.getFillColor());
            mFillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mFillPaint);
        }
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(Math.max(1f, dp(set.getLineWidth())));
        canvas.drawPath(mPath, mLinePaint);
        if (set.isDrawCirclesEnabled() || set.isDrawValuesEnabled()) {
            mFillPaint.setColor(set.getColor());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < from || e.getX() > to) {
                    continue;
                }
                float px = to > from ? left + (e.getX() - from) * xScale : (left + right) / 2;
                float py = bottom - (e.getY() - yMin) * yScale;
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(px, py, dp(4), mFillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.format(Locale.US, "%.1f", e.getY()), px, py - dp(6), mTextPaint);
                }
            }
        }
    }

    /**
     * Only the bare axis lines are drawn here: this stub draws no axis labels and no grid lines,
     * and the settings kept in XAxis and YAxis do not change what is drawn, unlike the library,
     * which draws labelled axes and grid lines by default.
     */
    private void drawAxes(Canvas canvas, float left, float top, float right, float bottom) {
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(1));
        if (mXAxis.isEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, mLinePaint);
        }
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(right, top, right, bottom, mLinePaint);
        }
    }

    private void drawLabels(Canvas canvas, float left, float bottom) {
        float y = Math.min(getHeight() - dp(2), bottom + dp(12));
        if (mLegend.isEnabled()) {
            float x = left;
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                if (set.getLabel() == null || set.getLabel().isEmpty()) {
                    continue;
                }
                // Legend entries are drawn here as coloured label text only; the library draws a
                // form (a square by default) in the set's colour before each label.
                mTextPaint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), x, y, mTextPaint);
                x += mTextPaint.measureText(set.getLabel()) + dp(10);
            }
            mTextPaint.setColor(Color.DKGRAY);
        }
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            float w = mTextPaint.measureText(mDescription.getText());
            canvas.drawText(mDescription.getText(), getWidth() - w - dp(4), y, mTextPaint);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
