/*
 * Shared singleton that maps a ValuePair to ik0.h of an r00 holding its first and second values,
 * or null and -1 when the pair is null.
 */
package com.google.android.gms.internal.ads;

public final class o00 implements Oj0 {
    public static final o00 a;

    static {
        a = new o00();
    }

    private o00() {
    }

    @Override
    public final futures.FutureResult a(Object obj) {
        pairs.ValuePair pair = (pairs.ValuePair) obj;
        if (pair == null) {
            return ik0.h(new r00(null, -1));
        } else {
            return ik0.h(new r00(pair.first(), pair.second()));
        }
    }
}
