// Stand-in for roughike BottomBar (com.roughike.bottombar): a row of tabs read from an XML resource
// (<tabs><tab id=".." icon=".." title=".."/></tabs>), named by setItems(R.xml...) or by the layout
// attribute app:bb_tabXmlResource. Each tab view carries its tab id; a tap selects it and reports
// the id to the OnTabSelectListener.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    /**
     * These colours are fixed here, while the library takes the active and inactive tab colours
     * from attributes such as bb_activeTabColor and bb_inActiveTabColor.
     */
    private static final int ACTIVE_COLOR = Color.parseColor("#1E88E5");
    private static final int INACTIVE_COLOR = Color.parseColor("#757575");

    private final List<LinearLayout> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Only bb_tabXmlResource is read from the layout; the library's other bb_ attributes are
        // ignored in this stub.
        int xmlRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "bb_tabXmlResource", 0);
        if (xmlRes != 0) {
            setItems(xmlRes);
        }
    }

    /** Replaces the tabs with those of the XML resource; the first tab is selected. */
    public void setItems(int xmlRes) {
        removeAllViews();
        tabs.clear();
        currentPosition = -1;
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // Only id, icon and title are read from each tab; the library's other tab
                // attributes, such as activeColor, inActiveColor and barColorOnSelect, are ignored
                // here.
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the tabs XML", e);
        } finally {
            parser.close();
        }
        if (!tabs.isEmpty()) {
            select(0, false);
        }
    }

    private void addTab(XmlResourceParser parser) {
        int id = parser.getAttributeResourceValue(null, "id", View.NO_ID);
        int icon = parser.getAttributeResourceValue(null, "icon", 0);
        int titleRes = parser.getAttributeResourceValue(null, "title", 0);
        String title = titleRes != 0 ? getResources().getString(titleRes) : parser.getAttributeValue(null, "title");

        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setId(id);
        int pad = dp(6);
        tab.setPadding(0, pad, 0, pad);
        ImageView iconView = new ImageView(context);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        tab.addView(iconView, new LayoutParams(dp(24), dp(24)));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        final int position = tabs.size();
        tab.setOnClickListener(v -> select(position, true));
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Sets the listener and tells it the tab selected now. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentPosition >= 0) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    private void select(int position, boolean notify) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = tabs.get(i);
            boolean selected = i == position;
            int color = selected ? ACTIVE_COLOR : INACTIVE_COLOR;
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(color);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (notify && onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
