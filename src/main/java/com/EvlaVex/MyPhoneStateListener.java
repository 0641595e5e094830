/*
 * Reacts to telephony call-state changes by writing the new state to standard output and to the
 * Android log under the DEBUG tag; it changes no state and takes no other action.
 */
package com.EvlaVex;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Clase para emular el evento de llamada entrante.
 *
 */
public class MyPhoneStateListener extends PhoneStateListener
{
    @Override
    public void onCallStateChanged(int state,String incomingNumber)
    {
        // States other than idle, off-hook and ringing fall through the switch unlogged.
        switch (state)
        {
            case TelephonyManager.CALL_STATE_IDLE :
            {
                System.out.println("LLamada en Idle");
                Log.d("DEBUG", "IDLE");
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK :
            {
                System.out.println("LLamada en Offhook");
                Log.d("DEBUG", "OFFHOOK");
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING :
            {
                System.out.println("LLamada en Ringing");
                Log.d("DEBUG", "RINGING");
                break;
            }
            
        }
    }
}
