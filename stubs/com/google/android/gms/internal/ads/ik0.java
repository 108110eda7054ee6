// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package com.google.android.gms.internal.ads;

public final class ik0 {
    /** A result that is already available. */
    public static futures.FutureResult h(Object value) {
        return new futures.FutureResult(value);
    }
}
