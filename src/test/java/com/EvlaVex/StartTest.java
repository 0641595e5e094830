package com.EvlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: README's start command runs this and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsThroughMainToTheTermsOnAFreshInstall() throws Exception {
		AppHost host = new AppHost();
		Activity screen = host.start();
		assertEquals(Legal.class, screen.getClass());
		String terms = ((TextView) screen.findViewById(R.id.WNamNote)).getText().toString();
		System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n"
				+ ((TextView) screen.findViewById(R.id.WTitleText)).getText() + "\n" + terms);
		assertTrue(terms.length() > 100);
	}
}
