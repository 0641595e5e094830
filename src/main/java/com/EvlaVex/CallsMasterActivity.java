package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Shows one calls master record of the working patient with its call details. The user chooses
 * which calls are billed and saves the amounts.
 */
public class CallsMasterActivity extends Activity {
	

 	private PatientCallsMaster OnePatientMaster;

 	MyAdapter TheAdapter;
    private EditText NumExtraCharge;
    private EditText NumSummatoryCharge;
    private EditText NumTotalCharged;
    private CheckBox LogPaid;
    private CheckBox LogNotified;
    private int NumDetail;
    private LinearLayout WLinearLayout;

    String FlagNew="NO";
	private int NumMaster,NumWorkingPatient;
    public ListView list;
    ArrayList<String> OneList;
    ArrayAdapter<String> dataAdapter;
	public  float GlobalNumLapseCost;
    Intent intent;
    IntentFilter intentFilter;
  
    private Button BEdit,BOut,BSend;
	
	//Este objeto define los métodos utilizados en el Diálogo personalizado.
	public static final ShowMyDialog OneDialog = new ShowMyDialog();


	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.callsmasteractivity);
	        
	        NumExtraCharge = (EditText) findViewById(R.id.NumExtraCharge);
	        NumSummatoryCharge = (EditText) findViewById(R.id.NumSummatoryCharge);
	        NumTotalCharged = (EditText) findViewById(R.id.NumTotalCharged);
	        LogPaid = (CheckBox) findViewById(R.id.LogPaid);
	        LogNotified = (CheckBox) findViewById(R.id.LogNotified);  	    
             
            WLinearLayout = (LinearLayout) findViewById(R.id.WLinearLayout);
            list =(ListView) findViewById(R.id.list);
            
	        BEdit = (Button) findViewById(R.id.BEdit);  
	   	  	BEdit.setOnClickListener(BEditEvent); 
	   	    BOut = (Button) findViewById(R.id.BOut);    
	   	  	BOut.setOnClickListener(BOutEvent); 
  	  		BSend = (Button) findViewById(R.id.BSend);
  	  		BSend.setOnClickListener(BSendEvent);
	
        	intent = getIntent();
        	String StrNumMaster = intent.getStringExtra("NumMaster");
        	// parseInt throws if the extra is missing or not a number. 0 means no master was
        	// chosen, and the call log is scanned for new calls.
        	NumMaster = Integer.parseInt(StrNumMaster);
        	FlagNew = intent.getStringExtra("FlagNew");
	        	        	   
        	//Al cambiar el foco, se da formato de monto al costo explícito
        	NumExtraCharge.setOnFocusChangeListener(new View.OnFocusChangeListener() {    
                public void onFocusChange(View v, boolean hasFocus) {    
                     String LocalString = NumExtraCharge.getText().toString(); 
                     if (!LocalString.equals("") && !LocalString.equals("."))
                     {
                       	// Commas are removed so Float.parseFloat accepts a value that was already
                       	// formatted; a lone decimal point is left as typed. The setText below fires
                       	// the text watcher, which recalculates the total.
                       	LocalString = LocalString.replace(",",""); 
                   		NumExtraCharge.setText(MyUtilities.formatAmount(Float.parseFloat(LocalString)));
                     }
                }
          });
            
        	//Cada vez que se modifica el costo explícito, recalcular el monto total
	        NumExtraCharge.addTextChangedListener(new TextWatcher() {
			    public void afterTextChanged(Editable arg0) {}
			    public void beforeTextChanged(CharSequence arg0, int arg1,  int arg2, int arg3) {}
			    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			    	
			    	// Runs on every change, including text set by code, so the total follows the
			    	// field.
			    	MakeSumOperations();
			    }
	        });		        		    
        
	}   


	    protected void onStart() {
	        super.onStart();
	        //Amarrando el DrService
	        Intent intent = new Intent(this, MyService.class); 
	        bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);  
	    }  
	    
	    protected void onStop() {
	        super.onStop();
	        // Paired with the bind in onStart; each later onStart binds again.
	        unbindService(LaConexion); 
	    } 
	    
	    protected void onResume() {
	        super.onResume();
	    }

	//Este procedimiento muestra en pantalla los datos del registro maestro, o vacía los campos si no existe
	public void DeployMyData(PatientCallsMaster OnePatient) {
		if (OnePatient == null)
		{
			InitializeFields();
		}
		else
		{
			// Amounts are shown unformatted here; the adapter later replaces the sum and the total
			// with formatted values.
			NumExtraCharge.setText(String.valueOf(OnePatient.getNumExtraCharge()));
			NumSummatoryCharge.setText(String.valueOf(OnePatient.getNumSummatoryCharge()));
			NumTotalCharged.setText(String.valueOf(OnePatient.getNumTotalCharged()));
			// Cleared first, then checked only when the stored flag is exactly 1.
			LogPaid.setChecked(false);
		    if (OnePatient.getLogPaid() == 1)
		    {
		    	LogPaid.setChecked(true);
		    }
		    LogNotified.setChecked(false);
		    if (OnePatient.getLogNotified() == 1)
		    {
		    	LogNotified.setChecked(true);
		    }
		}
	}
	
	//Este procedimiento simplemente vacía los campos en pantalla
	public void InitializeFields() {
		      NumExtraCharge.setText("");
		      NumSummatoryCharge.setText("");
		      NumTotalCharged.setText("");
		      LogPaid.setChecked(false);
		      LogNotified.setChecked(false);
	}	

  /**
   * Lists the call details of the current master; getItem and getItemId both return the position.
   */
  public class MyAdapter extends BaseAdapter {
        private Activity TheMasterActivity;
        Context ctx;
        private ArrayList<String> TheArray = new ArrayList<String>(); 
        private ArrayList<PatientCallsDetail>  CallsDetailList = new ArrayList<PatientCallsDetail>(); 

        private TextView DatCallDetail;
        private TextView NamTypeDetail;
        private TextView NumDurationDetail;        
        private Button BEditDetail;

        private LayoutInflater inflater=null;
        
        @Override  
        public int getCount() {
            return TheArray.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //Clase para pintar las partidas individuales (cada registro)
	    public MyAdapter(Activity a) {
	        // Built only after the service is connected, since it reads details through
	        // InstanciaMiServicio. Each rebuild recomputes the call sum and the total, which is
	        // how toggling a detail or saving refreshes the amounts.
	        TheMasterActivity = a;
	        inflater = (LayoutInflater)TheMasterActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //Se leen todos los detalles en una matriz de búsqueda
            TheArray.clear();

            //Leer de la tabla de detalles todos los registros relacionados con NumMaster
            CallsDetailList = InstanciaMiServicio.ReadPatientAllCallsDetail(NumWorkingPatient,NumMaster);
            
            float LocalSum= 0;
            
            // TheArray keeps only each detail's number as text; getView and the click handler read
            // the record again by that number.
            for (int i=0; i<CallsDetailList.size(); i++) {
                 //Metemos los registros uno por uno
                 //Solamente sus números, que es el ID primario
                 TheArray.add(String.valueOf(CallsDetailList.get(i).getNumDetail()));
                 
                 if (CallsDetailList.get(i).getLogSelected()==1)
                 {
                     // Only details flagged as selected add to the sum, at GlobalNumLapseCost per
                     // 60 units of duration; a 90-second call at a lapse cost of 10 adds 90 * 10 /
                     // 60 = 15.
                     LocalSum = LocalSum + ( CallsDetailList.get(i).getNumDuration() * GlobalNumLapseCost / 60 );
                 }
            }             
             NumSummatoryCharge.setText(MyUtilities.formatAmount(LocalSum));
	         MakeSumOperations();

	    }; 

	    public View getView(final int position, View convertView, ViewGroup parent) {
	        //Estos serán los campos desplegables para las llamadas
	        //------------

	        View vi=convertView;   
	        // A new row is inflated only when there is no reused view.
	        if(convertView==null)
	        	//Decidimos usar el diseño con botón incorporado
	            vi = inflater.inflate(R.layout.callsdetaillist, null);
	        
		    DatCallDetail = (TextView)vi.findViewById(R.id.DatCallDetail); 
		    NamTypeDetail = (TextView)vi.findViewById(R.id.NamTypeDetail);
		    NumDurationDetail = (TextView)vi.findViewById(R.id.NumDurationDetail);
		    BEditDetail= (Button)vi.findViewById(R.id.BEditDetail);	

            int LocalNumDetail = Integer.parseInt(TheArray.get(position));
            PatientCallsDetail InnerPatient = InstanciaMiServicio.ReadPatientCallsDetail(NumWorkingPatient,NumMaster,LocalNumDetail);

		    if (InnerPatient != null)
		    {
		    	//Mapeando...
				DatCallDetail.setText(MyUtilities.MyConvertDateTimeToText(InnerPatient.getDatCall()));
				// Codes follow the call log types: 1 incoming, 2 outgoing, 3 missed; any other
				// type shows no label.
				if (InnerPatient.getNamType().equals("1"))
			    	NamTypeDetail.setText("Entrante");
			    else if (InnerPatient.getNamType().equals("2"))
			    	NamTypeDetail.setText("Saliente");
			    else if (InnerPatient.getNamType().equals("3"))
			    	NamTypeDetail.setText("Perdida");
			    else
			    	NamTypeDetail.setText("");

			    // Duration in seconds shown as h:mm:ss; 3725 gives 1:02:05.
			    NumDurationDetail.setText(String.format("%d:%02d:%02d",(long) InnerPatient.getNumDuration()/3600L,((long) InnerPatient.getNumDuration()%3600L)/60L, ((long) InnerPatient.getNumDuration()%60L)));
			  
			    if (InnerPatient.getLogSelected()==1)
			    {
				    BEditDetail.setText("No contabilizar");
				    BEditDetail.setBackgroundColor(getResources().getColor(R.color.red));
			    }
			    else
			    {
				    BEditDetail.setText("Contabilizar");
				    BEditDetail.setBackgroundColor(getResources().getColor(R.color.blue));
			    }
		    }
		    //------------
		    
			//Amarrando el botón de edición de estas partidas
		    //Los atributos ya estarán definidos, así que solo necesitamos simular un "onClick"
		    BEditDetail = (Button)vi.findViewById(R.id.BEditDetail);
		    // The listener is set on every call so that a reused row's button acts on its current
		    // position.
		    BEditDetail.setOnClickListener(	new View.OnClickListener() {			
		    	public void onClick(View arg0) 
		    	{
	                 // Out of edit mode (the list disabled) a tap changes nothing.
	                 if (!list.isEnabled()) return;
	                 String LocalString = TheArray.get(position);
                     // Read again at click time, so the toggle starts from the stored flag.
                     NumDetail = Integer.parseInt(LocalString);
                     PatientCallsDetail InnerPatient = InstanciaMiServicio.ReadPatientCallsDetail(NumWorkingPatient,NumMaster,NumDetail);
                     EditDetail(InnerPatient);
		    	}
		    });
	        return vi;
	    }
	  }

  
	//Rutina para calcular el monto total (costo explícito más sumatoria de llamadas)
	public void MakeSumOperations()
	{
		String LocalString1 = NumExtraCharge.getText().toString(); 
		String LocalString2 = NumSummatoryCharge.getText().toString(); 

		LocalString1 = LocalString1.replace(",",""); 
		LocalString2 = LocalString2.replace(",",""); 

		if (LocalString1.equals("") || LocalString1.equals(".")) LocalString1="0";
		if (LocalString2.equals("")) LocalString2="0";
		
		// Empty fields, and a lone decimal point while a number is typed, count as 0; commas are
		// stripped before parsing; "1,200.50" and "15.00" give 1215.5.
		NumTotalCharged.setText(MyUtilities.formatAmount(Float.parseFloat(LocalString1) + Float.parseFloat(LocalString2)));
	}	

	
	
	private ServiceConnection LaConexion = new ServiceConnection() 
    {                                                                   
         public void onServiceConnected(ComponentName className, IBinder service) 
         {                                                              
             MyService.TheBinder binder = (MyService.TheBinder) service; 
             // The service instance exists only from here on. InitialActivity, the adapter and
             // every save read through it, so none of them may run before this callback. Since
             // binding happens in onStart, returning to the screen reconnects, but InitialActivity
             // runs only on the first connection, so unsaved edits are kept.
             InstanciaMiServicio = binder.getService();  
             BanderaConectado=true;                                      
            
             //Se llama a la actividad inicial, una vez que ya se conectó al DR Service
             if (!publicYetPassed) InitialActivity();
             publicYetPassed=true;
         }                                                            
         public void onServiceDisconnected(ComponentName arg0) 
         {                                                               
             BanderaConectado=false;                                     
         }                                                               
    };                                                                   



	//HACER EL VINCULO CON DRSERVICE
    MyService InstanciaMiServicio;
    boolean BanderaConectado = false;
    public boolean publicYetPassed = false;

	//Aquí se definen todos los formatos iniciales de la actividad
    public void InitialActivity() 
    {
        boolean LocalBoolean=true;
      	
 	    ReadCostLapse();
 	    	    
 	    //Leemos en qué paciente estamos trabajando
 	    NumWorkingPatient =InstanciaMiServicio.readWorkingPatient();

 	    //Si se escogió un registro pasado desde la actividad anterior, leerlo en las tablas correspondientes
		//de llamadas; si no, leer todos los registros nuevos (que no han sido contabilizados)
 	    if (NumMaster != 0)
 	    {
 	       // May be null; CancelActivity(true) then leaves the fields empty.
 	       OnePatientMaster = InstanciaMiServicio.ReadPatientCallsMaster(NumWorkingPatient, NumMaster);
 	    }
 	    else
 	    {
 	        //La función guarda las llamadas aún no registradas; si no detecta ninguna, devolverá false
 	        LocalBoolean = ReadAndSaveCallsLeft();

 	       //Si no hay ninguna llamada pendiente de cobro, solamente se permite salir de la actividad
	        if (!LocalBoolean)
	        {
	        	// With nothing to bill, only the exit button stays usable and the list is never
	        	// built.
	        	EnableJustOut();
                OneDialog.ShowMyDialogInformative(this,"Información","No existen llamadas pendientes de cobro");
	        }
 	     }

 	   //Con base en estos resultados, mostrar las partidas en pantalla    		
	     if (LocalBoolean)
	     {
    		  // Shows the master and locks the fields before the list is built. The adapter then
    		  // overwrites the sum and the total from the selected details.
    		  CancelActivity(true);
    		  DeployList();
	     }
    }


	public void TailorActivity()
    {

	    }

	//Esta función se utiliza solamente para inhabilitar todos los campos
	//de la actividad; en este caso solamente se deja habilitado el botón
	//de regreso
	public void EnableJustOut() {
		      BSend.setEnabled(false);
		      BOut.setEnabled(true);
		      BEdit.setEnabled(false);
	    	  BSend.setText("");
	    	  BOut.setText("Salir");
	    	  BEdit.setText("");

	        	NumExtraCharge.setEnabled(false);
		        NumSummatoryCharge.setEnabled(false);
		        NumTotalCharged.setEnabled(false);
		        LogPaid.setEnabled(false);
		        LogNotified.setEnabled(false);
	    }	
	
	
	//Esto se acciona con el OnClick del botón
	View.OnClickListener BSendEvent = new View.OnClickListener() {
		public void onClick(View view) {
			Intent MiIntent = new Intent("com.EvlaVex.SendXActivity");
			MiIntent.putExtra("NumMaster", String.valueOf(NumMaster));
			MiIntent.putExtra("CodeFrom", "1");  //Indicador de la pantalla desde la que se llama
			startActivity(MiIntent);
		}

	};
	
//Esto se acciona con el OnClick del botón
	View.OnClickListener BEditEvent = new View.OnClickListener() {
		public void onClick(View view) {
			// The button label selects the mode: "Editar" enters editing, and any other label
			// saves. EditActivity and CancelActivity set these labels, so the text must stay the
			// same in all three places.
			if (BEdit.getText().equals("Editar")){
				EditActivity();
			} else {
				SaveActivity();
			}
		}

	};
	
//Esto se acciona con el OnClick del botón
	View.OnClickListener BOutEvent = new View.OnClickListener() {
		public void onClick(View view) {
			// "Salir" closes the activity. In edit mode the label is "Cancelar", and the click
			// returns to view mode, reloading the stored master.
			if (BOut.getText().equals("Salir")){
				OutActivity();
			} else {
				OnePatientMaster = InstanciaMiServicio.ReadPatientCallsMaster(NumWorkingPatient, NumMaster);
				CancelActivity(true);
			}
		}
	};

	//Este procedimiento guarda el registro maestro con los datos en pantalla
	public void SaveActivity() {

	    //Revisar integridad referencial antes de guardar
	    if (IntegrityRulesOK())
	    {
	    	
	    	String LocalString1 = NumExtraCharge.getText().toString(); 
	   		String LocalString2 = NumSummatoryCharge.getText().toString(); 
	   		String LocalString3 = NumTotalCharged.getText().toString(); 
	
	   		LocalString1 = LocalString1.replace(",",""); 
	  		LocalString2 = LocalString2.replace(",",""); 
	  		LocalString3 = LocalString3.replace(",",""); 

	
	  		if (LocalString1.equals("") || LocalString1.equals(".")) LocalString1="0";
	  		if (LocalString2.equals("")) LocalString2="0";
	  		if (LocalString3.equals("")) LocalString3="0";
	   		
	        // NumMaster 0 means no master exists yet, so one is inserted. After a call-log scan
	        // NumMaster already holds the new master's number, and this branch is skipped in
	        // favour of the update.
	        if (NumMaster==0)
	        {
		   	     //Esta es la función que inserta el registro maestro de llamadas
		    	 InstanciaMiServicio.UpdateInsertPatientCallsMaster(NumWorkingPatient, NumMaster, 
		    			 Float.parseFloat(LocalString1),
		    			 Float.parseFloat(LocalString2),
		    			 Float.parseFloat(LocalString3),
		    			 (LogPaid.isChecked() ? 1 : 0),
		    			(LogNotified.isChecked() ? 1 : 0), "INSERT");
	        }
	        else
	        {
		   	     //Esta es la función que actualiza el registro maestro de llamadas
		    	 InstanciaMiServicio.UpdateInsertPatientCallsMaster(NumWorkingPatient, NumMaster, 
		    			 Float.parseFloat(LocalString1),
		    			 Float.parseFloat(LocalString2),
		    			 Float.parseFloat(LocalString3),
		    			 (LogPaid.isChecked() ? 1 : 0),
		    			(LogNotified.isChecked() ? 1 : 0), "UPDATE");
		   }
				
  	       DeployList();
	       // false keeps the values just saved on screen rather than reloading OnePatientMaster,
	       // which was read before the save.
	       CancelActivity(false);
	       
	    }
	}


	//Este procedimiento cierra la actividad
	public void OutActivity() {
		finish();
	}


	//Este procedimiento pone la actividad en modo de edición
	public void EditActivity() {
			//Habilita los campos para permitir su edición
			NumExtraCharge.setEnabled(true);
			LogPaid.setEnabled(true);
            LogNotified.setEnabled(true);
            list.setEnabled(true);
	      	
	    	  BOut.setText("Cancelar");
	    	  BEdit.setText("Guardar");
		   	  BSend.setEnabled(false);
		   	  BSend.setText("");
		   	  
			TailorActivity();
	}


	//Este procedimiento regresa la actividad al modo de consulta
	public void CancelActivity(boolean DeployData) 
	{
			 if (DeployData)
			 {
     			//Función que regresa la información del paciente consultado
     			DeployMyData(OnePatientMaster);	        		    		
			 }

			//Inhabilita los campos para que no se permita su edición
			//NumMaster no se edita, ya que viene predefinido
			NumExtraCharge.setEnabled(false);
			NumSummatoryCharge.setEnabled(false);
			NumTotalCharged.setEnabled(false);
			LogPaid.setEnabled(false);
            LogNotified.setEnabled(false);
            list.setEnabled(false);
	     	 
	    	  BOut.setText("Salir");
	    	  BEdit.setText("Editar");
	    	  BSend.setText("Enviar");
	    	  BSend.setEnabled(true);
	}
	
	//Este procedimiento actualiza la bandera de aplica para este registro y lo muestra en pantalla
	public void EditDetail(PatientCallsDetail OnePatient) 
	{

		//Primero se cambia la bandera
	    if (OnePatient.getLogSelected() == 1)
	    {
	    	OnePatient.setLogSelected(0);
	    }
	    else
	    {
	    	OnePatient.setLogSelected(1);
	    }

    	//Este método actualiza o inserta un registro de PatientCallsDetail
        InstanciaMiServicio.UpdateInsertPatientCallsDetail(OnePatient.getNumPatientNumber(), 
        		OnePatient.getNumMaster(),OnePatient.getNumDetail(),
        		OnePatient.getNamPhoneNumber(),OnePatient.getNumDuration(),OnePatient.getNamType(),
        		OnePatient.getDatCall(),OnePatient.getLogSelected(),"UPDATE");

  	    DeployList();

	}

	
	//Verificación de integridad antes de guardar; por ahora siempre es válida
	public boolean IntegrityRulesOK() {


		            // Always true, so saving is never blocked.
		            return true;
	}

	public void DeployList() {
		 TheAdapter = new MyAdapter(this);
		 list.setAdapter(TheAdapter);	 
	}

  
	//Función para leer registros nuevos de llamadas
	public boolean ReadAndSaveCallsLeft() {
		//El objeto Patient será necesario para saber los números telefónicos a buscar
		Patient AnotherPatient =InstanciaMiServicio.LeeEnte(NumWorkingPatient);

		Uri allCalls = Uri.parse("content://call_log/calls");
		 // Reads the whole device call log, which needs the call-log read permission; the activity
		 // manages the cursor.
		 Cursor c = managedQuery(allCalls, null, null, null, null);
		 for (String name : c.getColumnNames()) ; 
		
		 //Leeremos las llamadas existentes, una por una, para ver cuáles hay que contabilizar
	
		//Instancia en la BD para detectar si esta llamada ya está en los registros que debe contabilizar
		ArrayList<PatientCallsDetail>  TheCalls =InstanciaMiServicio.ReadPatientAllCallsDetail(NumWorkingPatient,0);

		Boolean MasterYet = false;
		Boolean Found;
		
		
		if ( c.moveToFirst() ) 
		 {	
		    do
		    {
		    	c.getString( c.getColumnIndex( CallLog.Calls._ID ) );
		        String phoneNumber   = c.getString( c.getColumnIndex( CallLog.Calls.NUMBER ) );
		        long  DurationCall = c.getLong( c.getColumnIndex( CallLog.Calls.DURATION ) );
		        int   TypeCall = c.getInt( c.getColumnIndex( CallLog.Calls.TYPE ) );
		        
		        long horaingles = c.getLong( c.getColumnIndex( CallLog.Calls.DATE ) );
            			 
                //Verificar si este número coincide con alguno registrado para este paciente;
                //tener cuidado con que pueden ser NULL
                if (!phoneNumber.equals("") && ((AnotherPatient.getNamMobilePhoneNumber() != null) || (AnotherPatient.getNamWorkPhoneNumber() != null)
                   || (AnotherPatient.getNamHomePhoneNumber() != null) || (AnotherPatient.getNamContactPhoneNumber() != null)))
                {
                    // A null patient number matches nothing, and a call with no number (a hidden
                    // one) is taken for no patient, even one with a blank number. Numbers are
                    // compared as exact strings, so the same number written with a different
                    // prefix or spacing does not match.
                    if  ((phoneNumber.equals(AnotherPatient.getNamMobilePhoneNumber())) || 
                    	 (phoneNumber.equals(AnotherPatient.getNamWorkPhoneNumber())) || 
                    	 (phoneNumber.equals(AnotherPatient.getNamHomePhoneNumber())) || 
                    	 (phoneNumber.equals(AnotherPatient.getNamContactPhoneNumber())))
                    {

                       //Una vez que sabemos que esta llamada es de este ente, debemos comprobar 
		 		       //que no haya sido contabilizada
		 		       //Esto lo hacemos buscando la fecha y el número en la instancia de la BD
		 		       //Si no la hemos contabilizado, entonces agregarla a la lista de despliegue
		 		       Found = false;
		 		       Date OneSimpleDate;
		 		       // java.sql.Date equality compares the full millisecond value, so a stored
		 		       // call matches only when its date equals the exact log timestamp.
		 		       OneSimpleDate = new Date(horaingles);
		 		       
		 		       for (int i=0; i<TheCalls.size(); i++) {
		 		    	 //Recuperando cada registro...
		 		    	 if ((TheCalls.get(i).getNamPhoneNumber().equals(phoneNumber)) && (TheCalls.get(i).getDatCall().equals(OneSimpleDate)))
				       {
				    	   Found = true;
				       }
		 		       }

		 		       // A call is new when no stored detail has both the same phone number and
		 		       // the same date. Only then is a master created, once per scan, and a detail
		 		       // inserted. The master insert returns the new number, which replaces
		 		       // NumMaster so every detail of this scan attaches to it.
		 		       if (!Found)
		 		       {
		 		    	   //Esto se hará la primera vez que se detecte una llamada
		 		    	   //sin haberse creado el registro maestro todavía; ya cuando ese registro exista, se puede continuar
		 		    	   //normalmente si el programa llega a esta parte.
		 		    	   
		 		    	   if (!MasterYet)
		 		    	   {
		 	      	   		 //Este método actualiza o inserta un registro de PatientCallsMaster
					  		 //El consecutivo 0 indica que no existía, por lo que se creó uno automáticamente
					  		 //La función regresa este consecutivo para asociarlo al detalle de llamadas
		 					NumMaster = InstanciaMiServicio.UpdateInsertPatientCallsMaster(NumWorkingPatient, 0, 
					        		0, 0, 0, 0, 0, "INSERT");
		 					MasterYet = true;
		 		    	   }
		  		    	
		 		    	   //Si este registro no ha sido contabilizado, armar el objeto mapeado para llamar a un método
		 		    	   //de InstanciaMiServicio que haga el Insert
		 		    	   PatientCallsDetail TheDetail = new PatientCallsDetail();
		 		    	   TheDetail.setNumPatientNumber(NumWorkingPatient);
		 		    	   TheDetail.setNumMaster(NumMaster);
		 		    	   TheDetail.setNamPhoneNumber(phoneNumber);
		 		    	   TheDetail.setNumDuration(DurationCall);
		 		    	   TheDetail.setNamType(String.valueOf(TypeCall));
		 		    	   TheDetail.setDatCall(new Date(horaingles));
		 		    	   // New details start selected, so they count toward the sum as soon as
		 		    	   // the list is built.
		 		    	   TheDetail.setLogSelected(1);

		 		    	   //NumDetail es 0 porque aun no tiene un consecutivo (es llamada nueva)
		 		    	   InstanciaMiServicio.UpdateInsertPatientCallsDetail(NumWorkingPatient, NumMaster, 0, 
		 		    			   TheDetail.getNamPhoneNumber(), TheDetail.getNumDuration(), TheDetail.getNamType(), 
		 		    			   TheDetail.getDatCall(), TheDetail.getLogSelected(), "INSERT");
		 		       }
		 		       

                    }
                }
                
		    } while (c.moveToNext());
		 }
		// True only if at least one new call was saved. NumMaster then holds the new master's
		// number, so a later save updates that record instead of inserting one.
		return MasterYet;
		
	}


	//Rutina para leer el costo por lapso desde los parámetros
	public void ReadCostLapse()
	{
		OptionsClass MyOptions  = new OptionsClass();
		MyOptions =InstanciaMiServicio.ReadParameters();
		// Stays 0 when no parameters are stored, which makes every call sum 0.
		GlobalNumLapseCost=0;
		
		if (MyOptions != null)
	    {
	    	GlobalNumLapseCost =MyOptions.getNumLapseCost();
       	}

	}
}
