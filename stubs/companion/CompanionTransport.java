/*
 * Stand-in for the maker's companion transport, the service that carries a watch face's messages
 * to the companion app on the phone. It sends nothing: it keeps every message it is given, in
 * order, so an example or a test can read them back.
 */
package companion;

import android.content.Context;
import android.os.Bundle;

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
}
