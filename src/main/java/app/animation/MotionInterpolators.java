/*
 * Shares one instance of each common interpolator and offers linear interpolation helpers for
 * float and int values.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class MotionInterpolators {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator fastOutLinearInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final TimeInterpolator linearOutSlowInInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static float lerp(float startValue, float endValue, float fraction) { return startValue + fraction * (endValue - startValue); }
    /**
     * Remaps the fraction from [rangeStart, rangeEnd] onto the start–end span and holds the end
     * values outside it. For example, start 0, end 10, range 0.5 to 1 and fraction 0.75 give (0.75
     * - 0.5) / 0.5 = 0.5, so the result is 5.
     */
    public static float lerpClamped(float startValue, float endValue, float rangeStart, float rangeEnd, float fraction) { return fraction <= rangeStart?startValue:(fraction >= rangeEnd?endValue:lerp(startValue, endValue, (fraction - rangeStart) / (rangeEnd - rangeStart))); }
    /**
     * Only the offset is rounded, so lerpInt(0, 10, 0.25) gives 0 + round(2.5) = 3.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) { return startValue + Math.round(fraction * (endValue - startValue)); }
}
