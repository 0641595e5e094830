/*
 * Each onReceive call creates a new MyPhoneStateListener and registers it with the system
 * TelephonyManager for call-state changes; nothing here keeps it or unregisters it.
 */
package com.EvlaVex;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ServiceReceiver {
	
	public void onReceive(Context context, Intent intent) {
	
		MyPhoneStateListener phoneListener = new MyPhoneStateListener();
		  
		TelephonyManager telephonyManager = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);
		  
		// Register listener for LISTEN_CALL_STATE
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
}
