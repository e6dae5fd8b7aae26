/*
 * Shows the battery level as a number with a badge image and a needle on a dial. onCreate picks
 * the battery model or its preview by state, loads a normal and an AOD badge, builds the text and
 * the needle, draws once and subscribes to BATTERY_PERCENT. updateBatteryPercent is the single
 * refresh path: it re-reads the level, rebuilds the text with the badge that matches the current
 * mode and turns the needle. It runs on creation, on each battery event in normal state and on
 * every ambient change.
 */
package complication;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
import app.shortcut.ShortcutIntents;
import com.samsung.android.watch.watchface.data.BatteryModel;
import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewBatteryModel;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import config.ComplicationConfig;
import watchface.WatchfaceContext;
import richtext.node.FontLoader;
import richtext.node.ImageNode;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem;
import logging.Logger;

import java.util.ArrayList;

public class BatteryComplication extends ComplicationBase implements DataListener, ColorPalette.ColorListener {

    public Context context;
    public BatteryModel batterySensor;
    public PreviewBatteryModel previewBattery;
    public ImageWidget gaugeHands;
    public ColorPalette colorSource;
    public int batteryPercent;
    public int textX,textY,textWidth,textHeight,textFontSize;
    public TextWidget percentText;
    public ImageNode percentBackground;

    public int badgeX;
    public int badgeY;
    public Bitmap percentBitmap;
    public ImageNode aodPercentBackground;
    public Bitmap aodPercentBitmap;
    public Bitmap handsBitmap;

    public BatteryComplication(WatchfaceContext watchfaceContext, AnalogComplicationItem.ScreenSide side,
                               AnalogComplicationItem.ComplicationSize size,
                               ColorPalette colorSource, ComplicationConfig config) {
        // Unlike the barometer, this complication passes an AOD overlay, so onAmbientChanged
        // swaps between the two overlays.
        super(watchfaceContext, side, "complications/n01_com_bg.png",
                "complications/n01_gauge_bg_03.png",
                "complications/aod/aod_n01_gauge_bg_03.png",
                config);
        // The size argument is only logged here.
        Logger.info("ComplicationBattery", "Battery position = "
                + side + " size = " + size);
        this.context = watchfaceContext;
        this.colorSource = colorSource;

        textX = 0;
        textY = 42;
        textWidth = 120;
        textHeight = 25;
        textFontSize = 24;

        badgeX = 16;
        badgeY = 25;
    }

    public final void createGauge() {
        gaugeHands = new ImageWidget();
        gaugeHands.setGeometry(54, 0, 12, 120);
        gaugeHands.setPivot(6,60);
        handsBitmap = bitmapLoader.load("complications/n01_gauge_hands_01.png");
        gaugeHands.setImage(handsBitmap);
        gaugeHands.setColor(colorSource.getColor());
        rootWidget.add(gaugeHands);
    }

    public final void updateBatteryPercent() {
        // Re-reads the level first, so the text and the needle show the same fresh value.
        readBatteryLevel();
        Logger.info("ComplicationBattery", "Updating battery percent to " + batteryPercent);
        NodeLayout valueNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_one_num_regular.ttf"), textFontSize)
                .pushColorName("#FFFFFF")
                .addText(Integer.toString(batteryPercent))
                .addNode(isAodMode() ? aodPercentBackground : percentBackground)
                .popColor()
                .popFont()
                .build();
        percentText.setTextNodes(valueNode);
        updateGaugeRotation(batteryPercent);
    }

    @Override
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> animatorList) {
        // Runs first so the base switches the overlays before the text is rebuilt.
        super.onAmbientChanged(ambient, visible, animatorList);
        // Rebuilds the text after an ambient change so the badge variant matches the new mode.
        updateBatteryPercent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ComplicationBattery", "onCreate");

        batterySensor = (BatteryModel) ModelRegistry.getInstance().getModel(ModelType.BATTERY);
        previewBattery = (PreviewBatteryModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_BATTERY);
        // Registered whatever the config is; onDestroy unregisters it.
        previewBattery.register();
        readBatteryLevel();
        percentBitmap = bitmapLoader.load("complications/n01_battery_percent.png");
        aodPercentBitmap = bitmapLoader.load("complications/aod/aod_n01_battery_percent.png");
        // Both badge nodes are built once and reused; the third value, badgeY - 5 = 20, is derived
        // from badgeY.
        percentBackground = new ImageNode(percentBitmap, badgeX, badgeY, badgeY-5);
        aodPercentBackground = new ImageNode(aodPercentBitmap, badgeX, badgeY, badgeY-5);

        percentText = new TextWidget();
        percentText.setGeometry(textX, textY,textWidth,textHeight);
        percentText.setAlign(TextWidget.Align.CENTER);
        rootWidget.add(percentText);

        // percentText and gaugeHands must both exist before updateBatteryPercent, which writes to
        // one and rotates the other.
        createGauge();
        colorSource.addListener(this);
        // The first draw happens before the subscription, so the dial is filled even if no event
        // arrives.
        updateBatteryPercent();
        Model.forwardIfNormal(batterySensor, config);
        batterySensor.addListener(EventType.BATTERY_PERCENT, this);

        setTapArea(rootWidget.getGeometry());
        setComplication(ShortcutIntents.ShortcutType.BATTERY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        colorSource.removeListener(this);
        Model.releaseIfNormal(batterySensor, config);
        batterySensor.removeListener(EventType.BATTERY_PERCENT, this);
        // The models are cleared after release, so nothing may touch them once onDestroy has run.
        batterySensor = null;
        previewBattery.unregister();
        previewBattery = null;
    }

    @Override
    public void onDataChanged(DataTypeKey dataTypeKey, DataValue dataValue) {
        Logger.info("ComplicationBattery", "notify source:" + dataTypeKey.getName() +
                ", value: " + dataValue.getValue());
        if (!isNormalState()) {
            Logger.info("ComplicationBattery", "Target != Normal, abort!");
            return;
        }
        if (dataTypeKey.matches(EventType.BATTERY_PERCENT)) {
            updateBatteryPercent();
        }
    }

    /**
     * Example: 50 gives 50 × 2.86 - 143 = 0, upright; 0 gives -143; 100 gives +143.
     */
    public final void updateGaugeRotation(int percentage) {
        // 100 percent spans 286 degrees, centred on the top of the dial
        gaugeHands.setOrientation(percentage * 2.86f -143f);
    }

    @Override
    public void onColorChanged(int id, int old) {
        // Only the needle takes the palette colour.
        gaugeHands.setColor(colorSource.getColor());
    }

    /**
     * Live level in normal state, the preview model's level otherwise.
     */
    public final void readBatteryLevel() {
        int percent;
        if (isNormalState()) {
            percent = batterySensor.getBatteryPercent();
        } else {
            percent = previewBattery.getBatteryPercent();
        }
        batteryPercent = percent;
    }
}
