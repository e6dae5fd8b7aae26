package telemetry;

import android.os.IBinder;
import android.os.Parcel;

import h3.r_2;

public final class ClientTelemetryProxy extends o3.a_2 {
    public ClientTelemetryProxy(IBinder iBinder) {
        // This descriptor must match the one ClientTelemetryGmsClient returns from D() and checks
        // in r().
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    public final void sendTelemetryData(r_2 data) {
        Parcel parcel = e();
        o3.c_2.c(parcel, data);
        g(1, parcel);
    }
}
