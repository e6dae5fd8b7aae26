/*
 * Draws a sunrise/sunset gauge: a hand sweeps a half-circle from sunrise to sunset, a text line
 * shows the next event's time and another names that event. Any data event, ambient switch or
 * locale change runs refreshData. refreshData checks whether the weather data is usable and either
 * shows a no-info state or recomputes the three millisecond fields. It then redraws the hand and
 * both text lines from those fields. The fields act as shared state between refreshData,
 * updateHand and the label getters, so refreshData must run before any of those read them. In
 * preview state the times come from the preview weather model, with fixed fallbacks.
 */
package complication;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
import app.shortcut.ShortcutIntents;
import com.samsung.android.watch.watchface.analogutility.R;
import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewWeatherModel;
import com.samsung.android.watch.watchface.data.TimeModel;
import com.samsung.android.watch.watchface.data.WeatherModel;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import config.ComplicationConfig;
import watchface.WatchfaceContext;
import richtext.node.FontLoader;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem;
import quarinia.ComplicationBounds;
import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SunriseSunsetComplication extends ComplicationBase implements ColorPalette.ColorListener, DataListener{
    private static final String TAG = "ComplicationSunriseSunset";
    private static final String BG_NORMAL_PATH_480 = "complications/sunrise_sunset/n01_gauge_bg_02.png";
    /**
     * Passed to the base class together with the gauge background below.
     */
    private static final String BG_COMMON_BG_PATH_480 = "complications/n01_com_bg.png";
    private static final String SUNRISE_ICON_01_PATH_480 = "complications/sunrise_sunset/n01_sunset_ic_01.png";
    private static final String SUNSET_ICON_02_PATH_480 = "complications/sunrise_sunset/n01_sunset_ic_02.png";
    private static final String GAUGE_HAND_02_PATH_480 = "complications/n01_gauge_hands_02.png";
    private static final String GAUGE_HAND_02_SHADOW_PATH_480 = "complications/n01_gauge_hands_02_shadow.png";
    private static final int TITLE_FONT_SIZE = 21;
    private static final int TITLE_Y = 70;
    private static final int TIME_FONT_SIZE = 16;
    private static final int TIME_Y = 91;
    private static final int TIME_AMPM_FONT_SIZE = 14;

    public ComplicationBounds titleBounds;
    public ComplicationBounds timeBounds;
    public ComplicationBounds sunriseIconBounds;
    public ComplicationBounds sunsetIconBounds;
    public ComplicationBounds handBounds;
    public ComplicationBounds handShadowBounds;
    public ComplicationBounds noInfoBounds;
    public ComplicationBounds nightIconBounds;
    public Bitmap sunriseBitmap;
    public Bitmap sunsetBitmap;

    public Bitmap handBitmap;
    public Bitmap handShadowBitmap;
    public ImageWidget sunriseIconWidget;
    public ImageWidget sunsetIconWidget;
    public ImageWidget nightIconWidget;
    public ImageWidget handWidget;
    public ImageWidget handShadowWidget;
    public TextWidget noInfoText;
    public WeatherModel weatherData;
    public TimeModel timeData;
    public ColorPalette colorSource;
    public PreviewWeatherModel previewWeather;
    public final Context context;
    public TextWidget titleText;
    public TextWidget timeText;
    /**
     * Filled only by refreshData, in the weather time zone, and read through the getters by
     * updateHand. In preview state the time labels also read it.
     */
    public long sunriseMillis;
    public long sunsetMillis;
    public long nowMillis;
    /**
     * Starts true so the first draw has a defined mode; refreshData overwrites it from the live
     * weather model on every run.
     */
    public boolean showSunset = true;

    /**
     * Registers as a colour listener only in onCreate, after the hand widget exists.
     */
    public SunriseSunsetComplication(WatchfaceContext watchContext, AnalogComplicationItem.ScreenSide screenSide, AnalogComplicationItem.ComplicationSize size, ColorPalette colorSource, ComplicationConfig config) {
        super(watchContext, screenSide, BG_COMMON_BG_PATH_480, BG_NORMAL_PATH_480,config);
        Logger.info(TAG, "Sunrise Sunset" + " position = " + screenSide + " size = " + size);
        context = watchContext;
        this.colorSource = colorSource;
    }

    public final void createHandWidgets() {
        this.handShadowWidget = new ImageWidget();
        this.handShadowWidget.setGeometry(this.handShadowBounds.getX(), this.handShadowBounds.getY(),
                this.handShadowBounds.getWidth(), this.handShadowBounds.getHeight());
        // The pivot is the box centre, (6, 60). The 12x120 box sits at x 54, so the hand turns
        // around the centre of the 120-pixel gauge.
        this.handShadowWidget.setPivot(this.handShadowBounds.getWidth() / 2, this.handShadowBounds.getHeight() / 2);
        this.handShadowWidget.setImage(this.handShadowBitmap);
        this.rootWidget.add(this.handShadowWidget);

        this.handWidget = new ImageWidget();
        this.handWidget.setGeometry(this.handBounds.getX(), this.handBounds.getY(),
                this.handBounds.getWidth(), this.handBounds.getHeight());
        this.handWidget.setPivot(this.handBounds.getWidth() / 2, this.handBounds.getHeight() / 2);
        this.handWidget.setImage(this.handBitmap);
        // Only the hand gets the palette colour; the shadow keeps its bitmap colours.
        this.handWidget.setColor(colorSource.getColor());
        this.rootWidget.add(this.handWidget);
    }

    public final void createIconWidgets() {
        this.sunriseIconWidget = new ImageWidget();
        this.sunriseIconWidget.setGeometry(this.sunriseIconBounds.getX(), this.sunriseIconBounds.getY(), this.sunriseIconBounds.getWidth(),  this.sunriseIconBounds.getHeight());
        this.sunriseIconWidget.setImage(this.sunriseBitmap);
        this.rootWidget.add(this.sunriseIconWidget);

        this.sunsetIconWidget = new ImageWidget();
        this.sunsetIconWidget.setGeometry(this.sunsetIconBounds.getX(), this.sunsetIconBounds.getY(), this.sunsetIconBounds.getWidth(),  this.sunsetIconBounds.getHeight());
        this.sunsetIconWidget.setImage(this.sunsetBitmap);
        this.rootWidget.add(this.sunsetIconWidget);

        this.nightIconWidget = new ImageWidget();
        this.nightIconWidget.setGeometry(this.nightIconBounds.getX(), this.nightIconBounds.getY(), this.nightIconBounds.getWidth(),  this.nightIconBounds.getHeight());
        // The night icon reuses the sunrise bitmap, centred at x 45 to 75, and starts hidden. It
        // shows only in the no-info state.
        this.nightIconWidget.setImage(this.sunriseBitmap);
        this.nightIconWidget.setVisible(false);
        this.rootWidget.add(this.nightIconWidget);
    }

    public final void createTextWidgets() {
        this.titleText = new TextWidget();
        this.titleText.setGeometry(this.titleBounds.getX(), this.titleBounds.getY(), this.titleBounds.getWidth(),  this.titleBounds.getHeight());
        this.titleText.setAlign(TextWidget.Align.CENTER);
        this.rootWidget.add(this.titleText);

        this.timeText = new TextWidget();
        this.timeText.setGeometry(this.timeBounds.getX(), this.timeBounds.getY(), this.timeBounds.getWidth(), this.timeBounds.getHeight());
        this.timeText.setAlign(TextWidget.Align.CENTER);
        this.rootWidget.add(this.timeText);

        this.noInfoText = new TextWidget();
        this.noInfoText.setGeometry(this.noInfoBounds.getX(), this.noInfoBounds.getY(), this.noInfoBounds.getWidth(), this.noInfoBounds.getHeight());
        this.noInfoText.setAlign(TextWidget.Align.CENTER);
        // The no-info message is ellipsized so that a long translation stays inside its 110-pixel
        // box.
        this.noInfoText.setEllipsis(true);
        this.noInfoText.setVisible(false);
        this.rootWidget.add(this.noInfoText);
    }

    /**
     * true means unusable weather data: show only the night icon and the no-info text, and hide
     * the dial parts. The base mode visibility takes the opposite flag. The message is rebuilt on
     * every call. The hand's shadow stays hidden in AOD.
     */
    public final void setContentVisible(boolean showNoInfo) {
        // Because updateNoInfoText runs at the end, noInfoText must already exist before this
        // method is called.
        super.setModeVisibility(!showNoInfo);
        this.sunriseIconWidget.setVisible(!showNoInfo);
        this.sunsetIconWidget.setVisible(!showNoInfo);
        this.titleText.setVisible(!showNoInfo);
        this.timeText.setVisible(!showNoInfo);
        this.handWidget.setVisible(!showNoInfo);
        this.handShadowWidget.setVisible(!showNoInfo && !isAodMode());
        this.nightIconWidget.setVisible(showNoInfo);
        this.noInfoText.setVisible(showNoInfo);
        updateNoInfoText();
    }

    public final void updateHand() {
        float handAngle;

        long totalTime, currentTime;
        // When sunset is next, the hand shows the share of daylight that has passed. Example:
        // sunrise 06:00, sunset 18:00 and now 12:00 give totalTime 12 h and currentTime 6 h, so
        // 6/12 × 180 − 90 = 0, which is straight up.
        if (showSunset) {
            totalTime = getSunsetMillis() - getSunriseMillis();
            currentTime = getNowMillis() - getSunriseMillis();
            Logger.info(TAG, "current: " + getNowMillis()
                    + ", sunrise: " + getSunriseMillis()
                    + ", sunset: " + getSunsetMillis());

            // A time before sunrise gives an angle below −90, and a time after sunset gives one
            // above 90, since nothing clamps the result.
            handAngle = currentTime * (180.0f / totalTime) - 90;
        } else {
            // When sunrise is next, the hand rests at the start of the arc.
            handAngle = -90;
        }

        handShadowWidget.setOrientation(handAngle);
        handWidget.setOrientation(handAngle);
    }

    public final void updateTitleText() {
        // The local names swap roles with the am/pm position. At position 0, timeStr is the clock
        // time at the title size (21) and amPmStr is the marker at 14. Otherwise timeStr holds the
        // marker at 14 and amPmStr the time at 21. Either way the time is drawn at 21 and the
        // marker at 14.
        String timeStr = timeData.getAmPmPosition() == 0 ? getTimeLabel() : getAmPmLabel();
        String amPmStr = timeData.getAmPmPosition() == 0 ? getAmPmLabel() : getTimeLabel();
        float timeFontSize = timeData.getAmPmPosition() == 0 ? titleBounds.getFontSize() : TIME_AMPM_FONT_SIZE;
        NodeLayout timeLayout = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), timeFontSize)
                .pushColorName("#FFFFFF")
                .addText(timeStr)
                .build();

        float amPmFontSize = timeData.getAmPmPosition() != 0 ? titleBounds.getFontSize() : TIME_AMPM_FONT_SIZE;
        // The outer layout's own text comes first and the nested layout is added after it.
        // Position 0 therefore gives marker then time, and any other position gives time then
        // marker. In 24-hour mode the marker is an empty string.
        NodeLayout amPmLayout = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), amPmFontSize)
                .pushColorName("#FFFFFF")
                .addText(amPmStr)
                .addLayout(timeLayout)
                .build();

        // Despite its name, this method puts the event time into titleText; updateTimeText puts
        // the event name into timeText.
        this.titleText.setTextNodes(amPmLayout);
    }

    public final void refreshData() {
        int currentStatus = isNormalState() ? weatherData.getStatus() : previewWeather.getPreviewStatus();
        int currentOpCode = isNormalState() ? weatherData.getOpCode() : previewWeather.getPreviewOpCode();
        // Data counts as usable only when the status is exactly 1 and the op code is not the
        // invalid one. Anything else switches to the no-info view and skips the time maths.
        boolean showNoInfo = (currentStatus != 1 || currentOpCode == WeatherModel.INVALID_OP_CODE);

        if (showNoInfo) {
            setContentVisible(true);
            return;
        }

        setContentVisible(false);

        this.sunriseMillis = isNormalState() ? WeatherModel.convertToTimeZone(weatherData.getSunriseTimestamp(), weatherData.getTimeZoneId()) : this.previewWeather.getPreviewSunriseTime();
        this.sunsetMillis = isNormalState() ? WeatherModel.convertToTimeZone(weatherData.getSunsetTimestamp(), weatherData.getTimeZoneId()) : this.previewWeather.getPreviewSunsetTime();
        // "Now" always comes from the device clock, converted with the live model's time zone,
        // even in preview state.
        this.nowMillis = WeatherModel.convertToTimeZone(System.currentTimeMillis(), weatherData.getTimeZoneId());

        if (!isNormalState()) {
            // The preview fallbacks set only hour and minute on today's calendar, so seconds and
            // milliseconds keep the current values. Sunrise becomes 06:30 today and sunset 19:30
            // today.
            if (this.sunriseMillis == 0) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.set(Calendar.HOUR_OF_DAY, 6);
                calendar.set(Calendar.MINUTE, 30);
                this.sunriseMillis = calendar.getTimeInMillis();
            }

            if (this.sunsetMillis == 0) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.set(Calendar.HOUR_OF_DAY, 19);
                calendar.set(Calendar.MINUTE, 30);
                this.sunsetMillis = calendar.getTimeInMillis();
            }
        }

        // The sunrise is moved onto today's date only while sunset is still ahead and the sunrise
        // is either after the sunset or still in the future. Example: now 12:00, sunset 18:40
        // today and sunrise stamped 06:10 tomorrow. The sunrise becomes 06:10 today, so the arc
        // spans 12.5 h.
        if (this.nowMillis <= this.sunsetMillis) {
            if ((this.sunsetMillis < this.sunriseMillis) || (this.nowMillis < this.sunriseMillis)) {
                // Move the sunrise time onto today's date
                Calendar currentDate = Calendar.getInstance(Locale.getDefault());
                Calendar sunrise = Calendar.getInstance(Locale.getDefault());
                sunrise.setTimeZone(TimeZone.getTimeZone(weatherData.getTimeZoneId()));
                sunrise.setTimeInMillis(this.sunriseMillis);
                sunrise.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
                sunrise.set(Calendar.MONTH, currentDate.get(Calendar.MONTH));
                sunrise.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH));
                this.sunriseMillis = sunrise.getTimeInMillis();
            }
        }
        // This reads the live model even in preview state, and it must be set before the three
        // redraws below, because they all branch on it.
        showSunset = weatherData.isSunsetNext();

        updateHand();
        updateTimeText();
        updateTitleText();
    }

    @Override
    public void onDataChanged(DataTypeKey dataTypeKey, DataValue value) {
        // Every registered event, including the MINUTE_SECOND time tick, leads to a full
        // refreshData, so the hand advances as time passes.
        Logger.info(TAG,"notify source:" + dataTypeKey.getType() + ", value: " + value.getValue()+ ", CP: " + weatherData.getCpName());
        if (!isNormalState()) {
            Logger.info(TAG, "Target != Normal, abort!");
            return;
        }
        refreshData();
    }

    public final String getAmPmLabel() {
        // Returns an empty marker in 24-hour mode, so the title then holds only the time.
        if (!is12HourMode()) {
            return "";
        } else if (isNormalState()) {
            return showSunset ? weatherData.formatSunsetTime("aa") : weatherData.formatSunriseTime("aa");
        } else {
            // In preview state the stored milliseconds are formatted here with the weather time
            // zone, because the model's format methods serve live data only.
            SimpleDateFormat format = new SimpleDateFormat("aa", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone(weatherData.getTimeZoneId()));
            return format.format(new Date(showSunset ? sunsetMillis : sunriseMillis));
        }
    }

    public final String getTimeLabel() {
        // In 12-hour mode, 19:30 becomes "07:30" and its marker comes from getAmPmLabel; in
        // 24-hour mode it stays "19:30".
        String pattern = is12HourMode() ? "hh:mm" : "HH:mm";
        if (isNormalState()) {
            return showSunset ? weatherData.formatSunsetTime(pattern) : weatherData.formatSunriseTime(pattern);
        } else {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone(weatherData.getTimeZoneId()));
            return format.format(new Date(showSunset ? sunsetMillis : sunriseMillis));
        }
    }

    public final boolean is12HourMode() {
        return !timeData.is24HourMode();
    }

    /**
     * Redraws the content, so the hand's shadow hides in AOD and shows again after it only with
     * usable data.
     */
    @Override
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> animators) {
        super.onAmbientChanged(ambient, visible, animators);
        refreshData();
    }

    public final String getTitleName() {
        String title;
        if (isNormalState()) {
            // The live branch asks the model directly, while the preview branch uses showSunset.
            // refreshData fills showSunset from the same model call, so both agree after a
            // refresh.
            title = weatherData.isSunsetNext() ? context.getString(R.string.compl_name_sunset) : context.getString(R.string.compl_name_sunrise);
        } else {
            title = showSunset ? context.getString(R.string.compl_name_sunset) : context.getString(R.string.compl_name_sunrise);
        }
        return title;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        this.weatherData = (WeatherModel)ModelRegistry.getInstance().getModel(ModelType.WEATHER);
        this.previewWeather = (PreviewWeatherModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_WEATHER);
        this.timeData = (TimeModel)ModelRegistry.getInstance().getModel(ModelType.TIME);
        this.previewWeather.register();
        // The icon tops are at y 47. The sunrise icon spans x 0 to 30 and the sunset icon x 90 to
        // 120, so together they sit at the two ends of the arc.
        int px005_sunrise_icon_top_position = 47;
        int px006_sunrise_icon_width = 30;
        int px007_sunrise_icon_height = 30;
        int px008_sunset_icon_top_position = 47;
        int px009_sunset_icon_width = 30;
        int px010_sunset_icon_height = 30;

        titleBounds = new ComplicationBounds(0, TITLE_Y, 120, 21, TITLE_FONT_SIZE);
        timeBounds = new ComplicationBounds(0, TIME_Y, 120, 21, TIME_FONT_SIZE);

        sunriseIconBounds = new ComplicationBounds(0, px005_sunrise_icon_top_position, px006_sunrise_icon_width, px007_sunrise_icon_height);
        sunsetIconBounds = new ComplicationBounds(90, px008_sunset_icon_top_position, px009_sunset_icon_width, px010_sunset_icon_height);

        int px11_gauge_hand_width = 12;
        int px12_gauge_hand_height = 120;
        handBounds = new ComplicationBounds(54, 0, px11_gauge_hand_width, px12_gauge_hand_height);
        int px13_gauge_hand_shadow_width = 12;
        int px14_gauge_hand_shadow_height = 120;
        handShadowBounds = new ComplicationBounds(54, 0, px13_gauge_hand_shadow_width, px14_gauge_hand_shadow_height);
        nightIconBounds = new ComplicationBounds(45, 29, 30, 30);
        noInfoBounds = new ComplicationBounds(5, 61, 110, 24, 20);
        // The bounds must exist before the widgets are created, and the widgets before
        // refreshData. The no-info text is filled once here, and setContentVisible rebuilds it on
        // every refresh.
        loadBitmaps();
        createIconWidgets();
        createHandWidgets();
        createTextWidgets();
        updateNoInfoText();
        refreshData();

        // Listeners are added only after the first refreshData, so no event arrives before every
        // widget exists.
        this.colorSource.addListener(this);
        Model.forwardIfNormal(this.weatherData, config);
        Model.forwardIfNormal(this.timeData, config);
        this.weatherData.addListener(EventType.WEATHER_SUNRISE_TIMESTAMP, this);
        this.weatherData.addListener(EventType.WEATHER_SUNSET_TIMESTAMP, this);
        // MINUTE_SECOND keeps the hand moving, and AMPM_POSITION2 and IS_24HOUR_MODE re-lay the
        // time text when the clock format changes.
        this.timeData.addListener(EventType.MINUTE_SECOND, this);
        this.timeData.addListener(EventType.AMPM_POSITION2, this);
        this.timeData.addListener(EventType.IS_24HOUR_MODE, this);
        setTapArea(rootWidget.getGeometry());
        setComplication(ShortcutIntents.ShortcutType.SUNSET_SUNRISE);
    }

    @Override
    public void onDestroy(){
        // Undoes each registration made in onCreate.
        super.onDestroy();
        this.colorSource.removeListener(this);
        Model.releaseIfNormal(this.weatherData, config);
        Model.releaseIfNormal(this.timeData, config);
        this.weatherData.removeListener(EventType.WEATHER_SUNRISE_TIMESTAMP, this);
        this.weatherData.removeListener(EventType.WEATHER_SUNSET_TIMESTAMP, this);
        this.timeData.removeListener(EventType.MINUTE_SECOND, this);
        this.timeData.removeListener(EventType.AMPM_POSITION2, this);
        this.timeData.removeListener(EventType.IS_24HOUR_MODE, this);
    }

    /**
     * There are no ambient bitmap variants here. Ambient handling relies on the base class and on
     * hiding the shadow.
     */
    public final void loadBitmaps() {
        sunriseBitmap = bitmapLoader.load(SUNRISE_ICON_01_PATH_480);
        sunsetBitmap =  bitmapLoader.load(SUNSET_ICON_02_PATH_480);
        handBitmap = bitmapLoader.load(GAUGE_HAND_02_PATH_480);
        handShadowBitmap = bitmapLoader.load(GAUGE_HAND_02_SHADOW_PATH_480);

    }

    public final void updateTimeText() {
        // Despite its name, this method writes the event name ("sunrise" or "sunset") at font size
        // 16 into timeText.
        String timeStr = getTitleName();
        NodeLayout titleLayout = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), this.timeBounds.getFontSize())
                .pushColorName("#FFFFFF")
                .addText(timeStr)
                .build();

        this.timeText.setTextNodes(titleLayout);
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        Logger.info(TAG, "Locale Changed: " + Locale.getDefault().getDisplayName());
        // A full refresh rebuilds the localized names and the locale-dependent time and marker
        // formats.
        refreshData();
    }

    public final void updateNoInfoText() {
        NodeLayout noInfoLayout = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), this.noInfoBounds.getFontSize())
                .pushColorName("#FFFFFF")
                .addText(context.getString(R.string.compl_data_no_info))
                .build();

        this.noInfoText.setTextNodes(noInfoLayout);
    }

    /**
     * Reads the current colour from the palette; the index arguments are not used.
     */
    @Override
    public void onColorChanged(int id, int old) {
        handWidget.setColor(colorSource.getColor());
    }

            /**
             * The three getters return the values refreshData last stored; updateHand reads them
             * through these getters.
             */
            public final long getNowMillis() {
        return nowMillis;
    }

            public final long getSunsetMillis() {
        return sunsetMillis;
    }

            public final long getSunriseMillis() {
        return sunriseMillis;
    }
}
