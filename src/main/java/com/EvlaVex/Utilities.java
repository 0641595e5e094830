/*
 * A menu screen: onCreate inflates the utilities layout, finds its buttons and attaches a listener
 * field to each. Four listeners open other screens through action-string Intents, and the exit
 * button closes this one.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Utilities extends Activity {
	
	private   Button BAGenda,BBase,BOptions,BContact,BOut,BFaqs;
    

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, or they return null and
        // setOnClickListener throws.
        setContentView(R.layout.utilities);
        
        BBase=(Button) findViewById(R.id.BBase);
        // The listener fields are initialized when the activity is constructed, before onCreate
        // runs, so they are non-null here even though they are declared further down.
        BBase.setOnClickListener(BBaseEvento);
        
        BOut=(Button) findViewById(R.id.BOut);
        BOut.setOnClickListener(BOutEvent);
        BOptions=(Button) findViewById(R.id.BOptions);
        BOptions.setOnClickListener(BOptionsEvent);
        
        BContact=(Button) findViewById(R.id.BContact);
        BContact.setOnClickListener(BContactEvent);
        
        BFaqs=(Button)findViewById(R.id.BFaqs);
        BFaqs.setOnClickListener(BFaqsEvent);
    }
   
   
    
    
    // Botones
    
    
    View.OnClickListener BBaseEvento=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The Intent names only an action, so the system picks whichever activity declares it;
			// with no match, startActivity throws ActivityNotFoundException.
			Intent MiIntent=new Intent("com.EvlaVex.DatabaseInitial");
			startActivity(MiIntent);
		}
	};
	
	View.OnClickListener BOptionsEvent=new  View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			Intent MiIntent=new Intent("com.EvlaVex.Options");
			startActivity(MiIntent);
		}
	};
    
	View.OnClickListener BOutEvent=new  View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// finish ends only this activity, returning to the screen beneath it.
			finish();
		}
	};
	
	
 View.OnClickListener BContactEvent=new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent MiIntent=new Intent("com.EvlaVex.ImportContacts");
			startActivity(MiIntent);
			
		}
	};
	
View.OnClickListener BFaqsEvent=new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent MiIntent=new Intent("com.EvlaVex.FaqsActivity");
			startActivity(MiIntent);
		}
	};
   // Fin Botones

}
