// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package com.google.android.gms.internal.ads;

/** The owner of an elapsed-time task. */
public final class P00 {
}
