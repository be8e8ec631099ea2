/*
 * Six-digit keypad with six dot images that show how many digits are held. Each digit button
 * appends to tempPassword, and when the buffer reaches six digits the whole string goes to the
 * CallBack set by the owner; the password screens then disable the view and clear it later. Delete
 * drops the last digit, clean empties the buffer, and every change redraws the dots from the
 * buffer length. While enable is false, every button is ignored.
 */
package com.selsaria.tool.safe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsaria.tool.R;
import com.selsaria.tool.util.StringUtil;

public class LibPasswordView extends LinearLayout implements View.OnClickListener {

    private Drawable passwordSet;
    private Drawable passwordUnSet;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    /**
     * Digits entered so far, from zero to six characters; the dots are always drawn from its
     * length.
     */
    private String tempPassword = StringUtil.EMPTY;
    /**
     * Turned off by the owner during feedback delays; it blocks digits, delete and clean alike.
     */
    private boolean enable = true;

    /**
     * Receives the full six-digit string and is called from the click handler on the UI thread.
     */
    public interface CallBack {
        void onFinish(String password);
    }

    private CallBack callBack;

    public LibPasswordView(Context context) {
        super(context);
        init(context);
    }

    public LibPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LibPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * All three constructors end here. The layout must provide the six dot images and the twelve
     * button ids, and every dot starts unset.
     */
    private void init(final Context context) {
        passwordSet = getResources().getDrawable(R.drawable.icon_password_set_seted);
        passwordUnSet = getResources().getDrawable(R.drawable.icon_password_set_unset);
        LayoutInflater.from(context).inflate(R.layout.lib_view_password, this, true);
        iv1 = findViewById(R.id.iv_password1);
        iv2 = findViewById(R.id.iv_password2);
        iv3 = findViewById(R.id.iv_password3);
        iv4 = findViewById(R.id.iv_password4);
        iv5 = findViewById(R.id.iv_password5);
        iv6 = findViewById(R.id.iv_password6);

        iv1.setImageDrawable(passwordUnSet);
        iv2.setImageDrawable(passwordUnSet);
        iv3.setImageDrawable(passwordUnSet);
        iv4.setImageDrawable(passwordUnSet);
        iv5.setImageDrawable(passwordUnSet);
        iv6.setImageDrawable(passwordUnSet);

        findViewById(R.id.act_password_btn0).setOnClickListener(this);
        findViewById(R.id.act_password_btn1).setOnClickListener(this);
        findViewById(R.id.act_password_btn2).setOnClickListener(this);
        findViewById(R.id.act_password_btn3).setOnClickListener(this);
        findViewById(R.id.act_password_btn4).setOnClickListener(this);
        findViewById(R.id.act_password_btn5).setOnClickListener(this);
        findViewById(R.id.act_password_btn6).setOnClickListener(this);
        findViewById(R.id.act_password_btn7).setOnClickListener(this);
        findViewById(R.id.act_password_btn8).setOnClickListener(this);
        findViewById(R.id.act_password_btn9).setOnClickListener(this);
        findViewById(R.id.act_password_delete).setOnClickListener(this);
        findViewById(R.id.act_password_clean).setOnClickListener(this);
    }

    /**
     * The length check keeps the buffer at six digits. Once six are held, each further digit adds
     * nothing but calls onFinish again with the same string, until the owner cleans or disables
     * the view. Example: 12345 plus 6 gives 123456 and calls onFinish("123456").
     */
    private void inputNumber(int number) {
        if (tempPassword.length() < 6) {
            tempPassword = tempPassword + String.valueOf(number);
        }

        if (tempPassword.length() == 6) {
            if (callBack != null) {
                callBack.onFinish(tempPassword);
            }
        }
        // The dots are redrawn after the callback returns, so a callback that cleans the buffer
        // leaves all six dots unset.
        setTextView();
    }

    /**
     * Dot n is set when more than n-1 digits are held; with 3 digits the first three dots are set
     * and the rest are unset.
     */
    private void setTextView() {
        iv1.setImageDrawable(tempPassword.length() > 0 ? passwordSet : passwordUnSet);
        iv2.setImageDrawable(tempPassword.length() > 1 ? passwordSet : passwordUnSet);
        iv3.setImageDrawable(tempPassword.length() > 2 ? passwordSet : passwordUnSet);
        iv4.setImageDrawable(tempPassword.length() > 3 ? passwordSet : passwordUnSet);
        iv5.setImageDrawable(tempPassword.length() > 4 ? passwordSet : passwordUnSet);
        iv6.setImageDrawable(tempPassword.length() > 5 ? passwordSet : passwordUnSet);
    }

    public void clean() {
        tempPassword = StringUtil.EMPTY;
        setTextView();
    }

    @Override
    public void onClick(View view) {
        if (!enable) {
            return;
        }
        int id = view.getId();
        if (id == R.id.act_password_btn0) {
            inputNumber(0);
        } else if (id == R.id.act_password_btn1) {
            inputNumber(1);
        } else if (id == R.id.act_password_btn2) {
            inputNumber(2);
        } else if (id == R.id.act_password_btn3) {
            inputNumber(3);
        } else if (id == R.id.act_password_btn4) {
            inputNumber(4);
        } else if (id == R.id.act_password_btn5) {
            inputNumber(5);
        } else if (id == R.id.act_password_btn6) {
            inputNumber(6);
        } else if (id == R.id.act_password_btn7) {
            inputNumber(7);
        } else if (id == R.id.act_password_btn8) {
            inputNumber(8);
        } else if (id == R.id.act_password_btn9) {
            inputNumber(9);
        } else if (id == R.id.act_password_delete) {
            // Delete on an empty buffer does nothing and skips the redraw.
            if (tempPassword.length() > 0) {
                tempPassword = tempPassword.substring(0, tempPassword.length() - 1);
                setTextView();
            }
        } else if (id == R.id.act_password_clean) {
            clean();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
