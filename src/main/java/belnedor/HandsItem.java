/*
 * Draws the hour, minute and second hands with their shadows, a center pivot, and two ambient-mode
 * hands, and keeps their angles in step with the time. Angles come from three paths. Time model
 * events drive them in the normal, non-preview state. A HandsMotion animation runs after the
 * screen turns on. A SecondSweep animates the second hand between updates. Preview and other
 * configurations read times from the preview model instead. A Ticker exists only in the normal
 * configuration; it receives the hour and minute each second and is stopped and started with
 * visibility.
 */
package belnedor;

import android.animation.Animator;
import android.graphics.Bitmap;

import app.complication.BitmapLoader;

import com.samsung.android.watch.watchface.data.DataListener;
import com.samsung.android.watch.watchface.data.DataTypeKey;
import com.samsung.android.watch.watchface.data.DataValue;
import com.samsung.android.watch.watchface.data.EventType;
import com.samsung.android.watch.watchface.data.Model;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.PreviewTimeModel;
import com.samsung.android.watch.watchface.data.TimeModel;
import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import config.ComplicationConfig;
import watchface.WatchfaceContext;
import logging.Logger;
import motion.HandsMotion;
import motion.SecondSweep;
import performance.Boost;
import ticking.Ticker;

public class HandsItem extends item.BaseWatchItem implements DataListener, ColorPalette.ColorListener, HandsMotion.MotionListener, SecondSweep.SweepListener {
    public ImageWidget hourHand;
    public ImageWidget minuteHand;
    public ImageWidget secondHand;

    public ImageWidget aodHourHand;
    public ImageWidget aodMinuteHand;

    public ImageWidget hourShadow;
    public ImageWidget minuteShadow;
    public ImageWidget secondShadow;

    public HandsMotion motion;
    /**
     * Animates the second hand from a start time in milliseconds and reports each angle back
     * through onSweep.
     */
    public SecondSweep secondSweep = new SecondSweep();
    public ImageWidget centerPivot;
    public FaceWidget faceWidget;
    public TimeModel timeSource;
    public PreviewTimeModel previewSource;
    public Map<String, Bitmap> bitmaps;
    public final ColorPalette palette;
    public Ticker ticker;

    public BitmapLoader imageLoader ;

    public HandsItem(WatchfaceContext watchface, ColorPalette palette, ComplicationConfig type) {
        super(watchface, "AnalogUtilityHandsItem", type);
        this.palette = palette;
        // Registration happens here, before onCreate, so createHands must have run before a color
        // change reaches updateSecondColor, which uses secondHand.
        this.palette.addListener(this);
        motion = new HandsMotion();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Sets the second hand again for the new visibility; a hidden item starts no sweep, and
        // the ticker follows the same visibility.
        refreshSeconds();
        // This stops the ticker when the item is no longer visible and starts it again when
        // it is.
        syncTickerWithVisibility();
    }

    @Override
    public void onScreenStateChanged(boolean screenOn) {
        // Three cases. A normal configuration with the screen on starts the motion animation. A
        // normal configuration that is not a preview, with the screen off, stops the animation and
        // snaps the hands to live time. Every other case also stops it, but shows the preview
        // time.
        if (config == ComplicationConfig.NORMAL && isScreenOn()) {
            startMotion();
        } else if (config== ComplicationConfig.NORMAL && !isPreview()) {
            stopMotion();
            setHourOrientation(timeSource.getDecimalHour());
            setMinuteOrientation(timeSource.getDecimalMinute());
            updateSeconds(timeSource.getDecimalSecond());
        } else {
            stopMotion();
            setHourOrientation(previewSource.getDecimalHour());
            setMinuteOrientation(previewSource.getDecimalMinute());
            updateSeconds(previewSource.getDecimalSecond());
        }
        // Runs after the branch above, so the second hand is set once more, which resets the sweep
        // and restarts it if no motion runs and the item is visible.
        refreshSeconds();
    }

    public final void updateTicker(int hour, int minute) {
        // Does nothing while no ticker exists (before onCreate, after onDestroy, or outside the
        // normal configuration) or while the item is hidden.
        if (ticker != null && isVisible()) {
            ticker.update(hour, minute);
        }
    }

    public void loadBitmaps() {
        bitmaps = new HashMap<>();
        Logger.info("AnalogUtilityHandsItem", "Loading Hands Bitmaps");
        // The keys are the names createHands looks up, so a renamed key here must be renamed there
        // too.
        bitmaps.put("hour_shadow", imageLoader.load("Hands/n01_hands_hr_shadow.png"));
        bitmaps.put("hour", imageLoader.load("Hands/n01_hands_hr_r.png"));
        bitmaps.put("minute_shadow", imageLoader.load("Hands/n01_hands_min_shadow.png"));
        bitmaps.put("minute", imageLoader.load("Hands/n01_hands_min_r.png"));
        bitmaps.put("second_shadow", imageLoader.load("Hands/n01_hands_sec_shadow.png"));
        bitmaps.put("second", imageLoader.load("Hands/n01_hands_sec.png"));
        bitmaps.put("center_pivot", imageLoader.load("Hands/n01_hands_center_pivot.png"));
        bitmaps.put("aod_hour", imageLoader.load("Hands/Aod/aod_n01_hands_hr.png"));
        bitmaps.put("aod_minute", imageLoader.load("Hands/Aod/aod_n01_hands_min.png"));
        bitmaps.put("aod_second", imageLoader.load("Hands/Aod/aod_n01_hands_sec.png"));
    }

    public void createHands() {
        Logger.info("AnalogUtilityHandsItem", "Setting up Hands Bitmaps");
        hourShadow = new ImageWidget();
        // Every hand is a 32 by 360 strip at x 164, so its pivot (16, 180) falls on the face
        // center (180, 180). Each shadow is the same strip moved a few pixels down (y 6 or 4), so
        // it shows offset below its hand.
        hourShadow.setGeometry( 164, 6, 32, 360);
        hourShadow.setImage(bitmaps.get("hour_shadow"));
        hourShadow.setPivot( 16, 180);
        faceWidget.add(hourShadow);

        hourHand = new ImageWidget();
        hourHand.setGeometry(164, 0, 32, 360);
        hourHand.setImage(bitmaps.get("hour"));
        hourHand.setPivot( 16, 180);
        faceWidget.add(hourHand);

        minuteShadow = new ImageWidget();
        minuteShadow.setGeometry(164, 6, 32, 360);
        minuteShadow.setImage(bitmaps.get("minute_shadow"));
        minuteShadow.setPivot(16, 180);
        faceWidget.add(minuteShadow);

        minuteHand = new ImageWidget();
        minuteHand.setGeometry( 164, 0, 32, 360);
        minuteHand.setImage(bitmaps.get("minute"));
        minuteHand.setPivot( 16, 180);
        faceWidget.add(minuteHand);

        secondShadow = new ImageWidget();
        secondShadow.setGeometry(164, 4, 32, 360);
        secondShadow.setImage(bitmaps.get("second_shadow"));
        secondShadow.setPivot(16, 180);
        faceWidget.add(secondShadow);

        secondHand = new ImageWidget();
        secondHand.setGeometry(164, 0, 32, 360);
        secondHand.setImage(bitmaps.get("second"));
        secondHand.setPivot(16, 180);
        // Only the second hand is tinted with the palette color, here at creation and later
        // through updateSecondColor.
        secondHand.setColor(palette.getColor());
        faceWidget.add(secondHand);

        centerPivot = new ImageWidget();
        // A 32 by 32 square at 164, so it is centered on (180, 180) like the hand pivots.
        centerPivot.setGeometry(164, 164, 32, 32);
        centerPivot.setImage(bitmaps.get("center_pivot"));
        faceWidget.add(centerPivot);
        // AOD
        aodHourHand = new ImageWidget();
        aodHourHand.setGeometry(164, 0, 32, 360);
        aodHourHand.setImage(bitmaps.get("aod_hour"));
        aodHourHand.setPivot( 16, 180);
        // Both ambient hands start hidden; onAmbientChanged swaps them with the normal set.
        aodHourHand.setVisible(false);
        faceWidget.add(aodHourHand);

        aodMinuteHand = new ImageWidget();
        aodMinuteHand.setGeometry( 164, 0, 32, 360);
        aodMinuteHand.setImage(bitmaps.get("aod_minute"));
        aodMinuteHand.setPivot( 16, 180);
        aodMinuteHand.setVisible(false);
        faceWidget.add(aodMinuteHand);
    }

    public final void startMotion() {
        motion.start(timeSource, previewSource, isPreview());
        // The performance boost runs only as long as the motion animation, and stopMotion ends
        // both together.
        Boost.getInstance().start();
    }

    public final void stopMotion() {
       motion.stop();
        Boost.getInstance().stop();
    }

    public final void syncTickerWithVisibility() {
        if (ticker != null) {
            if (!isVisible()) {
                ticker.stop();
            } else {
                ticker.start();
            }
        }
    }

    public final void updateAllHands() {
        Logger.info("AnalogUtilityHandsItem", "Updating All Hands");
        setHourOrientation(timeSource.getDecimalHour());
        setMinuteOrientation(timeSource.getDecimalMinute());
        updateSeconds(timeSource.getDecimalSecond());
    }

    public final void setHourOrientation(float h) {
        float angle = h * 30f; // 12 hours = 360 degrees
        // For example, 3.5 hours gives 105 degrees. The ambient hand, the normal hand and its
        // shadow always receive the same angle.
        aodHourHand.setOrientation(angle);
        hourHand.setOrientation(angle);
        hourShadow.setOrientation(angle);
    }

    public final void setMinuteOrientation(float m) {
        float angle = m * 6f; // 60 minutes = 360 degrees
        // For example, 15.25 minutes gives 91.5 degrees.
        aodMinuteHand.setOrientation(angle);
        minuteHand.setOrientation(angle);
        minuteShadow.setOrientation(angle);
    }

    public final void refreshSeconds() {
        // Only the normal, non-preview state reads the live seconds; everything else reads the
        // preview model.
        if (config == ComplicationConfig.NORMAL && !isPreview()) {
            setSecondOrientation(timeSource.getDecimalSecond());
        } else {
            setSecondOrientation(previewSource.getDecimalSecond());
        }
    }

    public final void setSecondOrientation(float s) {
        // Any running sweep is reset first. A new sweep starts only when no motion runs and the
        // item is visible, from s times 1000 milliseconds; for example 12.5 seconds starts it at
        // 12500.
        secondSweep.reset();
        float angle = s * 6f;
        secondHand.setOrientation(angle);
        secondShadow.setOrientation(angle);
        if (motion.isRunning()) return;
        if (isVisible()){
            secondSweep.start((long)(s * 1000));
        }
    }

    public final void updateSeconds(float s) {
        // While a sweep runs, second values from events and motion are dropped so they do not
        // fight the sweep; refreshSeconds bypasses this by calling setSecondOrientation directly.
        if (secondSweep.isRunning()) return;
        setSecondOrientation(s);
    }

    @Override
    public void onSweep(float angle) {
        secondHand.setOrientation(angle);
        secondShadow.setOrientation(angle);
    }

    @Override
    public void onDataChanged(DataTypeKey source, DataValue value) {
        if (config == ComplicationConfig.NORMAL && !isPreview()) {
            // Time events are ignored during the motion animation; onMotionFinished brings the
            // hands back to live time.
            if (motion.isRunning())
                return;
            if (source.matches(EventType.SECOND_MILLISECOND)) {
                updateSeconds(value.getFloat());
            } else if (source.matches(EventType.MINUTE_SECOND)) {
                setMinuteOrientation(value.getFloat());
            } else if (source.matches(EventType.HOUR_0_11_MINUTE)) {
                setHourOrientation(value.getFloat());
            } else if (source.matches(EventType.SECOND)) {
                // The plain SECOND event only feeds the ticker; the hands are moved by the other
                // three events.
                updateTicker(timeSource.getHour(), timeSource.getMinute());
            }
        }
    }

    @Override
    public void onMotionFinished() {
        // Once the animation ends, the hands snap to live time so they do not rest on its last
        // frame; in preview they are left where they are.
        if (!isPreview()) {
            setHourOrientation(timeSource.getDecimalHour());
            setMinuteOrientation(timeSource.getDecimalMinute());
            updateSeconds(timeSource.getDecimalSecond());
        }
    }

    @Override
    public void onAmbientChanged(boolean aod, boolean visible, ArrayList<Animator> animations) {
        super.onAmbientChanged(aod, visible, animations);
        hourHand.setVisible(!aod);
        minuteHand.setVisible(!aod);
        secondHand.setVisible(!aod);
        hourShadow.setVisible(!aod);
        minuteShadow.setVisible(!aod);
        secondShadow.setVisible(!aod);
        centerPivot.setVisible(!aod);
        aodHourHand.setVisible(aod);
        aodMinuteHand.setVisible(aod);
        // After the sets are swapped, the second hand is set again and the ticker follows the new
        // visibility.
        refreshSeconds();
        syncTickerWithVisibility();
    }

    @Override
    public void onCreate() {
        motion.setListener(this);
        secondSweep.setListener(this);
        faceWidget = getRootWidget();
        faceWidget.setGeometry(0, 0, 360, 360);
        imageLoader = new BitmapLoader(context);
        if (config == ComplicationConfig.NORMAL) {
            // Only the normal configuration gets a ticker, so every ticker use checks for null.
            ticker = new Ticker(context, Ticker.Rate.BPH_24000);
            ticker.start();
        }
        loadBitmaps();
        createHands();
        timeSource = (TimeModel) ModelRegistry.getInstance().getModel(ModelType.TIME);
        Model.forwardIfNormal(timeSource, config);
        timeSource.addListener(EventType.SECOND_MILLISECOND, this);
        timeSource.addListener(EventType.MINUTE_SECOND, this);
        timeSource.addListener(EventType.HOUR_0_11_MINUTE, this);
        timeSource.addListener(EventType.SECOND, this);
        previewSource = (PreviewTimeModel) ModelRegistry.getInstance().getModel(ModelType.PREVIEW_TIME);
        previewSource.register();
        previewSource.setAmbient(true);
        // Initial angles come from live time in the normal, non-preview state and from the preview
        // model otherwise.
        if (config == ComplicationConfig.NORMAL &&  !isPreview()) {
            updateAllHands();
        } else {
            setHourOrientation(previewSource.getDecimalHour());
            setMinuteOrientation(previewSource.getDecimalMinute());
            updateSeconds(previewSource.getDecimalSecond());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared first, so no animation callback reaches the hands during teardown.
        motion.setListener(null);
        secondSweep.setListener(null);
        if (config == ComplicationConfig.NORMAL) {
            stopMotion();
        }
        if (ticker != null) {
            // Releasing and clearing the ticker makes later updateTicker and
            // syncTickerWithVisibility calls do nothing.
            ticker.release();
            ticker = null;
        }
        Model.releaseIfNormal(timeSource, config);
        timeSource.removeListener(EventType.SECOND_MILLISECOND, this);
        timeSource.removeListener(EventType.MINUTE_SECOND, this);
        timeSource.removeListener(EventType.HOUR_0_11_MINUTE, this);
        timeSource.removeListener(EventType.SECOND, this);
        // After this, no method that reads timeSource may run.
        timeSource = null;
        previewSource.unregister();
        palette.removeListener(this);
    }

    public void updateSecondColor() {
        secondHand.setColor(palette.getColor());
    }

    @Override
    public void onHourAngle(float angle) {
        // The value goes to setHourOrientation, which multiplies it by 30, so it is taken in
        // hours; the minute callback works the same way with a factor of 6.
        setHourOrientation(angle);
    }

    @Override
    public void onMinuteAngle(float angle) {
        setMinuteOrientation(angle);
    }

    @Override
    public void onSecondAngle(float angle) {
        // This goes through updateSeconds, so the value is dropped while a sweep runs.
        updateSeconds(angle);
    }

    @Override
    public void onColorChanged(int id, int old) {
        // Only the second hand's tint follows the palette; the other hands keep their images'
        // colors.
        updateSecondColor();
    }
}
