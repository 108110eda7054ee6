/*
 * Checks MotionInterpolators' linear interpolation rules and ChildrenAlphaProperty on a
 * FrameLayout with two children, using Robolectric for the Android classes.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void interpolationRules() {
		// lerp does not clamp: a fraction of 1.5 gives 10 + 1.5 × 10 = 25.
		assertEquals(25f, MotionInterpolators.lerp(10, 20, 1.5f), 0.0001f);
		// lerpClamped maps the window 0.2 to 0.6 onto 10 to 20. A fraction of 0.1 is before the
		// window and gives 10, 0.9 is after it and gives 20, and 0.4 is halfway and gives 15.
		assertEquals(10f, MotionInterpolators.lerpClamped(10, 20, 0.2f, 0.6f, 0.1f), 0.0001f);
		assertEquals(20f, MotionInterpolators.lerpClamped(10, 20, 0.2f, 0.6f, 0.9f), 0.0001f);
		assertEquals(15f, MotionInterpolators.lerpClamped(10, 20, 0.2f, 0.6f, 0.4f), 0.0001f);
		// 0.25 × 10 = 2.5 comes out as 3, so lerpInt rounds rather than truncates.
		assertEquals(3, MotionInterpolators.lerpInt(0, 10, 0.25f));
	}

	@Test
	public void childrenAlphaReadsOneUntilSetThenSetsEveryChild() {
		FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
		View first = new View(group.getContext());
		View second = new View(group.getContext());
		group.addView(first);
		group.addView(second);
		// Before any set, the property reads 1.
		assertEquals(1f, ChildrenAlphaProperty.childrenAlphaProperty.get(group), 0f);
		// Setting 0.5 reaches each child's alpha, and reading the property afterwards returns 0.5.
		ChildrenAlphaProperty.childrenAlphaProperty.set(group, 0.5f);
		assertEquals(0.5f, ChildrenAlphaProperty.childrenAlphaProperty.get(group), 0f);
		assertEquals(0.5f, first.getAlpha(), 0f);
		assertEquals(0.5f, second.getAlpha(), 0f);
	}
}
