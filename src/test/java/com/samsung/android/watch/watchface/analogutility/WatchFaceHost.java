package com.samsung.android.watch.watchface.analogutility;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.wear.watchface.ListenableWatchFaceService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import belnedor.AnalogWatchFace;

/**
 * Plays the Wear OS host's part and no more: it starts the watch face service, creates an engine
 * on a square surface backed by a bitmap, and passes visibility, ambient mode and taps to it.
 */
public class WatchFaceHost implements SurfaceHolder {
    public final Bitmap bitmap;
    public final Rect frame;
    public final List<Callback> callbacks = new ArrayList<>();
    public final AnalogUtilityWatchFaceService service;
    public final ListenableWatchFaceService.WatchFaceEngine engine;
    public int framesPosted = 0;

    public WatchFaceHost(int size, boolean headless) {
        // Animation frames come only as the looper's clock runs, as on a device.
        ShadowChoreographer.setPaused(true);
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        frame = new Rect(0, 0, size, size);
        service = Robolectric.setupService(AnalogUtilityWatchFaceService.class);
        engine = headless ? service.createHeadlessEngine() : (ListenableWatchFaceService.WatchFaceEngine) service.onCreateEngine();
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, size, size);
        idleUntil(() -> engine.watchFace != null);
    }

    /** The face the service built, reached through its renderer. */
    public AnalogWatchFace face() {
        return (AnalogWatchFace) ((watchface2.CanvasWatchFaceRenderer) engine.watchFace.renderer).watchFace;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds of real time. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper's clock run frame by frame, so animations, delayed frames and ticks happen. */
    public static void advance(Duration duration) {
        for (long t = 0; t < duration.toMillis(); t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, duration.toMillis() - t)));
        }
    }

    public void setVisible(boolean visible) {
        engine.onVisibilityChanged(visible);
        idle();
    }

    public void setAmbient(boolean ambient) {
        engine.onAmbientModeChanged(ambient, 0);
        idle();
    }

    /** A tap at surface pixels: a touch down, then up. */
    public void tap(int x, int y) {
        downUp(x, y, engine::onTouchEvent);
        idle();
    }

    /** A touch down, then up, at the pixel, given to the receiver. */
    public static void downUp(int x, int y, Consumer<MotionEvent> receiver) {
        long now = SystemClock.uptimeMillis();
        receiver.accept(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        receiver.accept(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The last frame the renderer drew into the surface. */
    public Bitmap lastFrame() {
        idle();
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public static void savePng(Bitmap bitmap, String name) throws IOException {
        File dir = new File("target/frames");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        return canvas;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        framesPosted++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(frame);
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
