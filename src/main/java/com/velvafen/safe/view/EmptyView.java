/*
 * Placeholder view that inflates a message layout into itself and starts hidden; callers set the
 * message and switch its visibility with show and hide.
 */
package com.velvafen.safe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.safe.R;

public class EmptyView extends LinearLayout
{

    private TextView messageView;

    public EmptyView(Context context)
    {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_empty_body, this, true);
        messageView = findViewById(R.id.empty_message);
        // Stays GONE until show is called, so by default it takes no space in its parent.
        hide();
    }

    public void hide()
    {
        this.setVisibility(GONE);
    }

    public void show()
    {
        this.setVisibility(VISIBLE);
    }

    public void setText(String text)
    {
        messageView.setText(text);
    }
}
