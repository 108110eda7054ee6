/*
 * Checks ViewHelpers' mapping of tint-mode codes, its dp-to-pixel conversion and its window-insets
 * listener under Robolectric.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

	@Test
	public void tintModesMapAndOthersFallBack() {
		PorterDuff.Mode d = PorterDuff.Mode.DST;
		assertEquals(PorterDuff.Mode.SRC_OVER, ViewHelpers.parseTintMode(3, d));
		assertEquals(PorterDuff.Mode.SRC_IN, ViewHelpers.parseTintMode(5, d));
		assertEquals(PorterDuff.Mode.SRC_ATOP, ViewHelpers.parseTintMode(9, d));
		assertEquals(PorterDuff.Mode.MULTIPLY, ViewHelpers.parseTintMode(14, d));
		assertEquals(PorterDuff.Mode.SCREEN, ViewHelpers.parseTintMode(15, d));
		assertEquals(PorterDuff.Mode.ADD, ViewHelpers.parseTintMode(16, d));
		// A code the mapping does not list, here 4, returns the given default.
		assertEquals(d, ViewHelpers.parseTintMode(4, d));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dpToPxAtDensity() {
		Context context = RuntimeEnvironment.getApplication();
		// xhdpi has density 2, so 16 dp gives 32 px.
		assertEquals(32f, ViewHelpers.dpToPx(context, 16), 0.001f);
	}

	@Test
	public void eachDispatchGetsAFreshCopyOfTheRegisteredPadding() {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setPadding(1, 2, 3, 4);
		List<ViewHelpers.RelativePadding> seen = new ArrayList<>();
		ViewHelpers.doOnApplyWindowInsets(view, (v, insets, padding) -> {
			seen.add(padding);
			padding.top += 10;
			return insets;
		});
		WindowInsetsCompat insets = new WindowInsetsCompat.Builder().build();
		ViewCompat.dispatchApplyWindowInsets(view, insets);
		ViewCompat.dispatchApplyWindowInsets(view, insets);
		assertEquals(2, seen.size());
		assertNotSame(seen.get(0), seen.get(1));
		// The first callback added 10 to its own copy, and the second copy still starts from the
		// registered top of 2, giving 12; one shared object would give 22. Start and end come from
		// the left and right padding of this left-to-right view.
		assertEquals(12, seen.get(1).top);
		assertEquals(1, seen.get(1).start);
		assertEquals(3, seen.get(1).end);
		assertEquals(4, seen.get(1).bottom);
	}
}
