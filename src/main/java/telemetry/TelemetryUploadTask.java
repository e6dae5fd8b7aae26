package telemetry;

import g3.k_2;

import h3.r_2;

public final class TelemetryUploadTask implements k_2{

    public final r_2 data;

    public TelemetryUploadTask(r_2 data) {
        this.data = data;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        r_2 telemetryData = data;
        // The casts throw ClassCastException if the caller passes arguments of other types.
        h3.c_2 client = (ClientTelemetryGmsClient) obj;
        t3.e_2 taskSource = (t3.e_2) obj2;
        int i = ClientTelemetryClient.apiVersion;
        ((ClientTelemetryProxy) client.C()).sendTelemetryData(telemetryData);
        // This runs only after sendTelemetryData returns. An exception thrown there skips it.
        taskSource.c(null);
    }
}
