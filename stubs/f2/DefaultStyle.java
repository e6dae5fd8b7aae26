/* Stand-in for the Wear OS complications library's NoDataComplicationData. */
package f2;

import slottype.Slot;

public class DefaultStyle extends a_2 {
    public DefaultStyle() {
        super(Slot.EMPTY);
    }
}
