/*
 * Feeds a ViewPager one CardFragment per card from its own list. The constructor copies the cards
 * it is given, so later changes to the caller's list don't reach the pages.
 */
package com.selsaria.tool.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selsaria.tool.bean.Card;
import com.selsaria.tool.fragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the recommend screen: one CardFragment per card; addCardList appends more pages.
 */
public class CardPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Card> cardList = new ArrayList<>();

    public CardPagerAdapter(FragmentManager fm, List<Card> cards) {
        // Only the visible page is moved to the resumed state; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (cards != null) {
            cardList.addAll(cards);
        }
    }

    /**
     * Only the list grows; the caller must call notifyDataSetChanged before the pager shows the
     * new pages, and a null list throws.
     */
    public void addCardList(List<Card> cards) {
        cardList.addAll(cards);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the pages.
     */
    public List<Card> getCardList() {
        return cardList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for a page that it doesn't hold.
        return CardFragment.getInstance(cardList.get(position));
    }

    @Override
    public int getCount() {
        return cardList.size();
    }
}
