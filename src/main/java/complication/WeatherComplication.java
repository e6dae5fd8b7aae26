package complication;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;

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
import com.samsung.android.watch.watchface.data.WeatherModel;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import config.ComplicationConfig;
import logging.Logger;
import richtext.node.FontLoader;
import richtext.node.ImageNode;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem;
import watchface.WatchfaceContext;

import java.util.ArrayList;

/**
 * Weather complication.
 * Shows either a single temperature read or a
 * high-low temperature range, depending on available data.
 * <p>
 * This class may be used for either the normal mode ({@link #isNormalState()}) or preview mode.
 */
public class WeatherComplication extends ComplicationBase implements DataListener {

    public final Context context;

    public Bitmap weatherBitmap;

    public ImageWidget weatherIcon;
    public TextWidget temperatureText;
    public int iconX;
    public int iconY;
    public int iconWidth;
    public int iconHeight;
    public int textX;
    public int textY;
    public int textWidth;
    public int textHeight;

    public int textSize;

    public WeatherModel weatherData;
    public PreviewWeatherModel previewWeatherData;

    public Bitmap normalBackground;
    public Bitmap aodBackground;
    public int digitWidth;
    public int digitHeight;
    public ImageNode normalDigits;
    public ImageNode aodDigits;
    public ImageNode normalDeltaDigits;
    public ImageNode aodDeltaDigits;

    public WeatherComplication(WatchfaceContext wctx, AnalogComplicationItem.ScreenSide side,
                               AnalogComplicationItem.ComplicationSize size,
                               ComplicationConfig conf) {
        super(wctx, side, "complications/n01_com_bg.png", null, conf);

        this.context = wctx;

        // Fixed layout values
        this.iconX = 31;
        // The icon box spans y 18 to 76 and sits centred on x 60 (31 + 58 / 2).
        this.iconY = 18;
        this.iconWidth = 58;
        this.iconHeight = 58;
        // The text row spans the full 120 px width from x 0, so centred text is centred on x 60.
        this.textX = 0;
        this.textY = 72;
        this.textWidth = 120;
        this.textHeight = 25;
        this.textSize = 22;

        // All four image nodes built in onCreate use this 7 by 25 size; the 25 height equals
        // textHeight.
        this.digitWidth = 7;
        this.digitHeight = 25;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ComplicationWeather", "onCreate()");

        //Initialize weather data, both normal and preview data
        weatherData = (WeatherModel) ModelRegistry.getInstance().getModel(ModelType.WEATHER);
        previewWeatherData = (PreviewWeatherModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_WEATHER);
        // Started here and stopped in onDestroy. The preview model is started even for the normal
        // target, because buildIconName and refreshText choose the source on each call.
        previewWeatherData.register();

        // The icon, text widget and image nodes must all exist before refreshText() runs, since it
        // writes the text, picks a node and sets the icon.
        weatherIcon = new ImageWidget();
        weatherIcon.setGeometry(this.iconX, this.iconY, this.iconWidth, this.iconHeight);
        this.rootWidget.add(weatherIcon);

        temperatureText = new TextWidget();
        temperatureText.setGeometry(this.textX, this.textY, this.textWidth, this.textHeight);
        temperatureText.setAlign(TextWidget.Align.CENTER);

        normalBackground = bitmapLoader.load("complications/weather/n01_com_comp_weather.png");
        aodBackground = bitmapLoader.load("complications/aod/aod_n01_com_comp_weather.png");

        // normalDigits and aodDigits follow a temperature. The delta pair goes between low and
        // high in showHighLow.
        normalDigits = new ImageNode(normalBackground, this.digitWidth, this.digitHeight);
        aodDigits = new ImageNode(aodBackground, this.digitWidth, this.digitHeight);

        Bitmap chnDeltaBgNormal = bitmapLoader.load("complications/weather/n01_com_comp_weather_chn_delta.png");
        Bitmap chnDeltaBgAod = bitmapLoader.load("complications/aod/aod_n01_com_comp_weather_chn_delta.png");

        normalDeltaDigits = new ImageNode(chnDeltaBgNormal, this.digitWidth, this.digitHeight);
        aodDeltaDigits = new ImageNode(chnDeltaBgAod, this.digitWidth, this.digitHeight);

        rootWidget.add(temperatureText);

        // The first draw happens before any listener is registered, so stored values show without
        // waiting for a change event.
        refreshText();

        //Register to receive updates
        Model.forwardIfNormal(weatherData, config);
        // Every event registered here is removed in onDestroy; keep both lists identical.
        // forwardIfNormal above is matched by releaseIfNormal there.
        weatherData.addListener(EventType.WEATHER_CURRENT_TEMPERATURE, this);
        weatherData.addListener(EventType.WEATHER_ICON_NUMBER, this);
        weatherData.addListener(EventType.WEATHER_LOW_TEMPERATURE, this);
        weatherData.addListener(EventType.WEATHER_HIGH_TEMPERATURE, this);
        weatherData.addListener(EventType.WEATHER_CP_TYPE, this);
        weatherData.addListener(EventType.WEATHER_TEMPERATURE_UNIT, this);

        setTapArea(rootWidget.getGeometry());
        setComplication(ShortcutIntents.ShortcutType.WEATHER);
    }

    /**
     * Stop listening to the weather updates, dereference the model objects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are removed before weatherData is cleared, because removal needs the
        // reference. After this, no method that reads weatherData may run.
        Model.releaseIfNormal(weatherData, config);
        weatherData.removeListener(EventType.WEATHER_CURRENT_TEMPERATURE, this);
        weatherData.removeListener(EventType.WEATHER_ICON_NUMBER, this);
        weatherData.removeListener(EventType.WEATHER_LOW_TEMPERATURE, this);
        weatherData.removeListener(EventType.WEATHER_HIGH_TEMPERATURE, this);
        weatherData.removeListener(EventType.WEATHER_CP_TYPE, this);
        weatherData.removeListener(EventType.WEATHER_TEMPERATURE_UNIT, this);
        weatherData = null;

        previewWeatherData.unregister();
        previewWeatherData = null;
    }

    /**
     * React to changes in weather data.
     */
    @Override
    public void onDataChanged(DataTypeKey source, DataValue value) {
        Logger.info("ComplicationWeather", "notify source:" + source.getName() + ", value: " + value.getIntValue()
                             + ", CP: " + weatherData.getCpType());
        // In preview, live notifications are ignored. Preview values are drawn only when
        // refreshText or refreshIcon is called.
        if (!isNormalState()) {
            Logger.info("ComplicationWeather", "Target != Normal, abort!");
            return;
        }

        //React to each notification according to its type
        if (source.matches(EventType.WEATHER_CURRENT_TEMPERATURE)
            || source.matches(EventType.WEATHER_LOW_TEMPERATURE)
            || source.matches(EventType.WEATHER_HIGH_TEMPERATURE)
            || source.matches(EventType.WEATHER_CP_TYPE)
            || source.matches(EventType.WEATHER_TEMPERATURE_UNIT)) {
            // Any temperature, provider or unit change redraws the whole text line. refreshText
            // also reloads the icon.
            refreshText();
        } else if (source.matches(EventType.WEATHER_ICON_NUMBER)) {
            // An icon update shows no-info when the icon number is NO_INFO, or when the current
            // temperature is NO_INFO and there is no high-low range for refreshText to draw.
            if (value.getIntValue() == WeatherModel.NO_INFO || weatherData.getCurrentTemperature()
                == WeatherModel.NO_INFO && ((int) weatherData.getHighTemperature() == WeatherModel.NO_INFO
                || (int) weatherData.getLowTemperature() == WeatherModel.NO_INFO)) {
                showNoInfo();
                refreshIcon();
            } else {
                refreshIcon();
            }
        }
    }

    /**
     * Selects the current icon name based on the icon number retrieved
     * from either the normal or preview data depending on the time
     * screen mode.
     */
    public final String buildIconName() {
        int iconNumber;

        if (isNormalState()) {
            iconNumber = weatherData.getIconNumber();
        } else {
            // The preview icon number is cast to int. The name is still looked up through
            // weatherData.getIconName.
            iconNumber = (int) previewWeatherData.getIconNumber();
        }

        String cond = weatherData.getIconName(iconNumber);
        // A null name is passed back to the caller as null.
        if (cond == null) {
            Logger.error("ComplicationWeather", "iconName is null");
            return null;
        }

        // For example, cond "abc" gives "n01_weather_abc.png", which is loaded from
        // complications/weather/.
        return "n01_weather_" + cond + ".png";
    }

    /**
     * Loads the current weather icon, building its name first.
     */
    public final void loadIcon() {
        Logger.info("ComplicationWeather", "complications/weather/" + buildIconName());
        weatherBitmap = bitmapLoader.load("complications/weather/" + buildIconName());
    }

    /**
     * Shows a single temperature.
     *
     * @param temperature the current temperature to display
     */
    public final void showTemperature(int temperature) {
        // White text at textSize (22), then the AOD or normal node. The node is chosen when the
        // layout is built, so a mode change needs a redraw to switch nodes.
        NodeLayout layout = new NodeLayout.Builder()
                                    .pushTypeface(FontLoader.load(
                                            this.context.getAssets(), "font/samsung_oneui_regular.ttf"),
                                                  textSize)
                                    .pushColorName("#FFFFFF")
                                    .addText(Integer.toString(temperature))
                                    .addNode( isAodMode() ? aodDigits : normalDigits)
                                    .popColor()
                                    .popFont()
                                    .build();
        temperatureText.setTextNodes(layout);
    }

    /**
     * Display the range of temperatures for today.
     * @param high high temperature today
     * @param low low temperature today
     */
    public final void showHighLow(int high, int low) {
        // Order is low, delta node, high, then the same trailing node as showTemperature. For high
        // 20 and low 12 the line reads "12", delta image, "20".
        NodeLayout layout = new NodeLayout.Builder()
                                    .pushTypeface(FontLoader.load(
                                            context.getAssets(), "font/samsung_oneui_regular.ttf"),
                                                  textSize)
                                    .pushColorName("#FFFFFF")
                                    .addText(Integer.toString(low))
                                    .addNode( isAodMode() ? aodDeltaDigits : normalDeltaDigits)
                                    .addText(Integer.toString(high))
                                    .addNode( isAodMode() ? aodDigits : normalDigits)
                                    .popColor()
                                    .popFont()
                                    .build();
        temperatureText.setTextNodes(layout);
    }

    public void showNoInfo() {
        String noInfoString = this.context.getString(R.string.compl_data_no_info);
        // Uses a fixed size of 20 rather than textSize, and no image node follows the string.
        NodeLayout layout = new NodeLayout.Builder()
                                    .pushTypeface(FontLoader.load(
                                            context.getAssets(), "font/samsung_oneui_regular.ttf"),
                                                  20)
                                    .pushColorName("#FFFFFF")
                                    .addText(noInfoString)
                                    .popColor()
                                    .popFont()
                                    .build();
        temperatureText.setTextNodes(layout);
    }

    /**
     * Redraws the text, so the degree and range images follow the new mode.
     */
    @Override
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> animations) {
        super.onAmbientChanged(ambient, visible, animations);
        refreshText();
    }

    /**
     * Redraws the text and the icon.
     */
    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();

        // Both are redrawn so the no-info string and the icon match the new locale.
        refreshText();
        refreshIcon();
    }

    /**
     * Refresh the text, showing either a single temperature or a high-low range as
     * appropriate based on the current weather data, unless we can't get a value
     * to display, then we just show "no info". This is then displayed in the
     * textual area of the widget.
     */
    public final void refreshText() {
        int temperature;
        if (isNormalState()) {
            // Normal mode

            Logger.info("ComplicationWeather", "current: " + weatherData.getCurrentTemperature()
                                                    + " no info : " + WeatherModel.NO_INFO);

            // Values are truncated to int only for the NO_INFO test. Display uses Math.round,
            // which rounds half up: 21.5 shows 22 and -2.5 shows -2.
            if ((int) weatherData.getCurrentTemperature() != WeatherModel.NO_INFO) {
                //Have a current weather reading, so show it
                temperature = Math.round(weatherData.getCurrentTemperature());
                showTemperature(temperature);
            } else if ((int) weatherData.getHighTemperature() != WeatherModel.NO_INFO
                               && (int) weatherData.getLowTemperature() != WeatherModel.NO_INFO) {
                //there are no values for current weather, but there are for the high/low
                //range so
                showHighLow(Math.round(weatherData.getHighTemperature()), Math.round(weatherData.getLowTemperature()));
            } else {
                //all the data is missing!
                showNoInfo();
            }

        } else {
            //preview only returns one temperature

            Logger.info("ComplicationWeather", "current: " + previewWeatherData.getTemperature());
            // Preview has no NO_INFO check and never shows a high-low range or no-info.
            temperature = Math.round(previewWeatherData.getTemperature());
            showTemperature(temperature);

        }

        // This runs in every branch, so each text refresh also reloads the icon bitmap.
        refreshIcon();
    }

    /**
     * Reloads the icon bitmap and shows it.
     */
    public final void refreshIcon() {
        // The name is rebuilt from the current source, so the icon follows normal or preview data
        // the same way the text does.
        loadIcon();
        weatherIcon.setImage(weatherBitmap);
    }
}
