/*
 * Shows a splash screen for three seconds, then finishes itself and starts MainActivity from a
 * java.util.Timer. onCreate sizes the title and sponsor images from the screen height. It also
 * starts a two-second CountDownTimer that widens the title outward from the screen centre.
 * onDestroy cancels the Timer, so closing the splash before the delay ends stops MainActivity from
 * being launched.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	
	private ImageView ISponsor, ITitleSplash;
	public CountDownTimer TitleTimer;
	private float LNumX = 0;
	float Delta;
	int CenterWidth, WidthScreen, HeightScreen, WidthTitle, HeightTitle, TitleY;
	float LWidth;

	/**
	 * After this delay, the timer task closes the splash and opens MainActivity, unless the splash
	 * was closed first (onDestroy cancels the timer).
	 */
	private long splashDelay=3000; //3 segundos
	private Timer timer;
	@Override
	public void onCreate(Bundle SavedInstanceState) {
		super.onCreate(SavedInstanceState);
		setContentView(R.layout.splash);


		ISponsor = (ImageView)findViewById(R.id.Sponsor);
		ITitleSplash = (ImageView)findViewById(R.id.TitleSplash);

		Display display = getWindowManager().getDefaultDisplay(); 
		WidthScreen = display.getWidth();
		HeightScreen = display.getHeight();


		// Both branches size from screen height and keep a 4:1 ratio.
		// For example, a portrait height of 800 gives a 400x100 title and a 184x46 sponsor.
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			WidthTitle =  (int) (HeightScreen * 0.5);
			HeightTitle =  ((int) (HeightScreen * 0.5)) / 4;
			ISponsor.getLayoutParams().width =  (int) (HeightScreen * 0.23);
			ISponsor.getLayoutParams().height =  ((int) (HeightScreen * 0.23)) / 4;
		} else { 
			WidthTitle =  (int) (HeightScreen * 0.85); 
			HeightTitle =  ((int) (HeightScreen * 0.85)) / 4;
			ISponsor.getLayoutParams().width =  (int) (HeightScreen * 0.35);
			ISponsor.getLayoutParams().height =  ((int) (HeightScreen * 0.35)) / 4;
		}

		ITitleSplash.getLayoutParams().width = WidthTitle;
		ITitleSplash.getLayoutParams().height = HeightTitle;

		// The title's top sits at a fifth of the screen height; this takes effect only through the
		// layout params set on each tick.
		TitleY =   (int) (HeightScreen * 0.2);

		TimerTask task = new TimerTask () {
			@Override
			public void run () {
				// This runs on the Timer's background thread, not on the UI thread.
				finish();
				Intent mainIntent = new Intent().setClass(
						SplashActivity.this, MainActivity.class);
				startActivity(mainIntent);
			}
		};
		timer = new Timer();
		timer.schedule(task, splashDelay);

		/*Timer para animar el titulo*/
		CenterWidth = WidthScreen/2;
		LNumX = CenterWidth;
		LWidth = 0;
		// Delta is a hundredth of half the title width, with integer halving first: a 400-pixel
		// title gives 200 / 100f = 2.0.
		Delta = (WidthTitle / 2)/100f;
		// Ticks come every 20 ms for 2000 ms, about 100 in all. Each tick moves the left edge left
		// by Delta and widens by twice Delta, so the title stays centred. With Delta 2.0 it ends
		// near 400 wide, starting 200 left of centre.
		TitleTimer = new CountDownTimer(2000,20) {
			public void onTick(long millisUntilFinished) {
				System.out.println("Dentro de HILO" + LNumX + " " + Delta + " " +WidthTitle);

				LNumX= LNumX - Delta;
				LWidth = LWidth + (Delta * 2);

				// Each tick builds new params, which replace any layout rules from the XML; only
				// the width and left margin change.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) LWidth, HeightTitle);
				param.leftMargin =  (int) LNumX;
				param.topMargin = TitleY;
				ITitleSplash.setLayoutParams(param);

			}
			public void onFinish() {
			}
		};
		TitleTimer.start();	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
} // fin del class
