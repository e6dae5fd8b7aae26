/*
 * Rebuilds a GoogleSignInAccount from a Parcel in the SafeParcel layout. createFromParcel reads
 * the object header to learn where the object's data ends. It then loops, reading one field header
 * at a time and dispatching on the field id into a local variable. After the loop it checks that
 * the end was reached and passes every value to the GoogleSignInAccount constructor. A field that
 * never appears keeps its default of null, 0 or 0L.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements android.os.Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // i is the parcel position where this object's data ends, and it bounds the loop below.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String id = null;
        String idToken = null;
        String email = null;
        String displayName = null;
        Uri photoUrl = null;
        String serverAuthCode = null;
        String obfuscatedIdentifier = null;
        ArrayList grantedScopes = null;
        String givenName = null;
        String familyName = null;
        long expirationTimeSecs = 0L;
        int versionCode = 0;
        do
        {
            int j;
            // The loop ends once the read position reaches that end, so trailing data belonging to
            // an outer object is never consumed.
            if(parcel.dataPosition() >= i)
                break;
            // j packs the field id together with the field's size, and each read call below takes
            // it to know how much to consume.
            j = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(j))
            {
            case 1: // '\001'
                versionCode = SafeParcelReader.readInt(parcel, j);
                break;

            case 2: // '\002'
                id = SafeParcelReader.createString(parcel, j);
                break;

            case 3: // '\003'
                idToken = SafeParcelReader.createString(parcel, j);
                break;

            case 4: // '\004'
                email = SafeParcelReader.createString(parcel, j);
                break;

            case 5: // '\005'
                displayName = SafeParcelReader.createString(parcel, j);
                break;

            case 6: // '\006'
                photoUrl = SafeParcelReader.createParcelable(parcel, j, Uri.CREATOR);
                break;

            case 7: // '\007'
                serverAuthCode = SafeParcelReader.createString(parcel, j);
                break;

            case 8: // '\b'
                expirationTimeSecs = SafeParcelReader.readLong(parcel, j);
                break;

            case 9: // '\t'
                obfuscatedIdentifier = SafeParcelReader.createString(parcel, j);
                break;

            case 10: // '\n'
                grantedScopes = SafeParcelReader.createTypedList(parcel, j, Scope.CREATOR);
                break;

            case 11: // '\013'
                givenName = SafeParcelReader.createString(parcel, j);
                break;

            case 12: // '\f'
                familyName = SafeParcelReader.createString(parcel, j);
                break;

            default:
                // An unrecognised id is skipped by its recorded size, so the fields after it still
                // line up.
                SafeParcelReader.skipUnknownField(parcel, j);
                break;
            }
        } while(true);
        // Runs only after every field up to the end position from validateObjectHeader has been
        // consumed.
        SafeParcelReader.ensureAtEnd(parcel, i);
        // The argument order must match the GoogleSignInAccount constructor, since several
        // neighbouring values are plain Strings and a swap would still compile.
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTimeSecs, obfuscatedIdentifier, grantedScopes, givenName, familyName);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Supplies the typed array that the Parcelable.Creator contract requires for whole arrays
        // of accounts.
        return new GoogleSignInAccount[i];
    }
}
