package com.EvlaVex;

import android.app.IntentService;
import android.content.Intent;

/**
 * This runs each request on a worker thread. It only stores the two extras, and a missing extra
 * leaves its field null.
 */
public class MiIntentService extends IntentService 
{

	public String CveUsdef,
	          	  DesSerwe;
	
	DBAdapter                   MiBaseDatos = new DBAdapter(this);   // Instancia de base de datos
		
    // ---------------------------------------------------------------------------
    /** A constructor is required, and must call the super IntentService(String)
      * constructor with a name for the worker thread.
      */
    public MiIntentService()
    {
        // This name labels the worker thread.
        super("MiIntentService");
    }

    // ---------------------------------------------------------------------------
    @Override
    protected void onHandleIntent(Intent workIntent)
    {
        // Gets data from the incoming Intent
        DesSerwe = workIntent.getStringExtra("DesSerwe");
        CveUsdef   = workIntent.getStringExtra("CveUsdef");
    }
}
