/*
 * Maps each complication kind to the int id of its icon drawable, read from the generated R class.
 * No code runs here beyond the field initializers. A missing drawable fails the build at its
 * field, and the fields are listed in alphabetical order by name.
 */
package app.complication2;

import com.samsung.android.watch.watchface.analogutility.R;

/**
 * Icons of the complication providers, as drawable resource ids.
 */
public class DrawableIds {
    /**
     * Every field except none points at compl_ic_ followed by its own name in lower case with
     * underscores, so alarm gives compl_ic_alarm and heartRate gives compl_ic_heart_rate.
     */
    public static final int alarm = R.drawable.compl_ic_alarm;
    public static final int altimeter = R.drawable.compl_ic_altimeter;
    public static final int barometer = R.drawable.compl_ic_barometer;
    public static final int battery = R.drawable.compl_ic_battery;
    /**
     * Like secondsBackground and emptyBackground, this names its own drawable resource rather than
     * a state of battery, so both resources must exist for the class to build.
     */
    public static final int batteryBackground = R.drawable.compl_ic_battery_background;
    public static final int bixby = R.drawable.compl_ic_bixby;
    public static final int bloodOxygen = R.drawable.compl_ic_blood_oxygen;
    public static final int bloodPressure = R.drawable.compl_ic_blood_pressure;
    public static final int breathe = R.drawable.compl_ic_breathe;
    public static final int calendarEvent = R.drawable.compl_ic_calendar_event;
    public static final int call = R.drawable.compl_ic_call;
    public static final int chanceOfRain = R.drawable.compl_ic_chance_of_rain;
    public static final int circuitTraining = R.drawable.compl_ic_circuit_training;
    public static final int cycling = R.drawable.compl_ic_cycling;
    public static final int dailyActivity = R.drawable.compl_ic_daily_activity;
    public static final int date = R.drawable.compl_ic_date;
    public static final int day = R.drawable.compl_ic_day;
    public static final int detailWeather = R.drawable.compl_ic_detail_weather;
    public static final int ecg = R.drawable.compl_ic_ecg;
    public static final int elliptical = R.drawable.compl_ic_elliptical;
    public static final int emptyBackground = R.drawable.compl_ic_empty_background;
    public static final int exerciseBike = R.drawable.compl_ic_exercise_bike;
    public static final int feelLikeTemp = R.drawable.compl_ic_feel_like_temp;
    public static final int finedust = R.drawable.compl_ic_finedust;
    public static final int food = R.drawable.compl_ic_food;
    public static final int heartRate = R.drawable.compl_ic_heart_rate;
    public static final int hiking = R.drawable.compl_ic_hiking;
    public static final int mediaController = R.drawable.compl_ic_media_controller;
    public static final int messages = R.drawable.compl_ic_messages;
    public static final int month = R.drawable.compl_ic_month;
    /**
     * The only field outside the compl_ic_ pattern: it points at ic_none, so a drawable renamed to
     * fit the pattern would break this line.
     */
    public static final int none = R.drawable.ic_none;
    public static final int otherWorkout = R.drawable.compl_ic_other_workout;
    /**
     * recentApps, timer and weather also exist in BackgroundIds; these hold the icon ids and those
     * hold the background ids, so an unqualified name can pick the wrong one.
     */
    public static final int recentApps = R.drawable.compl_ic_recent_apps;
    public static final int reminder = R.drawable.compl_ic_reminder;
    public static final int running = R.drawable.compl_ic_running;
    public static final int runningCoach = R.drawable.compl_ic_running_coach;
    public static final int seconds = R.drawable.compl_ic_seconds;
    public static final int secondsBackground = R.drawable.compl_ic_seconds_background;
    public static final int sleep = R.drawable.compl_ic_sleep;
    public static final int steps = R.drawable.compl_ic_steps;
    public static final int stress = R.drawable.compl_ic_stress;
    public static final int sunriseSunset = R.drawable.compl_ic_sunrise_sunset;
    public static final int swimming = R.drawable.compl_ic_swimming;
    public static final int swimmingOutside = R.drawable.compl_ic_swimming_outside;
    public static final int temperature = R.drawable.compl_ic_temperature;
    public static final int timer = R.drawable.compl_ic_timer;
    public static final int treadmill = R.drawable.compl_ic_treadmill;
    public static final int ultraFinedust = R.drawable.compl_ic_ultra_finedust;
    public static final int uvIndex = R.drawable.compl_ic_uv_index;
    public static final int walking = R.drawable.compl_ic_walking;
    public static final int water = R.drawable.compl_ic_water;
    public static final int weather = R.drawable.compl_ic_weather;
    public static final int weightMachine = R.drawable.compl_ic_weight_machine;
    public static final int womenHealth = R.drawable.compl_ic_women_health;
    public static final int workout = R.drawable.compl_ic_workout;
    public static final int worldClock = R.drawable.compl_ic_world_clock;
}
