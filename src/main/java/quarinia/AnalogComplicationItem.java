/*
 * A watch-face item that owns the complication shown on one ScreenSide and picks its class from
 * the type string ComplicationStore holds for that side. The constructor reads the side's id from
 * the store and registers as a listener. onCreate builds and initialises the complication from the
 * stored type. onComplicationChanged, for events on its own side, releases the old complication,
 * builds and initialises the new one, and reports it through listener.onSlotChanged. Static tables
 * give each side's on-screen rectangle and size.
 */
package quarinia;

import android.graphics.Rect;
import android.util.Size;

import belnedor.AnalogWatchFace;
import belnedor.ColorPalette;

import complication.AltiBarometerComplication;
import complication.BatteryComplication;
import complication.FoodCalorieComplication;
import complication.HeartRateComplication;
import complication.MonthComplication;
import complication.MusicComplication;
import complication.NoneComplication;
import complication.StepsComplication;
import complication.StressComplication;
import complication.SunriseSunsetComplication;
import complication.WeatherComplication;
import complication.WeekDayComplication;
import complication.WorldTimeComplication;

import config.ComplicationConfig;

import logging.Logger;

import app.shortcut.ComplicationItem;

import watchface.WatchfaceContext;

import item.BaseWatchItem;

public class AnalogComplicationItem extends BaseWatchItem implements ComplicationStore.ChangeListener {

    /**
     * ICON_SIZES[0] sets the edge length of every rectangle in COMPLICATION_BOUNDS.
     */
    public static final int[] ICON_SIZES = { 120, 120, 25 };
    public static final int[] ICON_OFFSETS = { 34, 206, 120 };

    /**
     * position fixes which slot this item serves and is compared by identity with change events.
     * size is set to LARGE in the constructor and passed to every complication created.
     */
    public ScreenSide position;
    public ComplicationSize size;

    /**
     * listener receives each replacement complication, and palette goes only to the complication
     * classes whose constructors take one.
     */
    public AnalogWatchFace.ComplicationListener listener;
    public ColorPalette palette;

    /**
     * One rectangle per ScreenSide, indexed by nativeInt. Each rectangle is 120 square; for
     * example, the first spans x 120 to 240 and y 34 to 154, and the right one mirrors the left.
     */
    public static Rect[] COMPLICATION_BOUNDS = {
            new Rect(120, 34, 120+ICON_SIZES[0], 34+ICON_SIZES[0]),
            new Rect(120, 206, 120+ICON_SIZES[0], 206+ICON_SIZES[0]),
            new Rect(25, 120, 25+ICON_SIZES[0], 120+ICON_SIZES[0]),
            new Rect(215, 120, 215+ICON_SIZES[0], 120+ICON_SIZES[0])
    };

    public static Size[] COMPLICATION_SIZES = {
        new Size(120, 120),
        new Size(120, 120),
        new Size(120, 120),
        new Size(120, 120)
    };

    /**
     * Indexes the tables by nativeInt, so BOTTOM reads index 1, the rectangle spanning y 206 to
     * 326. The shared Rect element itself is returned, so changing it changes the table for every
     * caller.
     */
    public static Rect getBounds(ScreenSide position) {
        return COMPLICATION_BOUNDS[position.nativeInt];
    }

    public static Size getSize(ScreenSide position) {
        return COMPLICATION_SIZES[position.nativeInt];
    }

    public enum ComplicationSize {
        SMALL(0),
        LARGE(1);

        public final int nativeInt;
        ComplicationSize(int type) { nativeInt = type;}
    }

    /**
     * nativeInt indexes COMPLICATION_BOUNDS, COMPLICATION_SIZES and the ComplicationStore arrays,
     * so each side needs a distinct number from 0 to 3.
     */
    public enum ScreenSide {
        TOP(0),
        BOTTOM(1),
        LEFT(2),
        RIGHT(3);

        public final int nativeInt;
        ScreenSide(int type) { nativeInt = type;}
    }

    /**
     * complicationId is read once in the constructor and is not refreshed by
     * onComplicationChanged. complication stays null until onCreate or a change event builds one.
     */
    public int complicationId;
    public ComplicationItem complication;
    public ComplicationStore store;

    public ComplicationItem getComplication() {
        return complication;
    }

    public AnalogComplicationItem(WatchfaceContext context, ComplicationStore global_complication,
                                  ScreenSide position, AnalogWatchFace.ComplicationListener listener,
                                  ColorPalette palette, ComplicationConfig config) {
        super(context, "AnalogUtilityComplicationItem", config);
        complication = null;

        Logger.debug("AnalogUtilityComplicationItem", "comp = "+global_complication+" position = "+position);

        this.position = position;
        size = ComplicationSize.LARGE;
        store = global_complication;
        complicationId = store.getComplicationId(position.nativeInt);

        Logger.debug("AnalogUtilityComplicationItem", "selected complication id = "+complicationId);

        // addListener ignores a second registration of the same item, so one item gets each change
        // once.
        store.addListener(this);

        this.listener = listener;
        this.palette = palette;
    }

    // unknown types keep the current complication
    public final void createComplication(String type) {
        // Assigns a new object without releasing the previous one, which is why
        // onComplicationChanged calls release() first. For example, "comp_steps" builds a
        // StepsComplication from this item's context, position, size, palette and config.
        Logger.debug("AnalogUtilityComplicationItem", type);
        // A null type throws NullPointerException from the switch. Weather, media controller and
        // none are built without palette, and heart rate also receives the type string.
        switch (type)
        {
            case "comp_weather":
                complication = new WeatherComplication(
                        context, position, size, config);
                break;
            case "comp_battery":
                complication = new BatteryComplication(
                        context, position, size, palette, config);
                break;
            case "comp_steps":
                complication = new StepsComplication(
                        context, position, size, palette, config);
                break;
            case "comp_stress":
                complication = new StressComplication(
                        context, position, size, palette, config);
                break;
            case "comp_sunset":
                complication = new SunriseSunsetComplication(
                        context, position, size, palette, config);
                break;
            case "comp_heartrate":
                complication = new HeartRateComplication(
                        context, type, position, size, palette, config);
                break;
            case "comp_worldtime":
                complication = new WorldTimeComplication(
                        context, position, size, palette, config);
                break;
            case "comp_altibarometer":
                complication = new AltiBarometerComplication(
                        context, position, size, palette,config);
                break;
            case "comp_day":
                complication = new WeekDayComplication(
                        context, position, size, palette, config);
                break;
            case "comp_month":
                complication = new MonthComplication(
                        context, position, size, palette, config);
                break;
            case "comp_food":
                complication = new FoodCalorieComplication(
                        context, position, size, palette, config);
                break;
            case "comp_media_controller":
                complication = new MusicComplication(
                        context, position, size, config);
                break;
            case "none":
                complication = new NoneComplication(
                        context, position, size, config);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate() {

        Logger.debug("AnalogUtilityComplicationItem", "OnCreate");

        // Reads the store's current type for this side rather than a cached copy, so a type set
        // before onCreate is the one built.
        createComplication(store.getComplicationType(position.nativeInt));
        complication.init();
    }

    @Override
    public void onComplicationChanged(ScreenSide position, String newType, String oldType) {
        Logger.debug("AnalogUtilityComplicationItem", position+" changed "+newType+" old: "+oldType);
        // Events for other sides are ignored. The order is needed: release the old complication,
        // build and init the new one, and only then pass it to onSlotChanged, so the listener gets
        // an initialised object.
        if(position == this.position) {
            complication.release();
            createComplication(newType);
            complication.init();

            listener.onSlotChanged(position, complication);
        }
    }
}
