// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package com.google.android.gms.internal.ads;

/** An elapsed time in milliseconds. */
public final class Q00 {
    public final long a;

    public Q00(long elapsedMillis) {
        this.a = elapsedMillis;
    }
}
