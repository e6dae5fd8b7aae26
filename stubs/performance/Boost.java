/*
 * Stand-in for the maker's CPU boost, a device feature that is not rebuilt here. It boosts
 * nothing: it keeps whether a boost is held and how often one was asked for, so a caller can see
 * them.
 */
package performance;

public class Boost {
    private static final Boost INSTANCE = new Boost();

    public volatile boolean active = false;
    public volatile int startCount = 0;

    public static Boost getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        active = true;
        startCount++;
    }

    public synchronized void stop() {
        active = false;
    }
}
