// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package com.google.android.gms.internal.ads;

/** A value with its code; (null, -1) stands for no input pair. */
public final class r00 {
    public final Object a;
    public final int b;

    public r00(Object value, int code) {
        this.a = value;
        this.b = code;
    }
}
