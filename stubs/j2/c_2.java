/*
 * Stand-in for the Wear OS watch-face editor library's ChosenComplicationDataSource: what the data
 * source chooser returned for a slot. a() is the source (null for the empty one), b() the slot id,
 * c() the chooser's extras.
 */
package j2;

import android.os.Bundle;

public class c_2 {
    private final e2.a_2 dataSourceInfo;
    private final int slotId;
    private final Bundle extras;

    public c_2(e2.a_2 dataSourceInfo, int slotId, Bundle extras) {
        this.dataSourceInfo = dataSourceInfo;
        this.slotId = slotId;
        this.extras = extras;
    }

    public e2.a_2 a() {
        return dataSourceInfo;
    }

    public int b() {
        return slotId;
    }

    public Bundle c() {
        return extras;
    }
}
