// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package com.google.android.gms.internal.ads;

/** Receives a new session. */
public interface kl {
    void d(sl session);
}
