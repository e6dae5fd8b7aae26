package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import g3.j_2;

import h3.g_2;
import h3.u_2;

import o3.f_2;

public final class ClientTelemetryGmsClient extends g_2 {

    public final u_2 clientOptions;

    public ClientTelemetryGmsClient(Context context, Looper looper, h3.d_2 settings, u_2 options, g3.d_2 callbacks, j_2 failedListener) {
        super(context, looper, 270, settings, callbacks, failedListener);
        this.clientOptions = options;
    }

    @Override
    public final String D() {
        // Must match the descriptor ClientTelemetryProxy passes to its superclass.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String E() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean H() {
        return true;
    }

    @Override
    public final int p() {
        return 203400000;
    }

    @Override
    public final e3.c_2[] u() {
        return f_2.b;
    }

    @Override
    public final IInterface r(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // A binder that is already a ClientTelemetryProxy in this process is reused. Any other
        // binder gets a new proxy around it.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (localInterface instanceof ClientTelemetryProxy) {
            return (ClientTelemetryProxy) localInterface;
        }
        return new ClientTelemetryProxy(iBinder);
    }

    @Override
    public final Bundle z() {
        return this.clientOptions.d();
    }
}
