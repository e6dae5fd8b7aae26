package complication;

import android.animation.Animator;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
import belnedor.ColorPalette.ColorListener;
import app.shortcut.ShortcutIntents.ShortcutType;
import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewTimeModel;
import com.samsung.android.watch.watchface.data.TimeModel;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import config.ComplicationConfig;
import logging.Logger;
import quarinia.AnalogComplicationItem.ComplicationSize;
import quarinia.AnalogComplicationItem.ScreenSide;
import quarinia.ComplicationBounds;
import watchface.WatchfaceContext;

import java.util.ArrayList;

/**
 * Dial hand rotated in 30-degree steps by the current month, with a shadow drawn under it.
 * There is no background asset, only a gauge image.
 */
public class MonthComplication extends ComplicationBase implements DataListener, ColorListener {

    private static final String TAG = "ComplicationMonth";

    private ComplicationBounds handGeometry;
    private ComplicationBounds shadowGeometry;

    private Bitmap handsBitmap;
    private Bitmap aodHandsBitmap;
    private Bitmap shadowBitmap;

    private ImageWidget handWidget;
    private ImageWidget shadowWidget;

    private TimeModel timeModel;
    private PreviewTimeModel previewTime;
    private ColorPalette colorSource;

    public MonthComplication(WatchfaceContext watchfaceContext, ScreenSide side,
                             ComplicationSize size, ColorPalette colorSource, ComplicationConfig config) {
        super(watchfaceContext, side, null, "complications/day_month/n01_daily_month_bg.png", config);

        Logger.debug(TAG, "Month position = " + side + " size = " + size);

        this.colorSource = colorSource;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(TAG, "onCreate");

        timeModel = (TimeModel) ModelRegistry.getInstance().getModel(ModelType.TIME);
        previewTime = (PreviewTimeModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_TIME);
        // Paired with unregister in onDestroy. The preview model supplies the value when the
        // target is not normal.
        previewTime.register();

        int height = 120;

        // Hand and shadow share the same 12 × 120 strip at x = 54, pivoted at its centre (6, 60),
        // which is the middle of the 120 px face, so the two turn together.
        handGeometry = new ComplicationBounds(54, 0, 12, height);
        shadowGeometry = new ComplicationBounds(54, 0, 12, height);

        loadBitmaps();
        createWidgets();

        // Listeners are attached only after the widgets exist, because onDataChanged and
        // onColorChanged write into handWidget.
        updateRotation(getCurrentMonth());

        Model.forwardIfNormal(timeModel, config);
        timeModel.addListener(EventType.MONTH, this);
        colorSource.addListener(this);
        setTapArea(rootWidget.getGeometry());
        setComplication(ShortcutType.CALENDAR);
    }

    @Override
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> list) {
        super.onAmbientChanged(ambient, visible, list);

        // ambient = true selects the AOD hand and hides the shadow. false restores the normal hand
        // and the shadow. Colour is reapplied after the image swap.
        Bitmap bitmap = ambient ? aodHandsBitmap : handsBitmap;
        handWidget.setImage(bitmap);

        handWidget.setColor(colorSource.getColor());

        shadowWidget.setVisible(!ambient);

        updateRotation(getCurrentMonth());
    }

    @Override
    public void onDataChanged(DataTypeKey key, DataValue value) {
        Logger.debug(TAG, "notify source:" + key.getName() + ", value: " + value.getValue());
        // Preview values are read in getCurrentMonth, so live-model events are dropped outside the
        // normal target.
        if (!isNormalState()) {
            Logger.debug(TAG, "Target != Normal, abort!");
            return;
        }

        if (key.matches(EventType.MONTH)) {
            updateRotation(getCurrentMonth());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Model.releaseIfNormal(timeModel, config);
        timeModel.removeListener(EventType.MONTH, this);

        colorSource.removeListener(this);

        previewTime.unregister();
    }

    @Override
    public void onColorChanged(int id, int old) {
        handWidget.setColor(colorSource.getColor());
    }

    private void loadBitmaps() {
        handsBitmap = bitmapLoader.load("complications/day_month/n01_gauge_hands_03.png");
        aodHandsBitmap = bitmapLoader.load("complications/aod/aod_n01_gauge_hands_03.png");
        shadowBitmap = bitmapLoader.load("complications/day_month/n01_gauge_hands_03_shadow.png");
    }

    private void createWidgets() {
        // The shadow is added before the hand.
        shadowWidget = new ImageWidget();
        shadowWidget.setGeometry(shadowGeometry.getX(), shadowGeometry.getY(), shadowGeometry.getWidth(), shadowGeometry.getHeight());
        shadowWidget.setPivot(shadowGeometry.getWidth() / 2, shadowGeometry.getHeight() / 2);
        shadowWidget.setImage(shadowBitmap);
        rootWidget.add(shadowWidget);

        handWidget = new ImageWidget();
        handWidget.setGeometry(handGeometry.getX(), handGeometry.getY(), handGeometry.getWidth(), handGeometry.getHeight());
        handWidget.setPivot(handGeometry.getWidth() / 2, handGeometry.getHeight() / 2);
        handWidget.setImage(handsBitmap);
        handWidget.setColor(colorSource.getColor());
        rootWidget.add(handWidget);
    }

    private int getCurrentMonth() {
        // The 0-based month, live or from the preview model.
        return isNormalState() ? timeModel.getMonth() : previewTime.getMonth();
    }

    private void updateRotation(int month) {
        // 30 degrees per unit, so month 3 gives 90 degrees. Both widgets get the same angle, so the
        // shadow stays under the hand.
        float angle = month * 30.0F;
        handWidget.setOrientation(angle);
        shadowWidget.setOrientation(angle);
    }
}
