package contract;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * A value that its observers hear while their lifecycle owner is started, as LiveData does. Each
 * value that is set reaches them, the same value again included.
 */
public class LiveValue<T> extends MutableLiveData<T> {
    /**
     * Observes the value for as long as the owner lives.
     */
    public void observeValue(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, value -> observer.onChanged(this));
    }
}
