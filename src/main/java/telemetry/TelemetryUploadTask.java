/*
 * The remote call ClientTelemetryClient.log runs once connected. accept receives the
 * ClientTelemetryGmsClient and the task's completion source, sends the data through the proxy, and
 * completes the Task with null only after the send returns, so a RemoteException leaves it
 * uncompleted here.
 */
package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryUploadTask implements RemoteCall{

    public final TelemetryData data;

    public TelemetryUploadTask(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        BaseGmsClient client = (ClientTelemetryGmsClient) obj;
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        ((ClientTelemetryProxy) client.getService()).sendTelemetryData(data);
        taskSource.setResult(null);
    }
}
