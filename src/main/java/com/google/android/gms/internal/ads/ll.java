/*
 * Hands the sl from a delivered Kk's k() to the kl callback given at construction, after a debug
 * log.
 */
package com.google.android.gms.internal.ads;

final class ll implements Yr {

    final kl a;

    ll(pl outer, kl callback) {
        this.a = callback;
    }

    @Override
    public final void a(Object obj) {
        Kk session = (Kk) obj;
        logging.AdLog.debug("Getting a new session for JS Engine.");
        sl jsSession = session.k();
        a.d(jsSession);
    }

}
