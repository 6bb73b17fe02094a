/*
 * Checks that an EventInvoker with no methods set accepts a MotionEvent without effect and answers
 * false from queryState.
 */
package com.alvivel.event.proxy;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventInvokerTest {

	@Test
	public void withNoMethodsSetItDoesNothingAndAnswersFalse() {
		EventInvoker invoker = new EventInvoker();
		// The event has down time 0, event time 0, ACTION_DOWN at x 1 and y 1, and no meta state.
		invoker.dispatchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(invoker.queryState());
	}
}
