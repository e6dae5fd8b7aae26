/*
 * Stand-in for the wearable framework's phone-connection state of the watch, which no registry
 * serves. It reports the state a test or example sets; 3 means the watch is detached (standalone).
 * Until one is set it reports 0, which is not detached.
 */
package pairing;

import android.content.Context;

public class PhoneStateReader {
    private static volatile int connectionState = 0;

    public static int getConnectionState(Context context) {
        return connectionState;
    }

    public static void setConnectionState(int state) {
        connectionState = state;
    }
}
