/*
 * Lets the user choose how the database is set up: empty, or with initial data. The screen starts
 * the service in onCreate, binds to it in onStart and unbinds in onStop. Once bound, it calls the
 * service's initialize and then InitialActivity, which words the screen according to the service's
 * FirstTime flag. The Edit button either asks for confirmation or proceeds at once, and ToProceed
 * applies the chosen option through the service and closes the activity.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class DatabaseInitial extends Activity implements MyDialogFragmentListener{
	private TextView T1, T2;
	private RadioGroup DatabaseCreationOptions;
	private RadioButton Empty, WithData;
	private ImageView ISponsorDatabaseinitial;
	private RelativeLayout.LayoutParams layoutparams;
    private Button BEdit, BOut, BElimina, BGuarda;
	/**
	 * Null until onServiceConnected runs, so every method that reads it depends on the binding
	 * having completed.
	 */
	MyService InstanciaMiServicio;
	boolean BanderaConectado = false;
	/**
	 * MyContext and MyDialogFragment hold this activity so the anonymous click listener can hand
	 * it to the dialog, because this inside the listener refers to the listener itself.
	 */
	public Context MyContext;
	public MyDialogFragmentListener MyDialogFragment;
	public static final ShowMyDialog OneDialog = new ShowMyDialog();
	String FlagNew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.databaseinitial);

        // configura los botones
    	BEdit = (Button) findViewById(R.id.BEdit);
    	BEdit.setOnClickListener(BEditEvent);
    	BOut = (Button) findViewById(R.id.BOut);
    	BOut.setOnClickListener(BOutEvent);
    	ISponsorDatabaseinitial = (ImageView) findViewById(R.id.SponsorDatabaseinitial);
    	T1 = (TextView) findViewById(R.id.T1);
    	T2 = (TextView) findViewById(R.id.T2);
    	// Configura los radiobutton
    	Empty = (RadioButton) findViewById(R.id.Empty);
    	WithData = (RadioButton) findViewById(R.id.WithData);
    	// Por default se selecciona con datos iniciales
    	WithData.setChecked(true);
        int Orientation = this.getResources().getConfiguration().orientation;
        // Define las dimensiones de la imagen de acuerdo a la orientación
        Display display = getWindowManager().getDefaultDisplay();
        int WidthScreen = display.getWidth();  // deprecated
        int HeightScreen = display.getHeight();  // deprecated      	
        // The sponsor image is sized from the screen height, with its height a quarter of its
        // width. In portrait with a height of 1280, the width is (int)294.4 = 294 and the height
        // is 294/4 = 73 by integer division.
        switch (Orientation){
          case(Configuration.ORIENTATION_PORTRAIT):{
        	  ISponsorDatabaseinitial.getLayoutParams().width = (int) (HeightScreen*0.23);
        	  ISponsorDatabaseinitial.getLayoutParams().height= (int) (HeightScreen*0.23)/4; 
          	break;
          }
          // Any other orientation uses 35 percent, so a height of 720 gives a width of 252 and a
          // height of 63.
          default:{
        	  ISponsorDatabaseinitial.getLayoutParams().width = (int) (HeightScreen*0.35);
        	  ISponsorDatabaseinitial.getLayoutParams().height= (int) (HeightScreen*0.35)/4; 
        	  break;
          }
        }
        
		// Inicia servicio		   	  
    	startService(new Intent(getBaseContext(), MyService.class));
		MyContext = this;
    	MyDialogFragment = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, MyService.class);
		// The bind completes asynchronously, so the screen text is set only later, from
		// onServiceConnected.
		bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
	}
	@Override
    protected void onStop() {
        super.onStop();
        unbindService(LaConexion);
    }
	// metodo que llama al servicio        
    public void InitialActivity (){
    	// On the first run the exit button is blanked and disabled, which steers the user toward
    	// choosing an option through Edit.
    	if (InstanciaMiServicio.FirstTime){
    	  T1.setText("Bienvenido a Dr. Manager por primera vez!!");
		  T2.setText("Indique las opciones de inicialización. Posteriormente puede volver a esta opción en el menú de Herramientas");
    	  BOut.setText("");
          BOut.setEnabled(false);
    	}else{
    	  T1.setText("Inicialización de base de datos");
    	  T2.setText("");
    	}
    }
    private ServiceConnection LaConexion = new ServiceConnection() {
 	   @Override
 		public void onServiceConnected(ComponentName className, IBinder service) {
 		   MyService.TheBinder binder = (MyService.TheBinder) service;
 		   InstanciaMiServicio = binder.getService();
 		   BanderaConectado = true;
 		   // invoca a un metodo en el servicio
 		  InstanciaMiServicio.initialize();
 		  InitialActivity();
 		}

 		@Override
 		public void onServiceDisconnected(ComponentName arg0) {
 			BanderaConectado = false;
 		}
     };
    // setea el evento para el botón Editar
     View.OnClickListener BEditEvent = new View.OnClickListener() { //Edit button
         public void onClick(View v) {
      	   // When data may already exist, the choice is confirmed through a dialog whose answer
      	   // arrives in onResultDialogCancel. On the first run it proceeds at once.
      	   if (!InstanciaMiServicio.FirstTime) OneDialog.ShowMyDialogQuestion(MyContext, MyDialogFragment,"Los datos actuales se perderán.","¿Desea continuar?");
      	   else ToProceed();
         }
     };
     // setea el evento para el botón Salir
     View.OnClickListener BOutEvent = new View.OnClickListener() {
         public void onClick(View v) {
             finish();
         }
     };
 	/**
 	 * Only an "OK" result applies the chosen option; any other value leaves the screen open and
 	 * unchanged.
 	 */
 	public void onResultDialogCancel(String Value) {
 		if (Value.equals("OK")) ToProceed();  // se borra en el servicio
   }
   public void onResultDialogExit(String Value) {
   }
   public boolean onResultDialogDate(Date Value, int NumDate) {
	   return false;   
   }
   
   public boolean isInsert(){
		return false;
	}
	public void ToProceed(){
	   // The flags change before the chosen database call, so a later InitialActivity sees
	   // FirstTime false and shows the reinitialisation wording.
	   InstanciaMiServicio.FirstTime = false;
	   InstanciaMiServicio.yetDefinedDatabase = true;
	   // Empty leads to DeleteWorkingTables and otherwise ChangeDatabase. WithData is checked by
	   // default, so if the user changes nothing the data option runs.
	   if (Empty.isChecked()) InstanciaMiServicio.DeleteWorkingTables();
	   else InstanciaMiServicio.ChangeDatabase();
	   finish();
 
	}    
}
