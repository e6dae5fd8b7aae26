/*
 * Stand-in for the Wear OS watch-face library's WatchState (androidx.wear.watchface), which no
 * registry serves. The host (the service stand-in, ListenableWatchFaceService) publishes
 * visibility, ambient mode and the instance id through it.
 */
package androidx.wear.watchface;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class WatchState {
    final MutableLiveData<Boolean> visible = new MutableLiveData<>(false);
    final MutableLiveData<Boolean> ambient = new MutableLiveData<>(false);
    final MutableLiveData<String> watchFaceInstanceId;
    private final boolean headless;

    public WatchState(boolean headless, String instanceId) {
        this.headless = headless;
        this.watchFaceInstanceId = new MutableLiveData<>(instanceId);
    }

    public LiveData<Boolean> isVisible() {
        return visible;
    }

    public LiveData<Boolean> isAmbient() {
        return ambient;
    }

    public boolean isHeadless() {
        return headless;
    }

    public LiveData<String> getWatchFaceInstanceId() {
        return watchFaceInstanceId;
    }
}
