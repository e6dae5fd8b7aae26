/*
 * Stand-in for the Wear OS watch-face library's WatchState (androidx.wear.watchface), which no
 * registry serves. The host (the service stand-in, r_2) publishes visibility, ambient mode and the
 * instance id through it; i() is isVisible, f() isAmbient, h() isHeadless.
 */
package c2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class n0_2 {
    final MutableLiveData<Boolean> visible = new MutableLiveData<>(false);
    final MutableLiveData<Boolean> ambient = new MutableLiveData<>(false);
    final MutableLiveData<String> watchFaceInstanceId;
    private final boolean headless;

    public n0_2(boolean headless, String instanceId) {
        this.headless = headless;
        this.watchFaceInstanceId = new MutableLiveData<>(instanceId);
    }

    public LiveData<Boolean> i() {
        return visible;
    }

    public LiveData<Boolean> f() {
        return ambient;
    }

    public boolean h() {
        return headless;
    }

    public LiveData<String> getWatchFaceInstanceId() {
        return watchFaceInstanceId;
    }
}
