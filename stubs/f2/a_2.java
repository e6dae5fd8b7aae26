/* Stand-in for the Wear OS complications library's ComplicationData: the data a slot shows. */
package f2;

import slottype.Slot;

public abstract class a_2 {
    public final Slot type;

    protected a_2(Slot type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ComplicationData{type=" + type + "}";
    }
}
