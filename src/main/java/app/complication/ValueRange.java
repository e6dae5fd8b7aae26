/*
 * Clamps a float into a range whose ends may come in either order, using Float.compare so NaN and
 * -0.0 follow its ordering.
 */
package app.complication;

public class ValueRange {
    /**
     * With a=10 and b=0, x=12 gives 10 and x=-1 gives 0, since each end bounds its own side.
     */
    public static float clamp(float a, float b, float x) {
        switch(valuePosition(a, b, x)) {
            case VALUE_POSITION_OUTSIDE_FROM:
                return a;
            case VALUE_POSITION_OUTSIDE_TO:
                return b;
            case VALUE_POSITION_BETWEEN_FROM_TO:
            default:
                return x;
        }
    }

    public static ValuePosition valuePosition(float a, float b, float x) {
        if (Float.compare(a, b) < 0) {
            if (Float.compare(x, a) < 0) {
                return ValuePosition.VALUE_POSITION_OUTSIDE_FROM;
            } else {
                return Float.compare(x, b) > 0 ? ValuePosition.VALUE_POSITION_OUTSIDE_TO : ValuePosition.VALUE_POSITION_BETWEEN_FROM_TO;
            }
        } else if (Float.compare(x, a) > 0) {
            return ValuePosition.VALUE_POSITION_OUTSIDE_FROM;
        } else {
            return Float.compare(x, b) < 0 ? ValuePosition.VALUE_POSITION_OUTSIDE_TO : ValuePosition.VALUE_POSITION_BETWEEN_FROM_TO;
        }
    }

    public enum ValuePosition {
        VALUE_POSITION_BETWEEN_FROM_TO,
        VALUE_POSITION_OUTSIDE_FROM,
        VALUE_POSITION_OUTSIDE_TO;

        ValuePosition() {
        }
    }
}
