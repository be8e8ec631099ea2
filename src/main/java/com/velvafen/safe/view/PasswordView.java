/*
 * A four-digit PIN keypad. It inflates a layout with four indicator dots and twelve keys, and
 * every key press goes through onClick. The typed digits are kept in inputPin, and refreshDots
 * redraws the dots from its length. When the fourth digit arrives, the registered listener
 * receives the whole string, but the view does not reset itself, so the host calls clearInput to
 * start a new entry. setEnable turns off handling of every key, including backspace and clear.
 */
package com.velvafen.safe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvafen.safe.R;
import com.selsaria.tool.util.StringUtil;

public class PasswordView extends LinearLayout implements View.OnClickListener {
    private ImageView dotOne;
    private ImageView dotTwo;
    private ImageView dotThree;
    private ImageView dotFour;
    private Drawable filledDot;
    private Drawable emptyDot;
    private Vibrator vibrator;

    /**
     * Holds only characters 0 to 9 and never more than four of them: appendDigit caps the length
     * at 4, and refreshDots handles only lengths 0 through 4.
     */
    private String inputPin = StringUtil.EMPTY;
    private OnFinishListener callBack;
    /**
     * While false, onClick returns at once, so inputPin and the dots stay as they are. clearInput
     * can still be called directly.
     */
    private boolean enabled = true;

    public PasswordView(Context context) {
        super(context);
        initView(context);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The drawables are loaded before the dots are looked up so
     * the dots can start out empty, matching the empty inputPin.
     */
    private void initView(Context context) {
        filledDot = getResources().getDrawable(R.drawable.light_dot);
        emptyDot = getResources().getDrawable(R.drawable.dark_dot);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Passing this with attachToRoot true makes the keys and dots children of this view, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.pwd_view, this, true);
        dotOne = findViewById(R.id.dot_one);
        dotTwo = findViewById(R.id.dot_two);
        dotThree = findViewById(R.id.dot_three);
        dotFour = findViewById(R.id.dot_four);
        dotOne.setImageDrawable(emptyDot);
        dotTwo.setImageDrawable(emptyDot);
        dotThree.setImageDrawable(emptyDot);
        dotFour.setImageDrawable(emptyDot);
        // All twelve keys share this one listener, and onClick tells them apart by view id.
        findViewById(R.id.key_0).setOnClickListener(this);
        findViewById(R.id.key_1).setOnClickListener(this);
        findViewById(R.id.key_2).setOnClickListener(this);
        findViewById(R.id.key_3).setOnClickListener(this);
        findViewById(R.id.key_4).setOnClickListener(this);
        findViewById(R.id.key_5).setOnClickListener(this);
        findViewById(R.id.key_6).setOnClickListener(this);
        findViewById(R.id.key_7).setOnClickListener(this);
        findViewById(R.id.key_8).setOnClickListener(this);
        findViewById(R.id.key_9).setOnClickListener(this);
        findViewById(R.id.key_backspace).setOnClickListener(this);
        findViewById(R.id.key_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!enabled) return;
        switch (view.getId()) {
            case R.id.key_0:
                appendDigit(0);
                break;
            case R.id.key_1:
                appendDigit(1);
                break;
            case R.id.key_2:
                appendDigit(2);
                break;
            case R.id.key_3:
                appendDigit(3);
                break;
            case R.id.key_4:
                appendDigit(4);
                break;
            case R.id.key_5:
                appendDigit(5);
                break;
            case R.id.key_6:
                appendDigit(6);
                break;
            case R.id.key_7:
                appendDigit(7);
                break;
            case R.id.key_8:
                appendDigit(8);
                break;
            case R.id.key_9:
                appendDigit(9);
                break;
            case R.id.key_backspace:
                // The vibration happens even when inputPin is empty. In that case nothing is
                // removed and the dots are not redrawn.
                vibrator.vibrate(20);
                if (inputPin.length() > 0) {
                    inputPin = inputPin.substring(0, inputPin.length() - 1);
                    refreshDots();
                }
                break;
            case R.id.key_clear:
                vibrator.vibrate(20);
                clearInput();
                break;
        }
    }

    /**
     * add new number to {@link #inputPin} */
    private void appendDigit(int digit) {
        if (inputPin.length() < 4) {
            inputPin += String.valueOf(digit);
        }
        if (inputPin.length() == 4 && callBack != null) {
            callBack.onFinish(inputPin);
        }
        vibrator.vibrate(20);
        refreshDots();
    }

    /**
     * update the dots according to the {@link #inputPin}'s length*/
    private void refreshDots() {
        switch (inputPin.length()) {
            case 0:
                dotOne.setImageDrawable(emptyDot);
                dotTwo.setImageDrawable(emptyDot);
                dotThree.setImageDrawable(emptyDot);
                dotFour.setImageDrawable(emptyDot);
                break;
            case 1:
                dotOne.setImageDrawable(filledDot);
                dotTwo.setImageDrawable(emptyDot);
                dotThree.setImageDrawable(emptyDot);
                dotFour.setImageDrawable(emptyDot);
                break;
            case 2:
                dotOne.setImageDrawable(filledDot);
                dotTwo.setImageDrawable(filledDot);
                dotThree.setImageDrawable(emptyDot);
                dotFour.setImageDrawable(emptyDot);
                break;
            case 3:
                dotOne.setImageDrawable(filledDot);
                dotTwo.setImageDrawable(filledDot);
                dotThree.setImageDrawable(filledDot);
                dotFour.setImageDrawable(emptyDot);
                break;
            case 4:
                dotOne.setImageDrawable(filledDot);
                dotTwo.setImageDrawable(filledDot);
                dotThree.setImageDrawable(filledDot);
                dotFour.setImageDrawable(filledDot);
                break;
        }
    }

    public void clearInput() {
        inputPin = StringUtil.EMPTY;
        refreshDots();
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void setCallBack(OnFinishListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Called from appendDigit whenever inputPin is four digits long after a digit key press,
     * receiving that four-character string.
     */
    public interface OnFinishListener {
        void onFinish(String pin);
    }
}
