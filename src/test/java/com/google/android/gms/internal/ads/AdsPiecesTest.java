/*
 * Checks three small ads-package classes against the stub SDK types: an elapsed-time task, a
 * pair-to-result mapping, and a session handover to a callback.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsPiecesTest {

	@Test
	public void elapsedTimeIsClockLessEntryTime() {
		// Entry time is set two seconds back, so the result must be at least 2,000 ms, with up to
		// a second allowed for the test itself.
		runtime.AdRuntime.entryTimeMillis = System.currentTimeMillis() - 2000;
		long elapsed = ((Q00) new O00(new P00()).call()).a;
		assertTrue(elapsed >= 2000 && elapsed < 3000);
	}

	@Test
	public void pairMapsToValueAndCode() {
		// A null input gives the no-pair result (null, −1).
		r00 none = (r00) o00.a.a(null).get();
		assertNull(none.a);
		assertEquals(-1, none.b);
		r00 some = (r00) o00.a.a(new pairs.ValuePair("x", 7)).get();
		assertEquals("x", some.a);
		assertEquals(7, some.b);
	}

	@Test
	public void sessionIsHandedToTheCallback() {
		sl session = new sl() { };
		sl[] received = new sl[1];
		new ll(new pl(), s -> received[0] = s).a((Kk) () -> session);
		assertSame(session, received[0]);
	}
}
