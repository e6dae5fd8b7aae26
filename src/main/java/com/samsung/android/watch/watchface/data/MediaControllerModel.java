/*
 * Tracks the current media title and playback state and forwards media actions to a controller
 * service. On every SDK it binds that service and exchanges Messenger messages; each request
 * carries replyMessenger, whose replies reach handleControllerMessage on the main thread. Below
 * TIRAMISU it also uses a content provider: it registers as a listener, observes the provider URI,
 * broadcasts a nudge at most every five minutes, and on each change reads the provider on the
 * executor and posts the result to MediaControllerHandler, which calls updateMediaState on the
 * main thread. Both update paths change title and playbackState in place and then notify listeners
 * or set pending for onVisible. registerReceiver and unregisterReceiver start and stop all of this
 * as change notification starts and ends, once the SystemReadyWatcher reports ready.
 */
package com.samsung.android.watch.watchface.data;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.complication.SystemReadyWatcher;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class MediaControllerModel extends Model {
    /**
     * Five minutes in milliseconds, the shortest gap between two nudge broadcasts.
     */
    public static final long nudgeIntervalMillis;
    public static final Uri mediaControllerUri;
    public static final ComponentName commonDataReceiver;
    /**
     * Replaced on each bindControllerService call; sendAction needs this, binder and
     * serviceMessenger all non-null before it messages the service.
     */
    public ServiceConnection serviceConnection;
    public IBinder binder;
    public Messenger serviceMessenger;
    /**
     * Set in onCreate; every message to the service carries it as replyTo so the replies reach
     * handleControllerMessage.
     */
    public Messenger replyMessenger;
    public final MediaControllerHandler handler;
    /**
     * One flag covers both title and state, so onVisible resends both values even if only one
     * changed.
     */
    public boolean pending;
    /**
     * Guards registerReceiver and unregisterReceiver so each does its work once per start and stop
     * cycle.
     */
    public boolean receiverRegistered;
    public MediaPlaybackState playbackState;
    public String title;
    /**
     * Non-null only on the provider path below TIRAMISU, between registerReceiver and
     * unregisterReceiver; onVisible and onAmbientChanged nudge only then.
     */
    public MediaControllerNudger nudger;
    public final ContentObserver contentObserver;
    public SystemReadyWatcher notifier;
    public final SystemReadyWatcher.SystemReadyListener notifierListener;

    static {
        mediaControllerUri = Uri.parse("content://com.samsung.android.watch.watchface.companionhelper.stylizertutorial.provider/media_controller");
        commonDataReceiver = new ComponentName("com.samsung.android.watch.watchface.companionhelper", "com.samsung.android.watch.watchface.companionhelper.CommonDataBroadcastReceiver");
        nudgeIntervalMillis = TimeUnit.MINUTES.toMillis(5L);
    }

    /**
     * The codes match the platform PlaybackState constants of the same names; listeners receive
     * these codes through getPlaybackStateValue.
     */
    public static enum MediaPlaybackState {
        NONE(0),
        STOPPED(1),
        PAUSED(2),
        PLAYING(3),
        ERROR(7);

        public final int state;

        MediaPlaybackState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }
    }

    /**
     * Each code is sent as the what of a message to the bound service; below TIRAMISU the action
     * also goes to the provider under its legacy name.
     */
    public static enum MediaAction {
        REQUEST_MEDIA_INFO(0),
        STOP(1),
        PAUSE(2),
        PLAY(4),
        REWIND(8);

        public final int action;

        MediaAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return this.action;
        }

        /**
         * REWIND, like any action without a case, maps to the empty string.
         */
        public static String getLegacyName(MediaAction action) {
            switch (action) {
                case REQUEST_MEDIA_INFO:
                    return "requestMediaInfo";
                case STOP:
                    return "stopMedia";
                case PAUSE:
                    return "pauseMedia";
                case PLAY:
                    return "playMedia";
                default:
                    return "";
            }
        }
    }

    /**
     * The defaults stand when the provider query returns no row: status -1 then converts to ERROR
     * in updateMediaState, and type 2 is the case fetchMediaData treats as having no title.
     */
    public static class MediaControllerData {
        public int type;
        public int status;
        public String title;

        public MediaControllerData() {
            this.status = -1;
            this.type = 2;
            this.title = "";

        }
    }

    /**
     * Only the switch to ready matters here; registerReceiver itself checks that change
     * notification is on.
     */
    private void onNotifierChanged() {
        if (notifier.isReady()) {
            registerReceiver();
        }
    }

    /**
     * Runs on the main looper and holds the model weakly, so a queued message does not keep the
     * model reachable and is dropped once the model is gone. Only what 1, posted by the content
     * observer with a MediaControllerData, is handled.
     */
    public static class MediaControllerHandler extends Handler {
        public final WeakReference<MediaControllerModel> modelRef;

        public MediaControllerHandler(MediaControllerModel model) {
            super(Looper.getMainLooper());
            this.modelRef = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message message) {
            MediaControllerModel model = modelRef.get();
            if (model != null && message.what == 1) {
                MediaControllerModel.dispatchMediaData(model, (MediaControllerData) message.obj);
            }
        }
    }

    public static void dispatchMediaData(MediaControllerModel model, MediaControllerData data) {
        model.updateMediaState(data);
    }

    /**
     * Broadcasts to the helper's receiver to prompt its provider, at most once per
     * nudgeIntervalMillis.
     */
    public static class MediaControllerNudger {
        public final Context context;
        public long lastNudgeTime;

        public MediaControllerNudger(Context context) {
            this.lastNudgeTime = 0;
            this.context = context;
            // Counting from creation time means the first nudge comes no earlier than five minutes
            // after registerReceiver creates the nudger.
            lastNudgeTime = System.currentTimeMillis();
        }

        public void nudge() {
            long now = System.currentTimeMillis();
            // Example: created at T and nudged at T + 4 min gives a diff of 240000, below 300000,
            // so nothing is sent; at T + 5 min the broadcast goes out and T resets to now.
            long diff = now - lastNudgeTime;
            Logger.debugLazy("ModelMediaController", () -> describeNudge(now, diff));

            // Also nudges when the clock went backwards
            if (diff >= MediaControllerModel.nudgeIntervalMillis || now < lastNudgeTime) {
                lastNudgeTime = now;
                Intent intent = new Intent();
                intent.setComponent(MediaControllerModel.commonDataReceiver);
                intent.setAction("com.samsung.android.watch.watchface.companionhelper.ACTION_MEDIA_CONTROL_CONTENT_PROVIDER_NUDGE");
                intent.putExtra("dummy", "dummy");
                context.sendBroadcast(intent);
            }
        }

        private String describeNudge(long now, long diff) {
            return "now:" + now + " lastNudgeTime:" + lastNudgeTime + " diff:" + diff;
        }
    }


    public MediaControllerModel(Context context, String identifier) {
        super(context, identifier);
        this.pending = false;
        this.receiverRegistered = false;
        this.title = "";
        this.handler = new MediaControllerHandler(this);

        // Observer callbacks arrive on the main looper; onChange moves the provider query to the
        // executor, and the result comes back through handler so that updateMediaState runs on the
        // main thread.
        this.contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            private void dispatchChange() {
                MediaControllerData data = new MediaControllerData();
                // Fills a fresh object each time, so an empty query sends the defaults.
                fetchMediaData(data);
                Message message = handler
                        .obtainMessage(1, data);
                handler
                        .sendMessage(message);
            }

            @Override
            public void onChange(boolean self) {
                super.onChange(self);
                obtainExecutor().execute(() -> dispatchChange());
            }
        };
        this.nudger = null;
        this.notifier = null;
        this.notifierListener = () -> {
            onNotifierChanged();
        };
    }

    /**
     * Each call builds a new connection; once connected, the service gets one message whose what
     * is the given action, with replyMessenger as replyTo.
     */
    public final void bindControllerService(int action) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.infoLazy("ModelMediaController", () -> connectedMessage(name));
                binder = service;
                serviceMessenger = new Messenger(service);
                Message msg = Message.obtain(null, action, 0, 0);
                msg.replyTo = replyMessenger;
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.infoLazy("ModelMediaController", () -> disconnectedMessage(name));
            }

            @Override
            public void onBindingDied(ComponentName name) {
                // A dead binding is unbound and cleared, then a new binding is made that asks for
                // media info again.
                Logger.infoLazy("ModelMediaController", () -> bindingDiedMessage(name));
                context.unbindService(serviceConnection);
                clearConnection();
                bindControllerService(MediaAction.REQUEST_MEDIA_INFO.getAction());
            }

            private String connectedMessage(ComponentName name) {
                return "onServiceConnected name:" + name;
            }

            private String disconnectedMessage(ComponentName name) {
                return "onServiceDisconnected name:" + name;
            }

            private String bindingDiedMessage(ComponentName name) {
                return "onBindingDied name:" + name;
            }

        };
        try {
            Logger.debugLazy("ModelMediaController", () -> getBindingDescription());
            Intent intent = new Intent()
                    .setComponent(new ComponentName(
                            "com.samsung.android.watch.watchface.complicationhelper",
                            "com.samsung.android.watch.watchface.complicationhelper.MediaControllerComplicationDataService"));
            // BIND_AUTO_CREATE starts the service if needed; if binding throws, the error is
            // logged and serviceConnection stays set while binder and serviceMessenger stay null.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.debug("ModelMediaController", "Failed to bind service: " + e.getMessage());
        }
    }

    /**
     * Clears binder as well, unlike unbindControllerService, but does not unbind by itself.
     */
    public final void clearConnection() {
        serviceConnection = null;
        binder = null;
        serviceMessenger = null;
    }

    public static String getBindingDescription() {
        return "Binding with service: com.samsung.android.watch.watchface.complicationhelper Class: com.samsung.android.watch.watchface.complicationhelper.MediaControllerComplicationDataService";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ModelMediaController", "create");
        notifier = new SystemReadyWatcher(context);
        notifier.start();
        notifier.addListener(notifierListener);
        // Replies from the service are handled on the main looper.
        replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
            return handleControllerMessage(message);
        }));
        // Starting at NONE makes isActive false until the first update arrives.
        playbackState = MediaPlaybackState.NONE;
    }

    @Override
    public void onVisible() {
        if (!notifier.isReady()) {
            notifier.refresh();
        }
        // Resends both values because the single pending flag does not record which one changed.
        if (pending) {
            pending = false;
            notifyListeners(new DataTypeKey(EventType.MEDIA_CONTROLLER_TITLE), new DataValue(getTitle()), false);
            notifyListeners(new DataTypeKey(EventType.MEDIA_CONTROLLER_PLAYBACK_STATE), new DataValue(getPlaybackStateValue()), false);
        }
        // Becoming visible is also a nudge point, still held to one broadcast per five minutes by
        // the nudger.
        if (nudger != null) {
            nudger.nudge();
        }
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onDestroy() {
        Logger.info("ModelMediaController", "destroy");
        super.onDestroy();
        notifier.removeListener(notifierListener);
        notifier.stop();
        notifier = null;
    }

    public int getPlaybackStateValue() {
        return playbackState.getState();
    }

    /**
     * Does nothing until the system is ready. When the service is connected the action goes out as
     * a message; below TIRAMISU it is also sent to the provider by legacy name, so on those
     * versions both paths can carry the same action.
     */
    public void sendAction(MediaAction action) {
        if (!notifier.isReady()) {
            Logger.info("ModelMediaController", "system not ready yet!!");
            return;
        }
        Logger.debug("ModelMediaController", "serviceConnection = " + this.serviceConnection + ", binder = " + this.binder + ", serviceMessenger = " + this.serviceMessenger + ", action = " + action);
        if (serviceConnection != null && binder != null && serviceMessenger != null) {
            Message message = Message.obtain(null, action.getAction(), 0, 0);
            message.replyTo = replyMessenger;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            String legacyAction = MediaAction.getLegacyName(action);
            Logger.debug("ModelMediaController", "legacyAction = " + legacyAction);
            callProviderInBackground(legacyAction);
        }
    }

    /**
     * Maps the provider's status codes; anything else, such as the -1 default or 5, becomes ERROR
     * after a debug log.
     */
    public final MediaPlaybackState convertStatus(int status) {
        if (status == 0) return MediaPlaybackState.NONE;
        if (status == 1) return MediaPlaybackState.STOPPED;
        if (status == 2) return MediaPlaybackState.PAUSED;
        if (status == 3) return MediaPlaybackState.PLAYING;
        Logger.debug("ModelMediaController", "unhandled status : " + status);
        return MediaPlaybackState.ERROR;
    }

    /**
     * A null state, and any state other than the four handled here, for example buffering, gives
     * ERROR.
     */
    public final MediaPlaybackState convertPlaybackState(PlaybackState playbackState) {
        if (playbackState != null) {
            int state = playbackState.getState();
            if (state == PlaybackState.STATE_NONE) return MediaPlaybackState.NONE;
            if (state == PlaybackState.STATE_STOPPED) return MediaPlaybackState.STOPPED;
            if (state == PlaybackState.STATE_PAUSED) return MediaPlaybackState.PAUSED;
            if (state == PlaybackState.STATE_PLAYING) return MediaPlaybackState.PLAYING;
            Logger.debug("ModelMediaController", "unhandled playbackState : " + playbackState.getState());
        }
        return MediaPlaybackState.ERROR;
    }

    /**
     * Handles service replies on the main looper. A missing title keeps the old one, while a
     * missing playbackState converts to ERROR. Title is notified before state here, the reverse of
     * updateMediaState, and returning true marks the message as handled.
     */
    public final boolean handleControllerMessage(Message message) {
        Logger.debug("ModelMediaController", "handleMediaControllerMessage() : " + message.what);
        Bundle data = message.getData();
        if (data == null) {
            return false;
        }
        String newTitle = data.getString("title");
        MediaPlaybackState newPlaybackState = convertPlaybackState((PlaybackState) data.getParcelable("playbackState"));
        Logger.debug("ModelMediaController", "state = " + newPlaybackState + ", title = " + newTitle);

        boolean titleChanged = false;
        boolean stateChanged = false;
        if (newTitle != null && !newTitle.equals(title)) {
            title = newTitle;
            titleChanged = true;
        }
        if (newPlaybackState != playbackState) {
            playbackState = newPlaybackState;
            stateChanged = true;
        }

        if (titleChanged) {
            if (isVisible()) {
                notifyListeners(new DataTypeKey(EventType.MEDIA_CONTROLLER_TITLE), new DataValue(getTitle()), false);
            } else {
                pending = true;
            }
        }
        if (stateChanged) {
            if (isVisible()) {
                notifyListeners(new DataTypeKey(EventType.MEDIA_CONTROLLER_PLAYBACK_STATE), new DataValue(getPlaybackStateValue()), false);
            } else {
                pending = true;
            }
        }
        return true;
    }

    public boolean isActive() {
        Logger.debug("ModelMediaController", "playbackState = " + playbackState);
        // True only for STOPPED, PAUSED and PLAYING.
        return playbackState != MediaPlaybackState.NONE && playbackState != MediaPlaybackState.ERROR;
    }

    /**
     * Compares the raw status with the current state code: current PLAYING (3) with status 2 gives
     * PAUSED and a state notification. A null title keeps the current one.
     */
    public final void updateMediaState(MediaControllerData data) {
        boolean stateChanged = false;
        boolean titleChanged = false;
        if (data.status != playbackState.getState()) {
            playbackState = convertStatus(data.status);
            stateChanged = true;
        }
        if (data.title != null && !data.title.equals(title)) {
            title = data.title;
            titleChanged = true;
        }
        if (stateChanged) {
            if (isVisible()) {
                notifyListeners(new DataTypeKey(EventType.MEDIA_CONTROLLER_PLAYBACK_STATE), new DataValue(getPlaybackStateValue()), false);
            } else {
                pending = true;
            }
        }
        if (titleChanged) {
            if (isVisible()) {
                notifyListeners(new DataTypeKey(EventType.MEDIA_CONTROLLER_TITLE), new DataValue(getTitle()), false);
            } else {
                pending = true;
            }
        }
    }

    private void callProvider(String action) {
        context.getContentResolver().call(mediaControllerUri, action, null, null);
    }

    private void callProviderWithArg(String action, String arg) {
        context.getContentResolver().call(mediaControllerUri, action, arg, null);
    }

    /**
     * Runs on the executor thread and writes into data in place; the cursor is closed in finally
     * even if reading throws. A type of 2 overrides the row, so title becomes empty and status 0,
     * which converts to NONE.
     */
    public final void fetchMediaData(MediaControllerData data) {
        Cursor cursor = null;
        Logger.info("ModelMediaController", "Begin fetching media controller data!!");
        ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(mediaControllerUri, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                data.type = cursor.getInt(cursor.getColumnIndex("type"));
                data.status = cursor.getInt(cursor.getColumnIndex("status"));
                if (data.type == 2) {
                    data.title = "";
                    data.status = 0;
                } else {
                    data.title = cursor.getString(cursor.getColumnIndex("title"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.info("ModelMediaController", "type = " + data.type + ", status = " + data.status + ", title = " + data.title);
        Logger.info("ModelMediaController", "End fetching media controller data!!");
    }

    /**
     * ContentResolver.call runs on the executor, so the calling thread does not wait on the
     * provider.
     */
    public final void callProviderInBackground(String action) {
        obtainExecutor().execute(() -> {
            callProvider(action);
        });
    }

    public final void callProviderWithArgInBackground(String action, String arg) {
        obtainExecutor().execute(() -> {
            callProviderWithArg(action, arg);
        });
    }

    public final void sendRequestMediaInfo() {
        callProviderWithArgInBackground("requestMediaInfo", null);
    }

    /**
     * The flag is set before binding, so a second call returns early. Below TIRAMISU it also
     * registers this package as a provider listener, observes only the provider URI itself
     * (notifyForDescendants is false), requests the current info and starts the nudger.
     */
    public final void registerReceiver() {
        if (receiverRegistered || !isChangeNotifying() || !notifier.isReady()) {
            return;
        }
        Logger.info("ModelMediaController", "registerReceiver");
        receiverRegistered = true;
        bindControllerService(MediaAction.REQUEST_MEDIA_INFO.getAction());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callProviderWithArgInBackground("addListenerToMediaPlay", context.getPackageName());
            context.getContentResolver().registerContentObserver(mediaControllerUri, false, contentObserver);
            sendRequestMediaInfo();
            nudger = new MediaControllerNudger(context);
        }

    }

    public final void unbindControllerService() {
        if (context != null) {
            // Unbinds whether or not the service has connected yet.
            if (serviceConnection != null) {
                try {
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException e) {
                    Logger.warn("ModelMediaController", "failed unbinding service : " + e.getMessage());
                }
                serviceConnection = null;
                serviceMessenger = null;
            }
        }
    }

    public final void unregisterReceiver() {
        try {
            if (receiverRegistered) {
                Logger.info("ModelMediaController", "unregisterReceiver");
                receiverRegistered = false;
                // Both branches unbind the service; the older-SDK branch also undoes the provider
                // registration made in registerReceiver and drops the nudger so that nudging
                // stops. Any exception is printed rather than thrown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    unbindControllerService();
                } else {
                    unbindControllerService();
                    callProviderWithArgInBackground("removeListenerToMediaPlay", context.getPackageName());
                    context.getContentResolver().unregisterContentObserver(contentObserver);
                    nudger = null;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListenerAdded(EventType type) {

    }

    @Override
    public void onListenerRemoved(EventType type) {

    }

    @Override
    public void onChangeNotifyEnded() {
        unregisterReceiver();
    }

    @Override
    public void onAmbientChanged(boolean ambient) {
        // Leaving ambient is a nudge point, limited by the nudger's interval.
        if (!ambient && nudger != null) {
            nudger.nudge();
        }
    }

    @Override
    public void onChangeNotifyStarted() {
        Logger.info("ModelMediaController", "onChangeNotifyRequired");
        // If the system is not ready this returns without binding; onNotifierChanged registers
        // once it becomes ready.
        registerReceiver();
    }
}
