/*
 * Callbacks the rhythm bar fires on item change, swipe start and selection.
 */
package com.selsaria.tool.Interface;

/**
 * Events of the rhythm (page indicator) bar.
 */
public interface IRhythmItemListener {
    void onRhythmItemChanged(int position);

    void onStartSwipe();

    void onSelected(int index);
}
