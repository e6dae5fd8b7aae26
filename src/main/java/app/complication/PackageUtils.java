package app.complication;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package manager look-ups. From API 30 a package is only seen if the manifest declares it in
 * &lt;queries&gt;.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static long getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
    }
}
