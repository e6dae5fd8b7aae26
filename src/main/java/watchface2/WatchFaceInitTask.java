/*
 * Runnable that carries createWatchFaceFuture's arguments to the main executor. run() forwards
 * them unchanged to BaseWatchFaceService.initWatchFace, which sets up the watch face, may fill the
 * handler slot, and counts down the latch.
 */
package watchface2;

import android.view.SurfaceHolder;

import androidx.wear.watchface.ComplicationSlotsManager;

import java.util.concurrent.CountDownLatch;

public final class WatchFaceInitTask implements Runnable {

    /**
     * Counted down by doInitWatchFace; createWatchFaceFuture waits on this same latch.
     */
    public final CountDownLatch latch;

    public final TapForwarder tapForwarder;

    public final WatchFaceBase watchFace;

    public final ComplicationSlotsManager dataSource;

    /**
     * The same one-element array that createWatchFaceFuture reads after the latch; this task only
     * passes it on.
     */
    public final BaseWatchFaceService.WatchFaceFutureHandler[] handlers;

    public final SurfaceHolder holder;

    public final BaseWatchFaceService service;

    public WatchFaceInitTask(BaseWatchFaceService baseWatchFaceService, WatchFaceBase watchFaceBase, TapForwarder tapForwarder, ComplicationSlotsManager dataSource, SurfaceHolder surfaceHolder, BaseWatchFaceService.WatchFaceFutureHandler[] watchFaceFutureHandlerArr, CountDownLatch countDownLatch) {
        this.service = baseWatchFaceService;
        this.watchFace = watchFaceBase;
        this.tapForwarder = tapForwarder;
        this.dataSource = dataSource;
        this.holder = surfaceHolder;
        this.handlers = watchFaceFutureHandlerArr;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        // Runs on the main executor, through the static bridge because doInitWatchFace is private.
        BaseWatchFaceService.initWatchFace(this.service, this.watchFace, this.tapForwarder, this.dataSource, this.holder, this.handlers, this.latch);
    }
}
