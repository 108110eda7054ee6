// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package runtime;

/** The clock and the stored entry time that elapsed-time tasks read. */
public final class AdRuntime {
    public interface Clock { long currentTimeMillis(); }
    public interface Entry { long timeMillis(); }
    public interface Store { Entry entry(); }
    public interface State { Store store(); }

    /** The time of the stored entry; 0 until set. */
    public static long entryTimeMillis;

    public static Clock clock() {
        return System::currentTimeMillis;
    }

    public static State state() {
        return () -> () -> () -> entryTimeMillis;
    }
}
