package contract;

/**
 * Hears the changes of a LiveValue; it gets the holder itself, whose value is then the new one.
 */
public interface Observer<T> {
    void onChanged(LiveValue<T> value);
}
