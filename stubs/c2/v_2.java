/*
 * Stand-in for the Wear OS watch-face library's Renderer (androidx.wear.watchface), which no
 * registry serves. q() is invalidate, y() shouldAnimate, r() onDestroy, C() onDump. A frame is drawn
 * on the main looper into the surface the host gave; while shouldAnimate holds, the next frame
 * follows after the interactive update delay.
 */
package c2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.PrintWriter;
import java.time.ZonedDateTime;

public abstract class v_2 {
    /** SharedAssets; a() is onDestroy. */
    public interface e_2 {
        void a();
    }

    public final SurfaceHolder surfaceHolder;
    public final k2.a_2 currentUserStyleRepository;
    public final n0_2 watchState;
    public final long interactiveDrawModeUpdateDelayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::drawFrame;
    private boolean framePending;
    private boolean destroyed;
    private int frames;

    public v_2(SurfaceHolder surfaceHolder, k2.a_2 currentUserStyleRepository, n0_2 watchState,
               long interactiveDrawModeUpdateDelayMillis) {
        this.surfaceHolder = surfaceHolder;
        this.currentUserStyleRepository = currentUserStyleRepository;
        this.watchState = watchState;
        this.interactiveDrawModeUpdateDelayMillis = interactiveDrawModeUpdateDelayMillis;
    }

    /** invalidate: schedules one frame. */
    public void q() {
        if (!destroyed && !framePending) {
            framePending = true;
            handler.removeCallbacks(frame);
            handler.post(frame);
        }
    }

    /** shouldAnimate: by default, visible and not ambient. */
    public boolean y() {
        return Boolean.TRUE.equals(watchState.i().getValue()) && !Boolean.TRUE.equals(watchState.f().getValue());
    }

    /** onDestroy. */
    public void r() {
        destroyed = true;
        handler.removeCallbacks(frame);
    }

    /** onDump. */
    public void C(PrintWriter writer) {
        writer.println("Renderer: frames=" + frames + " interactiveDrawModeUpdateDelayMillis="
                + interactiveDrawModeUpdateDelayMillis + " destroyed=" + destroyed);
    }

    /** Runs the renderer's own setup before the first frame. */
    void init() throws Exception {
    }

    /** Draws one frame of the face at the given time into the canvas. */
    abstract void renderInternal(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime);

    /** Renders the face at the given time into a new bitmap the size of the surface. */
    public Bitmap takeScreenshot(ZonedDateTime zonedDateTime) {
        Rect bounds = surfaceHolder.getSurfaceFrame();
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        renderInternal(new Canvas(bitmap), bounds, zonedDateTime);
        return bitmap;
    }

    private void drawFrame() {
        framePending = false;
        if (destroyed) {
            return;
        }
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            try {
                renderInternal(canvas, surfaceHolder.getSurfaceFrame(), ZonedDateTime.now());
                frames++;
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        if (y() && !framePending) {
            long delay = interactiveDrawModeUpdateDelayMillis
                    - System.currentTimeMillis() % interactiveDrawModeUpdateDelayMillis;
            handler.postDelayed(frame, delay);
        }
    }
}
