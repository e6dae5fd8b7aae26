package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Sample health readings for previews.
 */
public class PreviewHealthModel extends PreviewModel {
    public PreviewHealthModel(Context context, String name) {
        super(context, name);
    }

    /**
     * Heart rate, in bpm.
     */
    public int getChartMidValue() {
        return 72;
    }

    /**
     * Food, in calories.
     */
    public int getChartMaxValue() {
        return 540;
    }

    /**
     * Stress, on the 0 to 100 scale.
     */
    public int getChartStepValue() {
        return 35;
    }

    public int getStepCount() {
        return 4500;
    }

    public int getStepGoal() {
        return 6000;
    }
}
