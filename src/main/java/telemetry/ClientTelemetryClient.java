/*
 * Client entry point that sends TelemetryData to the Google Play services telemetry service. The
 * static block builds the Api descriptor from a ClientKey and a ClientTelemetryClientBuilder, and
 * the constructor binds this GoogleApi to it with default settings. log wraps a
 * TelemetryUploadTask in a TaskApiCall and submits it through doBestEffortWrite, returning the
 * resulting Task.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zad;
import com.google.android.gms.tasks.Task;

public final class ClientTelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    public static final Api.ClientKey CLIENT_KEY;
    public static final Api.AbstractClientBuilder CLIENT_BUILDER;

    public static final Api API;
    public static final int apiVersion = 0;

    static {
        CLIENT_KEY = new Api.ClientKey<>();
        CLIENT_BUILDER = new ClientTelemetryClientBuilder();
        API = new Api<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
    }

    public ClientTelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData data) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zad.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryUploadTask(data));
        // The returned Task completes when TelemetryUploadTask calls setResult after the send.
        return doBestEffortWrite(builder.build());
    }
}
