/*
 * Base of a watch face that scales a tree of widgets into the device canvas and fans state changes
 * out to its face items. Each item's root widget is a child of one RootWidget, and draw() renders
 * that tree, optionally clipped to a circle. StateController callbacks (visibility, lock, preview,
 * ambient) reach the subclass hook first, then every face item. create() and destroy() must
 * bracket the instance's life. For the NORMAL type they set up and tear down a main-thread Handler
 * that serializes work through messages: 1 for locale, 2 and 3 for lock, 4 for lock recompute, 5
 * for offload refresh and 6 for reload. ANDROIDX_HEADLESS instances are tracked in a static list
 * instead.
 */
package watchface2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Size;

import androidx.lifecycle.Observer;

import com.google.common.collect.Iterables;

import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.widget.FaceWidget;

import androidx.core.os.UserManagerCompat;
import androidx.wear.watchface.ComplicationSlot;
import androidx.wear.watchface.ComplicationSlotsManager;
import androidx.wear.watchface.RenderParameters;
import androidx.wear.watchface.TapEvent;
import androidx.wear.watchface.WatchFace;
import androidx.wear.watchface.complications.data.ComplicationData;
import item.BaseWatchItem;
import layout.LayoutCache;
import layout.LayoutHolder;
import layout.LayoutOptions;
import layout.SamplerSource;
import preview.PreviewUpdater;
import logging.Logger;
import runtime.StateController;
import watchface.WatchfaceContext;
import config.ComplicationConfig;
import app.complication.DirectBootHelper;
import util.DumpPrinter;
import util.HideInformationObserver;
import util.MessageSender;
import util.ResourcePool;
import util.ResourceUpdateListener;
import app.complication.TreePrinter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for watch faces.
 */
public abstract class WatchFaceBase implements WatchFace.TapListener, StateController.Listener {
    /**
     * Chooses the branch taken in create(), destroy() and refreshOffloadLayout(). Only NORMAL gets
     * the handler, receiver, wake lock and observers; ANDROIDX_HEADLESS joins the static instances
     * list.
     */
    public final ComplicationConfig instanceType;
    /**
     * Design-time size. The root widget keeps these dimensions, and applyNativeSize() derives its
     * scale from them.
     */
    public final Size naturalSize;
    /**
     * Stays null until applyNativeSize() runs; until then updateClipPath() builds no paths.
     */
    public Size nativeSize = null;
    public final ArrayList<BaseWatchItem> faceItems = new ArrayList<>();
    /**
     * clipPaint, ringPath and clipPath follow this flag through updateClipPaint() and
     * updateClipPath(): they are built while it is true and cleared when it is false.
     */
    public boolean clipEnabled = false;
    public Paint clipPaint = null;
    public Path ringPath = null;
    public Path clipPath = null;
    public final Logger logger;
    public final StateController stateController;
    public LayoutOptions layoutOptions = null;
    public final RootWidget rootWidget;
    public AnimatorSet ambientAnimator = null;
    /**
     * Set when the current ambientAnimator is cancelled and reset when it starts.
     * onAnimationEnded() reads it to skip the offload refresh after a cancel, and
     * isOffloadPending() reads it too.
     */
    public boolean animationCancelled = false;
    /**
     * Raised when an ambient animation ends without cancel. The next draw() consumes it and posts
     * message 5, and playAmbientAnimations() clears it.
     */
    public boolean offloadLayoutPending = false;
    /**
     * Forwards to final methods that compare the animation with ambientAnimator, so the cancel and
     * start flags only track the current set.
     */
    public final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            onAnimationCancelled(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimationEnded(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            onAnimationStarted(animation);
        }
    };

    /**
     * Created only for the NORMAL instance, in create(). It is held with a 1000 ms timeout while
     * an ambient animation plays, and released by stopAmbientAnimations() or
     * refreshOffloadLayout().
     */
    public PowerManager.WakeLock ambientWakeLock = null;
    /**
     * Linked in both directions by setTapForwarder(); destroy() detaches it.
     */
    public WatchFaceCallback ownerCallback = null;
    public final WatchfaceContext host;
    /**
     * Stays null until setDataSource(). addRequest() and cancelRequest() do nothing while it is
     * null.
     */
    public ComplicationSlotsManager dataSource = null;
    public ConfigHolder config;
    /**
     * Kept as a field so destroy() can remove the same object the constructor added. A ready root
     * tree leads to notifyUpdateListeners().
     */
    public final FaceWidget.ResourceReadyListener resourceReadyListener = (FaceWidget widget) -> onWidgetReady(widget);

    public Map<Integer, ComplicationSlot> bindings = null;

    /**
     * Tap callbacks registered with dataSource through addRequest(). destroy() cancels each of
     * them.
     */
    public List<ComplicationSlotsManager.TapCallback> pendingRequests = new ArrayList<>();

    /**
     * Fallback used by the constructor when no listener is given, so RootWidget.invalidate()
     * always has a target. It only logs.
     */
    public static final class DummyUpdateListener implements RedrawListener {
        public DummyUpdateListener() {
        }

        @Override
        public void onNeedToUpdate() {
            Logger.info("Watchface", "DummyUpdateListener gets onNeedToUpdate!!");
        }
    }

    /**
     * Widget that represents the root node in the widget tree.
     */
    public static final class RootWidget extends FaceWidget {
        /**
         * True from the first invalidate() until the root draws. It coalesces repeated invalidates
         * into a single onNeedToUpdate() call.
         */
        public boolean redrawRequested = false;
        public RedrawListener updateListener;

        public RootWidget(RedrawListener listener) {
            super("RootWidget");
            updateListener = listener;
        }

        @Override
        public void checkResourceReady() {
            Logger.info("Watchface", "isResourceReadyIncludingChildren: " + isResourceReadyIncludingChildren());
            if(isResourceReadyIncludingChildren()){
                notifyResourceReady();
            }
        }

        /**
         * If a redraw was requested before the swap, it is replayed to the new listener so the
         * request is not lost.
         */
        public void setUpdateListener(RedrawListener listener) {
            updateListener = listener;
            if (redrawRequested) {
                listener.onNeedToUpdate();
            }
        }

        /**
         * Example: three invalidate() calls before a draw produce one onNeedToUpdate(). After
         * onDraw() clears the flag, the next invalidate() notifies again.
         */
        @Override
        public final void invalidate() {
            if (!redrawRequested) {
                redrawRequested = true;
                updateListener.onNeedToUpdate();
            }
        }

        public boolean isRedrawRequested() {
            return redrawRequested;
        }

        /**
         * The root has no resources of its own, so its readiness is that of its children.
         */
        @Override
        public boolean isResourceReady() {
            return isResourceReadyIncludingChildren();
        }

        /**
         * Clearing the flag here re-arms invalidate() for the next frame.
         */
        @Override
        public void onDraw(Canvas canvas) {
            redrawRequested = false;
        }
    }

    /**
     * Marker interface for the configuration passed to {@link #setConfig}.
     */
    public interface ConfigHolder {
    }

    /**
     * Static list of live ANDROIDX_HEADLESS instances, shared across all instances.
     * getHeadlessInstance() returns its first entry, and LayoutCache is cleared when the list
     * becomes empty.
     */
    public static final ArrayList<WatchFaceBase> instances = new ArrayList<>();
    /**
     * Set by create() and cleared by destroy() for the NORMAL instance.
     */
    public static WatchFaceBase interactiveInstance;
    /**
     * Set by markHeadlessPending(). The next headless create() consumes it and calls
     * setHeadlessVisible(true); a headless destroy() also clears it.
     */
    public static boolean headlessStartPending = false;
    /**
     * Static flag that onInstanceIdChanged() keeps equal to whether the current id is
     * "defaultInstance".
     */
    public static boolean defaultInstanceSelected = false;
    public final ArrayList<ResourceUpdateListener> updateListeners = new ArrayList<>();
    /**
     * While true, removeUpdateListener() nulls a slot instead of removing it. This keeps the
     * for-each in notifyUpdateListeners() from throwing ConcurrentModificationException.
     */
    public boolean notifyingListeners = false;
    /**
     * Non-null only for the NORMAL instance after create(). Methods that post to it check for null
     * first.
     */
    public Handler handler = null;
    public BroadcastReceiver systemEventReceiver = null;
    public HideInformationObserver hideInformation = null;

    /**
     * Null until the first published id. The first id is stored without a reload; later changes
     * trigger onReload().
     */
    public String instanceId = null;

    public final Observer<String> instanceIdListener = (String publishedValue) -> this.onInstanceIdChanged(publishedValue);

    public boolean headlessVisible = false;

    /**
     * The listener fallback runs before RootWidget is built, so the root never holds a null
     * listener. The root's geometry starts at the origin with the natural size.
     */
    public WatchFaceBase(WatchfaceContext host, Size size, ComplicationConfig instanceType,
                            RedrawListener updateListener) {
        Logger.info("Watchface", "com.samsung.watchface-1.0(1)" + " Target:" + instanceType);
        if (updateListener == null) {
            updateListener = new DummyUpdateListener();
        }
        this.host = host;
        stateController = host.getStateController();
        logger = host.getLogger();
        naturalSize = size;
        this.instanceType = instanceType;
        rootWidget = new RootWidget(updateListener);
        rootWidget.setGeometry(0, 0, naturalSize.getWidth(), naturalSize.getHeight());
        rootWidget.addResourceReadyListener(resourceReadyListener);
        ModelRegistry.init(host);
    }

    /**
     * Applies the native canvas size: the root widget is scaled to fit and centered in it.
     *
     * @param size the resolution of the canvas provided by the host system
     */
    public final void applyNativeSize(Size size) {
        nativeSize = size;
        // The scale is the smaller axis ratio, so the whole face fits and keeps its aspect.
        // Example: natural 360x360, native 450x400 gives min(1.25, 1.111) = 1.111.
        float scale =
                Math.min(
                        (float) nativeSize.getWidth() / naturalSize.getWidth(),
                        (float) nativeSize.getHeight() / naturalSize.getHeight());
        // Centers the scaled face. In the example, the scaled width is 400, so dx = (450 - 400) /
        // 2 = 25 and dy = (400 - 400) / 2 = 0.
        int dx = (nativeSize.getWidth() - (int) (naturalSize.getWidth() * scale)) / 2;
        int dy = (nativeSize.getHeight() - (int) (naturalSize.getHeight() * scale)) / 2;
        logger.debug(
                "Watchface",
                "mNativeSize:"
                        + nativeSize
                        + " mNaturalSize:"
                        + naturalSize
                        + " scale:"
                        + scale
                        + " moved by:"
                        + dx
                        + ","
                        + dy);
        Rect geometry = rootWidget.getGeometry();
        // Width and height stay the natural ones; only the position changes, and size is handled
        // by setScale.
        rootWidget.setGeometry(dx, dy, geometry.width(), geometry.height());
        rootWidget.setScale(scale);
        // The clip circle depends on nativeSize, so it is rebuilt here.
        updateClipPath();
    }

    /**
     * The tree is drawn inside the circle clip. The ring is drawn after the restore so it paints
     * the area outside the circle. Its inner radius is 0.5 px smaller than the clip radius, so it
     * overlaps the clipped edge by half a pixel.
     */
    public final void draw(Canvas canvas) {
        int restoreCount = -1;
        if (clipEnabled) {
            restoreCount = canvas.save();
            canvas.clipPath(clipPath);
        }
        rootWidget.draw(canvas);
        if (clipEnabled) {
            canvas.restoreToCount(restoreCount);
            if (ringPath != null) {
                canvas.drawPath(ringPath, clipPaint);
            }
        }
        // Consumes the flag set by onAnimationEnded(). Removing message 5 first drops the 100 ms
        // delayed copy, so the refresh runs once, right after this frame.
        if (offloadLayoutPending) {
            offloadLayoutPending = false;
            if (handler != null) {
                handler.removeMessages(5);
                handler.sendEmptyMessage(5);
                logger.debug("Watchface", "send MESSAGE_UPDATE_OFFLOAD_LAYOUT");
            }
        }
    }

    /**
     * Request dumping the watchface state into the writer. Override {@link #onDumpExtra} to dump
     * extra information.
     *
     * @param out stream to print out the watchface state.
     */
    public void dump(PrintWriter out) {
        // Dumps host, state controller, layout holder, sizes and the indexed face items. The
        // widget tree is added only for debug logging or an "eng" build, then subclass extras and
        // the model registry.
        DumpPrinter printer = new DumpPrinter(out);
        printer.println("Watchface:");
        printer.indent();
        host.dump(printer);
        stateController.dump(printer);
        LayoutHolder holder = getLayoutHolder();
        if (holder != null) {
            holder.dump(printer);
        }
        printer.println("target:" + instanceType);
        printer.println(
                "naturalSize:"
                        + naturalSize
                        + " nativeSize:"
                        + nativeSize
                        + " scale:"
                        + rootWidget.getScale());

        printer.newLine();
        printer.println("FaceItems:");
        printer.indent();
        for (int i = 0; i < faceItems.size(); i++) {
            BaseWatchItem item = faceItems.get(i);
            printer.println("[" + i + "]: " + item);
            printer.indent();
            item.dump(printer);
            printer.unindent();
        }
        printer.unindent();
        printer.unindent();
        if (Logger.isDebugEnabled() || "eng".equals(Build.TYPE)) {
            printer.indent();
            printer.newLine();
            printer.println("FaceWidgets tree:");
            printer.unindent();
            TreePrinter treePrinter = new TreePrinter(out);
            rootWidget.dump(treePrinter);
        }
        printer.indent();
        onDumpExtra(printer);
        printer.unindent();
        ModelRegistry.getInstance().dump(out);
    }

    /**
     * Sets the preview state of the watch face.
     *
     * @param preview preview mode flag
     */
    public final void setPreview(boolean preview) {
        // Message 4 makes the handler recompute the lock state from the keyguard and
        // hide-information state.
        stateController.setPreviewState(preview ? StateController.PreviewState.PREVIEW : StateController.PreviewState.NORMAL);
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Called on a new layout options arrives.
     *
     * @param holder the new option object
     * @param force  flag to apply this layout right away
     */
    public void applyLayoutOptions(LayoutOptions holder, boolean force) {
        // The options are stored even when getLayoutHolder() returns null, as the base class does.
        // They are only applied right away when force is true.
        layoutOptions = holder;
        LayoutHolder layoutHolder = getLayoutHolder();
        if (layoutHolder != null) {
            layoutHolder.setLayoutOptions(layoutOptions);
            if (force) {
                layoutHolder.apply();
            }
        }
    }


    public final String getMetaDataValue() {
        // Returns the empty string when the package lookup throws or the application has no
        // metadata bundle.
        String metaDataValue = "";

        try {
            PackageManager packageManager = host.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(host.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                metaDataValue = metaData.getString("com.samsung.android.watch.watchface");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDataValue;
    }

    /**
     * Keeps one two-way link. The old callback is detached before the new one is attached, and
     * passing the current callback does nothing.
     */
    public void setTapForwarder(WatchFaceCallback callback) {
        if (ownerCallback != callback) {
            if (ownerCallback != null) {
                ownerCallback.setWatchFace(null);
            }
            ownerCallback = callback;
            if (ownerCallback != null) {
                ownerCallback.setWatchFace(this);
            }
        }
    }

    /**
     * Called when the ambient state changes.
     *
     * @param ambient whether the watch face is in ambient mode
     */
    public void onAmbientChanged(boolean ambient) {
        // Do nothing
    }

    public final void playAmbientAnimations(ArrayList<Animator> animations) {
        // The old set is cancelled while ambientAnimator still refers to it, so its cancel
        // callback matches and marks it cancelled. Its end callback then skips the offload
        // refresh.
        if (ambientAnimator != null) {
            ambientAnimator.cancel();
            ambientAnimator = null;
        }
        ambientAnimator = new AnimatorSet();
        ambientAnimator.playTogether(animations);
        ambientAnimator.addListener(animatorListener);
        ambientAnimator.start();
        // The timed wake lock lets the CPU run the animation in ambient mode; it is only taken in
        // ambient mode and only for the NORMAL instance.
        if (isAmbientMode() && ambientWakeLock != null) {
            ambientWakeLock.acquire(1000);
            logger.debug("Watchface", "acquire ambientAnimatorWakeLock!!");
        }
        // Any refresh pending from an earlier animation now waits for this set to end.
        offloadLayoutPending = false;
    }

    public final void onInstanceIdChanged(String newInstanceId) {
        // Example: null to "a" only stores the id; "a" to "b" calls onReload(), and also requests
        // a preview update when in preview. The same id again does nothing.
        if (!newInstanceId.equals(this.instanceId)) {
            boolean instanceIdExisted = false;
            if (this.instanceId != null) {
                instanceIdExisted = true;
            }
            logger.debug("Watchface", "instanceId[" + this.instanceId + "]->[" + newInstanceId + "]");
            this.instanceId = newInstanceId;
            if (instanceIdExisted) {
                logger.debug("Watchface", "reloadRequested!!");
                onReload();
                if (isPreview()) {
                    PreviewUpdater.getInstance().requestUpdate();
                }
            }
            // Keeps the static defaultInstanceSelected flag equal to whether the current id is
            // "defaultInstance".
            if ("defaultInstance".equals(this.instanceId)) {
                defaultInstanceSelected = true;
            } else if (defaultInstanceSelected) {
                logger.debug("Watchface", "It was defaultInstance before but now it is normal id!!");
                defaultInstanceSelected = false;
            }
        }
    }

    public final void stopAmbientAnimations() {
        // Face items are told to stop only when a set was running. The wake lock is released
        // whenever it is held.
        if (ambientAnimator != null) {
            ambientAnimator.cancel();
            ambientAnimator = null;
            for (int i = 0; i < faceItems.size(); i++) {
                faceItems.get(i).stopAmbientAnimation();
            }
        }
        if (ambientWakeLock != null && ambientWakeLock.isHeld()) {
            logger.debug("Watchface", "release ambientAnimatorWakeLock!!");
            ambientWakeLock.release();
        }
    }

    /**
     * Called when offload refresh is requested.
     */
    public void onOffloadRefresh() {
        // Do nothing
    }

    /**
     * Only the NORMAL instance refreshes. For that type, create() has built the wake lock that is
     * released after the subclass hook runs.
     */
    public void refreshOffloadLayout() {
        if (instanceType != ComplicationConfig.NORMAL) {
            return;
        }
        onOffloadRefresh();
        if (ambientWakeLock.isHeld()) {
            logger.debug("Watchface", "release ambientAnimatorWakeLock!!");
            ambientWakeLock.release();
        }
    }

    /**
     * Called when the visibility changes.
     *
     * @param visible whether the watch face is visible
     */
    public void onVisibilityUpdated(boolean visible) {
        // Do nothing
    }

    public void onLockUpdated() {
        // Do nothing
    }

    /**
     * Called to notify the preview mode is set or unset.
     *
     * @see StateController.PreviewState
     */
    public void onPreviewUpdated(boolean preview) {
        // Do nothing
    }

    /**
     * The paint is created once, lazily, with the ring color from ImageRes, and dropped when
     * clipping is turned off.
     */
    public final void updateClipPaint() {
        if (clipEnabled) {
            if (clipPaint == null) {
                clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                clipPaint.setColor(host.getColor(ImageRes.CLIP_RING_COLOR));
            }
        } else {
            clipPaint = null;
        }
    }

    public final void updateClipPath() {
        // Example: native 450x400 gives a clip circle at (225, 200) with radius 200. The ring is
        // the full rectangle minus a circle of radius 199.5.
        if (clipEnabled) {
            if (nativeSize != null) {
                int w = nativeSize.getWidth();
                int h = nativeSize.getHeight();
                ringPath = new Path();
                ringPath.addRect(0, 0, w, h, Path.Direction.CW);

                Path inner = new Path();
                inner.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - 0.5f, Path.Direction.CW);
                ringPath.op(inner, Path.Op.DIFFERENCE);

                clipPath = new Path();
                clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            }
        } else {
            ringPath = null;
            clipPath = null;
        }
    }

    /**
     * Enable clip circle inside rectangular canvas.
     *
     * @param enabled flag
     */
    public void setClipEnabled(boolean enabled) {
        // Does nothing when the flag is unchanged; otherwise it rebuilds paint and paths and asks
        // for a redraw.
        if (enabled != clipEnabled) {
            clipEnabled = enabled;
            updateClipPaint();
            updateClipPath();
            rootWidget.invalidate();
        }
    }

    public void onLocaleUpdated() {
        // Do nothing
    }

    public final void onLocaleChanged() {
        // Order: shared models first, then the subclass hook, then each face item.
        ModelRegistry.getInstance().onLocaleChanged();
        onLocaleUpdated();
        for (int i = 0; i < faceItems.size(); i++) {
            faceItems.get(i).onLocaleChanged();
        }
        logger.debug("Watchface", "localeChanged!!");
    }

    /**
     * Same message 4 as setPreview() and setAmbient(); it recomputes the lock state on the main
     * thread.
     */
    public final void requestHideInfoCheck() {
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Creator. Registers for state changes and, for the interactive instance, for system events.
     */
    public final void create() {
        logger.debug("Watchface", "create");
        // Read before onInitialize() so the direct-boot branch below uses the state at creation.
        boolean userUnlocked = UserManagerCompat.isUserUnlocked(host);
        // The subclass initializes before this instance starts receiving state changes.
        onInitialize();
        stateController.addListener(this);
        if (instanceType == ComplicationConfig.NORMAL) {
            logger.debug("Watchface", "INTERACTIVE INSTANCE!! instance:" + this);
            interactiveInstance = this;
            host.onInteractiveCreated();
            host.getInstanceIdData().addObserver(instanceIdListener);
            PreviewUpdater.init(host);
            // All event handling runs on the main looper. The receiver and observer only post
            // message codes.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    int what = message.what;
                    if (what == 1) {
                        onLocaleChanged();
                    } else if (what == 2) {
                        setLocked(true);
                    } else if (what == 3) {
                        setLocked(false);
                    } else if (what == 4) {
                        // Locked only when the keyguard is locked and hide-information is not
                        // SHOW. Example: device locked with state SHOW gives unlocked.
                        boolean deviceLocked = ((KeyguardManager) host.getSystemService(Context.KEYGUARD_SERVICE))
                                .isDeviceLocked();
                        HideInformationObserver.State state = hideInformation.getState();
                        logger.debug("Watchface", "isDeviceLocked:" + deviceLocked + " hideInformationState:" + state);
                        setLocked(deviceLocked && state != HideInformationObserver.State.SHOW);
                    } else if (what == 5) {
                        refreshOffloadLayout();
                    } else if (what == 6) {
                        logger.debug("Watchface", "reloadRequested!!");
                        onReload();
                        Bundle bundle = new Bundle();
                        bundle.putString("msgId", "watchface_preview_update_request");
                        bundle.putString("packageName", host.getPackageName());
                        // Class name is the package name, a dot, then the metadata value.
                        bundle.putString("className", host.getPackageName() + "." + getMetaDataValue());
                        MessageSender.send(host, bundle);
                    }
                }
            };
            // Any hide-information change posts message 4, so lock is recomputed on the main
            // thread.
            hideInformation = new HideInformationObserver(host, () -> handler.sendEmptyMessage(4));
            hideInformation.start();
            systemEventReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Locale change maps to message 1, user present to 4, and child-account change
                    // to 6.
                    if (action.equals("android.intent.action.LOCALE_CHANGED")) {
                        handler.sendEmptyMessage(1);
                    } else if (action.equals("android.intent.action.USER_PRESENT")) {
                        handler.sendEmptyMessage(4);
                    } else if (action.equals("com.samsung.android.watch.watchface.CHILD_ACCOUNT_STATUS_CHANGED")) {
                        handler.sendEmptyMessage(6);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.LOCALE_CHANGED");
            filter.addAction("android.intent.action.USER_PRESENT");
            filter.addAction("com.samsung.android.watch.watchface.CHILD_ACCOUNT_STATUS_CHANGED");
            host.registerReceiver(systemEventReceiver, filter);
            logger.debug("Watchface", "registered targetNormalBroadcastReceiver!!");
            // A partial wake lock: the CPU stays on but the screen is not forced on.
            ambientWakeLock = ((PowerManager) host.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ":WatchfaceAmbientVI");
            // Before the user unlocks, storage may not be available, so a reload is scheduled for
            // when it is.
            if (!userUnlocked) {
                // reload once the user storage becomes available
                DirectBootHelper.runWhenUnlocked(host, this::onReload);
            }
        } else if (instanceType == ComplicationConfig.ANDROIDX_HEADLESS) {
            instances.add(this);
            logger.debug(
                    "Watchface",
                    "ANDROIDX_HEADLESS!! added instance:" + this + " num of instances:" + instances.size());
            // A start requested before this headless instance existed is applied now.
            if (headlessStartPending) {
                headlessStartPending = false;
                setHeadlessVisible(true);
            }
        }
    }

    /**
     * Destroyer
     */
    public final void destroy() {
        logger.debug("Watchface", "destroy");
        // Stops state callbacks first so later teardown steps are not interrupted by state
        // changes.
        stateController.removeListener(this);
        config = null;
        rootWidget.deleteResourceReadyListener(resourceReadyListener);
        if (ambientAnimator != null) {
            ambientAnimator.cancel();
            ambientAnimator = null;
        }
        if (instanceType == ComplicationConfig.NORMAL) {
            host.onInteractiveDestroyed();
            host.getInstanceIdData().removeObserver(instanceIdListener);
            // Only the NORMAL instance registered these, so only it unregisters them.
            host.unregisterReceiver(systemEventReceiver);
            systemEventReceiver = null;
            logger.debug("Watchface", "unregistered localeDeviceLockBroadcastReceiver");
            hideInformation.stop();
            hideInformation = null;
            // Drops every message code the handler understands, so queued work cannot run after
            // teardown.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
        // Each item's widget is unparented and each item is released before the list is cleared.
        clearFaceItems();
        // A copy is needed because cancelRequest() removes from pendingRequests while the loop
        // iterates.
        List<ComplicationSlotsManager.TapCallback> removeList =
                new ArrayList<>(pendingRequests); // needed to avoid ConcurrentModificationException
        for (ComplicationSlotsManager.TapCallback request : removeList) {
            cancelRequest(request);
        }
        removeList.clear();
        if (ownerCallback != null) {
            ownerCallback.setWatchFace(null);
        }
        if (instanceType == ComplicationConfig.NORMAL) {
            logger.debug("Watchface", "INTERACTIVE INSTANCE!! reset interactiveInstance:" + this);
            interactiveInstance = null;
            // Shared pools are released when the interactive instance goes away.
            ResourcePool.release();
            PreviewUpdater.release();
        } else if (instanceType == ComplicationConfig.ANDROIDX_HEADLESS) {
            instances.remove(this);
            logger.debug(
                    "Watchface",
                    "ANDROIDX_HEADLESS!! removed instance:" + this + " num of instances:" + instances.size());
            headlessStartPending = false;
            // The shared layout cache is cleared only when the last headless instance is gone.
            if (instances.size() == 0) {
                LayoutCache.getInstance().clear();
            }
        }
    }

    /**
     * Sets whether the headless instance is visible and calls {@link #onHeadlessActivated} when
     * headless instances exist.
     *
     * @param headlessVisible the visibility flag
     */
    public void setHeadlessVisible(boolean headlessVisible) {
        // The flag is stored on this instance, but the hook runs whenever any headless instance is
        // in the static list.
        this.headlessVisible = headlessVisible;
        if (!instances.isEmpty()) {
            onHeadlessActivated();
        }
    }

    public void onBecomeActive() {
        // Do nothing
    }

    public void onPostResume() {
        // Do nothing
    }

    public void onHeadlessActivated() {
        // Do nothing
    }

    public void onReload() {
        // Do nothing
    }

    public void onDumpExtra(DumpPrinter printer) {
        // Do nothing
    }

    public static void markHeadlessPending() {
        headlessStartPending = true;
    }

    public static WatchFaceBase getHeadlessInstance() {
        // Returns null when no headless instance exists.
        return Iterables.getFirst(instances, null);
    }

    public static WatchFaceBase getInteractiveInstance() {
        return interactiveInstance;
    }

    public static boolean isDefaultInstance() {
        return defaultInstanceSelected;
    }

    /**
     * @param configuration global configuration holder
     */
    public void setConfig(ConfigHolder configuration) {
        this.config = configuration;
    }

    public void setDataSource(ComplicationSlotsManager dataSource) {
        this.dataSource = dataSource;
    }

    public void onConfigChanged(RenderParameters newConfig) {
        // Do nothing
    }


    /**
     * Set the locked information
     *
     * @param locked the locked flag
     */
    public final void setLocked(boolean locked) {
        // Only updates StateController; any resulting work happens in onLockStateChanged().
        stateController.setLockState(locked ? StateController.LockState.LOCKED : StateController.LockState.UNLOCKED);
    }

    /**
     * Called on a new layout options arrives. The options are applied without forcing.
     *
     * @param data the new option object
     */
    public void setLayoutOptions(LayoutOptions data) {
        applyLayoutOptions(data, false);
    }

    public String getWatchFaceId() {
        return host.getWatchFaceId();
    }

    public final void setVisible(boolean visible) {
        stateController.setVisibilityState(visible ? StateController.VisibilityState.VISIBLE : StateController.VisibilityState.INVISIBLE);
    }

    public final void setAmbient(boolean ambient) {
        // Lock is recomputed after every ambient change.
        stateController.setAmbientState(ambient ? StateController.AmbientState.AMBIENT : StateController.AmbientState.NORMAL);
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    public LayoutHolder getLayoutHolder() {
        return null;
    }

    public void setRootUpdateListener(RedrawListener listener) {
        rootWidget.setUpdateListener(listener);
    }

    public ComplicationConfig getType() {
        return instanceType;
    }

    public boolean isOffloadPending() {
        // True while the current ambient set runs uncancelled, or while a refresh waits for the
        // next draw.
        return (ambientAnimator != null && !animationCancelled) || offloadLayoutPending;
    }

    public boolean isRedrawPending() {
        // A redraw is pending for an invalidated root tree or for an offload refresh still to
        // come.
        return rootWidget.isRedrawRequested() || isOffloadPending();
    }

    public final boolean isAmbientMode() {
        return stateController.getAmbientState() == StateController.AmbientState.AMBIENT;
    }

    public final boolean isPreview() {
        return stateController.getPreviewState() == StateController.PreviewState.PREVIEW;
    }

    public boolean isResourceReady() {
        return rootWidget.isResourceReady();
    }

    public final boolean isVisible() {
        return stateController.getVisibilityState() == StateController.VisibilityState.VISIBLE;
    }

    /**
     * Add both faceItem and its widget to list. Widget is added to the children of rootWidget
     *
     * @param item new item to add
     */
    public final void addItem(BaseWatchItem item) {
        // The item goes into faceItems and its widget becomes a child of the root, so it both
        // draws and receives state callbacks.
        faceItems.add(item);
        rootWidget.add(item.getRootWidget());
    }

    /**
     * Remove both faceItem and its widget from list. Widget is unparented first from the rootWidget
     * then removed from the list.
     *
     * @param item item to remove
     */
    public final void removeItem(BaseWatchItem item) {
        // Unlike clearFaceItems(), this does not call release() on the item.
        item.getRootWidget().unparent();
        faceItems.remove(item);
    }

    /**
     * Remove all face items. Each widget is unparented from the rootWidget and each item is released
     * before the list is cleared.
     */
    public void clearFaceItems() {
        // Null entries are skipped, but the clear still removes them.
        for (BaseWatchItem item : faceItems) {
            if (item != null) {
                item.getRootWidget().unparent();
                item.release();
            }
        }
        faceItems.clear();
    }

    /**
     * Apply sampled values by calling {@link #onSamplerEntry} for each element
     *
     * @param id sampler id
     */
    public void applySampler(int id) {
        // Returns quietly with no sampler source. An out-of-range id only logs an error; for
        // example, id 2 with two samplers is rejected.
        SamplerSource source = getSamplerSource();
        if (source == null) {
            return;
        }
        List<Map<String, String>> samplerList = source.getSamplers();
        if (id >= 0 && id < samplerList.size()) {
            Map<String, String> map = samplerList.get(id);
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                onSamplerEntry(entry.getKey(), entry.getValue());
            }
        } else {
            Logger.error("Watchface", "wrong samplerId:" + id);
        }
    }

    /**
     * @return source of samplers.
     */
    public SamplerSource getSamplerSource() {
        return null;
    }

    /**
     * Sampled value setter.
     *
     * @param key   key of the sampled value.
     * @param value sampled value.
     */
    public void onSamplerEntry(String key, String value) {
        // Do nothing
    }

    /**
     * Register a request with the data source and keep it in the pending list.
     *
     * @param request new request
     */
    public void addRequest(ComplicationSlotsManager.TapCallback request) {
        // Does nothing without a data source. The same request may be added twice; there is no
        // duplicate check.
        if (dataSource == null) {
            return;
        }
        pendingRequests.add(request);
        dataSource.addTapListener(request);
    }

    public int getDefaultValue(int key) {
        return 0;
    }

    public String getStringOverride(String key) {
        return null;
    }

    public void sendSavedRequest() {
        // Sends nothing when the metadata value is empty. When it is not, getLayoutHolder() must
        // return a holder for toXml().
        String metaDataValue = getMetaDataValue();
        if (!metaDataValue.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("msgId", "watchface_modify_saved_request");
            bundle.putString("packageName", host.getPackageName());
            bundle.putString("className", host.getPackageName() + "." + metaDataValue);
            bundle.putString("resultXml", getLayoutHolder().toXml());
            int instanceId = host.getFavoriteId();
            // favoriteId is included only when the host reports a positive id.
            if (instanceId > 0) {
                bundle.putInt("favoriteId", instanceId);
            }
            MessageSender.send(host, bundle);
        }
    }

    public void onSampleTagged(String tag, String key, String value) {
        // Do nothing
    }

    public void onExtraData(int type, ComplicationData info) {
        // Do nothing
    }

    /**
     * Called on creation time.
     */
    public abstract void onInitialize();

    /**
     * Cancellation of pending individual request.
     *
     * @param request request to cancel.
     */
    public void cancelRequest(ComplicationSlotsManager.TapCallback request) {
        // With no data source the request stays in pendingRequests.
        if (dataSource != null) {
            dataSource.removeTapListener(request);
            pendingRequests.remove(request);
        }
    }

    @Override
    public void onTapEvent(int tapType, TapEvent tapEvent, ComplicationSlot slot) {
        // Only taps outside any complication slot reach the widget tree, stamped with wall-clock
        // time.
        if (slot == null) {
            dispatchTap(tapType, tapEvent.getXPos(), tapEvent.getYPos(), System.currentTimeMillis());
        }
    }

    /**
     * Tap command received. See {@link RootWidget#onTapCommand} for more.
     *
     * @param type tap event type
     * @param x    coordinate of the tap event
     * @param y    coordinate of the tap event
     * @param time time of the tap event
     */
    public void dispatchTap(int type, int x, int y, long time) {
        rootWidget.onTapCommand(type, x, y, time);
    }

    /**
     * Provide time update request explicitly.
     *
     * @param timestamp update time
     */
    public void requestTimeUpdate(long timestamp) {
        updateDeviceTime(timestamp, false);
    }

    public void updateDeviceTime(long timestamp, boolean sendsHandshake) {
        ModelRegistry.getInstance().updateTime(timestamp, sendsHandshake);
    }

    private void onWidgetReady(FaceWidget widget) {
        notifyUpdateListeners();
    }

    public void addUpdateListener(ResourceUpdateListener listener) {
        // Duplicate registrations are ignored.
        if (updateListeners.indexOf(listener) < 0) {
            updateListeners.add(listener);
        }
    }

    public void removeUpdateListener(ResourceUpdateListener listener) {
        int index = updateListeners.indexOf(listener);
        if (index >= 0) {
            // While notifying, the slot is nulled so indices stay stable. The null is purged after
            // the loop.
            if (notifyingListeners) {
                updateListeners.set(index, null);
            } else {
                updateListeners.remove(listener);
            }
        }
    }

    public final void notifyUpdateListeners() {
        // Null slots left by removals during the callbacks are skipped and then purged by the
        // while loop, one per remove(null) call.
        notifyingListeners = true;
        for (ResourceUpdateListener updateListener : updateListeners) {
            if (updateListener != null) {
                updateListener.onResourceUpdated();
            }
        }
        notifyingListeners = false;
        while (updateListeners.remove(null)) {
            // just remove it
        }
    }

    public final void onAnimationCancelled(Animator animation) {
        // Only the current set counts; a cancel from a stale set leaves the flag alone.
        if (animation == ambientAnimator) {
            animationCancelled = true;
        }
    }

    public final void onAnimationEnded(Animator animation) {
        if (animation == ambientAnimator) {
            ambientAnimator = null;
        }
        // The check does not compare the animation, so any uncancelled end arms the refresh.
        if (!animationCancelled) {
            // The flag makes the next draw() post message 5 right away. The delayed message covers
            // the case where no draw follows within 100 ms. Only the NORMAL instance has a handler.
            offloadLayoutPending = true;
            logger.debug("Watchface", "set waitForNextDrawToUpdateOffloadLayout");
            if (handler != null) {
                handler.sendEmptyMessageDelayed(5, 100);
            }
        }
    }

    public final void onAnimationStarted(Animator animation) {
        // Starting the current set re-arms the cancel flag to false.
        if (animation == ambientAnimator) {
            animationCancelled = false;
        }
    }

    @Override
    public void onVisibilityStateChanged(StateController.VisibilityState visible) {
        // Order: subclass hook, then each item, then shared models resume or pause with
        // visibility.
        boolean isVisible = visible == StateController.VisibilityState.VISIBLE;
        onVisibilityUpdated(isVisible);
        for (int i = 0; i < faceItems.size(); i++) {
            faceItems.get(i).onVisibilityChanged(isVisible);
        }
        if (isVisible) {
            ModelRegistry.getInstance().resume();
        } else {
            ModelRegistry.getInstance().pause();
        }
    }

    @Override
    public void onLockStateChanged(StateController.LockState locked) {
        boolean isLocked = locked == StateController.LockState.LOCKED;
        onLockUpdated();
        for (int i = 0; i < faceItems.size(); i++) {
            faceItems.get(i).onLockChanged(isLocked);
        }
        // The refresh runs only when locked in ambient mode with no ambient set still running; a
        // running set triggers its own refresh when it ends.
        if (!isLocked || !isAmbientMode() || ambientAnimator != null) {
            return;
        }
        logger.debug("Watchface", "refresh OffloadLayout!!");
        refreshOffloadLayout();
    }

    @Override
    public void onPreviewStateChanged(StateController.PreviewState preview) {
        boolean isPreview = preview == StateController.PreviewState.PREVIEW;
        onPreviewUpdated(isPreview);
        for (int i = 0; i < faceItems.size(); i++) {
            faceItems.get(i).onPreviewChanged(isPreview);
        }
    }

    @Override
    public void onAmbientStateChanged(StateController.AmbientState ambient) {
        boolean isAmbient = ambient == StateController.AmbientState.AMBIENT;
        onAmbientChanged(isAmbient);
        boolean isVisible = isVisible();
        // The list stays null when the face is invisible, so items have nowhere to add animations.
        ArrayList<Animator> animations = null;
        if (isVisible) {
            animations = new ArrayList<>();
        }
        for (int i = 0; i < faceItems.size(); i++) {
            faceItems.get(i).onAmbientChanged(isAmbient, isVisible, animations);
        }
        // Visibility is read again here. Visible faces play the collected animations; invisible
        // ones stop any set and refresh the offload layout immediately.
        if (isVisible()) {
            playAmbientAnimations(animations);
        } else {
            stopAmbientAnimations();
            refreshOffloadLayout();
        }
        // Shared models learn the new ambient state after the items and animations are handled.
        ModelRegistry.getInstance().setAmbient(isAmbient);
    }
}
