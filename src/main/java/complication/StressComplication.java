/*
 * Draws a stress gauge: a hand swept across a fixed arc according to the current stress reading,
 * with a title and a no-data icon that replaces the hand when no reading exists. onCreate builds
 * the bounds, loads bitmaps, creates the widgets in a set order, draws once and then subscribes to
 * three health events and to palette changes. Each health event, ambient switch and locale change
 * funnels into updateHand or updateTitle. In normal state the reading comes from the live health
 * model; otherwise it comes from the preview model, while the arc's max and min always come from
 * the live model.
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
import com.samsung.android.watch.watchface.data.ModelHealth;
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
import quarinia.ComplicationBounds;
import logging.Logger;

import java.util.ArrayList;

public class StressComplication extends ComplicationBase implements ColorPalette.ColorListener, DataListener{
    private static final String TAG = "ComplicationStress";
    private static final String BG_NORMAL_PATH_480 = "complications/stress/n01_stress_gauge_bg.png";
    private static final String BG_AOD_PATH_480 = "complications/aod/aod_n01_stress_gauge_bg.png";
    private static final String IC_01_PATH_480 = "complications/stress/n01_stress_ic_01.png";
    private static final String IC_02_PATH_480 = "complications/stress/n01_stress_ic_02.png";
    private static final String AOD_IC_01_PATH_480 = "complications/aod/aod_n01_stress_ic_01.png";
    private static final String AOD_IC_02_PATH_480 = "complications/aod/aod_n01_stress_ic_02.png";
    private static final String GAUGE_HAND_05_PATH_480 = "complications/stress/n01_gauge_hands_05.png";
    private static final String GAUGE_HAND_05_SHADOW_PATH_480 = "complications/stress/n01_gauge_hands_05_shadow.png";
    private static final int TITLE_FONT_SIZE = 16;
    private static final int TITLE_Y = 78;

    /**
     * Live health model, fetched in onCreate; it supplies the reading in normal state and the max
     * and min in every state.
     */
    public ModelHealth health;
    public ComplicationBounds iconBounds;
    public Bitmap icon1Bitmap;
    public Bitmap icon2Bitmap;
    public Bitmap handBitmap;
    public Bitmap handShadowBitmap;
    public Bitmap aodIcon1Bitmap;
    public Bitmap aodIcon2Bitmap;
    public ComplicationBounds handBounds;
    public ComplicationBounds handShadowBounds;
    public ImageWidget icon1Widget;
    public ImageWidget icon2Widget;
    public ImageWidget handWidget;
    public ImageWidget handShadowWidget;
    public TextWidget titleText;
    /**
     * Supplies the hand's tint; the shadow widget is never tinted.
     */
    public ColorPalette colorSource;
    /**
     * Preview data source. It is registered in onCreate and unregistered in onDestroy.
     */
    public PreviewHealthModel previewHealth;
    public final Context context;
    /**
     * Carries the title's font size as well as its box, and updateTitle reads the size from here.
     */
    public ComplicationBounds textBounds;

    /**
     * The palette and health listeners are added only at the end of onCreate.
     */
    public StressComplication(WatchfaceContext watchContext, AnalogComplicationItem.ScreenSide screenSide, AnalogComplicationItem.ComplicationSize size, ColorPalette colorSource, ComplicationConfig config) {
        // Only the two background paths are passed to the base class; the icons and hands are
        // loaded separately in loadBitmaps.
        super(watchContext, screenSide, null, BG_NORMAL_PATH_480, BG_AOD_PATH_480,config);
        Logger.info(TAG, "Stress" + " position = " + screenSide + " size = " + size);
        context = watchContext;
        this.colorSource = colorSource;
    }


    @Override
    public void onDataChanged(DataTypeKey dataTypeKey, DataValue value) {
        Logger.info(TAG,"notify source:" + dataTypeKey.getType() + ", value: " + value.getValue());
        // Outside normal state the gauge is driven by preview data, so live notifications are
        // ignored.
        if (!isNormalState()) {
            Logger.info(TAG, "Target != Normal, abort!");
            return;
        }
        // All three subscribed events lead to the same full redraw, because updateHand reads the
        // value, max and min afresh each time. Any other key is ignored.
        if (dataTypeKey.matches(EventType.HEALTH_STRESS_VALUE)) {
            updateHand();
        } else if (dataTypeKey.matches(EventType.HEALTH_STRESS_VALUE_MAX)) {
            updateHand();
        } else if (dataTypeKey.matches(EventType.HEALTH_STRESS_VALUE_MIN)) {
            updateHand();
        }
    }

    /**
     * Must run before the create methods, because each widget takes its bitmap when it is created.
     * The AOD variants are kept for onAmbientChanged to swap in.
     */
    public final void loadBitmaps() {
        icon1Bitmap = bitmapLoader.load(IC_01_PATH_480);
        icon2Bitmap =  bitmapLoader.load(IC_02_PATH_480);
        handBitmap = bitmapLoader.load(GAUGE_HAND_05_PATH_480);
        handShadowBitmap = bitmapLoader.load(GAUGE_HAND_05_SHADOW_PATH_480);
        aodIcon1Bitmap = bitmapLoader.load(AOD_IC_01_PATH_480);
        aodIcon2Bitmap = bitmapLoader.load(AOD_IC_02_PATH_480);
    }

     /**
      * Builds a single-run text layout in white, using the font size stored in textBounds (16) and
      * the localized stress name. titleText and textBounds must already exist.
      */
     public final void updateTitle() {
         NodeLayout titleLayout = new NodeLayout.Builder()
                 .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), this.textBounds.getFontSize())
                 .pushColorName("#FFFFFF")
                 .addText(context.getString(R.string.compl_name_stress))
                 .build();

        titleText.setTextNodes(titleLayout);
    }

    public final void createHandWidgets() {
        // The shadow is created and added before the hand widget. Both use the same 12x120 box at
        // x 54, so each is centred on x 60 of the 120-pixel area.
        this.handShadowWidget = new ImageWidget();
        this.handShadowWidget.setGeometry(this.handShadowBounds.getX(), this.handShadowBounds.getY(),
                this.handShadowBounds.getWidth(), this.handShadowBounds.getHeight());
        // The pivot is the box centre, (6, 60), which makes setOrientation spin the hand around
        // the gauge's middle rather than around a corner.
        this.handShadowWidget.setPivot(this.handShadowBounds.getWidth() / 2, this.handShadowBounds.getHeight() / 2);
        this.handShadowWidget.setImage(this.handShadowBitmap);
        this.rootWidget.add(this.handShadowWidget);

        this.handWidget = new ImageWidget();
        this.handWidget.setGeometry(this.handBounds.getX(), this.handBounds.getY(),
                this.handBounds.getWidth(), this.handBounds.getHeight());
        this.handWidget.setPivot(this.handBounds.getWidth() / 2, this.handBounds.getHeight() / 2);
        this.handWidget.setImage(this.handBitmap);
        // The hand takes the palette colour at creation; later palette changes reach it through
        // onColorChanged.
        this.handWidget.setColor(colorSource.getColor());
        this.rootWidget.add(this.handWidget);
    }

    /**
     * When the flag is true, the icons switch to their AOD bitmaps. The gauge is then redrawn, so
     * the shadow hides in AOD and shows again after it only with a reading.
     */
    @Override
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> animators) {
        // The base call runs first. updateHand then reaches isAodMode() through setGaugeVisible to
        // decide whether the shadow shows.
        super.onAmbientChanged(ambient, visible, animators);
        this.icon1Widget.setImage(ambient ? this.aodIcon1Bitmap : this.icon1Bitmap);
        this.icon2Widget.setImage(ambient ? this.aodIcon2Bitmap : this.icon2Bitmap);
        updateHand();
    }

    public final void createIcon1Widget() {
        this.icon1Widget = new ImageWidget();
        // Icon 1 fills the whole 120x120 area from the origin and is never hidden here, so it
        // stays as the gauge face beneath the hands.
        this.icon1Widget.setGeometry(this.iconBounds.getX(), this.iconBounds.getY(), this.iconBounds.getWidth(),  this.iconBounds.getHeight());
        this.icon1Widget.setImage(this.icon1Bitmap);
        this.rootWidget.add(this.icon1Widget);
    }

    public final void createIcon2Widget() {
        this.icon2Widget = new ImageWidget();
        // Icon 2 shares icon 1's box and starts hidden. setGaugeVisible shows it only when there
        // is no reading.
        this.icon2Widget.setGeometry(this.iconBounds.getX(), this.iconBounds.getY(), this.iconBounds.getWidth(),  this.iconBounds.getHeight());
        this.icon2Widget.setImage(this.icon2Bitmap);
        this.icon2Widget.setVisible(false);
        this.rootWidget.add(this.icon2Widget);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");
        this.health = (ModelHealth)ModelRegistry.getInstance().getModel(ModelType.HEALTH);
        // This is paired with releaseIfNormal in onDestroy; config decides whether either call
        // does anything.
        Model.forwardIfNormal(this.health, config);
        this.previewHealth = (PreviewHealthModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_HEALTH);
        this.previewHealth.register();

        // The title box runs from x 15 to x 105, which centres it in the 120-pixel width, and its
        // top is at y 78.
        textBounds = new ComplicationBounds(15,TITLE_Y,90,22,TITLE_FONT_SIZE);

        iconBounds = new ComplicationBounds(0,0,120,120);

        int px01_stress_gauge_hand_width = 12;
        int px01_stress_gauge_hand_height = 120;
        handBounds = new ComplicationBounds(54, 0,
                px01_stress_gauge_hand_width, px01_stress_gauge_hand_height);

        int px01_stress_gauge_hand_shadow_width = 12;
        int px01_stress_gauge_hand_shadow_height = 120;
        handShadowBounds = new ComplicationBounds(54, 0,
                px01_stress_gauge_hand_shadow_width, px01_stress_gauge_hand_shadow_height);


        // Order matters: bitmaps come before widgets, and the title text comes before updateTitle.
        // The hands and icon 2 must exist before updateHand, which toggles them. Icon 2 is added
        // after the hands.
        loadBitmaps();
        createIcon1Widget();
        createTitleText();
        createHandWidgets();
        createIcon2Widget();
        updateTitle();
        updateHand();

        // The tap area is taken from the root's geometry after every child widget has been added.
        setTapArea(rootWidget.getGeometry());

        setComplication(ShortcutIntents.ShortcutType.STRESS);
        // Listeners are registered only after the first updateHand. Events therefore reach widgets
        // that already exist.
        this.health.addListener(EventType.HEALTH_STRESS_VALUE, this);
        this.health.addListener(EventType.HEALTH_STRESS_VALUE_MAX, this);
        this.health.addListener(EventType.HEALTH_STRESS_VALUE_MIN, this);
        this.colorSource.addListener(this);
    }

    public final void createTitleText() {
        this.titleText = new TextWidget();
        this.titleText.setGeometry(this.textBounds.getX(), this.textBounds.getY(), this.textBounds.getWidth(),  this.textBounds.getHeight());
        this.titleText.setAlign(TextWidget.Align.CENTER);
        this.rootWidget.add(this.titleText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate forwarded, then removes the three health listeners and the
        // palette listener, and unregisters the preview model.
        Model.releaseIfNormal(this.health, config);
        this.health.removeListener(EventType.HEALTH_STRESS_VALUE, this);
        this.health.removeListener(EventType.HEALTH_STRESS_VALUE_MAX, this);
        this.health.removeListener(EventType.HEALTH_STRESS_VALUE_MIN, this);
        this.colorSource.removeListener(this);
        this.previewHealth.unregister();
    }

    /**
     * true means no data: show the no-info icon and hide both hands. The shadow stays hidden in
     * AOD.
     */
    public final void setGaugeVisible(boolean showNoInfo) {
        this.icon2Widget.setVisible(showNoInfo);
        this.handWidget.setVisible(!showNoInfo);
        this.handShadowWidget.setVisible(!showNoInfo && !isAodMode());
    }

    public final void updateHand() {
        float stepRate;
        float handAngle;

        // The reading is truncated to int before the NO_DATA comparison. Preview state uses the
        // preview chart step value in place of a live reading.
        final int stressValue = (int)(isNormalState() ? health.getStressValue() : previewHealth.getChartStepValue());
        if (stressValue == ModelHealth.NO_DATA) {
            setGaugeVisible(true);
        } else {
            setGaugeVisible(false);
            // The 236-degree sweep is split over the max-min range of the live model, also for
            // preview. Example: max 100 and min 0 give 2.36 degrees per unit, so 0 maps to -118,
            // 50 to 0 and 100 to 118. The value is offset by min, so -118 corresponds to min.
            stepRate = 236.0f / ((int)(health.getStressValueMax()) - (int)(health.getStressValueMin()));
            handAngle = (stressValue - (int)(health.getStressValueMin())) * stepRate - 118;
            // The hand and its shadow always get the same angle, so the shadow follows the hand.
            handWidget.setOrientation(handAngle);
            handShadowWidget.setOrientation(handAngle);
        }
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        // The title string is a localized resource, so it is rebuilt after the base locale
        // handling.
        updateTitle();
    }

    /**
     * Reads the current colour from the palette; the index arguments are not used.
     */
    @Override
    public void onColorChanged(int id, int old) {
        handWidget.setColor(colorSource.getColor());
    }
}
