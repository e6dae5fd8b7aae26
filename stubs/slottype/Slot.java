/* Stand-in for the Wear OS complications library's ComplicationType (the types callers name). */
package slottype;

public enum Slot {
    EMPTY
}
