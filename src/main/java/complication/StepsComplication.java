/*
 * Draws a step gauge: the step count, a localized unit label and a coloured hand whose angle
 * depends on the count and the step goal, over the base class's background and gauge images.
 * onCreate builds the widgets, registers with the live and preview health models and the colour
 * palette, then calls refreshCount. refreshCount reads count and goal from the live model in the
 * normal state or from the preview model otherwise, then hides the readout or redraws the text and
 * hand. Step-count and goal events, visibility changes and locale changes all lead back to
 * refreshCount, while palette changes recolour only the hand. onDestroy undoes each registration.
 */
package complication;

import android.content.Context;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
import belnedor.ColorPalette.ColorListener;
import app.complication.ComplicationMath;
import app.shortcut.ShortcutIntents;
import app.shortcut.ShortcutIntents.ShortcutType;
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
import com.samsung.android.watch.watchface.widget.TextWidget.Align;
import config.ComplicationConfig;
import logging.Logger;
import richtext.node.FontLoader;
import richtext.node.NodeLayout;
import quarinia.AnalogComplicationItem.ComplicationSize;
import quarinia.AnalogComplicationItem.ScreenSide;
import watchface.WatchfaceContext;

public class StepsComplication extends ComplicationBase implements DataListener, ColorListener {

    private static final String TAG = "ComplicationStep";

    private Context context;
    private TextWidget mValueText;
    private TextWidget mUnitText;
    private String mUnitLabel;
    /**
     * Latest count from refreshCount, which may be ModelHealth.UNAVAILABLE; the 0 default holds
     * only until the first refresh in onCreate.
     */
    private int mCount = 0;
    /**
     * Latest step goal, used with mCount to place the hand; the 100 default holds only until the
     * first refresh.
     */
    private int mMax = 100;

    private Bitmap mHandsBitmap;
    private Bitmap mLockBitmap;
    private ImageWidget mHandsWidget;
    /**
     * One image serves as both the privacy-lock icon and the no-data icon, depending on which
     * visibility method shows it.
     */
    private ImageWidget mLockIcon;

    private ModelHealth mHealthModel;
    private PreviewHealthModel mPreviewHealth;

    private ColorPalette mColorSource;

    private int mValueX, mValueY, mValueWidth, mValueHeight;
    private int mValueFontSize;
    private int mUnitX, mUnitY, mUnitWidth, mUnitHeight;
    private int mUnitFontSize;

    public StepsComplication(WatchfaceContext watchfaceContext, ScreenSide side,
                             ComplicationSize size, ColorPalette colorSource, ComplicationConfig config) {
        super(watchfaceContext, side, "complications/n01_com_bg.png", "complications/n01_gauge_bg_01.png", config);

        context = watchfaceContext;
        mColorSource = colorSource;

        // The value box spans x 25 to 95, centred in the 120-pixel width with 25 pixels on each
        // side.
        mValueX = 25;
        mValueY = 39;
        mValueWidth = 70;
        mValueHeight = 23;
        mValueFontSize = 24;
        // The unit box starts at y 62, which is 39 + 23, the bottom edge of the value box, so the
        // label sits right under the number.
        mUnitX = 25;
        mUnitY = 62;
        mUnitWidth = 70;
        mUnitHeight = 19;
        mUnitFontSize = 16;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mHealthModel = (ModelHealth) ModelRegistry.getInstance().getModel(ModelType.HEALTH);
        mPreviewHealth = (PreviewHealthModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_HEALTH);
        // Paired with unregister in onDestroy. The preview model supplies count and goal when the
        // target is not normal.
        mPreviewHealth.register();

        // create value widget
        mValueText = new TextWidget();
        mValueText.setGeometry(mValueX, mValueY, mValueWidth, mValueHeight);
        mValueText.setAlign(Align.CENTER);
        rootWidget.add(mValueText);

        // create unit widget
        mUnitText = new TextWidget();
        mUnitText.setGeometry(mUnitX, mUnitY, mUnitWidth, mUnitHeight);
        mUnitText.setAlign(Align.CENTER);
        rootWidget.add(mUnitText);
        // load unit label
        loadUnitLabel();

        // create no data icon
        mLockIcon = new ImageWidget();
        // Covers the whole 120 by 120 area and starts hidden until a visibility method shows it.
        mLockIcon.setGeometry(0, 0, 120, 120);
        mLockIcon.setVisible(false);
        mLockBitmap = bitmapLoader.load("complications/n01_privacy_lock_ic_steps.png");
        mLockIcon.setImage(mLockBitmap);
        rootWidget.add(mLockIcon);

        createHands();
        // Registered once mHandsWidget, which onColorChanged needs, exists; removed in onDestroy.
        mColorSource.addListener(this);
        registerListeners();
        // Runs only after every widget exists, since it sets all four visibilities and may rotate
        // the hand; it also fills in the text and hand before the first event.
        refreshCount();
        setTapArea(rootWidget.getGeometry());
        setComplication(getComplicationType());
    }

    private void createHands() {
        mHandsWidget = new ImageWidget();
        // x 54 plus half of the 12-pixel width gives centre x 60, and pivot (6, 60) puts the
        // rotation point at (60, 60), the centre of the 120 by 120 area.
        mHandsWidget.setGeometry(54, 0, 12, 120);
        mHandsWidget.setPivot(6, 60);

        mHandsBitmap = bitmapLoader.load("complications/n01_gauge_hands_01.png");
        mHandsWidget.setImage(mHandsBitmap);
        // Starting colour only; onColorChanged applies later palette changes.
        mHandsWidget.setColor(mColorSource.getColor());

        rootWidget.add(mHandsWidget);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mColorSource.removeListener(this);
        unregisterListeners();
        mPreviewHealth.unregister();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);

        // Applies the privacy state first; then count and goal are reread on every visibility
        // change, whether shown or hidden.
        updateVisibility();
        refreshCount();
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();

        // The unit string is a resource, so it is reloaded and its layout rebuilt for the new
        // locale before the count is refreshed.
        loadUnitLabel();

        refreshCount();
    }

    @Override
    public void onColorChanged(int id, int old) {
        // Both arguments are ignored, and the palette is asked for its current colour.
        mHandsWidget.setColor(mColorSource.getColor());
    }

    @Override
    public void onDataChanged(DataTypeKey key, DataValue value) {
        Logger.debug(TAG, "notify source:" + key.getName() + ", value: " + value.getValue());
        // Outside the normal state refreshCount reads the preview model, so live events are
        // dropped rather than replacing preview values.
        if (!isNormalState()) {
            Logger.debug(TAG, "Target != Normal, abort!");
            return;
        }

        // Either a new count or a new goal changes the hand angle, so both trigger a full refresh.
        if (key.matches(EventType.HEALTH_STEPS_VALUE) ||
                key.matches(EventType.HEALTH_STEPS_GOAL)) {
            refreshCount();
        }
    }

    private void updateVisibility() {
        // While the live count is unavailable, this returns without touching any widget, so the
        // no-data display stays. The check always uses the live model, even when the preview
        // supplies the value.
        if (mHealthModel.getStepCount() == ModelHealth.UNAVAILABLE) {
            return;
        }

        mUnitText.setVisible(!isPrivacyLocked());
        mHandsWidget.setVisible(!isPrivacyLocked());
        mValueText.setVisible(!isPrivacyLocked());
        mLockIcon.setVisible(isPrivacyLocked());
    }

    private void applyVisibility(boolean noData) {
        // Under privacy lock this does nothing, leaving the state set by updateVisibility.
        // Otherwise, noData true hides the text and hand and shows the lock image as a no-data
        // icon.
        if (!isPrivacyLocked()) {
            mUnitText.setVisible(!noData);
            mHandsWidget.setVisible(!noData);
            mValueText.setVisible(!noData);
            mLockIcon.setVisible(noData);
        }
    }

    private void updateValueText() {
        Logger.debug(TAG, "updating text");

        // Numeric font at mValueFontSize in white; pushes and pops are paired in reverse order.
        NodeLayout valueNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_one_num_regular.ttf"), mValueFontSize)
                .pushColorName("#FFFFFF")
                .addText(Integer.toString(mCount))
                .popColor()
                .popFont()
                .build();
        mValueText.setTextNodes(valueNode);

        // Keeps the hand in step with the number just written.
        updateHandAngle();
    }

    private void updateUnitText() {
        NodeLayout unitNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_oneui_regular.ttf"), mUnitFontSize)
                .pushColorName("#FFFFFF")
                .addText(mUnitLabel)
                .popColor()
                .popFont()
                .build();
        mUnitText.setTextNodes(unitNode);
    }

    private void loadUnitLabel() {
        // Set before updateUnitText, which renders whatever mUnitLabel holds.
        mUnitLabel = context.getString(R.string.compl_unit_steps);
        updateUnitText();
    }

    private void updateHandAngle() {
        // The sweep runs between the end angles -143 and 143, with the position given by
        // ComplicationMath.ratio of mCount over mMax.
        float angle = ComplicationMath.interpolate(-143, 143, ComplicationMath.ratio(mCount, mMax));
        mHandsWidget.setOrientation(angle);
    }

    private void refreshCount() {
        // Count and goal always come from the same source, live in the normal state and preview
        // otherwise, and each is cast to int.
        mCount = (int) (isNormalState() ? mHealthModel.getStepCount() : mPreviewHealth.getStepCount());
        mMax = (int) (isNormalState() ? mHealthModel.getStepGoal() : mPreviewHealth.getStepGoal());
        Logger.debug(TAG, "updating mCount: " + mCount + ", max: " + mMax);

        // Only the count is tested for UNAVAILABLE, and the goal is stored either way. An
        // unavailable count leaves the text and hand unchanged and hidden.
        if (mCount == ModelHealth.UNAVAILABLE) {
            applyVisibility(true);
        } else {
            applyVisibility(false);
            updateValueText();
        }
    }

    /**
     * Package-private hook whose value onCreate passes to setComplication.
     */
    ShortcutIntents.ShortcutType getComplicationType() {
        return ShortcutType.STEPS;
    }

    private void unregisterListeners() {
        Model.releaseIfNormal(mHealthModel, config);
        mHealthModel.removeListener(EventType.HEALTH_STEPS_GOAL, this);
        mHealthModel.removeListener(EventType.HEALTH_STEPS_VALUE, this);
    }

    private void registerListeners() {
        // Paired with releaseIfNormal in unregisterListeners using the same config. The goal and
        // count listeners are added in the same order they are removed.
        Model.forwardIfNormal(mHealthModel, config);
        mHealthModel.addListener(EventType.HEALTH_STEPS_GOAL, this);
        mHealthModel.addListener(EventType.HEALTH_STEPS_VALUE, this);
    }
}
