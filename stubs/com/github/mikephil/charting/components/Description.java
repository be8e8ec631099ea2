// Stand-in for MPAndroidChart (com.github.mikephil.charting): the description text; when enabled
// and not empty the chart writes it at the bottom right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * Starts empty in this stub, unlike MPAndroidChart, whose default text is "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
