/*
 * Keeps a WatchFaceBase in step with the Wear OS watch state. start() registers this object as a
 * surface callback and as an observer of the ambient and visibility LiveData; release() undoes
 * each registration, and does nothing unless start() ran first. Every real change of visibility or
 * ambient mode is passed to the face, then the tick is rescheduled and the renderer invalidated.
 * The tick runs on a main-looper handler, so it shares a thread with the observers. Each tick
 * pushes the current time and redraws, then queues the next one, until the face is hidden or goes
 * ambient.
 */
package watchface2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.lifecycle.Observer;
import androidx.wear.watchface.WatchState;
import androidx.wear.watchface.style.CurrentUserStyleRepository;

import logging.Logger;

import java.io.PrintWriter;

/**
 * Carries the watch state to the face: visibility and ambient mode reach WatchFaceBase, surface
 * size changes reach its native size, and while the face is visible and interactive the time is
 * pushed and a frame requested every frame interval.
 */
public class RenderController implements SurfaceHolder.Callback {
    public final Context context;
    public final WatchFaceBase watchFace;
    public final SurfaceHolder surfaceHolder;
    public final WatchState state;
    public final CurrentUserStyleRepository style;
    public final long frameMillis;
    public final CanvasWatchFaceRenderer renderer;
    /**
     * Bound to the main looper so that onTick runs on the same thread as start() and the LiveData
     * observers, and the plain fields need no locking.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean ambientMode = false;
    public boolean visible = false;
    /**
     * Set each time the face becomes visible. It stays true until onFirstRenderAfterVisible is
     * called.
     */
    public boolean firstRenderAfterVisible = false;
    /**
     * Zero means no traced render yet, so onTracedRender reports a 0 ms gap the first time.
     */
    public long tracedRenderTime = 0;
    public boolean started = false;

    /**
     * The observers and the tick are kept in fields because removeObserver and removeCallbacks
     * match by instance; a fresh method reference would not be removed.
     */
    public final Observer<Boolean> visibilityObserver = this::onVisibilityChanged;
    public final Observer<Boolean> ambientObserver = this::onAmbientChanged;
    public final Runnable tick = this::onTick;

    public RenderController(Context context, WatchFaceBase watchFace, SurfaceHolder surfaceHolder, WatchState state,
                            CurrentUserStyleRepository style, long frameMillis, CanvasWatchFaceRenderer renderer) {
        this.context = context;
        this.watchFace = watchFace;
        this.surfaceHolder = surfaceHolder;
        this.state = state;
        this.style = style;
        this.frameMillis = frameMillis;
        this.renderer = renderer;
    }

    /**
     * Runs on the main thread once the renderer is set up. The observers deliver the current
     * values at once.
     */
    public void start() {
        // Set before the registrations so that a release() after start() always unregisters.
        started = true;
        surfaceHolder.addCallback(this);
        state.isAmbient().observeForever(ambientObserver);
        state.isVisible().observeForever(visibilityObserver);
    }

    public void release() {
        // This guard makes a release() without a start(), or a second release(), do nothing.
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(tick);
        surfaceHolder.removeCallback(this);
        state.isVisible().removeObserver(visibilityObserver);
        state.isAmbient().removeObserver(ambientObserver);
    }

    public void onVisibilityChanged(Boolean value) {
        // A null value counts as false.
        boolean isVisible = Boolean.TRUE.equals(value);
        // A value equal to the current one causes no log, no call to the face and no redraw. For
        // example, the first delivery of false right after start() is ignored because visible
        // already starts false.
        if (isVisible == visible) {
            return;
        }
        visible = isVisible;
        Logger.info("RenderController", "visible:" + visible);
        if (visible) {
            firstRenderAfterVisible = true;
        }
        watchFace.setVisible(visible);
        // Starts ticking when the face becomes visible and is not ambient; when it is hidden, any
        // pending tick is cancelled.
        scheduleTick();
        renderer.invalidate();
    }

    public void onAmbientChanged(Boolean value) {
        boolean isAmbient = Boolean.TRUE.equals(value);
        if (isAmbient == ambientMode) {
            return;
        }
        ambientMode = isAmbient;
        Logger.info("RenderController", "ambient:" + ambientMode);
        watchFace.setAmbient(ambientMode);
        scheduleTick();
        renderer.invalidate();
    }

    public void scheduleTick() {
        // Removing first leaves at most one tick pending, however many changes arrive.
        handler.removeCallbacks(tick);
        if (visible && !ambientMode) {
            // The delay ends on the next multiple of frameMillis. For example, with frameMillis
            // 1000 and a clock ending in 750, the delay is 250 ms, so the tick lands on the whole
            // second.
            handler.postDelayed(tick, frameMillis - System.currentTimeMillis() % frameMillis);
        }
    }

    public void onTick() {
        // The time is pushed before the invalidate so that the frame shows the new time. The
        // reschedule then keeps the loop going.
        watchFace.requestTimeUpdate(System.currentTimeMillis());
        renderer.invalidate();
        scheduleTick();
    }

    public boolean isAmbientMode() {
        return ambientMode;
    }

    public boolean isTracing() {
        return Logger.isDebugEnabled();
    }

    public boolean isFirstRenderAfterVisible() {
        return firstRenderAfterVisible;
    }

    public void onFirstRenderAfterVisible() {
        firstRenderAfterVisible = false;
    }

    public void onTracedRender() {
        long now = System.currentTimeMillis();
        Logger.debug("RenderController", "traced render, " + (tracedRenderTime == 0 ? 0 : now - tracedRenderTime) + "ms after the previous one");
        tracedRenderTime = now;
    }

    public void dump(PrintWriter writer) {
        writer.println("RenderController: visible:" + visible + " ambient:" + ambientMode + " frameMillis:" + frameMillis
                + " firstRenderAfterVisible:" + firstRenderAfterVisible);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface's pixel size becomes the face's native size, and a redraw follows so the new
        // size is drawn.
        watchFace.applyNativeSize(new Size(width, height));
        renderer.invalidate();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
