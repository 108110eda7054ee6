/*
 * Holds one fixed style resource identifier as a shared constant.
 */
package app.resources;

public abstract class ThemeIds {
    public static final int styleResId = 2131755008;
}
