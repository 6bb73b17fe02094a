package com.alvivel.event.proxy;

import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Invoker class of motion event
 */
public final class EventInvoker {
    private Object receiver;
    private Method guardMethod, queryMethod, probeMethod;

    /**
     * Try to invoke the event captured
     * @param ev The motion event intercepted from the receiver
     */
    public final void dispatchEvent(MotionEvent ev) {
        // Does nothing while no probe method is set; any failure of the reflective call is printed
        // and swallowed, so callers never see an exception.
        if (this.probeMethod != null) {
            try {
                this.probeMethod.invoke(this.receiver, ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Try to query the invocation method
     * @return The result of the query method, or false if it is unavailable or fails
     */
    public final boolean queryState() {
        boolean blnRet = false;
        if (this.queryMethod != null) {
            try {
                // A null result fails the unboxing and is caught, so it also yields false.
                blnRet = (Boolean) this.queryMethod.invoke(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blnRet;
    }
}
