package com.EvlaVex;

import android.os.CountDownTimer;

/**
 * Temporizador de cuenta regresiva: onTick y onFinish corren en el hilo principal, como en
 * android.os.CountDownTimer, sobre el que se apoya.
 */
public abstract class CountDownTimerDropIn extends CountDownTimer {

	public CountDownTimerDropIn(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
