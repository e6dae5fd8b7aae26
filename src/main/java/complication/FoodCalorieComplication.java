/*
 * Shows calories consumed as a title, a value with a unit and a lock image that takes the texts'
 * place when there is no data or the privacy lock is on. Values come from the health model in
 * normal state and from the preview model's chart maximum otherwise. onCreate builds the widgets,
 * registers the models and draws; the value is redrawn on HEALTH_FOOD_VALUE events in normal
 * state, on resume and on mode changes. No normal overlay is passed, so the base builds only the
 * background.
 */
package complication;

import android.content.Context;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
import app.shortcut.ShortcutIntents;
import com.samsung.android.watch.watchface.analogutility.R;
import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewHealthModel;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import config.ComplicationConfig;
import watchface.WatchfaceContext;
import richtext.node.FontLoader;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem;
import logging.Logger;

public class FoodCalorieComplication extends ComplicationBase implements DataListener, ColorPalette.ColorListener {
    public final Context context;
    public TextWidget titleText;
    public int titleX, titleY, titleWidth, titleHeight, titleFontSize;
    public TextWidget valueText;
    public ImageWidget lockIcon;
    public Bitmap lockBitmap;
    public int valueX, valueY, valueWidth, valueHeight, valueFontSize, unitFontSize;
    public ColorPalette colorSource;
    public ModelHealth healthModel;
    public PreviewHealthModel previewHealth;

    public FoodCalorieComplication(WatchfaceContext watchfaceContext, AnalogComplicationItem.ScreenSide side,
                                   AnalogComplicationItem.ComplicationSize size,
                                   ColorPalette colorSource, ComplicationConfig config) {
        super(watchfaceContext, side,
                "complications/n01_com_bg.png",
                null, /* no normal overlay */
                config);
        this.context = watchfaceContext;
        this.colorSource = colorSource;

        titleX = 15;
        titleY = 34;
        titleWidth = 90;
        titleHeight = 21;
        titleFontSize = 16;

        valueX = 15;
        // The value row sits directly under the title: 34 + 21 = 55.
        valueY = titleY + titleHeight;
        valueWidth = 90;
        valueHeight = 32;
        valueFontSize = 24;

        unitFontSize = 16;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ComplicationFoodCalories", "onCreate");

        titleText = new TextWidget();
        titleText.setGeometry(titleX, titleY, titleWidth, titleHeight);
        titleText.setAlign(TextWidget.Align.CENTER);
        rootWidget.add(titleText);

        valueText = new TextWidget();
        valueText.setGeometry(valueX, valueY, valueWidth, valueHeight);
        valueText.setAlign(TextWidget.Align.CENTER);
        rootWidget.add(valueText);

        lockBitmap = bitmapLoader.load("complications/n01_privacy_lock_ic_food.png");
        lockIcon = new ImageWidget();
        // The lock image covers the whole 120 × 120 area and starts hidden.
        lockIcon.setGeometry(0, 0, 120, 120);
        lockIcon.setImage(lockBitmap);
        lockIcon.setVisible(false);
        rootWidget.add(lockIcon);

        // Must precede updateValueText, since isNoData reads healthModel and previewHealth set up
        // here.
        registerListeners();
        colorSource.addListener(this);

        updateTitleText();
        updateValueText();

        setTapArea(rootWidget.getGeometry());
        setComplication(ShortcutIntents.ShortcutType.FOOD);
    }

    public final void registerListeners() {
        healthModel = (ModelHealth) ModelRegistry.getInstance().getModel(ModelType.HEALTH);
        Model.forwardIfNormal(healthModel, config);
        healthModel.addListener(EventType.HEALTH_FOOD_VALUE, this);

        previewHealth = (PreviewHealthModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_HEALTH);
        previewHealth.register();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        colorSource.removeListener(this);
        Model.releaseIfNormal(healthModel, config);
        healthModel.removeListener(EventType.HEALTH_FOOD_VALUE, this);
        previewHealth.unregister();
    }

    @Override
    public void onDataChanged(DataTypeKey dataTypeKey, DataValue dataValue) {
        Logger.info("ComplicationFoodCalories", "notify source:" + dataTypeKey.getName() +
                ", value: " + dataValue.getValue());
        if (!isNormalState()) {
            Logger.info("ComplicationFoodCalories", "Target != Normal, abort!");
            return;
        }
        if (dataTypeKey.matches(EventType.HEALTH_FOOD_VALUE)) {
            updateValueText();
        }
    }

    public final void updateTitleText() {
        NodeLayout titleNode =
                new NodeLayout.Builder()
                        .pushTypeface(FontLoader.load(context.getAssets(),
                                "font/samsung_oneui_regular.ttf"), titleFontSize)
                        .pushColorName("#FFFFFF")
                        .addText(context.getString(R.string.compl_name_consumed))
                        .popColor()
                        .popFont()
                        .build();
        titleText.setTextNodes(titleNode);
    }

    /**
     * Swaps the texts for the lock image on no data; while the privacy lock is on it changes
     * nothing, leaving visibility to updateLockVisibility.
     */
    public final void setLockedState(boolean locked) {
        if (!isPrivacyLocked()) {
            titleText.setVisible(!locked);
            valueText.setVisible(!locked);
            lockIcon.setVisible(locked);
        }
    }

    /**
     * Compares the current source against the NO_DATA value; preview uses the chart maximum.
     */
    public final boolean isNoData() {
        boolean noData;
        if (isNormalState()) {
            noData = (healthModel.getFoodCalories() == ModelHealth.NO_DATA);
        } else {
            noData = (previewHealth.getChartMaxValue() == ModelHealth.NO_DATA);
        }
        return noData;
    }

    public final void updateValueText() {
        if (isNoData()) {
            // Shows the lock image and returns before building any layout, so valueText keeps its
            // previous, now hidden, content.
            setLockedState(true);
            return;
        }
        setLockedState(false);
        // The unit layout is nested inside the value layout, so a leading space and the unit in
        // the smaller font follow the number, as in "350" followed by " " and the unit string.
        NodeLayout unitNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(),
                        "font/samsung_oneui_regular.ttf"), unitFontSize)
                .pushColorName("#FFFFFF")
                .addText(" " + context.getString(R.string.compl_data_unit_cal))
                .popColor()
                .popFont()
                .build();

        // Reads the same source that isNoData checked and casts it to int for display.
        int value = (int) (isNormalState() ? healthModel.getFoodCalories() : previewHealth.getChartMaxValue());
        NodeLayout valueNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), valueFontSize)
                .pushColorName("#FFFFFF")
                .addText("" + value)
                .addLayout(unitNode)
                .popColor()
                .popFont()
                .build();

        valueText.setTextNodes(valueNode);

    }

    /**
     * With data present, the privacy lock decides: locked hides both texts and shows the lock
     * image. Without data, it leaves the state set by setLockedState.
     */
    public final void updateLockVisibility() {
        if (!isNoData()) {
            titleText.setVisible(!isPrivacyLocked());
            valueText.setVisible(!isPrivacyLocked());
            lockIcon.setVisible(isPrivacyLocked());
        }
    }

    /**
     * Nothing here follows the palette; the listener is still added in onCreate and removed in
     * onDestroy.
     */
    @Override
    public void onColorChanged(int id, int old) {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateValueText();
    }

    @Override
    public void onModeChanged(boolean oldMode) {
        super.onModeChanged(oldMode);
        // Runs before updateValueText, whose setLockedState does nothing while privacy-locked, so
        // the privacy visibility set here survives.
        updateLockVisibility();
        updateValueText();
    }
}
