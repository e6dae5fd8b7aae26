/*
 * Canvas renderer that hands drawing to a WatchFaceBase and frame timing to a RenderController it
 * constructs. initFuture registers this renderer as the watch face's update listener, installs a
 * RendererCallback and starts the controller. From then on, onNeedToUpdate turns watch face
 * requests into invalidate() calls, and render draws the watch face each frame. The invalidated
 * and hasRendered flags are shared between onNeedToUpdate and render so that repeated requests
 * collapse into one invalidate. onDestroy releases the controller and watch face and then nulls
 * both fields.
 */
package watchface2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import androidx.wear.watchface.ListenableCanvasRenderer2;
import androidx.wear.watchface.WatchState;
import androidx.wear.watchface.style.CurrentUserStyleRepository;

import app.complication.BooleanFlags;
import logging.Logger;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.PrintWriter;
import java.time.ZonedDateTime;

import kotlin.Unit;

public class CanvasWatchFaceRenderer extends ListenableCanvasRenderer2<EmptyRenderState> implements RedrawListener {

    public final WatchState environment;
    public boolean invalidated = false;
    public boolean hasRendered = false;
    public RenderController controller;
    public WatchFaceBase watchFace;

    public CanvasWatchFaceRenderer(Context context, WatchFaceBase watchFaceBase, SurfaceHolder surfaceHolder, WatchState state, CurrentUserStyleRepository style, long frameMillis) {
        // frameMillis goes only to the controller; the base class gets the fixed 60000L as its
        // interactive update delay.
        super(surfaceHolder, style, state, 1, 60000L);
        this.environment = state;
        this.watchFace = watchFaceBase;
        // The controller receives this renderer as its final argument.
        this.controller = new RenderController(context, watchFaceBase, surfaceHolder, state, style, frameMillis, this);
    }

    @Override
    public void onDump(PrintWriter printWriter) {
        super.onDump(printWriter);
        printWriter.println("CanvasWatchFaceRenderer:");
        this.controller.dump(printWriter);
        // The watch face is null-checked because onDestroy clears it; the controller is not.
        if (this.watchFace != null) {
            this.watchFace.dump(printWriter);
        }
        printWriter.println();
    }

    @Override
    public boolean shouldAnimate() {
        // Always false when isVisible() is false. With isAmbient() true in ambient mode, it is true
        // only while a redraw is pending.
        return this.environment.isVisible().getValue() && (!this.environment.isAmbient().getValue() || !this.controller.isAmbientMode() || this.watchFace.isRedrawPending());
    }

    @Override
    public void onNeedToUpdate() {
        // Ignored before the first frame, and requests invalidate() only once until render clears
        // the flag.
        if (this.hasRendered && !this.invalidated) {
            if (this.controller.isTracing()) {
                Logger.info("CanvasWatchFaceRenderer", "onNeedToUpdate!!");
            }
            // The flag is set before invalidate(), so further requests are ignored until render
            // clears it.
            this.invalidated = true;
            invalidate();
        }
    }

    @Override
    public void onDestroy() {
        // Controller and watch face are released before the fields are nulled and before
        // super.onDestroy() runs.
        Logger.info("CanvasWatchFaceRenderer", "onDestroy");
        this.controller.release();
        this.watchFace.destroy();
        this.controller = null;
        this.watchFace = null;
        super.onDestroy();
    }

    @Override
    public ListenableFuture<EmptyRenderState> createSharedAssetsFuture() {
        return Futures.immediateFuture(new EmptyRenderState());
    }

    @Override
    public ListenableFuture<Unit> initFuture() {
        // The base init future is taken first and returned unchanged, so it does not wait for the
        // listener, config and controller setup below.
        ListenableFuture<Unit> initFuture = super.initFuture();
        Logger.info("CanvasWatchFaceRenderer", "BEGIN CanvasWatchFaceRenderer.init");
        this.watchFace.setRootUpdateListener(this);
        this.watchFace.setConfig(new RendererCallback(this));
        // The controller is started last, after the watch face already routes updates to this
        // renderer.
        this.controller.start();

        Logger.info("CanvasWatchFaceRenderer", "END CanvasWatchFaceRenderer.init");
        return initFuture;
    }

    @Override
    public void render(Canvas canvas, Rect rect, ZonedDateTime zonedDateTime, EmptyRenderState emptyRenderState) {
        // traced decides whether the BEGIN/END logs and onTracedRender run. It is forced true for
        // headless renders, for the first render after becoming visible, and for controller
        // ambient mode while the ambient flag is false.
        boolean traced = this.controller.isTracing();
        boolean firstAfterVisible = this.controller.isFirstRenderAfterVisible();
        if (BooleanFlags.isHeadless(this.environment)) {
            Logger.info("CanvasWatchFaceRenderer", "headless mode render!!");
            if (!this.watchFace.isResourceReady()) {
                Logger.info("CanvasWatchFaceRenderer", "watchface is not ready yet!!");
            }
            traced = true;
        }
        if (firstAfterVisible && BooleanFlags.readVisibleFlag(this.environment)) {
            Logger.info("CanvasWatchFaceRenderer", "it is very first render after visible");
            this.controller.onFirstRenderAfterVisible();
            this.invalidated = true;
            // Gives the watch face the frame's time in epoch milliseconds through
            // updateDeviceTime.
            this.watchFace.updateDeviceTime(zonedDateTime.toInstant().toEpochMilli(), true);
            traced = true;
        }
        if (BooleanFlags.readAmbientFlag(this.environment) || this.controller.isAmbientMode()) {
            Logger.info("CanvasWatchFaceRenderer", "render in ambient mode!!");
            this.invalidated = true;
            // In ambient mode every frame passes its epoch-millisecond time to the watch face
            // before drawing.
            this.watchFace.requestTimeUpdate(zonedDateTime.toInstant().toEpochMilli());
            if (!BooleanFlags.readAmbientFlag(this.environment)) {
                traced = true;
            }
        }
        if (traced) {
            Logger.info("CanvasWatchFaceRenderer", "BEGIN render");
        }
        // Cleared before drawing, which overrides the true set above. With hasRendered now true,
        // any request raised during draw triggers a fresh invalidate.
        this.invalidated = false;
        this.hasRendered = true;
        this.watchFace.draw(canvas);
        if (traced) {
            this.controller.onTracedRender();
            Logger.info("CanvasWatchFaceRenderer", "END render");
        }
    }

    @Override
    public void renderHighlightLayer(Canvas canvas, Rect rect, ZonedDateTime zonedDateTime, EmptyRenderState emptyRenderState) {
    }
}
