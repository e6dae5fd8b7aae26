package complication;

import android.animation.Animator;
import android.graphics.Bitmap;

import belnedor.ColorPalette;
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
import com.samsung.android.watch.watchface.widget.ImageWidget;
import config.ComplicationConfig;
import logging.Logger;
import quarinia.AnalogComplicationItem;
import quarinia.ComplicationBounds;
import watchface.WatchfaceContext;

import java.util.ArrayList;

/**
 * Day of week gauge. A hand with a shadow points at the current day of the week.
 */
public class WeekDayComplication extends ComplicationBase
        implements DataListener, ColorPalette.ColorListener {

    public ImageWidget shadowWidget;
    public ImageWidget handWidget;
    public ComplicationBounds shadowGeometry;
    public ComplicationBounds handGeometry;
    public TimeModel timeData;
    public PreviewTimeModel previewTimeData;

    public Bitmap shadowBitmap;
    public Bitmap handBitmap;
    public Bitmap aodHandBitmap;
    public ColorPalette colorProvider;

    /**
     * @param wctx     -- watch face context
     * @param position -- left or right
     * @param size     -- large or small
     * @param palette  -- provides the current accent color for the hand.
     * @param conf     -- tap configuration object
     */
    public WeekDayComplication(WatchfaceContext wctx, AnalogComplicationItem.ScreenSide position,
                               AnalogComplicationItem.ComplicationSize size,
                               ColorPalette palette, ComplicationConfig conf) {
        super(wctx, position, null, "complications/day_month/n01_daily_week_bg.png", conf);
        Logger.info("ComplicationWeekDay", "Week day position = " + position + " size = " + size);
        this.colorProvider = palette;
    }

    /**
     * Responds to data changes. Only day of week changes are used.
     */
    @Override
    public void onDataChanged(DataTypeKey source, DataValue value) {
        Logger.info("ComplicationWeekDay", "notify source:" + source.getName() + ", value: " + value.getIntValue());
        // In preview, day-of-week notifications are ignored. Preview days are read through
        // currentWeekDay() only on create and on visibility changes.
        if (!isNormalState()) {
            Logger.info("ComplicationWeekDay", "Target != Normal, abort!");
            return;
        }

        //Rotate the hand to the new day of week
        if (source.matches(EventType.DAY_OF_WEEK)) {
            // The day comes from currentWeekDay() rather than from value, so every rotation reads
            // the same source.
            rotateHands(currentWeekDay());
        }
    }

    /**
     * Loads the gauge hand and shadow bitmaps.
     */
    public final void loadBitmaps() {
        handBitmap = bitmapLoader.load("complications/day_month/n01_gauge_hands_03.png");
        shadowBitmap = bitmapLoader.load("complications/day_month/n01_gauge_hands_03_shadow.png");
        aodHandBitmap = bitmapLoader.load("complications/aod/aod_n01_gauge_hands_03.png");
    }

    /**
     * Creates the hand widgets and adds them to the root widget.
     */
    public final void createWidgets() {
        shadowWidget = new ImageWidget();
        shadowWidget.setGeometry(shadowGeometry.getX(),
                                 shadowGeometry.getY(),
                                 shadowGeometry.getWidth(),
                                 shadowGeometry.getHeight());
        // The pivot is the widget centre. Bounds (54, 0, 12, 120) give (6, 60), which is x 60, y
        // 60 in the complication.
        shadowWidget.setPivot(shadowGeometry.getWidth() / 2, shadowGeometry.getHeight() / 2);
        shadowWidget.setImage(shadowBitmap);
        rootWidget.add(shadowWidget);

        handWidget = new ImageWidget();
        handWidget.setGeometry(handGeometry.getX(),
                               handGeometry.getY(),
                               handGeometry.getWidth(),
                               handGeometry.getHeight());
        handWidget.setPivot(handGeometry.getWidth() / 2, handGeometry.getHeight() / 2);
        handWidget.setImage(handBitmap);
        // Only the hand is tinted with the palette color; the shadow never is.
        handWidget.setColor(colorProvider.getColor());
        rootWidget.add(handWidget);
    }

    /**
     * Switches the hand between its normal and AOD image, hides the shadow in AOD
     * and rotates the hand to the current day.
     */
    @Override
    public void onAmbientChanged(boolean ambient,
                                  boolean visible,
                                  ArrayList<Animator> mainSetAnimators) {
        super.onAmbientChanged(ambient, visible, mainSetAnimators);

        // When ambient is true, the AOD hand image is used and the shadow is hidden. The tint
        // is reapplied after the image swap.
        handWidget.setImage(ambient ? aodHandBitmap : handBitmap);
        handWidget.setColor(colorProvider.getColor());
        shadowWidget.setVisible(!ambient);

        //Reset the position of the hands without animation
        rotateHands(currentWeekDay());
    }

    /**
     * Rotates the hand and its shadow to point at the given day of the week.
     */
    public final void rotateHands(int weekday) {
        //One seventh of a full turn per day
        float angle = (weekday - 1) * 51.42857F;
        // 51.42857 is 360 / 7, so weekday 1 points at 0 degrees and weekday 3 at about 102.86. The
        // hand and shadow always share one angle.
        handWidget.setOrientation(angle);
        shadowWidget.setOrientation(angle);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ComplicationWeekDay", "onCreate");

        timeData = (TimeModel) ModelRegistry.getInstance().getModel(ModelType.TIME);
        previewTimeData = (PreviewTimeModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_TIME);
        // Started here and stopped in onDestroy.
        previewTimeData.register();

        // Geometries must be set before createWidgets reads them. loadBitmaps must also run first,
        // since the widgets take its bitmaps.
        handGeometry = new ComplicationBounds(54, 0, 12, 120);
        shadowGeometry = new ComplicationBounds(54, 0, 12, 120);

        loadBitmaps();
        createWidgets();

        // The widgets must exist before rotateHands sets their orientation.
        rotateHands(currentWeekDay());

        // Matched by releaseIfNormal in onDestroy.
        Model.forwardIfNormal(timeData, config);

        timeData.addListener(EventType.DAY_OF_WEEK, this);
        colorProvider.addListener(this);

        setTapArea(rootWidget.getGeometry());
        setComplication(ShortcutIntents.ShortcutType.CALENDAR);
    }

    /**
     * Removes any listeners, releases the preview data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Model.releaseIfNormal(timeData, config);

        timeData.removeListener(EventType.DAY_OF_WEEK, this);
        colorProvider.removeListener(this);

        previewTimeData.unregister();
    }

    /**
     * Applies the current accent color to the hand.
     */
    @Override
    public void onColorChanged(int id, int old) {
        // The color is read from the palette, not from the index.
        int color = colorProvider.getColor();
        handWidget.setColor(color);
    }

    /**
     * Selects the current day of the week based on the time screen mode.
     */
    public final int currentWeekDay() {
        int value;

        if (isNormalState()) {
            value = timeData.getDayOfWeek();
        } else {
            value = previewTimeData.getDayOfWeek();
        }
        return value;
    }
}
