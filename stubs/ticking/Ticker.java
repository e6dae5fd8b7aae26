/*
 * Stand-in for the maker's mechanical tick (sound and haptic) device feature, which is not rebuilt
 * here. It plays nothing: while started it counts the beats its rate gives for the time that
 * passes, and it keeps the last time it was given, so a caller can see them.
 */
package ticking;

import android.content.Context;
import android.os.SystemClock;

public class Ticker {

    public enum Rate {
        BPH_24000(24000);

        public final int beatsPerHour;

        Rate(int beatsPerHour) {
            this.beatsPerHour = beatsPerHour;
        }

        /** Time between two beats in ms: 150 ms at 24000 beats per hour. */
        public long getBeatMillis() {
            return 3600000L / beatsPerHour;
        }
    }

    public final Rate rate;
    public volatile boolean running = false;
    public volatile boolean released = false;
    /** Beats counted while running, up to the last start, stop or update call. */
    public volatile long beats = 0;
    public volatile int hour = -1;
    public volatile int minute = -1;
    public long markMillis;

    public Ticker(Context context, Rate rate) {
        this.rate = rate;
    }

    public synchronized void start() {
        if (released || running) {
            return;
        }
        running = true;
        markMillis = SystemClock.uptimeMillis();
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        countBeats();
        running = false;
    }

    public synchronized void release() {
        stop();
        released = true;
    }

    /** Brings the beat count up to now and keeps the time shown. */
    public synchronized void update(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        if (running) {
            countBeats();
        }
    }

    private void countBeats() {
        long beatMillis = rate.getBeatMillis();
        long passed = (SystemClock.uptimeMillis() - markMillis) / beatMillis;
        beats += passed;
        // The part of a beat not yet passed carries over to the next count.
        markMillis += passed * beatMillis;
    }
}
