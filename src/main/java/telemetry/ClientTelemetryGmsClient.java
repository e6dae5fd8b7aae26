/*
 * Binds to the Google Play services telemetry service and turns its binder into a
 * ClientTelemetryProxy. GmsClient calls these overrides to locate the service:
 * getStartServiceAction and getServiceDescriptor name it, getMinApkVersion and getApiFeatures
 * state what it must offer, and getGetServiceRequestExtraArgs adds the options Bundle to the
 * request. TelemetryUploadTask later casts getService() to ClientTelemetryProxy, which holds
 * because createServiceInterface returns a proxy for any non-null binder.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zad;

public final class ClientTelemetryGmsClient extends GmsClient {

    /**
     * Kept so getGetServiceRequestExtraArgs can return its zaa() Bundle with the service request.
     */
    public final TelemetryLoggingOptions clientOptions;

    public ClientTelemetryGmsClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        super(context, looper, 270, settings, callbacks, failedListener);
        this.clientOptions = options;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zad.zab;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // An in-process object for this descriptor is reused only when it is already a
        // ClientTelemetryProxy. Otherwise the raw binder is wrapped, so a non-null binder always
        // yields a proxy.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (localInterface instanceof ClientTelemetryProxy) {
            return localInterface;
        }
        return new ClientTelemetryProxy(iBinder);
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        return this.clientOptions.zaa();
    }
}
