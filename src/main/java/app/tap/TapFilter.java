package app.tap;

import java.util.ArrayList;

/**
 * Decides whether a tap must be ignored. Each filter added may reject a tap; a tap is filtered as
 * soon as one of them rejects it.
 */
public class TapFilter {
    /**
     * The common type of the filters a TapFilter holds.
     */
    public abstract static class Filter {
        public abstract boolean isTapFiltered(int type, int x, int y, long time);
    }

    /**
     * Watches the taps that pass and rejects a tap that comes within REPEAT_INTERVAL_MILLIS of the
     * last one it let through, so a quick second tap does not launch the same app twice.
     */
    public static class TapFilterObserver extends Filter {
        public static final long REPEAT_INTERVAL_MILLIS = 500;
        public long lastTapTime = -1;

        @Override
        public boolean isTapFiltered(int type, int x, int y, long time) {
            if (lastTapTime >= 0 && time >= lastTapTime && time - lastTapTime < REPEAT_INTERVAL_MILLIS) {
                return true;
            }
            lastTapTime = time;
            return false;
        }
    }

    /**
     * Rejects every tap while its owner says the face is invisible. It starts visible.
     */
    public static class TapFilterCallback extends Filter {
        public boolean visible = true;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isTapFiltered(int type, int x, int y, long time) {
            return !visible;
        }
    }

    private final ArrayList<Filter> filters = new ArrayList<>();

    public TapFilter() {
    }

    public void add(Filter filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void remove(Filter filter) {
        filters.remove(filter);
    }

    /**
     * Asks the filters in the order they were added and stops at the first that rejects the tap.
     */
    public boolean isTapFiltered(int type, int x, int y, long time) {
        for (Filter filter : filters) {
            if (filter.isTapFiltered(type, x, y, time)) {
                return true;
            }
        }
        return false;
    }
}
