/*
 * Holds the library's string resource id for the unknown-issue Play services error.
 */
package app.gms.common;

import com.google.android.gms.common.R;

public final class PlayServicesErrorResources {
    public static final int errorStringRes;

    static {
        errorStringRes = R.string.common_google_play_services_unknown_issue;
    }
}
