// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package futures;

/** Holds a value that is already available. */
public class FutureResult {
    private final Object value;

    public FutureResult(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
