/*
 * Draws a semicircular noise gauge made of two outlined arcs, a tick scale labelled from
 * sesameStr, a centred decibel readout with a quality word, and a progress arc tipped with a
 * bitmap marker. setSesameValues turns a decibel value into a sweep angle and a label. startAnim
 * then animates mCurrentAngle and mMinNum, and each update posts a redraw. onSizeChanged must run
 * before the first draw, because it builds the rectangles and the radius that every drawing step
 * uses. getColors is separate from the drawing and remembers the last colour it returned.
 */
package com.selsaria.tool.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibUIHelper;

/**
 * 噪声值得仪表表盘
 */

public class DashboardNoiseView extends View {

    /**
     * None of the draw methods use these four constants; they are only handed out by getColors.
     */
    public static final int color_1 = 0xFFFF5722; //橘红色 0 及 80以上
    public static final int color_2 = 0xFFFF9800; // 橘色   40~80
    public static final int color_3 = 0xFFFFC107; //淡黄色  20~40
    public static final int color_4 = 0xFF3FB830; //绿色  0~20
    //动画执行时间
    public static final int ANIM_TIME = 500;
    //内圆弧起始角度
    private static final float mStartAngle = 165;
    //内圆弧扫过的角度
    private static final float mEndAngle = 210;
    /**
     * Raw pixels between the view edge and the middle arc, whereas arcDistance is converted from
     * dp in init.
     */
    private static final int defaultPadding = 20;
    private int defaultSize;
    /**
     * The last colour returned by getColors, starting as orange-red; it becomes the first entry of
     * the next pair.
     */
    private int color = color_1; //橘红色
    //圆弧到两端圆环的距离
    private int arcDistance;
    /**
     * Half the width, used as both centre x and centre y, so the layout assumes a square view.
     */
    private int radius;
    private int width;
    private int height;
    //字符串, 通过此String数组生成刻度盘及刻度盘上的数字
    private String[] sesameStr = {"0", "很静", "20", "安静", "40", "正常", "60", "吵闹", "80", "很吵", "100"};
    /**
     * mMinNum is driven by the number animator toward the new value; mMaxNum holds the target, and
     * drawCenterText prints mMaxNum.
     */
    private int mMinNum = 0;
    private int mMaxNum = 0;
    //当前值占总值的角度
    private float mCurrentAngle = 0;
    //总数值对应的角度
    private float mTotalAngle = 240;
    //内圆弧
    private Paint mInnerArcPaint;
    //中圆弧
    private Paint mMiddleArcPaint;
    //中间文字
    private Paint mTextPaint;
    //刻度线画笔
    private Paint mCalibrationPaint;
    /**
     * Thin paint for the 36 minor ticks, which are spaced 6 degrees apart.
     */
    private Paint mSmallCalibrationPaint;
    //刻度文字画笔
    private Paint mCalibrationTextPaint;
    //圆环进度画笔
    private Paint mArcProgressPaint;
    //当前进度条点点画笔
    private Paint mBitmapPaint;
    //中间大刻度字
    private String sesameLevel = "";
    //内外圆区域
    private RectF mInnerRect, mMiddleRect;
    //中圆环进度圆区域
    private RectF mMiddleProgressRect;

    /**
     * pos and tan receive the end point and the direction of the progress arc from PathMeasure;
     * matrix places the marker bitmap centred on that point.
     */
    private Bitmap bitmap;
    private float[] pos;
    private float[] tan;
    private Matrix matrix;

    public DashboardNoiseView(Context context) {
        this(context, null);
    }

    public DashboardNoiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardNoiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The 250 dp default is used when the parent imposes no exact size.
        defaultSize = LibUIHelper.dipToPx(250);
        arcDistance = LibUIHelper.dipToPx(14);
        // 初始化项目中间文字的Paint
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 初始化中等圆弧的Paint
        mMiddleArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleArcPaint.setStrokeWidth(8);
        mMiddleArcPaint.setColor(Color.WHITE);
        mMiddleArcPaint.setStyle(Paint.Style.STROKE);
        mMiddleArcPaint.setAlpha(80);
        // 初始化内等圆弧的Paint
        mInnerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerArcPaint.setStrokeWidth(30);
        mInnerArcPaint.setColor(Color.WHITE);
        mInnerArcPaint.setAlpha(80);
        mInnerArcPaint.setStyle(Paint.Style.STROKE);
        // 初始化刻度盘Paint
        mCalibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCalibrationPaint.setStrokeWidth(4);
        mCalibrationPaint.setStyle(Paint.Style.STROKE);
        mCalibrationPaint.setColor(Color.WHITE);
        mCalibrationPaint.setAlpha(120);

        mSmallCalibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSmallCalibrationPaint.setStrokeWidth(1);
        mSmallCalibrationPaint.setStyle(Paint.Style.STROKE);
        mSmallCalibrationPaint.setColor(Color.WHITE);
        mSmallCalibrationPaint.setAlpha(130);

        // 初始化刻度盘上文字的Paint
        mCalibrationTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCalibrationTextPaint.setTextSize(30);
        mCalibrationTextPaint.setColor(Color.WHITE);
        // 初始化圆弧进度的Paint
        mArcProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcProgressPaint.setStrokeWidth(8);
        mArcProgressPaint.setColor(Color.WHITE);
        mArcProgressPaint.setStyle(Paint.Style.STROKE);
        mArcProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // 画笔
        mBitmapPaint = new Paint();
        mBitmapPaint.setStyle(Paint.Style.FILL);
        mBitmapPaint.setAntiAlias(true);
        // The bitmap is decoded once here and reused on every frame.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lib_ic_circle);

        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();
    }

    /**
     * Buckets the value into a colour and returns {previous colour, new colour}, then stores the
     * new colour, so successive calls form a chain of transitions. For example, a first call with
     * 50 returns {color_1, color_2}, and a following call with 10 returns {color_2, color_4}.
     * Exactly 0 reaches the last branch and gives color_1, while negative values match no branch
     * and keep color_4.
     */
    public int[] getColors(int db) {
        int next = color_4;
        if (db > 100) {
            next = color_1;
        } else if (db <= 100 && db > 80) {
            next = color_1;
        } else if (db > 60 && db <= 80) {
            next = color_2;
        } else if (db > 40 && db <= 60) {
            next = color_2;
        } else if (db > 20 && db <= 40) {
            next = color_3;
        } else if (db > 0 && db <= 20) {
            next = color_4;
        } else if (db >= 0) {
            next = color_1;
        }
        int[] colors = new int[]{color, next};
        color = next;
        return colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress arc is drawn last so that its marker sits above the arcs, the ticks and the
        // text.
        super.onDraw(canvas);
        // 1.画中边框弧线
        drawMiddleArc(canvas);
        // 2.画内边框弧线
        drawInnerArc(canvas);
        // 3.画刻度
        drawSmallCalibration(canvas);
        // 4.画刻度线
        drawCalibrationAndText(canvas);
        // 5.画圆心文字
        drawCenterText(canvas);
        // 6.画圆环进度
        drawRingProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据测量模式及默认大小确定最终的宽高
        int widthUsed = resolveMeasure(widthMeasureSpec, defaultSize);
        // Both dimensions use the same default, so an unconstrained view comes out square.
        int heightUsed = resolveMeasure(heightMeasureSpec, defaultSize);
        setMeasuredDimension(widthUsed, heightUsed);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onMeasure() 执行完后才会执行 onSizeChanged() ，所以 view 的宽高可以在onSizeChanged()中计算
        this.width = w;
        this.height = h;
        this.radius = width / 2;
        // 重新初始化圆形
        mMiddleRect = new RectF(defaultPadding,
                defaultPadding,
                width - defaultPadding,
                height - defaultPadding);
        mInnerRect = new RectF(arcDistance + defaultPadding,
                arcDistance + defaultPadding,
                width - defaultPadding - arcDistance,
                height - defaultPadding - arcDistance);
        // Same bounds as mMiddleRect, so the progress line runs exactly along the middle arc.
        mMiddleProgressRect = new RectF(defaultPadding,
                defaultPadding,
                width - defaultPadding,
                height - defaultPadding);
    }

    /**
     * 1.画中边框弧线
     */
    private void drawMiddleArc(Canvas canvas) {
        // Android measures angles clockwise from three o'clock, so a 210-degree sweep starting at
        // 165 goes from just below the left over the top to 15 degrees below the right.
        canvas.drawArc(mMiddleRect,
                mStartAngle,
                mEndAngle,
                false,
                mMiddleArcPaint);
    }

    /**
     * 2.画内边框弧线
     */
    private void drawInnerArc(Canvas canvas) {
        canvas.drawArc(mInnerRect,
                mStartAngle,
                mEndAngle,
                false,
                mInnerArcPaint);
    }

    /**
     * 3.画刻度
     */
    private void drawSmallCalibration(Canvas canvas) {
        //旋转画布到内圆弧起始角度
        canvas.save();
        // A vertical tick drawn at the top sits at angle 270; rotating by 165 − 270 = −105 degrees
        // moves it to the start of the arc.
        canvas.rotate(mStartAngle - 270, radius, radius);
        // 刻度线从内圆弧内侧略外开始，长度为内圆弧画笔宽度
        int itemStartX = (int) (defaultPadding + arcDistance - mInnerArcPaint.getStrokeWidth() / 2 - 1);
        int itemStopX = (int) (itemStartX + mInnerArcPaint.getStrokeWidth());
        // 210 / 35 = 6 degrees per step; i runs from 0 to 35, giving 36 ticks, the last at 165 +
        // 210, the far end of the arc.
        int step = (int) mEndAngle / 35;
        for (int i = 0; i <= 35; i++) {
            // 画刻度
            canvas.drawLine(radius,
                    itemStartX,
                    radius,
                    itemStopX,
                    mSmallCalibrationPaint);
            //旋转画布
            canvas.rotate(step, radius, radius);
        }
        // Restoring undoes all the accumulated rotations, so the later steps draw unrotated.
        canvas.restore();
    }

    /**
     * 4.画刻度线
     */
    private void drawCalibrationAndText(Canvas canvas) {
        //旋转画布到内圆弧起始角度
        canvas.save();
        canvas.rotate(mStartAngle - 270, radius, radius);
        // 刻度线从内圆弧内侧略外开始，长度为内圆弧画笔宽度
        int itemStartX = (int) (defaultPadding + arcDistance - mInnerArcPaint.getStrokeWidth() / 2 - 1);
        int itemStopX = (int) (itemStartX + mInnerArcPaint.getStrokeWidth());
        // 210 / 10 = 21 degrees per step; 11 iterations place labels from 0 to 210 degrees.
        int step = (int) mEndAngle / 10;
        for (int i = 1; i < 12; i++) {
            // Odd i selects an even index into sesameStr, so only the numbers "0", "20" … "100"
            // get a major tick, while the words between them get text alone.
            if (i % 2 != 0) {
                // 画刻度
                canvas.drawLine(radius,
                        itemStartX,
                        radius,
                        itemStopX,
                        mCalibrationPaint);
            }
            //画字符
            String sesame = sesameStr[i - 1];
            float sesameWidth = mCalibrationTextPaint.measureText(sesame);
            // The label is centred on the tick axis, 40 px further toward the centre, and turns
            // with the canvas.
            canvas.drawText(sesame,
                    radius - sesameWidth / 2,
                    itemStopX + 40,
                    mCalibrationTextPaint);
            //旋转画布
            canvas.rotate(step, radius, radius);
        }
        canvas.restore();
    }

    /**
     * 5.画圆心文字
     */
    private void drawCenterText(Canvas canvas) {
        // 绘制字符
        mTextPaint.setTextSize(50);
        // The offsets are fixed pixels from the centre, so the text does not scale with the view
        // size.
        canvas.drawText("db",
                radius,
                radius - 120,
                mTextPaint);
        mTextPaint.setTextSize(200);
        canvas.drawText(String.valueOf(mMaxNum),
                radius,
                radius + 65,
                mTextPaint);
        // 绘制描述信息
        mTextPaint.setTextSize(50);
        canvas.drawText(sesameLevel,
                radius,
                radius + 160,
                mTextPaint);
    }

    /**
     * 6.画圆环进度
     */
    private void drawRingProgress(Canvas canvas) {
        //进度条
        Path path = new Path();
        // The path starts at 165 degrees and sweeps mCurrentAngle; a zero sweep leaves the path
        // empty.
        path.addArc(mMiddleProgressRect, mStartAngle, mCurrentAngle);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        // Sampling at the full length gives the tip of the progress arc, which is where the marker
        // goes.
        pathMeasure.getPosTan(pathMeasure.getLength() * 1f, pos, tan);
        matrix.reset();
        // Subtracting half the bitmap size centres the marker on the tip.
        matrix.postTranslate(pos[0] - bitmap.getWidth() / 2, pos[1] - bitmap.getHeight() / 2);
        canvas.drawPath(path, mArcProgressPaint);
        // At zero sweep the marker and the dot are skipped.
        if (mCurrentAngle == 0) return;
        canvas.drawBitmap(bitmap, matrix, mBitmapPaint);
        mBitmapPaint.setColor(Color.WHITE);
        // An 8 px white dot is drawn over the marker's centre.
        canvas.drawCircle(pos[0], pos[1], 8, mBitmapPaint);
    }

    /**
     * 根据MeasureSpec确定尺寸，类似@param defaultSize 这样的默认大小在测量MeasureSpec
     * 为UNSPECIFIED 这些模式时使用
     * <p>
     * MeasureSpec.EXACTLY
     * 是精确尺寸，当我们将控件的layout_width或layout_height指定为具体数值时或者为match_parent时
     * 都是表示控件大小已经确定，所以使用EXACTLY模式
     * <p>
     * MeasureSpec.AT_MOST
     * wrap_content ，父布局限制子控件所能获取的空间，但是子控件可以自己调节节省使用空间，但是最大不能超过多少多少
     */
    public int resolveMeasure(int measureSpec, int defaultSize) {
        // With a default of 500 px, AT_MOST 400 gives 400, AT_MOST 800 gives 500, EXACTLY 800
        // gives 800, and UNSPECIFIED gives 500.
        int result = defaultSize;
        // 获取测量模式
        int specMode = MeasureSpec.getMode(measureSpec);
        //获取测量大小
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:   //UNSPECIFIED时使用默认大小
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * 设置数值
     */
    public void setSesameValues(int nowValues) {
        mMaxNum = nowValues;
        // 2.1 degrees per unit maps 0–100 onto the 210-degree arc, so 50 becomes 105 degrees;
        // values of 0 or below become 0, and values above 100 are capped at 210.
        mTotalAngle = 2.1f * nowValues;
        sesameLevel = getNoiseQuality(nowValues);
        if (nowValues <= 0) {
            mTotalAngle = 0;
        }
        if (nowValues > 100) {
            mTotalAngle = mEndAngle;
        }
        startAnim();
    }

    /**
     * 开启绘制动画.
     * 属性动画混合使用
     */
    public void startAnim() {
        // The angle animation starts from the current angle, so a new value sweeps on from where
        // the last one stood; calls that overlap start independent animators.
        ValueAnimator angleAnimator = ValueAnimator.ofFloat(mCurrentAngle, mTotalAngle);
        angleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        angleAnimator.setDuration(ANIM_TIME);
        angleAnimator.addUpdateListener(animation -> updateCurrentAngle(animation));
        angleAnimator.start();
        // The new target is already in mMaxNum, so the count runs from the last animated value to
        // the new value.
        ValueAnimator numAnimator = ValueAnimator.ofInt(mMinNum, mMaxNum);
        numAnimator.setDuration(ANIM_TIME);
        numAnimator.setInterpolator(new LinearInterpolator());
        numAnimator.addUpdateListener(animation -> updateMinNum(animation));
        numAnimator.start();
    }

    private void updateCurrentAngle(ValueAnimator animation) {
        mCurrentAngle = (float) animation.getAnimatedValue();
        // postInvalidate may be called from any thread and schedules onDraw.
        postInvalidate();
    }

    private void updateMinNum(ValueAnimator animation) {
        mMinNum = (int) animation.getAnimatedValue();
        postInvalidate();
    }

    /**
     * Each bucket includes its lower bound, so 80 gives "很吵闹" and 79 gives "吵闹"; everything below
     * 20, including negatives, gets the last label.
     */
    public static String getNoiseQuality(int nowValues) {
        String quality;
        if (nowValues >= 100) {
            quality = "非常吵闹";
        } else if (nowValues < 100 && nowValues >= 80) {
            quality = "很吵闹";
        } else if (nowValues < 80 && nowValues >= 60) {
            quality = "吵闹";
        } else if (nowValues < 60 && nowValues >= 40) {
            quality = "稍微有点吵";
        } else if (nowValues < 40 && nowValues >= 20) {
            quality = "安静";
        } else {
            quality = "非常安静";
        }
        return quality;
    }

    /**
     * The boundaries match getNoiseQuality, except that 1 to 19 get their own text and 0 or below
     * fall to the last branch.
     */
    public static String getNoiseDescription(int nowValues) {
        String description;
        if (nowValues >= 100) {
            description = "引起鼓膜破裂出血，双耳完全失去听力";
        } else if (nowValues < 100 && nowValues >= 80) {
            description = "严重影响听力和引起神经衰弱";
        } else if (nowValues < 80 && nowValues >= 60) {
            description = "干扰谈话，影响工作效率";
        } else if (nowValues < 60 && nowValues >= 40) {
            description = "影响睡眠和休息";
        } else if (nowValues < 40 && nowValues >= 20) {
            description = "较理想的安静环境";
        } else if (nowValues < 20 && nowValues > 0) {
            description = "相当于微风吹落树叶的沙沙声";
        } else {
            description = "人类听觉下限";
        }
        return description;
    }
}
