// Stand-in for MPAndroidChart (com.github.mikephil.charting): the data sets a LineChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets = new ArrayList<>();
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public LineData() {
    }

    public void addDataSet(ILineDataSet set) {
        if (set != null && !mDataSets.contains(set)) {
            mDataSets.add(set);
            notifyDataChanged();
        }
    }

    /** The set at index, or null. */
    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** Adds e to the set at dataSetIndex (ignored when there is no such set). */
    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null && set.addEntry(e)) {
            include(e, getEntryCount() == 1);
        }
    }

    /** Recomputes the x and y range after entries changed. */
    public void notifyDataChanged() {
        boolean first = true;
        for (ILineDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                include(set.getEntryForIndex(i), first);
                first = false;
            }
        }
        // With no entries the range here is 0 to 0, unlike MPAndroidChart, whose recompute starts
        // the minima at Float.MAX_VALUE and the maxima at -Float.MAX_VALUE and so leaves them
        // there.
        if (first) {
            mXMin = mXMax = mYMin = mYMax = 0;
        }
    }

    private void include(Entry e, boolean first) {
        if (first) {
            mXMin = mXMax = e.getX();
            mYMin = mYMax = e.getY();
        } else {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    /** Entries of all sets together. */
    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Removes every data set. */
    public void clearValues() {
        mDataSets.clear();
        notifyDataChanged();
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }
}
