/*
 * Stand-in for the maker's media helper service
 * com.samsung.android.watch.watchface.complicationhelper/.MediaControllerComplicationDataService,
 * which MediaControllerModel binds. It speaks the model's Messenger protocol: a message's "what" is
 * a MediaControllerModel.MediaAction code (0 asks for the media info, 1 stop, 2 pause, 4 play);
 * stop, pause and play change the playback state, and the service answers each message's replyTo,
 * and every client it has heard from whenever the media changes, with a Bundle holding "title"
 * and "playbackState" (a PlaybackState). It serves the media the example or test gives it with
 * setMedia. A test binds it with
 * ShadowApplication.setComponentNameAndServiceForBindService(COMPONENT, service.onBind(intent)).
 */
package source.media;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaControllerComplicationDataService extends Service {
    public static final ComponentName COMPONENT = new ComponentName(
            "com.samsung.android.watch.watchface.complicationhelper",
            "com.samsung.android.watch.watchface.complicationhelper.MediaControllerComplicationDataService");

    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handleMessage));
    public final ArrayList<Messenger> clients = new ArrayList<>();
    public String title = "";
    public int state = PlaybackState.STATE_NONE;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * The media now in the player: its title and a PlaybackState.STATE_* code.
     */
    public void setMedia(String title, int state) {
        this.title = title;
        this.state = state;
        publish();
    }

    private boolean handleMessage(Message msg) {
        if (msg.replyTo != null && !clients.contains(msg.replyTo)) {
            clients.add(msg.replyTo);
        }
        switch (msg.what) {
            case 1:
                state = PlaybackState.STATE_STOPPED;
                break;
            case 2:
                state = PlaybackState.STATE_PAUSED;
                break;
            case 4:
                state = PlaybackState.STATE_PLAYING;
                break;
            default:
                break;
        }
        publish();
        return true;
    }

    private void publish() {
        for (Iterator<Messenger> it = clients.iterator(); it.hasNext(); ) {
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putParcelable("playbackState", new PlaybackState.Builder()
                    .setState(state, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f).build());
            Message reply = Message.obtain();
            reply.setData(data);
            try {
                it.next().send(reply);
            } catch (RemoteException e) {
                it.remove();
            }
        }
    }
}
