package com.samsung.android.watch.watchface.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Today's health readings from the Health app's provider. One row with the columns heart_rate,
 * step_count, step_goal, food_calories, stress, stress_max, stress_min (the bounds of the stress
 * scale) and sleep_coaching_uri. A missing reading is UNAVAILABLE (heart rate, steps) or NO_DATA
 * (food, stress). It is read on create and followed while the model has users; each HEALTH_*
 * event is sent when its value changes.
 */
public class ModelHealth extends ProviderModel {
    public static final Uri HEALTH_URI = Uri.parse("content://com.samsung.android.wear.shealth.provider/summary");
    public static final int UNAVAILABLE = -1;
    public static final int NO_DATA = -1;

    public int heartRate = UNAVAILABLE;
    public int stepCount = UNAVAILABLE;
    public int stepGoal = 6000;
    public float foodCalories = NO_DATA;
    public float stressValue = NO_DATA;
    public float stressValueMax = 100;
    public float stressValueMin = 0;
    public String sleepCoachingUri = "";

    public ModelHealth(Context context, String name) {
        super(context, name, HEALTH_URI, false);
    }

    @Override
    public void read() {
        ContentValues row = ProviderRow.query(context, HEALTH_URI);
        heartRate = ProviderRow.getInt(row, "heart_rate", UNAVAILABLE);
        stepCount = ProviderRow.getInt(row, "step_count", UNAVAILABLE);
        stepGoal = ProviderRow.getInt(row, "step_goal", 6000);
        foodCalories = ProviderRow.getFloat(row, "food_calories", NO_DATA);
        stressValue = ProviderRow.getFloat(row, "stress", NO_DATA);
        stressValueMax = ProviderRow.getFloat(row, "stress_max", 100);
        stressValueMin = ProviderRow.getFloat(row, "stress_min", 0);
        sleepCoachingUri = ProviderRow.getString(row, "sleep_coaching_uri", "");

        publish(EventType.HEALTH_HEART_RATE_VALUE, new DataValue(heartRate), false);
        publish(EventType.HEALTH_STEPS_GOAL, new DataValue(stepGoal), false);
        publish(EventType.HEALTH_STEPS_VALUE, new DataValue(stepCount), false);
        publish(EventType.HEALTH_FOOD_VALUE, new DataValue(foodCalories), false);
        publish(EventType.HEALTH_STRESS_VALUE_MAX, new DataValue(stressValueMax), false);
        publish(EventType.HEALTH_STRESS_VALUE_MIN, new DataValue(stressValueMin), false);
        publish(EventType.HEALTH_STRESS_VALUE, new DataValue(stressValue), false);
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public float getFoodCalories() {
        return foodCalories;
    }

    public float getStressValue() {
        return stressValue;
    }

    public float getStressValueMax() {
        return stressValueMax;
    }

    public float getStressValueMin() {
        return stressValueMin;
    }

    /**
     * Empty when the Health app gives none.
     */
    public String getSleepCoachingUri() {
        return sleepCoachingUri;
    }
}
