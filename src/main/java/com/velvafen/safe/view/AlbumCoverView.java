/*
 * Custom view that draws a record-player scene: a 1 dp strip of the bar drawable across the top, a
 * framed disc bitmap with the cover on it, and a needle that swings onto or off the disc. start
 * and stop set the playing flag. That flag drives a self-reposting task on the view's Handler that
 * turns the disc and cover together. start and stop also run 300 ms animators that move the needle
 * between -25 and 0 degrees. layoutPositions scales the bitmaps and computes positions and pivots
 * from the view size, and onDraw places each bitmap with a matrix that rotates it about its pivot.
 */
package com.velvafen.safe.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.velvafen.safe.R;
import com.velvafen.safe.util.BitmapUtils;
import com.velvafen.safe.util.CoverLoader;

public class AlbumCoverView extends View implements ValueAnimator.AnimatorUpdateListener
{

    private Drawable discDrawable;
    private Drawable shadowDrawable;
    private Bitmap discBitmap;
    private Bitmap coverBitmap;
    private Bitmap needleBitmap;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view.
     */
    private Handler handler;
    private Matrix discMatrix;
    private Matrix coverMatrix;
    private Matrix needleMatrix;
    private int backgroundHeight;
    private int shadowPadding;
    /**
     * Angle of the disc and cover in degrees, kept from 0 up to below 360; needleRotation holds
     * the needle angle set by the animators.
     */
    private float rotation;
    private float needleRotation;
    private boolean playing;
    private boolean showNeedle;
    private Point discPosition;    //唱片位置
    private Point coverPosition;    //封面位置

    private Point needlePosition;    //指针位置
    private Point discPivot;        //唱片图片的旋转轴点位置
    private Point coverPivot;        //封面图片的旋转轴点位置

    private Point needlePivot;        //指针的旋转轴点位置
    private ValueAnimator exitAnimator;
    private ValueAnimator enterAnimator;
    /**
     * Every 50 ms it adds 0.5 degrees while playing, which is 10 degrees a second or 36 s per
     * turn, and wraps to 0 at 360. It keeps reposting itself even when paused; stop removes it and
     * start posts it again.
     */
    private Runnable rotateTask = new Runnable()
    {

        public void run()
        {
            if (playing)
            {
                rotation = rotation + 0.5F;
                if (rotation >= 360F)
                {
                    rotation = 0.0F;
                }
                invalidate();
            }
            handler.postDelayed(this, 50L);
        }
    };

    public AlbumCoverView(Context context)
    {
        this(context, null);
    }

    public AlbumCoverView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AlbumCoverView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        handler = new Handler();
        discMatrix = new Matrix();
        coverMatrix = new Matrix();
        needleMatrix = new Matrix();
        rotation = 0.0F;
        needleRotation = 0.0F;
        playing = false;
        showNeedle = true;
        discPosition = new Point();
        coverPosition = new Point();
        needlePosition = new Point();
        discPivot = new Point();
        coverPivot = new Point();
        needlePivot = new Point();
        init();
    }

    private int dpToPx(float dp)
    {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init()
    {
        discDrawable = getResources().getDrawable(R.drawable.play_page_disc_bar);
        shadowDrawable = getResources().getDrawable(R.drawable.play_page_cover_border);
        discBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_page_disc_image);
        coverBitmap = CoverLoader.getInstance().getRoundCover(null);
        needleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_page_needle);
        backgroundHeight = dpToPx(1);
        shadowPadding = dpToPx(1);
        // The enter animator swings the needle from -25 to 0 degrees and the exit animator does
        // the reverse; both report through onAnimationUpdate.
        enterAnimator = ValueAnimator.ofFloat(-25F, 0.0F);
        enterAnimator.setDuration(300L);
        enterAnimator.addUpdateListener(this);
        exitAnimator = ValueAnimator.ofFloat(0.0F, -25F);
        exitAnimator.setDuration(300L);
        exitAnimator.addUpdateListener(this);
    }

    private void layoutPositions()
    {
        // Before the first layout there is no size to scale to, so the positions keep their zero
        // defaults.
        if (getWidth() == 0 || getHeight() == 0)
            return;
        // Worked example, if scaleBitmap returns the requested sizes: an 800 x 1000 view gives
        // space 100, a 600 square disc, a 400 square cover and a 200 x 300 needle. startY of 150
        // puts the disc at (100, 150) and the cover at (200, 250), both turning about (400, 450).
        // The needle sits at (367, -33) and swings about (400, 0).
        int space = Math.min(getWidth(), getHeight()) / 8;
        // Each changed layout or new cover rescales the bitmaps already held, not the originals.
        discBitmap = BitmapUtils.scaleBitmap(discBitmap, 6 * space, 6 * space);
        coverBitmap = BitmapUtils.scaleBitmap(coverBitmap, 4 * space, 4 * space);
        needleBitmap = BitmapUtils.scaleBitmap(needleBitmap, space * 2, space * 3);
        int startY = needleBitmap.getHeight() / 2;
        discPosition.x = (getWidth() - discBitmap.getWidth()) / 2;
        discPosition.y = startY;
        coverPosition.x = (getWidth() - coverBitmap.getWidth()) / 2;
        coverPosition.y = startY + (discBitmap.getHeight() - coverBitmap.getHeight()) / 2;
        needlePosition.x = (getWidth() / 2) - (needleBitmap.getWidth() / 6);
        needlePosition.y = -needleBitmap.getWidth() / 6;
        discPivot.x = getWidth() / 2;
        discPivot.y = startY + discBitmap.getHeight() / 2;
        coverPivot.x = discPivot.x;
        coverPivot.y = discPivot.y;
        needlePivot.x = discPivot.x;
        needlePivot.y = 0;
    }

    /**
     * Does nothing when already stopped. Otherwise it freezes the disc at its current angle and
     * lifts the needle with the exit animation.
     */
    public void stop()
    {
        if (!playing)
        {
            return;
        } else
        {
            playing = false;
            handler.removeCallbacks(rotateTask);
            exitAnimator.start();
            return;
        }
    }

    /**
     * Does nothing when already playing. Otherwise it posts the rotation task at once and drops
     * the needle onto the disc.
     */
    public void start()
    {
        if (playing)
        {
            return;
        } else
        {
            playing = true;
            handler.post(rotateTask);
            enterAnimator.start();
            return;
        }
    }

    public void onAnimationUpdate(ValueAnimator animation)
    {
        needleRotation = (Float) animation.getAnimatedValue();
        invalidate();
    }

    protected void onDraw(Canvas canvas)
    {
        discDrawable.setBounds(0, 0, getWidth(), backgroundHeight);
        discDrawable.draw(canvas);
        shadowDrawable.setBounds(discPosition.x - shadowPadding, discPosition.y - shadowPadding,
                discPosition.x + discBitmap.getWidth() + shadowPadding,
                discPosition.y + discBitmap.getHeight() + shadowPadding);
        shadowDrawable.draw(canvas);
        // setRotate followed by preTranslate moves each point to its place in the view first and
        // then rotates it about the pivot, so the bitmap turns around the disc center rather than
        // its own corner.
        discMatrix.setRotate(rotation, discPivot.x, discPivot.y);
        discMatrix.preTranslate(discPosition.x, discPosition.y);
        canvas.drawBitmap(discBitmap, discMatrix, null);
        coverMatrix.setRotate(rotation, coverPivot.x, coverPivot.y);
        coverMatrix.preTranslate(coverPosition.x, coverPosition.y);
        canvas.drawBitmap(coverBitmap, coverMatrix, null);
        needleMatrix.setRotate(needleRotation, needlePivot.x, needlePivot.y);
        needleMatrix.preTranslate(needlePosition.x, needlePosition.y);
        if (showNeedle)
        {
            canvas.drawBitmap(needleBitmap, needleMatrix, null);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Positions are recomputed only when the bounds changed.
        super.onLayout(changed, l, t, r, b);
        if (changed)
        {
            layoutPositions();
        }
    }

    public void setCoverBitmap(Bitmap cover)
    {
        coverBitmap = cover;
        // Once laid out, the new cover is scaled and placed on the disc as at layout.
        layoutPositions();
        // Resetting the angle makes each new cover start upright. Before the first layout,
        // layoutPositions returns early, so the cover keeps its unscaled size until a changed
        // layout.
        rotation = 0.0f;
        invalidate();
    }

    public void setShowNeedle(boolean showNeedle)
    {
        this.showNeedle = showNeedle;
        invalidate();
    }
}
