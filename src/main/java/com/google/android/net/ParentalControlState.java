/*
 * Carries a boolean and a string across a Parcel: writeToParcel stores the flag as int 1 or 0,
 * then the string, and toString joins them with a comma.
 */
package com.google.android.net;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentalControlState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParentalControlStateCreator();
    public boolean a;
    public String b;

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return this.a + ", " + this.b;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.a ? 1 : 0);
        parcel.writeString(this.b);
    }
}
