/*
 * Holds, for each of four screen sides, the selected complication type string and an id, and
 * pushes type changes to registered listeners. setComplicationType stores a new type only when it
 * differs, then notifyChanged hands the side, new type and old type to each listener in
 * registration order.
 */
package quarinia;

import java.util.ArrayList;

// Complication selection for each screen side
// default value of complication = none
public class ComplicationStore {

    // indexed by nativeInt of AnalogComplicationItem.ScreenSide
    public String[] complicationTypes = {
            "none",
            "none",
            "none",
            "none"};
    /**
     * No method here writes complicationIds, so they stay 0 unless the public field is changed.
     */
    public int[] complicationIds = { 0, 0, 0, 0 };

    public String getComplicationType(int position) { return complicationTypes[position]; }
    public int getComplicationId(int position) { return complicationIds[position]; }

    public ArrayList<ChangeListener> listeners = new ArrayList<>();

    /**
     * contains uses equals, so registering the same listener twice keeps one entry.
     */
    public void addListener(ChangeListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public final void notifyChanged(AnalogComplicationItem.ScreenSide side, String newValue, String oldValue) {
        // This iterates the live ArrayList, so a listener that adds or removes listeners during
        // its callback causes ConcurrentModificationException.
        for(ChangeListener listener : listeners)
            listener.onComplicationChanged(side, newValue, oldValue);
    }

    public void setComplicationType(AnalogComplicationItem.ScreenSide side, String newValue) {
        // For example, LEFT going from "none" to "comp_steps" notifies ("comp_steps", "none"),
        // while repeating the call sends nothing because equals matches.
        if(!complicationTypes[side.nativeInt].equals(newValue))
        {
            String oldValue = complicationTypes[side.nativeInt];

            complicationTypes[side.nativeInt] = newValue;

            // send to listeners
            notifyChanged(side, complicationTypes[side.nativeInt], oldValue);
        }
    }


    public interface ChangeListener {

        public void onComplicationChanged(AnalogComplicationItem.ScreenSide side, String newValue, String oldValue);
    }
}
