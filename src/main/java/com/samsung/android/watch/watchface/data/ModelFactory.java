/*
 * Maps each ModelType to its Model subclass, builds it with the given context and name, and calls
 * create, so onCreate has already run when the caller receives the model. Live types and their
 * PREVIEW_ counterparts map to separate classes. NONE and COMPLICATION have no case, so
 * createModel returns null for them and creates nothing. destroyModel is the counterpart: it logs
 * and calls destroy, which runs onDestroy and then releases the model's share of the common
 * executor.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

import logging.Logger;

public class ModelFactory {
    /**
     * Callers must handle a null result for types without a case; a null type throws
     * NullPointerException at the switch.
     */
    public static Model createModel(ModelType type, Context context, String modelName) {
        Logger.debug("ModelFactory", "type[" + type + "] name[" + modelName + "]");

        Model model = null;
        switch (type) {
            case TIME: {
                model = new TimeModel(context, modelName);

                break;
            }
            case BATTERY: {
                model = new BatteryModel(context, modelName);

                break;
            }

            case CALENDAR: {
                model = new CalendarModel(context, modelName);

                break;
            }
            case ALARM: {
                model = new AlarmModel(context, modelName);

                break;
            }
            case WEATHER: {
                model = new WeatherModel(context, modelName);

                break;
            }
            case SENSOR: {
                model = new SensorModel(context, modelName);

                break;
            }
            case ALTIMETER: {
                model = new AltimeterModel(context, modelName);

                break;
            }
            case TACHYMETER: {
                model = new TachymeterModel(context, modelName);

                break;
            }
            case MOONPHASE: {
                model = new MoonPhaseModel(context, modelName);

                break;
            }
            case WORLDCLOCK: {
                model = new WorldClockModel(context, modelName);

                break;
            }
            case DEVICE: {
                model = new DeviceModel(context, modelName);

                break;
            }
            case LANGUAGE: {
                model = new LanguageModel(context, modelName);

                break;
            }
            case HEALTH: {
                // The HEALTH case builds the ModelHealth class.
                model = new ModelHealth(context, modelName);

                break;
            }
            case DAYCOUNT: {
                model = new DayCountModel(context, modelName);

                break;
            }
            case MONOGRAM: {
                model = new MonogramModel(context, modelName);

                break;
            }
            case REMINDERS: {
                model = new RemindersModel(context, modelName);

                break;
            }
            case STOPWATCH: {
                model = new StopwatchModel(context, modelName);

                break;
            }
            case TIMER: {
                model = new TimerModel(context, modelName);

                break;
            }
            case MEDIACONTROLLER: {
                model = new MediaControllerModel(context, modelName);
                break;
            }
            case NOTIFICATION: {
                model = new NotificationModel(context, modelName);
                break;
            }
            case CALLLOGS: {
                // Creating CallLogsModel starts its system-ready watcher; its queries wait until
                // the watcher reports ready.
                model = new CallLogsModel(context, modelName);
                break;
            }

            // Preview types get their own classes; the ones shown here read no system data and
            // hold fixed values or nothing.
            case PREVIEW_SENSOR: {
                model = new PreviewSensorModel(context, modelName);
                break;
            }
            case PREVIEW_WEATHER: {
                model = new PreviewWeatherModel(context, modelName);
                break;
            }
            case PREVIEW_ALARM: {
                model = new PreviewAlarmModel(context, modelName);
                break;
            }
            case PREVIEW_BATTERY: {
                model = new PreviewBatteryModel(context, modelName);
                break;
            }
            case PREVIEW_CALLLOGS: {
                model = new PreviewCallLogsModel(context, modelName);
                break;
            }
            case PREVIEW_CALENDAR: {
                model = new PreviewCalendarModel(context, modelName);
                break;
            }
            case PREVIEW_TIME: {
                model = new PreviewTimeModel(context, modelName);
                break;
            }
            case PREVIEW_DAYCOUNT: {
                model = new PreviewDayCountModel(context, modelName);
                break;
            }
            case PREVIEW_HEALTH: {
                model = new PreviewHealthModel(context, modelName);
                break;
            }
            case PREVIEW_MOONPHASE: {
                model = new PreviewMoonPhaseModel(context, modelName);
                break;
            }
            case PREVIEW_MONOGRAM: {
                model = new PreviewMonogramModel(context, modelName);
                break;
            }
            case PREVIEW_REMINDERS: {
                model = new PreviewRemindersModel(context, modelName);
                break;
            }
            case PREVIEW_STOPWATCH: {
                model = new PreviewStopwatchModel(context, modelName);
                break;
            }
            case PREVIEW_TIMER: {
                model = new PreviewTimerModel(context, modelName);
                break;
            }
            case PREVIEW_NOTIFICATION: {
                model = new PreviewNotificationModel(context, modelName);
                break;
            }
            case PREVIEW_ALTIMETER: {
                model = new PreviewAltimeterModel(context, modelName);
                break;
            }

        }

        if (model != null) {
            // create is final on Model and only calls onCreate, so each model's setup runs here
            // once per construction.
            model.create();
        }

        return model;
    }

    /**
     * The type is used only for the log line; call this once per created model, since each call
     * runs onDestroy again.
     */
    public static void destroyModel(ModelType type, Model model) {
        Logger.debug("ModelFactory", "destroyModel: type[" + type + "] name[" + model.getName() + "]");
        model.destroy();
    }
}
