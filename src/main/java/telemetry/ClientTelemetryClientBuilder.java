/*
 * Supplies the Google Play services API with a builder that turns its connection arguments into a
 * ClientTelemetryGmsClient, passing them through unchanged.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Builds the ClientTelemetryGmsClient behind ClientTelemetryClient.API, so TelemetryUploadTask gets
 * that client.
 */
final class ClientTelemetryClientBuilder extends Api.AbstractClientBuilder<ClientTelemetryGmsClient, TelemetryLoggingOptions> {
    @Override
    public ClientTelemetryGmsClient buildClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options,
            ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        // Each call builds a new client. The arguments go in the order they arrive, so a change to
        // the client constructor's order must be made here too.
        return new ClientTelemetryGmsClient(context, looper, settings, options, callbacks, failedListener);
    }
}
