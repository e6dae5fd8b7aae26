package app.gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.errorprone.annotations.RestrictedInheritance;

@RestrictedInheritance(allowedOnPath = ".*java.*/com/google/android/gms/common/testing/.*", explanation = "Sub classing of GMS Core's APIs are restricted to testing fakes.", link = "go/gmscore-restrictedinheritance")
public class GoogleSignatureVerifier {
    public static GoogleSignatureVerifier instance;
    public final Context appContext;

    /**
     * Created once under the class lock, and the certificate provider is initialized (through the
     * library's own verifier) only on that first creation.
     * Only the application context is kept, so an Activity passed in is not retained.
     */
    public static GoogleSignatureVerifier getInstance(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (GoogleSignatureVerifier.class) {
            if (instance == null) {
                com.google.android.gms.common.GoogleSignatureVerifier.getInstance(context);
                instance = new GoogleSignatureVerifier(context);
            }
        }
        return instance;
    }

    /**
     * Returns the first known signature equal to the package's signer. Returns null when the array
     * is null, its length is not exactly one, or nothing matches.
     */
    public static final KnownSignature matchSignature(PackageInfo packageInfo, KnownSignature... knownSignatureArr) {
        Signature[] signatureArr = packageInfo.signatures;
        if (signatureArr == null) {
            return null;
        }
        if (signatureArr.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        KnownSignature signatureBytes = new KnownSignature(packageInfo.signatures[0].toByteArray());
        int i = 0;
        while (i < knownSignatureArr.length) {
            if (knownSignatureArr[i].equals(signatureBytes)) {
                return knownSignatureArr[i];
            }
            i++;
        }
        return null;
    }

    /**
     * When z is set and the package is one of the two named ones, z stays true only if its flags
     * share a bit with FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP. With z true every known signature
     * is tried; with z false only the first. A null package or null signatures give false.
     */
    public static final boolean isPackageGoogleSigned(PackageInfo packageInfo, boolean z) {
        if (z && packageInfo != null) {
            if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                z = applicationInfo != null && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
            }
        }
        return com.google.android.gms.common.GoogleSignatureVerifier.zzb(packageInfo, z);
    }

    public GoogleSignatureVerifier(Context context) {
        appContext = context.getApplicationContext();
    }
}
