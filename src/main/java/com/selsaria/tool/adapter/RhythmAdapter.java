/*
 * Supplies square icon views for a RhythmLayout, one per card. The views are sized from the
 * layout's item width each time one is bound. The adapter keeps its own copy of the cards, which
 * addCardList appends to, and it reuses a recycled view only when that view is an ImageView.
 */
package com.selsaria.tool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsaria.tool.bean.Card;
import com.selsaria.tool.view.RhythmLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Icons of the recommend dock: one square icon (Card.getIcon()) per card, as wide as the dock's item.
 */
public class RhythmAdapter extends BaseAdapter {
    private final Context context;
    private final RhythmLayout rhythmLayout;
    private final List<Card> cardList = new ArrayList<>();

    public RhythmAdapter(Context context, RhythmLayout rhythmLayout, List<Card> cards) {
        this.context = context;
        this.rhythmLayout = rhythmLayout;
        if (cards != null) {
            cardList.addAll(cards);
        }
    }

    public void addCardList(List<Card> cards) {
        // A null list throws; the caller needs notifyDataSetChanged afterwards.
        cardList.addAll(cards);
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Card getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to its card only while cards are
        // appended, which is all this class does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The width is read on every bind, so a change of the layout's item width also reaches
        // recycled views. For example, a width of 96.7 truncates to 96 px, which gives padding 12.
        int size = (int) rhythmLayout.getRhythmItemWidth();
        int padding = size / 8;
        icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        icon.setPadding(padding, padding, padding, padding);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(getItem(position).getIcon());
        // The card title gives accessibility services a label for the icon.
        icon.setContentDescription(getItem(position).getTitle());
        return icon;
    }
}
