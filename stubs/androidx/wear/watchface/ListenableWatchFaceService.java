/*
 * Stand-in for the Wear OS watch-face library's ListenableWatchFaceService (androidx.wear.watchface),
 * which no registry serves. Its engine plays the library's part between the system and the face:
 * once the system hands it a surface it builds the face on a background thread, as the library
 * does; it publishes visibility, ambient mode and the instance id through the WatchState, lets the
 * renderer draw frames, and routes taps to the slots and the face's tap listener.
 */
package androidx.wear.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.wear.watchface.style.CurrentUserStyleRepository;
import androidx.wear.watchface.style.UserStyleSchema;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

public abstract class ListenableWatchFaceService extends WallpaperService {
    /** The command the system sends each minute in ambient mode. */
    public static final String COMMAND_AMBIENT_UPDATE = "com.google.android.wearable.action.AMBIENT_UPDATE";
    public static final String DEFAULT_INSTANCE_ID = "defaultInstance";

    private static volatile WatchFaceEngine interactiveEngine;

    /** The engine of the interactive (not headless) face the system runs, once that face exists. */
    public static WatchFaceEngine getInteractiveEngine() {
        return interactiveEngine;
    }

    public abstract ListenableFuture<WatchFace> createWatchFaceFuture(SurfaceHolder surfaceHolder, WatchState watchState,
                                                                      ComplicationSlotsManager complicationSlotsManager,
                                                                      CurrentUserStyleRepository currentUserStyleRepository);

    public ComplicationSlotsManager createComplicationSlotsManager(CurrentUserStyleRepository currentUserStyleRepository) {
        return new ComplicationSlotsManager(new ArrayList<>(), currentUserStyleRepository);
    }

    public UserStyleSchema createUserStyleSchema() {
        return new UserStyleSchema(new ArrayList<>());
    }

    @Override
    public Engine onCreateEngine() {
        return new WatchFaceEngine(false);
    }

    /** An instance the system renders off screen, e.g. for the editor's previews. */
    public WatchFaceEngine createHeadlessEngine() {
        return new WatchFaceEngine(true);
    }

    public class WatchFaceEngine extends Engine {
        public final WatchState watchState;
        public ComplicationSlotsManager complicationSlotsManager;
        /** Set on the main thread once the face exists and its renderer was set up. */
        public volatile WatchFace watchFace;
        private boolean creating;
        private boolean destroyed;

        WatchFaceEngine(boolean headless) {
            watchState = new WatchState(headless, DEFAULT_INSTANCE_ID);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (creating) {
                return;
            }
            creating = true;
            CurrentUserStyleRepository style = new CurrentUserStyleRepository(createUserStyleSchema());
            complicationSlotsManager = createComplicationSlotsManager(style);
            new Thread(() -> {
                ListenableFuture<WatchFace> future = createWatchFaceFuture(holder, watchState, complicationSlotsManager, style);
                future.addListener(() -> onWatchFaceCreated(future), getMainExecutor());
            }, "createWatchFaceFuture").start();
        }

        private void onWatchFaceCreated(ListenableFuture<WatchFace> future) {
            if (destroyed) {
                return;
            }
            try {
                WatchFace face = future.get();
                face.renderer.init();
                complicationSlotsManager.onRendererCreated(watchState, face.renderer);
                watchFace = face;
                if (!watchState.isHeadless()) {
                    interactiveEngine = this;
                }
                face.renderer.invalidate();
            } catch (Exception e) {
                throw new IllegalStateException("watch face creation failed", e);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            watchState.visible.setValue(visible);
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode, long animationDuration) {
            watchState.ambient.setValue(inAmbientMode);
            invalidate();
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (COMMAND_AMBIENT_UPDATE.equals(action)) {
                invalidate();
            }
            return null;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            int tapType;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tapType = WatchFace.TAP_DOWN;
                    break;
                case MotionEvent.ACTION_UP:
                    tapType = WatchFace.TAP_UP;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tapType = WatchFace.TAP_CANCEL;
                    break;
                default:
                    return;
            }
            if (watchFace != null) {
                watchFace.onTap(tapType, (int) event.getX(), (int) event.getY(), complicationSlotsManager);
            }
        }

        /** Publishes a new instance id for this face, as the system does when it rebinds it. */
        public void setInstanceId(String instanceId) {
            watchState.watchFaceInstanceId.setValue(instanceId);
        }

        @Override
        public void onDestroy() {
            destroyed = true;
            if (interactiveEngine == this) {
                interactiveEngine = null;
            }
            if (watchFace != null) {
                watchFace.renderer.onDestroy();
                watchFace = null;
            }
            super.onDestroy();
        }

        private void invalidate() {
            if (watchFace != null) {
                watchFace.renderer.invalidate();
            }
        }
    }
}
