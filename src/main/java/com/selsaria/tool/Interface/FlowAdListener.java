/*
 * Callback that hands over a loaded View through onADLoaded.
 */
package com.selsaria.tool.Interface;

import android.view.View;

public interface FlowAdListener {
    void onADLoaded(View data);
}
