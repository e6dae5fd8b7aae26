/*
 * Rebuilds a Version from a safe-parcel in one pass. The object header gives the position where
 * its data ends, and each field header in between is dispatched by its id. The constructor runs
 * only after every field up to that end has been read.
 */
package app.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a Version back from the fields 1 (name), 2 (versionCode) and 3 (version) that
 * Version.writeToParcel writes. Absent fields keep null, 0 and -1.
 */
public final class VersionCreator implements Parcelable.Creator<Version> {
    @Override
    public Version createFromParcel(Parcel parcel) {
        // Returns the data position where this object ends; the loop below reads fields only up to
        // it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int versionCode = 0;
        long version = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded length, so a parcel carrying extra
                    // fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws when reading did not stop exactly at end, so a bad field length is reported
        // rather than returned as a partial Version.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Version(name, versionCode, version);
    }

    @Override
    public Version[] newArray(int size) {
        return new Version[size];
    }
}
