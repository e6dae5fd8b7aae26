/*
 * Stand-in for the maker's companion transport, the service that carries a watch face's messages
 * to the companion app on the phone. It sends nothing: it keeps every message it is given, in
 * order, so an example or a test can read them back. The other way, deliver carries a message from
 * the phone to a service of the watch as the platform does: it binds the service and sends the
 * message to its Messenger; the service's answer to the replyTo is kept with the messages to the
 * phone.
 */
package companion;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class CompanionTransport {
    private static final List<Bundle> sent = new ArrayList<>();

    private CompanionTransport() {
    }

    public static synchronized void send(Context context, Bundle message) {
        sent.add(message);
    }

    /**
     * @return a copy of the messages sent so far, oldest first.
     */
    public static synchronized List<Bundle> getSentMessages() {
        return new ArrayList<>(sent);
    }

    public static synchronized void clear() {
        sent.clear();
    }

    /**
     * Delivers a message from the phone to the given service; its answer, if any, arrives on the
     * main thread and joins the messages to the phone.
     */
    public static void deliver(final Context context, ComponentName service, final Bundle message) {
        final Messenger phone = new Messenger(new Handler(Looper.getMainLooper(), answer -> {
            send(context, answer.getData());
            return true;
        }));
        context.bindService(new Intent().setComponent(service), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Message request = Message.obtain();
                request.setData(message);
                request.replyTo = phone;
                try {
                    new Messenger(binder).send(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
