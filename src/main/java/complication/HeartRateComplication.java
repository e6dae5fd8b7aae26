/*
 * Draws a heart-rate gauge: a number, a localized unit label and a coloured hand that turns with
 * the value, over the base class's background and gauge images. onCreate builds the widgets,
 * registers with the live and preview health models and the colour palette, then calls
 * refreshCount. refreshCount reads the live heart rate in the normal state or the preview chart's
 * middle value otherwise, stores it in mCount, and either hides the readout or redraws the text
 * and hand. Live heart-rate events, locale changes and the complication becoming hidden all lead
 * back to refreshCount, while palette changes only recolour the hand. onDestroy undoes each
 * registration made in onCreate.
 */
package complication;

import android.content.Context;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
import belnedor.ColorPalette.ColorListener;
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

public class HeartRateComplication extends ComplicationBase implements DataListener, ColorListener {

    private static final String TAG = "ComplicationHeartRate";

    private Context context;
    private TextWidget mValueText;
    private TextWidget mUnitText;
    private String mUnitLabel;
    /**
     * Last value read by refreshCount, which may be ModelHealth.UNAVAILABLE; updateValueText and
     * updateHandAngle both read it.
     */
    private int mCount;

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

    /**
     * Positions and sizes in pixels within the complication, plus the font sizes for the two text
     * layouts; they are set once in the constructor and read in onCreate and the text builders.
     */
    private int mValueX, mValueY, mValueWidth, mValueHeight;
    private int mValueFontSize;
    private int mUnitX, mUnitY, mUnitWidth, mUnitHeight;
    private int mUnitFontSize;

    public HeartRateComplication(WatchfaceContext watchfaceContext, String complicationTypeId, ScreenSide side,
                                 ComplicationSize size, ColorPalette colorSource, ComplicationConfig config) {
        super(watchfaceContext, side, "complications/n01_com_bg.png", "complications/n01_gauge_bg_01.png", config);

        context = watchfaceContext;
        mColorSource = colorSource;

        // The value box spans x 25 to 95, so it is centred in the 120-pixel width with 25 pixels
        // on each side.
        mValueX = 25;
        mValueY = 39;
        mValueWidth = 70;
        mValueHeight = 23;
        mValueFontSize = 24;
        // The unit box starts at y 62, which is the value box's y 39 plus its height 23, so the
        // label sits directly under the number.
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
        // Paired with unregister in onDestroy. The preview model supplies the value whenever the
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
        // Covers the whole 120 by 120 area and starts hidden until updateVisibility or
        // applyVisibility shows it.
        mLockIcon.setGeometry(0, 0, 120, 120);
        mLockIcon.setVisible(false);
        mLockBitmap = bitmapLoader.load("complications/n01_privacy_lock_ic_hr.png");
        mLockIcon.setImage(mLockBitmap);
        rootWidget.add(mLockIcon);

        createHands();
        // Registered once mHandsWidget, which onColorChanged writes to, exists; removed in
        // onDestroy.
        mColorSource.addListener(this);
        registerListener();
        // Runs only after every widget exists, because it sets the visibility of all four and may
        // rotate the hand; it also fills in the text before the first live event arrives.
        refreshCount();
        setTapArea(rootWidget.getGeometry());
        setComplication(getComplicationType());
    }

    private void createHands() {
        mHandsWidget = new ImageWidget();
        // A 12-pixel strip starting at x 54 is centred on x 60, and pivot (6, 60) in widget
        // coordinates puts the rotation point at (60, 60), the centre of the 120 by 120 area.
        mHandsWidget.setGeometry(54, 0, 12, 120);
        mHandsWidget.setPivot(6, 60);

        mHandsBitmap = bitmapLoader.load("complications/n01_gauge_hands_01.png");
        mHandsWidget.setImage(mHandsBitmap);
        // Starting colour only; later palette changes reach the hand through onColorChanged.
        mHandsWidget.setColor(mColorSource.getColor());

        rootWidget.add(mHandsWidget);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mColorSource.removeListener(this);
        unregisterListener();
        mPreviewHealth.unregister();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);

        updateVisibility();

        // The count is reread only when the complication becomes hidden; becoming visible only
        // reapplies the privacy state.
        if (!visibility) {
            refreshCount();
        }
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();

        // The unit string comes from resources, so a new locale needs it reloaded and its layout
        // rebuilt before the count is refreshed.
        loadUnitLabel();

        refreshCount();
    }

    @Override
    public void onColorChanged(int id, int old) {
        // Both arguments are ignored, and the palette's current colour is read back directly.
        mHandsWidget.setColor(mColorSource.getColor());
    }

    @Override
    public void onDataChanged(DataTypeKey key, DataValue value) {
        Logger.debug(TAG, "notify source:" + key.getName() + ", value: " + value.getValue());
        // Outside the normal state refreshCount takes the preview value, so live events are
        // dropped instead of overwriting it.
        if (!isNormalState()) {
            Logger.debug(TAG, "Target != Normal, abort!");
            return;
        }

        if (key.matches(EventType.HEALTH_HEART_RATE_VALUE)) {
            refreshCount();
        }
    }

    private void updateVisibility() {
        // While the live heart rate is unavailable, this returns without touching any widget, so
        // the no-data display set by refreshCount stays in place.
        if (mHealthModel.getHeartRate() == ModelHealth.UNAVAILABLE) {
            return;
        }
        mUnitText.setVisible(!isPrivacyLocked());
        mHandsWidget.setVisible(!isPrivacyLocked());
        mValueText.setVisible(!isPrivacyLocked());
        mLockIcon.setVisible(isPrivacyLocked());
    }

    private void applyVisibility(boolean noData) {
        // Under privacy lock this does nothing, leaving the visibility chosen by updateVisibility.
        // Otherwise, noData true hides the text and hand and shows the lock image as the no-data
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

        // Numeric font at mValueFontSize in white; each push is matched by a pop in reverse order.
        NodeLayout valueNode = new NodeLayout.Builder()
                .pushTypeface(FontLoader.load(context.getAssets(), "font/samsung_one_num_regular.ttf"), mValueFontSize)
                .pushColorName("#FFFFFF")
                .addText(Integer.toString(mCount))
                .popColor()
                .popFont()
                .build();
        mValueText.setTextNodes(valueNode);

        // Called here so the hand always moves together with the printed number.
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
        // Must be set before updateUnitText, which renders whatever mUnitLabel holds.
        mUnitLabel = context.getString(R.string.compl_data_units_bpm);
        updateUnitText();
    }

    private void updateHandAngle() {
        // Maps 40 to 220 bpm onto a 286-degree sweep from -143 to 143, about 1.589 degrees per
        // bpm. For 130 bpm, count is 90 and angle is 90 * 286 / 180 = 143, so the final
        // orientation is 0.
        int minBpm = 40;
        int maxBpm = 220;
        int range = maxBpm - minBpm;
        float startAngle = -143;
        float endAngle = 143;
        float maxAngle = endAngle - startAngle;
        // Readings under 40 give count 0, so the hand rests at the -143 start angle.
        int count = Math.max(mCount - minBpm, 0);
        float angle = count * (maxAngle / range);
        mHandsWidget.setOrientation(angle + startAngle);
    }

    private void refreshCount() {
        // The normal state reads the live model; otherwise the preview model's chart middle value
        // is shown. Either result is cast to int.
        int heartRate = (int) (isNormalState() ? mHealthModel.getHeartRate() : mPreviewHealth.getChartMidValue());
        mCount = heartRate;

        // UNAVAILABLE is still stored in mCount, but the text and hand are only hidden, not
        // redrawn; only a real reading reaches updateValueText.
        if (heartRate == ModelHealth.UNAVAILABLE) {
            applyVisibility(true);
        } else {
            applyVisibility(false);

            Logger.debug(TAG, "updating mCount: " + mCount);

            updateValueText();
        }
    }

    /**
     * Package-private hook whose value onCreate passes to setComplication.
     */
    ShortcutType getComplicationType() {
        return ShortcutType.HEART_RATE;
    }

    private void registerListener() {
        // Paired with releaseIfNormal in unregisterListener, and both are called with the same
        // config.
        Model.forwardIfNormal(mHealthModel, config);
        mHealthModel.addListener(EventType.HEALTH_HEART_RATE_VALUE, this);
    }

    private void unregisterListener() {
        Model.releaseIfNormal(mHealthModel, config);
        mHealthModel.removeListener(EventType.HEALTH_HEART_RATE_VALUE, this);
    }
}
