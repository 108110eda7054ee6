/*
 * Holds three fixed integer resource identifiers as shared constants.
 */
package app.resources;

public abstract class IdConstants {
    public static final int resIdFirst = 2131361794;
    public static final int resIdSecond = 2131361831;
    public static final int resIdThird = 2131361843;
}
