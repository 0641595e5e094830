package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Screen for editing the options kept by MyService. The widgets are bound in onCreate, but they
 * get their stored values only later, in InitialActivity, once the service connection arrives.
 */
public class Options extends Activity {
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
           
        // Both buttons close the screen. Only BEdit sends the edited values to the service first.
        BEdit = (Button)findViewById(R.id.BEdit);
        BEdit.setOnClickListener(BEditEvent);        
        BOut = (Button)findViewById(R.id.BOut);
        BOut.setOnClickListener(BOutEvent);
        
        WLogAutomaticCreateContact = (CheckBox) findViewById(R.id.WLogAutomaticCreateContact);
        WLogAutomaticCreateCalendar = (CheckBox) findViewById(R.id.WLogAutomaticCreateCalendar);        
        WNamGroupName = (EditText) findViewById(R.id.WNamGroupName);
        NumLapseCost = (EditText) findViewById(R.id.NumLapseCost);
        
     // Iniciamos el servicio MyService
        startService(new Intent(getBaseContext(), MyService.class));                   
    } // Fin de onCreate
    
    private EditText WNamGroupName;
    private CheckBox WLogAutomaticCreateContact;
    private CheckBox WLogAutomaticCreateCalendar;
    private EditText NumLapseCost;
    private Button BEdit;
    private Button BOut;

    /**
     * Set only by InitialActivity. It keeps the values read when the service connected.
     */
    OptionsClass MyOptions;
    
    // Para definir el servicio que vamos a conectar
    // ------------------------------------------------------------------------------------------
    MyService InstanciaMiServicio;
    
    /**
     * True from onServiceConnected until onServiceDisconnected. unbindService in onStop does not
     * reset it, because Android does not call onServiceDisconnected for a deliberate unbind.
     */
    boolean BanderaConectado = false;
    public boolean publicYetPassed = false;
    
    //Binder para conectar con el servicio
    private ServiceConnection LaConexion = new ServiceConnection()
    {
        // The cast expects MyService to return a TheBinder from its bind. InitialActivity runs
        // from here only, so the form is filled asynchronously, some time after bindService in
        // onStart.
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // Se ha establecido la conexion se castea el objeto
            MyService.TheBinder binder = (MyService.TheBinder)service;
            
            // Obtenemos el objeto
            InstanciaMiServicio = binder.getService();

            // Ya estamos conectados
            BanderaConectado = true;
            
            // Llamemos a la rutina de inicializacion, solo en la primera conexion, so a return to
            // the screen keeps the unsaved edits
            if (!publicYetPassed) InitialActivity();
            publicYetPassed = true;
        }
        public void onServiceDisconnected(ComponentName arg0)
        {
            // Android calls this only when the bound service is lost unexpectedly, not after
            // unbindService.
            BanderaConectado = false;
        }
    };
    // ------------------------------------------------------------------------------------------

    // *******************************************************************************************
    // ONSTART - ONSTART - ONSTART
	// *******************************************************************************************
	@Override
    // -------------------------------------------------------------------------------------------------------
    // Conectamos con el servicio
    // -------------------------------------------------------------------------------------------------------
    protected void onStart()
    {
    	// Llamamos al evento heredado y una variable de intencion donde paso el servicio a conectar
        super.onStart();
        // Indicamos el contexto actual, el Activity y el servicio
        Intent intent = new Intent(this, MyService.class);
        // Y le asociamos la conexion, y lo BIND lo creamos automaticamente
        bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
    }
    // -------------------------------------------------------------------------------------------------------


    // *******************************************************************************************
	// ONSTOP - ONSTOP - ONSTOP
	// *******************************************************************************************
	@Override
    // -------------------------------------------------------------------------------------------------------
    // Desconectamos con el servicio
    // -------------------------------------------------------------------------------------------------------
    protected void onStop()
    {
        // Pairs with bindService in onStart, so each start/stop cycle holds exactly one binding.
        super.onStop();
        // Y ejecutamos la desconexión
        unbindService(LaConexion);
    }
    // -------------------------------------------------------------------------------------------------------

    
    // *******************************************************************************************
	// ONCLICK
	// *******************************************************************************************
	// BEDIT ************************************************************************************
	// BEDIT ************************************************************************************
    View.OnClickListener BEditEvent = new View.OnClickListener() {
    	// Needs InstanciaMiServicio, which is set only in onServiceConnected; a tap before then is
    	// ignored. Before sending, commas are removed from the cost, e.g. "1,250.50" becomes
    	// "1250.50" and then 1250.5f. A blank field is sent as 0. Other non-numeric text is
    	// reported in an error dialog, nothing is sent and the screen stays open.
    	@Override
    	// --------------------------------------------------------
        public void onClick(View v) {                                	
    		if (!BanderaConectado) return;

    		// Checkboxes are sent as 1 or 0. InitialActivity treats 0 as unchecked and any other
    		// value as checked.
    		int LocalLog = 0;
        	if (WLogAutomaticCreateContact.isChecked())
        		LocalLog = 1;
        	
        	int LocalLogCalendar = 0;
        	if (WLogAutomaticCreateCalendar.isChecked())
        		LocalLogCalendar = 1;
        	        	
        	// Quitamos las comas del costo
        	String Operand1 = NumLapseCost.getText().toString().replace(",", "");
        	
        	// Por si acaso no escribieron nada y quieren hacer el actualizar
        	if (Operand1.equals(""))
    			Operand1 = "0";
        	
        	float LocalCost;
        	try {
        		LocalCost = Float.parseFloat(Operand1);
        	} catch (NumberFormatException e) {
        		new ShowMyDialog().ShowMyDialogError(Options.this, "Error de datos", "Favor de indicar un costo válido");
        		return;
        	}
        	
        	// Llamamos a actualizar
        	InstanciaMiServicio.WriteParameters(LocalLog,
        			WNamGroupName.getText().toString(),
        			LocalCost,
        			LocalLogCalendar);
        	
        	// Closes only after WriteParameters returns, so the values reach the service before
        	// the screen goes away.
        	finish();
    	}
    };
    // **************************
        
	// BOUT *************************************************************************************
	// BOUT *************************************************************************************
    View.OnClickListener BOutEvent = new View.OnClickListener() {
    	@Override
        public void onClick(View v) {                                	            		        
    		// Closes without writing, so any edits on screen are dropped.
    		finish();
    	}
    };
    // **************************        
       
    // *******************************************************************************************
	// METHODS / METHODS / METHODS 
	// *******************************************************************************************
    // INITIAL ACTIVITY *************************************************************************
	// INITIAL ACTIVITY *************************************************************************
    public void InitialActivity()
    {
        // The cost is shown through String.valueOf(float), e.g. 1250.5f becomes "1250.5" and 0
        // becomes "0.0". Since no thousands separator is added, the comma removal in BEdit leaves
        // a round-tripped value unchanged.
        MyOptions = InstanciaMiServicio.ReadParameters();
        
        // Marcamos lo que leimos de los parametros del servicio
        if (MyOptions.getLogAutomaticCreateContact()==0)
        	WLogAutomaticCreateContact.setChecked(false);
        else
        	WLogAutomaticCreateContact.setChecked(true);
        // -----
        if (MyOptions.getLogAutomaticCreateCalendar()==0)
        	WLogAutomaticCreateCalendar.setChecked(false);
        else
        	WLogAutomaticCreateCalendar.setChecked(true);
        // -----
        
        WNamGroupName.setText(MyOptions.getNamGroupName());
        NumLapseCost.setText(String.valueOf(MyOptions.getNumLapseCost()));
    }
    // **************************
    
}	// FIN DE LA CLASE
