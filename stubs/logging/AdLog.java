// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package logging;

import android.util.Log;

public final class AdLog {
    public static void debug(String message) {
        Log.d("Ads", message);
    }
}
