package complication;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.icu.util.ULocale;

import belnedor.ColorPalette;
import app.shortcut.ComplicationIntentManager;
import app.shortcut.ShortcutIntents;
import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewTimeModel;
import com.samsung.android.watch.watchface.data.TimeModel;
import com.samsung.android.watch.watchface.data.WorldClockModel;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import config.ComplicationConfig;
import logging.Logger;
import richtext.node.FontLoader;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem;
import quarinia.ComplicationBounds;
import watchface.WatchfaceContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * World time complication: hour and minute hands, city name, day of month and
 * AM/PM indicator for the selected world clock city.
 * <p>
 * Tapping it launches the world clock activity.
 */
public class WorldTimeComplication extends ComplicationBase
        implements DataListener, ColorPalette.ColorListener {

    public final Context context;

    public ImageWidget hourShadowWidget;
    public ImageWidget hourHandWidget;
    public ImageWidget minuteShadowWidget;
    public ImageWidget minuteHandWidget;

    public TextWidget cityWidget;
    public TextWidget dayWidget;
    public TextWidget ampmWidget;

    /**
     * Last city info obtained from the world clock data.
     */
    public WorldClockModel.CityInfo currentCity;

    public TimeModel timeData;
    public PreviewTimeModel previewTimeData;
    public WorldClockModel worldClockData;

    public Bitmap hourShadowBitmap;
    public Bitmap hourHandBitmap;

    public Bitmap minuteShadowBitmap;
    public Bitmap minuteHandBitmap;

    public ComplicationBounds cityNameGeometry;
    public ComplicationBounds dayGeometry;

    //Area containing the hour hand and shadow
    public ComplicationBounds hourHandGeometry;
    public ComplicationBounds hourShadowGeometry;

    //Area containing the minute hand and shadow
    public ComplicationBounds minuteHandGeometry;
    public ComplicationBounds minuteShadowGeometry;

    //Area containing the AM/PM indicator
    public ComplicationBounds ampmGeometry;

    public ColorPalette colorProvider;

    /**
     * @param position -- left or right
     * @param size     -- large or small
     * @param palette  -- provides the current accent color for the hands.
     * @param conf     -- tap configuration object
     */
    public WorldTimeComplication(WatchfaceContext wctx, AnalogComplicationItem.ScreenSide position,
                                 AnalogComplicationItem.ComplicationSize size,
                                 ColorPalette palette, ComplicationConfig conf) {
        super(wctx, position, "complications/n01_com_bg.png",
              "complications/n01_gauge_bg_04.png", conf);
        Logger.info("ComplicationWorldTime", "World time position = " + position
                                                  + " size = " + size);
        this.context = wctx;
        this.colorProvider = palette;
    }

    /**
     * Creates hand widgets and adds them to the root widget, hands are added
     * in the order they should render, starting from the bottom.
     */
    public final void createHands() {
        //Create the hour shadow and hand
        hourShadowWidget = new ImageWidget();
        // The order of rootWidget.add sets drawing order: hour shadow, hour hand, minute shadow,
        // minute hand. The minute hand therefore draws on top.
        hourShadowWidget.setGeometry(hourShadowGeometry.getX(),
                                     hourShadowGeometry.getY(),
                                     hourShadowGeometry.getWidth(),
                                     hourShadowGeometry.getHeight());
        // All four hand bounds are (54, 0, 12, 120), so every pivot lands on (6, 60), a shared
        // centre at x 60, y 60.
        hourShadowWidget.setPivot(hourShadowGeometry.getWidth() / 2,
                                  hourShadowGeometry.getHeight() / 2);
        hourShadowWidget.setImage(hourShadowBitmap);
        rootWidget.add(hourShadowWidget);

        hourHandWidget = new ImageWidget();
        hourHandWidget.setGeometry(hourHandGeometry.getX(),
                                   hourHandGeometry.getY(),
                                   hourHandGeometry.getWidth(),
                                   hourHandGeometry.getHeight());
        hourHandWidget.setPivot(hourHandGeometry.getWidth() / 2, hourHandGeometry.getHeight() / 2);
        hourHandWidget.setImage(hourHandBitmap);
        hourHandWidget.setColor(colorProvider.getColor());
        rootWidget.add(hourHandWidget);


        //Create the minute shadow and hand widgets
        minuteShadowWidget = new ImageWidget();
        minuteShadowWidget.setGeometry(minuteShadowGeometry.getX(),
                                       minuteShadowGeometry.getY(),
                                       minuteShadowGeometry.getWidth(),
                                       minuteShadowGeometry.getHeight());
        minuteShadowWidget.setPivot(minuteShadowGeometry.getWidth() / 2,
                                    minuteShadowGeometry.getHeight() / 2);
        minuteShadowWidget.setImage(minuteShadowBitmap);
        rootWidget.add(minuteShadowWidget);

        minuteHandWidget = new ImageWidget();
        minuteHandWidget.setGeometry(minuteHandGeometry.getX(),
                                     minuteHandGeometry.getY(),
                                     minuteHandGeometry.getWidth(),
                                     minuteHandGeometry.getHeight());
        minuteHandWidget.setPivot(minuteHandGeometry.getWidth() / 2,
                                  minuteHandGeometry.getHeight() / 2);
        minuteHandWidget.setImage(minuteHandBitmap);
        minuteHandWidget.setColor(colorProvider.getColor());
        rootWidget.add(minuteHandWidget);

    }

    /**
     * Creates the day, city and AM/PM text widgets and adds them to the root widget,
     * positioned as defined in the collected geometries.
     */
    public final void createTexts() {
        dayWidget = new TextWidget();
        dayWidget.setGeometry(dayGeometry.getX(),
                              dayGeometry.getY(),
                              dayGeometry.getWidth(),
                              dayGeometry.getHeight());
        dayWidget.setAlign(TextWidget.Align.CENTER);
        rootWidget.add(dayWidget);

        cityWidget = new TextWidget();
        cityWidget.setGeometry(cityNameGeometry.getX(),
                               cityNameGeometry.getY(),
                               cityNameGeometry.getWidth(),
                               cityNameGeometry.getHeight());
        cityWidget.setAlign(TextWidget.Align.CENTER);
        // Long city names are ellipsized to fit the 80 px wide box.
        cityWidget.setEllipsis(true);
        rootWidget.add(cityWidget);

        ampmWidget = new TextWidget();
        ampmWidget.setGeometry(ampmGeometry.getX(),
                               ampmGeometry.getY(),
                               ampmGeometry.getWidth(),
                               ampmGeometry.getHeight());
        ampmWidget.setAlign(TextWidget.Align.CENTER);
        rootWidget.add(ampmWidget);
    }


    /**
     * Displays or refreshes the city name, time, and date - used for city updates.
     */
    public final void refresh( ) {
        // Keep a local copy of the city info
        currentCity = worldClockData.copyCity();

        setCityText(currentCity.getCityName());

        rotateHour(decimalHour());
        rotateMinute(decimalMinute());
        setAmPmText(amPmText());
        // The day is formatted in the city's time zone, so it can differ from the device's local
        // day.
        setDayText(formatDay(
                currentTime(),
                TimeZone.getTimeZone(worldClockData.copyCity().getTimezonePath())));
    }

    //////////////////////////////////////////////////////////////
    // Hour & minute hand handling
    //////////////////////////////////////////////////////////////

    public final void rotateHour(float hours) {
        //30 degrees per hour
        float angle;
        // hours runs from 0 up to but not including 12. For example, 3.5 gives 105
        // degrees.
        angle = hours * 30F;

        hourHandWidget.setOrientation(angle);
        hourShadowWidget.setOrientation(angle);
    }

    public final void rotateMinute(float minutes) {
        //6 degrees per minute
        float angle;
        // minutes runs from 0 up to but not including 60. For example, 30.25 gives
        // 181.5 degrees.
        angle = minutes * 6F;

        //set the different angles
        minuteHandWidget.setOrientation(angle);
        minuteShadowWidget.setOrientation(angle);
    }


    /**
     * React to time data events based on their type.
     */
    @Override
    public void onDataChanged(DataTypeKey source, DataValue value) {
        Logger.info("ComplicationWorldTime", "notify source:" + source.getName()
                                                  + ", value: " + value.getIntValue()
                                                  + ", city: "
                                                  + worldClockData.copyCity().getCityName());
        // In preview, live notifications are ignored. Preview time is read only through refresh()
        // and visibility changes.
        if (!isNormalState()) {
            Logger.info("ComplicationWorldTime", "target != Normal, abort!");
            return;
        }

        //Handle changes in hour and minute by rotating the hands
        if (source.matches(EventType.MINUTE_SECOND)) {
            rotateMinute(decimalMinute());
        } else if (source.matches(EventType.HOUR_0_11_MINUTE)) {
            // The city's date, formatted in its own zone, can roll over at a local time other than
            // the device's DAY event. So the day is recomputed with every hour-hand update.
            rotateHour(decimalHour());
            setAmPmText(amPmText());
            setDayText(formatDay(
                    currentTime(),
                    TimeZone.getTimeZone(worldClockData.copyCity().getTimezonePath())));
        } else if (source.matches(EventType.AMPM_STRING)) {
            setAmPmText(amPmText());
        } else if (source.matches(EventType.DAY)) {
            setDayText(formatDay(
                    currentTime(),
                    TimeZone.getTimeZone(worldClockData.copyCity().getTimezonePath())));
        } else if (source.matches(EventType.WORLDCLOCK_CITYINFO)) {
            // A city change redraws the name, both hands, AM/PM and day together.
            refresh();
        }
    }

    @Override
    public void handleTap() {
        Logger.info("ComplicationWorldTime", "Launch app worldclock");
        // The intent is built by this instance's keyed world clock model.
        ComplicationIntentManager.startWorldClockActivity(
                this.context, worldClockData.createComplicationIntent());
    }

    /**
     * Applies the current accent color to the hour and minute hands.
     */
    @Override
    public void onColorChanged(int id, int old) {
        // The color is read from the palette, not from the index; both hands always share it.
        int color = colorProvider.getColor();
        hourHandWidget.setColor(color);
        minuteHandWidget.setColor(color);
    }

    /**
     * Returns the day of month for the given milliseconds since epoch
     * in the given time zone.
     */
    public final int formatDay(long ms, TimeZone timezone) {
        //date format string for day, month and year
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The zone is set before formatting; without it the formatter's default zone would be
        // used.
        sdf.setTimeZone(timezone);

        // Day 5 of any month formats with a leading "05-", and the first two characters parse to
        // 5.
        String formattedDate = sdf.format(new Date(ms));

        //the day is the first two characters
        return Integer.parseInt(formattedDate.substring(0, 2));
    }


    /**
     * Format hours, minutes, seconds and AM/PM from milliseconds since epoch
     * in the given time zone.
     */
    public final String formatTime(long ms, TimeZone timezone) {
        //time format string for hours, minutes, seconds and AM/PM
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
        // The pattern fixes the layout: hour at 0 to 1, minute at 3 to 4, second at 6 to 7, a
        // space at 8, and the AM/PM marker from 9. decimalHour, decimalMinute and amPmText slice by
        // these positions.
        sdf.setTimeZone(timezone);

        return sdf.format(new Date(ms));
    }

    @Override
    public void onAmbientChanged(boolean ambient,
                                  boolean visible,
                                  ArrayList<Animator> mainSetAnimators) {
        super.onAmbientChanged(ambient, visible, mainSetAnimators);

        // The shadows are hidden while ambient is true. The hands stay visible and keep their
        // tint.
        hourShadowWidget.setVisible(!ambient);
        minuteShadowWidget.setVisible(!ambient);
    }

    /**
     * Fetches the current time in the city's time zone and returns the
     * hour (0-11) plus the minutes as a fraction of an hour.
     */
    public final float decimalHour() {
        float angle;
        //get hours and minutes from current time in timezone city time
        String date = formatTime(
                currentTime(), //Time in milliseconds since epoch
                TimeZone.getTimeZone(worldClockData.copyCity().getTimezonePath()));
        Logger.info("ComplicationWorldTime", date);

        // hh runs from 01 to 12, so % 12 maps 12 to 0. "12:30:15" gives hour 0 and minutes 30, an
        // hour value of 0.5, which rotateHour turns into 15 degrees.
        int hour = Integer.parseInt(date.substring(0, 2)) % 12;
        int minutes = Integer.parseInt(date.substring(3, 5));
        Logger.info("ComplicationWorldTime",
                 "hour: "
                         + hour + ", minute: "
                         + minutes);

        // Seconds are ignored here, so the hour hand moves in whole-minute steps.
        angle = hour + minutes / 60.0f;
        return angle;
    }

    /**
     * Fetches the current time in the city's time zone and returns the
     * minutes plus the seconds as a fraction of a minute.
     */
    public final float decimalMinute() {
        float angle;
        //get minutes and seconds from current time in timezone city time
        String date = formatTime(
                currentTime(), //Time in milliseconds since epoch
                TimeZone.getTimeZone(worldClockData.copyCity().getTimezonePath()));
        Logger.info("ComplicationWorldTime", date);

        //minutes
        int minutes = Integer.parseInt(date.substring(3, 5));
        // "07:30:15" gives 30 + 15 / 60 = 30.25, which rotateMinute turns into 181.5 degrees.
        int seconds = Integer.parseInt(date.substring(6, 8));
        Logger.info("ComplicationWorldTime",
                 "minute: "
                         + minutes + ", second: "
                         + seconds);

        angle = minutes + seconds / 60.0F;
        return angle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ComplicationWorldTime", "onCreate");

        // The world clock data is keyed by this complication's geometry
        worldClockData = (WorldClockModel) ModelRegistry.getInstance()
                                                   .getModel(ModelType.WORLDCLOCK,
                                                      rootWidget.getGeometry().toString());

        // Keep a local copy of the city info
        currentCity = worldClockData.copyCity();

        timeData = (TimeModel) ModelRegistry.getInstance().getModel(ModelType.TIME);
        previewTimeData = (PreviewTimeModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_TIME);
        // Started here and stopped in onDestroy.
        previewTimeData.register();

        // The fifth bound is read back with getFontSize() and used as the font size: 16 for the
        // city, 12 for the day and AM/PM.
        cityNameGeometry = new ComplicationBounds(20, 71, 80, 22, 16);
        dayGeometry = new ComplicationBounds(96, 50, 20, 20, 12);

        // Hands and shadows share one 12 by 120 strip at x 54, centred on x 60.
        hourHandGeometry = new ComplicationBounds(54, 0, 12, 120);
        hourShadowGeometry = new ComplicationBounds(54, 0, 12, 120);

        minuteHandGeometry = new ComplicationBounds(54, 0, 12, 120);
        minuteShadowGeometry = new ComplicationBounds(54, 0, 12, 120);

        //Create ampm geometry
        ampmGeometry = new ComplicationBounds(43, 22, 34, 16, 12);

        // Order matters. Bitmaps come before createHands, text widgets before setCityText, and
        // both widget sets before refresh(), which writes to all of them.
        loadBitmaps();
        createTexts();
        // Shows the city copied above before the hands exist. refresh() sets it again from a fresh
        // copy.
        setCityText(currentCity.getCityName());
        createHands();
        refresh();

        //Register to receive updates from normal data
        Model.forwardIfNormal(timeData, config);
        // Both forwardIfNormal calls are matched by releaseIfNormal in onDestroy.
        Model.forwardIfNormal(worldClockData, config);

        //Register the different callbacks
        worldClockData.addListener(EventType.WORLDCLOCK_CITYINFO, this);

        // These four time events plus WORLDCLOCK_CITYINFO are exactly the ones removed in
        // onDestroy.
        timeData.addListener(EventType.DAY, this);
        timeData.addListener(EventType.HOUR_0_11_MINUTE, this);
        timeData.addListener(EventType.MINUTE_SECOND, this);
        timeData.addListener(EventType.AMPM_STRING, this);

        colorProvider.addListener(this);

        setTapAreaRectangle(rootWidget.getGeometry(), true);
        setComplication(ShortcutIntents.ShortcutType.WORLD_CLOCK);
    }

    /**
     * Unregister the other complication events.
     * Release the preview data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Model.releaseIfNormal(timeData, config);
        Model.releaseIfNormal(worldClockData, config);

        worldClockData.removeListener(EventType.WORLDCLOCK_CITYINFO, this);
        timeData.removeListener(EventType.DAY, this);
        timeData.removeListener(EventType.HOUR_0_11_MINUTE, this);
        timeData.removeListener(EventType.MINUTE_SECOND, this);
        timeData.removeListener(EventType.AMPM_STRING, this);
        colorProvider.removeListener(this);

        previewTimeData.unregister();
    }

    /**
     * Loads the hour and minute hand and shadow bitmaps.
     */
    public final void loadBitmaps() {
        hourHandBitmap = bitmapLoader.load("complications/n01_gauge_hands_04.png");
        hourShadowBitmap = bitmapLoader.load("complications/n01_gauge_hands_04_shadow.png");

        minuteHandBitmap = bitmapLoader.load("complications/n01_gauge_hands_02.png");
        minuteShadowBitmap = bitmapLoader.load("complications/n01_gauge_hands_02_shadow.png");
    }

    /**
     * Set the AM/PM indicator text
     */
    public final void setAmPmText(String amPmText) {
        NodeLayout layout = new NodeLayout.Builder()
                                    .pushTypeface(FontLoader.load(
                                            context.getAssets(), "font/samsung_oneui_regular.ttf"),
                                                  ampmGeometry.getFontSize())
                                    .pushColorName("#FFFFFF")
                                    .addText(amPmText)
                                    .popColor()
                                    .popFont()
                                    .build();
        ampmWidget.setTextNodes(layout);
    }

    /**
     * Set the city name text in the widget
     */
    public final void setCityText(String cityText) {
        NodeLayout layout = new NodeLayout.Builder()
                                    .pushTypeface(FontLoader.load(
                                            context.getAssets(), "font/samsung_oneui_regular.ttf"),
                                                  cityNameGeometry.getFontSize())
                                    .pushColorName("#FFFFFF")
                                    .addText(cityText)
                                    .popColor()
                                    .popFont()
                                    .build();
        cityWidget.setTextNodes(layout);
    }

    /**
     * Update City Name in the data model,
     * then let the base class refresh.
     */
    @Override
    public void onLocaleChanged() {
        ULocale locale = ULocale.getDefault();
        Logger.info("ComplicationWorldTime", "Changing locale to: " + locale.getBaseName());
        // The model's city info is refreshed with the new locale before the base class handles the
        // change.
        worldClockData.refreshCityInfo(this.context);

        super.onLocaleChanged();
    }

    /**
     * Set the day text in the widget
     */
    public final void setDayText(int dayText) {
        NodeLayout layout = new NodeLayout.Builder()
                                    .pushTypeface(FontLoader.load(
                                            context.getAssets(), "font/samsung_oneui_regular.ttf"),
                                                  dayGeometry.getFontSize())
                                    .pushColorName("#FFFFFF")
                                    .addText(Integer.toString(dayText))
                                    .popColor()
                                    .popFont()
                                    .build();
        dayWidget.setTextNodes(layout);
    }

    /**
     * Returns the AM/PM part of the current time in the city's time zone.
     */
    public final String amPmText() {
        String time = formatTime(currentTime(),
                                 TimeZone.getTimeZone(
                                         worldClockData.copyCity().getTimezonePath()));

        // Index 9 skips "hh:mm:ss " (nine characters), so "07:05:30 PM" yields "PM". The marker
        // text follows Locale.getDefault().
        return time.substring(9);
    }

    /**
     * Fetches current time in milliseconds from the time data,
     * depending on the current mode (normal or preview)
     */
    public final long currentTime() {
        long value;

        // The normal target reads live time and preview reads the preview model. Every angle, day
        // and AM/PM value goes through here.
        if (isNormalState()) {
            value = timeData.getTimeInMillis();
        } else {
            value = previewTimeData.getTimeInMillis();
        }
        return value;
    }
}
