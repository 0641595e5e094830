package com.EvlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

	@Test
	public void splashLeftBeforeItsDelayOpensNothing() throws Exception {
		AppHost host = new AppHost();
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy(); // back at once
		Thread.sleep(3500);
		assertNull(shadowOf(host.app).getNextStartedActivity());
	}
}
