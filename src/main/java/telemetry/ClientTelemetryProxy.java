/*
 * Binder proxy for the telemetry service. sendTelemetryData gets a Parcel from zaa(), writes the
 * data into it with zac.zac, and passes it with code 1 to zad, throwing RemoteException if that
 * call fails.
 */
package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class ClientTelemetryProxy extends zaa {
    public ClientTelemetryProxy(IBinder iBinder) {
        // This descriptor must match the one ClientTelemetryGmsClient returns from
        // getServiceDescriptor() and checks in createServiceInterface().
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    public final void sendTelemetryData(TelemetryData data) throws RemoteException {
        Parcel parcel = zaa();
        zac.zac(parcel, data);
        zad(1, parcel);
    }
}
