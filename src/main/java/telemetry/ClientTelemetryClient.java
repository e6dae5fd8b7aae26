package telemetry;

import android.content.Context;

import g3.m_2;

import h3.r_2;
import h3.t_2;
import h3.u_2;

import o3.f_2;

public final class ClientTelemetryClient extends f3.e_2 implements t_2 {
    public static final f3.a_2.g_2 CLIENT_KEY;
    public static final f3.a_2.a_3 CLIENT_BUILDER;

    public static final f3.a_2 API;
    public static final int apiVersion = 0;

    static {
        CLIENT_KEY = new f3.a_2.g_2<>();
        CLIENT_BUILDER = new c_2();
        // API is built from CLIENT_BUILDER and CLIENT_KEY, so both must be assigned before this
        // line.
        API = new f3.a_2<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
    }

    public ClientTelemetryClient(Context context, u_2 options) {
        super(context, API, options, f3.e_2.a_2.c);
    }

    @Override
    public final t3.d_2<Void> a(r_2 data) {
        // Each call wraps the data in a fresh TelemetryUploadTask. The data is not read until that
        // task's accept runs.
        m_2.a_2 builder = m_2.a();
        builder.d(f_2.a);
        builder.c(false);
        builder.b(new TelemetryUploadTask(data));
        return c(builder.a());
    }
}
