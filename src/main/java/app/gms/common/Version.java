/*
 * Parcelable name-and-version pair with a long version and a deprecated int versionCode used as a
 * fallback. getVersion merges the two, and equals, hashCode, toString and the parcel writer all go
 * through it.
 */
package app.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class Version extends AbstractSafeParcelable {

    public static final Parcelable.Creator<Version> CREATOR = new VersionCreator();

    public final String name;
    public final long longVersion;
    @Deprecated
    public final int versionCode;

    public Version(String name, long version) {
        this.name = name;
        this.longVersion = version;
        // The long-only constructor marks versionCode as unset with -1.
        versionCode = -1;
    }

    public Version(String name, int versionCode, long version) {
        this.name = name;
        this.versionCode = versionCode;
        this.longVersion = version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        // A longVersion of -1 means unset, so the int code is used: Version("a", 5, -1L) gives 5,
        // while Version("a", 7L) gives 7.
        return longVersion == -1 ? versionCode : longVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Version) {
            Version version = (Version) obj;
            // Names match when both are equal or both are null, and versions are compared through
            // getVersion, so Version("a", 5, -1L) equals Version("a", 5L).
            return (getName() != null &&
                    getName().equals(version.getName()) ||
                    (getName() == null && version.getName() == null)) &&
                    getVersion() == version.getVersion();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(
                getName(),
                getVersion()
        );
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("name", getName());
        helper.add("version", getVersion());
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, getName(), false);
        // Field 2 carries the raw versionCode, while field 3 carries the merged getVersion value,
        // not longVersion itself.
        SafeParcelWriter.writeInt(parcel, 2, versionCode);
        SafeParcelWriter.writeLong(parcel, 3, getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, i2);
    }
}
