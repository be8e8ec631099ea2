// Stand-in for roughike BottomBar (com.roughike.bottombar): the listener told which tab (its id from
// the tabs XML) is selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
