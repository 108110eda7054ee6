/*
 * Computes, on each call, a Q00 holding the milliseconds between the stored entry's timeMillis and
 * the current clock time.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

public final class O00 implements Callable {

    public final P00 a;

    public O00(P00 provider) {
        this.a = provider;
    }

    @Override
    public final Object call() {
        return new Q00(runtime.AdRuntime.clock().currentTimeMillis() - runtime.AdRuntime.state().store().entry().timeMillis());
    }
}
