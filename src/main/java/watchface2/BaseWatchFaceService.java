/*
 * Builds the watch face for ListenableWatchFaceService. createWatchFaceFuture gets a WatchFaceBase
 * from the subclass and posts a WatchFaceInitTask to the main executor. It then builds the
 * renderer and WatchFace on its own thread and waits on a latch for the main-thread setup. That
 * setup (doInitWatchFace) wires taps, data source and surface size, then creates the watch face.
 * If resources are still not ready, it leaves a WatchFaceFutureHandler in a one-slot array. The
 * returned future is either completed at once or completed by that handler on a resource update or
 * a five-second timeout. Subclasses supply createWatchFace, createRenderer and getRenderType.
 */
package watchface2;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.wear.watchface.ComplicationSlotsManager;
import androidx.wear.watchface.ListenableWatchFaceService;
import androidx.wear.watchface.Renderer;
import androidx.wear.watchface.WatchFace;
import androidx.wear.watchface.WatchState;
import androidx.wear.watchface.style.CurrentUserStyleRepository;
import androidx.wear.watchface.style.UserStyleSchema;
import androidx.wear.watchface.style.UserStyleSetting;
import androidx.wear.watchface.style.WatchFaceLayer;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import config.ComplicationConfig;
import util.ResourceUpdateListener;
import watchface.WatchfaceContext;
import logging.Logger;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseWatchFaceService extends ListenableWatchFaceService {

    /**
     * 5000 ms, the handler's timeout; the latch wait in createWatchFaceFuture uses its own literal
     * 5 seconds.
     */
    public static final long CREATE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    /**
     * The handler is bound to the main looper, so the timeout runnable posted here runs on the
     * main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Completes the future once the watch face reports it is ready, or when the timeout fires.
    public class WatchFaceFutureHandler implements ResourceUpdateListener, Runnable {
        /**
         * Set when a trigger (resource update or timeout) arrives before setResult has supplied
         * the WatchFace; setResult checks it and completes then.
         */
        public boolean completionPending;
        public final WatchFaceBase watchFace;
        public final SettableFuture<WatchFace> future;
        /**
         * Stays null until createWatchFaceFuture calls setResult after its latch wait.
         */
        public WatchFace result;

        public WatchFaceFutureHandler(SettableFuture<WatchFace> future, WatchFaceBase watchFaceBase) {
            this.future = future;
            this.watchFace = watchFaceBase;
        }

        @Override
        public void onResourceUpdated() {
            Logger.info("BaseWatchFaceService", "DONE createWatchFaceFuture: SettableFuture");
            // Removes the posted timeout runnable and this listener before completing, so the
            // other trigger is withdrawn.
            cancelTimeout();
            completeFuture();
        }

        public void scheduleTimeout() {
            // The listener is registered before the timeout is posted, so an early resource update
            // is not missed.
            this.watchFace.addUpdateListener(this);
            BaseWatchFaceService.getMainHandler(BaseWatchFaceService.this).postDelayed(this, BaseWatchFaceService.getCreateTimeoutMillis());
        }

        public void cancelTimeout() {
            BaseWatchFaceService.getMainHandler(BaseWatchFaceService.this).removeCallbacks(this);
            this.watchFace.removeUpdateListener(this);
        }

        /**
         * Synchronized with setResult so the two halves meet in either order. Example: the timeout
         * fires first, finds result null and sets the flag; setResult later stores the WatchFace,
         * sees the flag and sets the future.
         */
        public final synchronized void completeFuture() {
            if (this.result == null) {
                this.completionPending = true;
            } else {
            this.future.set(this.result);
            }
        }

        @Override
        public void run() {
            // On the timeout path the future completes with the WatchFace whether or not resources
            // became ready.
            Logger.info("BaseWatchFaceService", "DONE createWatchFaceFuture takes over " + BaseWatchFaceService.getCreateTimeoutMillis() + "(ms)!! set immediately!!");
            cancelTimeout();
            completeFuture();
        }

        /**
         * Example: if no trigger has arrived yet, this only stores the result, and the future
         * stays pending until onResourceUpdated or run() calls completeFuture.
         */
        public synchronized void setResult(WatchFace result) {
            this.result = result;
            if (this.completionPending) {
                completeFuture();
            }
        }

        public SettableFuture<WatchFace> getFuture() {
            return this.future;
        }
    }

    public static long getCreateTimeoutMillis() {
        return CREATE_TIMEOUT_MILLIS;
    }

    /**
     * Static accessor through which the inner handler reaches the outer service's handler.
     */
    public static Handler getMainHandler(BaseWatchFaceService service) {
        return service.mainHandler;
    }

    /**
     * Static bridge that lets WatchFaceInitTask reach the private doInitWatchFace.
     */
    public static void initWatchFace(BaseWatchFaceService service, WatchFaceBase watchfaceBase, TapForwarder tapForwarder, ComplicationSlotsManager dataSource, SurfaceHolder surfaceHolder, WatchFaceFutureHandler[] watchFaceFutureHandlerArr, CountDownLatch countDownLatch) {
        service.doInitWatchFace(watchfaceBase, tapForwarder, dataSource, surfaceHolder, watchFaceFutureHandlerArr, countDownLatch);
    }

    /**
     * Runs on the main executor. Setup exceptions are printed and swallowed so the latch is always
     * counted down. Otherwise createWatchFaceFuture would wait out its full five seconds.
     */
    private void doInitWatchFace(WatchFaceBase watchfaceBase, TapForwarder tapForwarder, ComplicationSlotsManager dataSource, SurfaceHolder surfaceHolder, WatchFaceFutureHandler[] watchFaceFutureHandlerArr, CountDownLatch countDownLatch) {
        try {
            watchfaceBase.setTapForwarder(tapForwarder);
            watchfaceBase.setDataSource(dataSource);

            // The surface frame's width and height become the watch face's native size before
            // create() runs.
            Rect rect = surfaceHolder.getSurfaceFrame();
            watchfaceBase.applyNativeSize(new Size(rect.width(), rect.height()));

            // create() runs only after the tap forwarder, data source and size have been set.
            watchfaceBase.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A handler is created only when resources are not yet ready. Otherwise slot 0 stays null
        // and createWatchFaceFuture returns an already-completed future.
        if (!watchfaceBase.isResourceReady()) {
            WatchFaceFutureHandler watchFaceFutureHandler = new WatchFaceFutureHandler(SettableFuture.create(), watchfaceBase);
            watchFaceFutureHandler.scheduleTimeout();
            // Stored before countDown, so the latch makes the write visible to createWatchFaceFuture
            // once its await succeeds.
            watchFaceFutureHandlerArr[0] = watchFaceFutureHandler;
        }
        countDownLatch.countDown();
    }

    @Override
    public final ListenableFuture<WatchFace> createWatchFaceFuture(SurfaceHolder surfaceHolder, WatchState state, ComplicationSlotsManager dataSource, CurrentUserStyleRepository style) {

        Logger.info("BaseWatchFaceService", "BEGIN createWatchFaceFuture");
        WatchFaceBase watchFaceBase = createWatchFace(state);
        TapForwarder tapForwarder = new TapForwarder();
        // A one-element array serves as a mutable slot that the main-thread task fills and this
        // thread reads after the latch.
        WatchFaceFutureHandler[] watchFaceFutureHandlerArr = new WatchFaceFutureHandler[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Posted before the renderer is built, so renderer construction on this thread overlaps
        // the main-thread setup.
        getMainExecutor().execute(new WatchFaceInitTask(this, watchFaceBase, tapForwarder, dataSource, surfaceHolder, watchFaceFutureHandlerArr, countDownLatch));
        Renderer renderer = createRenderer(watchFaceBase, surfaceHolder, state, style);
        WatchFace watchFace = new WatchFace(getRenderType(), renderer);
        // The listener is attached only when isHeadless() is false, the case getComplicationConfig
        // maps to NORMAL.
        if (!state.isHeadless()) {
            watchFace.setTapListener(tapForwarder);
        }

        // Wait for the initialization posted to the main thread.
        try {
            // If the wait times out or is interrupted, execution continues. A slot the task has
            // not filled yet reads as null, and an immediate future is returned.
            if (!countDownLatch.await(5L, TimeUnit.SECONDS)) {
                Logger.warn("BaseWatchFaceService", "it takes more than 5 seconds!!");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (watchFaceFutureHandlerArr[0] == null) {
            Logger.info("BaseWatchFaceService", "END createWatchFaceFuture");
            return Futures.immediateFuture(watchFace);
        } else {
            // setResult runs after the wait. If a trigger already fired, the future completes
            // inside this call.
            watchFaceFutureHandlerArr[0].setResult(watchFace);
            SettableFuture<WatchFace> future = watchFaceFutureHandlerArr[0].getFuture();
            // Both branches return the same future; only the log line differs.
            if (future.isDone()) {
                Logger.info("BaseWatchFaceService", "END createWatchFaceFuture: SettableFuture");
                return future;
            } else {
                Logger.info("BaseWatchFaceService", "PENDING createWatchFaceFuture: SettableFuture");
                return future;
            }
        }
    }

    public abstract Renderer createRenderer(WatchFaceBase watchFaceBase, SurfaceHolder surfaceHolder, WatchState state, CurrentUserStyleRepository style);

    public WatchfaceContext createWatchfaceContext(WatchState state) {
        return new WatchfaceContext(this, state);
    }

    @Override
    public ComplicationSlotsManager createComplicationSlotsManager(CurrentUserStyleRepository style) {
        // Delegates unchanged to the base implementation.
        return super.createComplicationSlotsManager(style);
    }

    public abstract WatchFaceBase createWatchFace(WatchState state);

    public abstract int getRenderType();

    public static ComplicationConfig getComplicationConfig(WatchState state) {
        // A headless state maps to ANDROIDX_HEADLESS; every other state maps to NORMAL.
        return state.isHeadless() ? ComplicationConfig.ANDROIDX_HEADLESS : ComplicationConfig.NORMAL;
    }

    @SuppressLint({"RestrictedApi"})
    public UserStyleSetting.CustomValueUserStyleSetting createMetadata() {
        // Custom-value setting over the base, complications and complications-overlay layers. Its
        // payload is the literal's bytes in the platform default charset.
        return new UserStyleSetting.CustomValueUserStyleSetting(Arrays.asList(WatchFaceLayer.BASE, WatchFaceLayer.COMPLICATIONS, WatchFaceLayer.COMPLICATIONS_OVERLAY), "{ foo: \"bar\" }".getBytes());
    }

    @Override
    public UserStyleSchema createUserStyleSchema() {
        // The schema holds just the one custom setting from createMetadata.
        return new UserStyleSchema(Arrays.asList(createMetadata()));
    }
}
