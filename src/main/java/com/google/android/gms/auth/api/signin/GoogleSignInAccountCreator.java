package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Rebuilds a GoogleSignInAccount from a parcel in which every field is tagged with its own id and
 * size. Fields may come in any order, and a field that is absent keeps its null or 0 default.
 */
public final class GoogleSignInAccountCreator implements android.os.Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Returns the position where this object's data ends, which bounds the loop below.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String gsiaStr5 = null;
        String gsiaStr4 = null;
        String gsiaStr3 = null;
        String gsiaStr2 = null;
        Uri gsiaUri = null;
        String gsiaStr = null;
        String gsiaStr6 = null;
        ArrayList gsiaSclList = null;
        String gsiaStr7 = null;
        String gsiaStr1 = null;
        long gsiaLong1 = 0L;
        int gsiaInt1 = 0;
        do
        {
            int j;
            if(parcel.dataPosition() >= i)
                break;
            j = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(j))
            {
            case 1: // '\001'
                gsiaInt1 = SafeParcelReader.readInt(parcel, j);
                break;

            case 2: // '\002'
                gsiaStr5 = SafeParcelReader.createString(parcel, j);
                break;

            case 3: // '\003'
                gsiaStr4 = SafeParcelReader.createString(parcel, j);
                break;

            case 4: // '\004'
                gsiaStr3 = SafeParcelReader.createString(parcel, j);
                break;

            case 5: // '\005'
                gsiaStr2 = SafeParcelReader.createString(parcel, j);
                break;

            case 6: // '\006'
                gsiaUri = SafeParcelReader.createParcelable(parcel, j, Uri.CREATOR);
                break;

            case 7: // '\007'
                gsiaStr = SafeParcelReader.createString(parcel, j);
                break;

            case 8: // '\b'
                gsiaLong1 = SafeParcelReader.readLong(parcel, j);
                break;

            case 9: // '\t'
                gsiaStr6 = SafeParcelReader.createString(parcel, j);
                break;

            case 10: // '\n'
                gsiaSclList = SafeParcelReader.createTypedList(parcel, j, Scope.CREATOR);
                break;

            // Cases 2 to 12 fill their own variable, so an id mapped to the wrong variable moves a
            // value into another constructor slot without any error.
            case 11: // '\013'
                gsiaStr7 = SafeParcelReader.createString(parcel, j);
                break;

            case 12: // '\f'
                gsiaStr1 = SafeParcelReader.createString(parcel, j);
                break;

            // An unknown id is skipped by its encoded size, so parcels with extra fields still
            // read.
            default:
                SafeParcelReader.skipUnknownField(parcel, j);
                break;
            }
        } while(true);
        // Runs only after every field up to the end position from validateObjectHeader has been
        // consumed.
        SafeParcelReader.ensureAtEnd(parcel, i);
        // The arguments are in field-id order, 1 through 12.
        return new GoogleSignInAccount(gsiaInt1, gsiaStr5, gsiaStr4, gsiaStr3, gsiaStr2, gsiaUri, gsiaStr, gsiaLong1, gsiaStr6, gsiaSclList, gsiaStr7, gsiaStr1);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Returns a typed array of length i with every element null.
        return new GoogleSignInAccount[i];
    }
}
