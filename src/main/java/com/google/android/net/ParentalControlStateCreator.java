/*
 * Rebuilds a ParentalControlState from a Parcel by reading one int as the flag a, where only 1
 * gives true, and then the string b.
 */
package com.google.android.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of ParentalControlState; reads in the order writeToParcel writes.
 */
final class ParentalControlStateCreator implements Parcelable.Creator<ParentalControlState> {
    public ParentalControlState createFromParcel(Parcel parcel) {
        ParentalControlState state = new ParentalControlState();
        // Any int other than 1, such as 0 or 2, reads as false.
        state.a = parcel.readInt() == 1;
        state.b = parcel.readString();
        return state;
    }

    public ParentalControlState[] newArray(int size) {
        return new ParentalControlState[size];
    }
}
