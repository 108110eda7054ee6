// Stand-in for the ads SDK (not served by any registry); only what this app's ads classes call.
package pairs;

/** An object and an int. */
public class ValuePair {
    private final Object first;
    private final int second;

    public ValuePair(Object first, int second) {
        this.first = first;
        this.second = second;
    }

    public Object first() {
        return first;
    }

    public int second() {
        return second;
    }
}
