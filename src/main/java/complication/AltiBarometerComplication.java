/*
 * Shows barometric pressure as a number, a unit label and a needle on a dial, on top of the layers
 * built by ComplicationBase. onCreate fetches the live sensor and altimeter models and their
 * preview counterparts from the registry, builds the two text widgets and the needle, draws the
 * first reading and then subscribes to pressure and unit events. In normal state the live reading
 * is converted to the altimeter's unit; otherwise the preview sensor's maximum is shown against a
 * fixed scale of 2000. Every refresh rebuilds both text layouts and turns the needle, and
 * onDestroy undoes the subscriptions and preview registrations.
 */
package complication;

import android.content.Context;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
import app.shortcut.ShortcutIntents;
import com.samsung.android.watch.watchface.data.AltimeterModel;
import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewAltimeterModel;
import com.samsung.android.watch.watchface.data.PreviewSensorModel;
import com.samsung.android.watch.watchface.data.SensorModel;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import config.ComplicationConfig;
import watchface.WatchfaceContext;
import richtext.node.FontLoader;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem;
import logging.Logger;

public class AltiBarometerComplication extends ComplicationBase implements DataListener, ColorPalette.ColorListener {

    public Context context;
    public TextWidget valueText;
    /**
     * Pixel rectangles inside the complication; the unit row starts exactly where the value row
     * ends (39 + 23 = 62).
     */
    public int valueX, valueY, valueWidth, valueHeight, valueFontSize;
    public int unitX, unitY, unitWidth, unitHeight, unitFontSize;
    public TextWidget labelText;
    public ImageWidget gaugeHands;
    public ColorPalette colorSource;
    public SensorModel pressureSensor;
    public PreviewSensorModel previewSensor;
    public AltimeterModel altimeter = null;
    public PreviewAltimeterModel previewAltimeter = null;
    /**
     * Both values are in the displayed unit; pressureMax is the needle's full scale and stays 100
     * until the first refresh.
     */
    public int pressureValue;
    public int pressureMax = 100;
    public String labelContent;
    public Bitmap handsBitmap;

    public AltiBarometerComplication(WatchfaceContext watchfaceContext, AnalogComplicationItem.ScreenSide side,
                                     AnalogComplicationItem.ComplicationSize size, ColorPalette colorSource, ComplicationConfig config) {
        super(watchfaceContext, side, "complications/n01_com_bg.png",
                "complications/n01_gauge_bg_01.png",
                config);
        this.context = watchfaceContext;
        this.colorSource = colorSource;

        valueX = 25;
        valueY = 39;
        valueWidth = 70;
        valueHeight = 23;
        valueFontSize = 24;
        unitX = 25;
        unitY = 62;
        unitWidth = 70;
        unitHeight = 19;
        unitFontSize = 16;
    }

    @Override
    public void onCreate() {
        // Must run first, because it creates rootWidget and bitmapLoader, which the widgets and
        // the needle below depend on.
        super.onCreate();

        pressureSensor = (SensorModel) ModelRegistry.getInstance().getModel(ModelType.SENSOR);
        previewSensor = (PreviewSensorModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_SENSOR);
        // Preview models are registered whatever the config is; removeListeners unregisters both.
        previewSensor.register();
        altimeter = (AltimeterModel) ModelRegistry.getInstance().getModel(ModelType.ALTIMETER);
        previewAltimeter = (PreviewAltimeterModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_ALTIMETER);
        previewAltimeter.register();

        valueText = new TextWidget();
        valueText.setGeometry(valueX, valueY, valueWidth, valueHeight);
        valueText.setAlign(TextWidget.Align.CENTER);
        rootWidget.add(valueText);
        labelText = new TextWidget();
        labelText.setGeometry(unitX, unitY, unitWidth, unitHeight);
        labelText.setAlign(TextWidget.Align.CENTER);
        rootWidget.add(labelText);
        // labelText has to exist before this call, since updateLabelText writes its layout into
        // it.
        refreshLabel();
        createGauge();
        colorSource.addListener(this);

        // Has to follow createGauge, because the refresh ends in updateGaugeRotation, which turns
        // gaugeHands.
        refreshPressure();
        addListeners();

        setTapArea(rootWidget.getGeometry());
        setComplication(getGaugeType());

    }

    public final ShortcutIntents.ShortcutType getGaugeType() {
        return ShortcutIntents.ShortcutType.BAROMETER;
    }

    public final void addListeners() {
        // Each forward-and-subscribe pair here is undone by the matching release-and-remove pair
        // in removeListeners.
        Model.forwardIfNormal(pressureSensor, config);
        pressureSensor.addListener(EventType.SENSOR_BAROMETER_PRESSURE, this);
        Model.forwardIfNormal(altimeter, config);
        altimeter.addListener(EventType.ALTIMETER_PRESSURE_UNIT, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        colorSource.removeListener(this);
        removeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the unit string on resume, so a unit changed while paused shows up even without
        // an event.
        refreshLabel();
    }

    /**
     * Chooses the model by comparing config with NORMAL directly, while refreshPressure asks
     * isNormalState; both then rebuild the label layout.
     */
    public final void refreshLabel() {
        if (config != ComplicationConfig.NORMAL) {
            labelContent = String.valueOf(previewAltimeter.getPressureUnit());
        } else {
            labelContent = String.valueOf(altimeter.getPressureUnit());
        }
        updateLabelText();
    }

    public final void refreshPressure() {
        if (isNormalState()) {
            // Example with unit "inHg": 1013 hPa gives 1013 × 0.0296 ≈ 29.98, shown as 30, and the
            // scale becomes 2000 × 0.0296 = 59.2, rounded to 59; with "mmHg" the scale is 1500.
            pressureValue = Math.round(convertPressureUnit(pressureSensor.getBarometerPressure(), altimeter.getPressureUnit()));
            pressureMax = Math.round(convertPressureUnit(2000, altimeter.getPressureUnit()));
            labelContent = String.valueOf(altimeter.getPressureUnit());

        } else {
            // Preview shows the sensor's maximum, truncated to int, against an unconverted scale
            // of 2000.
            pressureValue = (int) previewSensor.getSensorMaxValue();
            pressureMax = 2000;
            labelContent = String.valueOf(previewAltimeter.getPressureUnit());
        }
        updateLabelText();
        updateValueText();
    }

    /**
     * Any unit string other than "inHg" or "mmHg", including null, returns the input unchanged, so
     * it is treated as hPa.
     */
    public final float convertPressureUnit(float originPressure, String unit) {
        if ("inHg".equals(unit)) {
            return hpaToInHg(originPressure);
        }
        if ("mmHg".equals(unit)) {
            return hpaToMmHg(originPressure);
        }
        return originPressure;
    }

    @Override
    public void onDataChanged(DataTypeKey dataTypeKey, DataValue dataValue) {
        Logger.info("ComplicationAltiBarometer", "notify source:" + dataTypeKey.getName() +
                ", value: " + dataValue.getValue());
        // Events outside normal state are dropped, so preview values stay as drawn.
        if (!isNormalState()) {
            Logger.info("ComplicationAltiBarometer", "Target != Normal, abort!");
            return;
        }

        // A unit change alters the value, the scale and the label together, so both events take
        // the same full refresh.
        if (dataTypeKey.matches(EventType.SENSOR_BAROMETER_PRESSURE)) {
            refreshPressure();
        } else if (dataTypeKey.matches(EventType.ALTIMETER_PRESSURE_UNIT)) {
            refreshPressure();
        }
    }

    public final void updateGaugeRotation() {
        // The hand sweeps 286 degrees, centred on the top of the dial
        float rotate = 0;
        if (pressureMax > 0) {
            float anglePerNumber = 286f / pressureMax;
            rotate = pressureValue * anglePerNumber;
        }
        gaugeHands.setOrientation(rotate - 143f);
    }

    public final void removeListeners() {
        Model.releaseIfNormal(pressureSensor, config);
        pressureSensor.removeListener(EventType.SENSOR_BAROMETER_PRESSURE, this);
        // Also stops the preview models started in onCreate.
        previewSensor.unregister();
        Model.releaseIfNormal(altimeter, config);
        altimeter.removeListener(EventType.ALTIMETER_PRESSURE_UNIT, this);
        previewAltimeter.unregister();
    }

    public final void updateLabelText() {
        // The font is loaded again on every call; the label is drawn white at unitFontSize.
        NodeLayout labelNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), unitFontSize)
                .pushColorName("#FFFFFF")
                .addText(labelContent)
                .popColor()
                .popFont()
                .build();
        labelText.setTextNodes(labelNode);
    }

    public final void updateValueText() {
        Logger.info("ComplicationAltiBarometer", "updating text");
        NodeLayout valueNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_one_num_regular.ttf"), valueFontSize)
                .pushColorName("#FFFFFF")
                .addText(Integer.toString(pressureValue))
                .popColor()
                .popFont()
                .build();
        valueText.setTextNodes(valueNode);
        updateGaugeRotation();
    }

    public final void createGauge() {
        gaugeHands = new ImageWidget();
        // The 12 × 120 widget starts at x = 54, so its centre line is at 60, and the pivot (6, 60)
        // is its middle, so the needle turns about the point (60, 60).
        gaugeHands.setGeometry(54, 0, 12, 120);
        gaugeHands.setPivot(6, 60);
        handsBitmap = bitmapLoader.load("complications/n01_gauge_hands_01.png");
        gaugeHands.setImage(handsBitmap);
        gaugeHands.setColor(colorSource.getColor());
        rootWidget.add(gaugeHands);
    }

    public final float hpaToInHg(float pressure) {
        // Example: 1013 hPa × 0.0296 ≈ 29.98.
        return pressure * 0.0296f;
    }

    public final float hpaToMmHg(float pressure) {
        return pressure * 0.7501f;
    }
    @Override
    public void onColorChanged(int id, int old) {
        // Only the needle follows the palette; both texts stay white.
        gaugeHands.setColor(colorSource.getColor());
    }
}
