/*
 * For both flag values, writes a ParentalControlState to a Parcel, rewinds the parcel and reads
 * the state back through CREATOR. It then checks the length of the array newArray makes.
 */
package com.google.android.net;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlStateTest {

	@Test
	public void roundTripsThroughAParcel() {
		for (boolean flag : new boolean[] {true, false}) {
			ParentalControlState state = new ParentalControlState();
			state.a = flag;
			state.b = "filter " + flag;
			Parcel parcel = Parcel.obtain();
			state.writeToParcel(parcel, 0);
			// Reading would otherwise start where writing ended, past the data.
			parcel.setDataPosition(0);
			ParentalControlState read = (ParentalControlState) ParentalControlState.CREATOR.createFromParcel(parcel);
			assertEquals(flag, read.a);
			assertEquals("filter " + flag, read.b);
			// Returns the parcel to the pool, since a new one is obtained on each pass.
			parcel.recycle();
		}
		assertEquals(3, ParentalControlState.CREATOR.newArray(3).length);
	}
}
