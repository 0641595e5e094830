/*
 * Lets the user list, add, edit and delete the medicine lines of one patient prescription, with
 * every record read and written through a bound MyService. onCreate wires the views and reads the
 * prescription number from the launching intent. onStart binds the service, and the first
 * connection runs InitialActivity, which loads the header, the list and the empty form. The labels
 * of BEdit and BOut double as the form's mode: add/exit while the form is hidden, save/cancel
 * while it is open. NumDetail names the line being edited, with 0 meaning a new line to insert.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class PrescriptionDetail extends Activity {
	private EditText NamNotes;
	MyService InstanciaMiServicio;
	/**
	 * True from onServiceConnected until an unexpected disconnect reported by
	 * onServiceDisconnected.
	 */
	boolean BanderaConectado = false;
	
	/**
	 * Working patient number, read from the service in InitialActivity; together with
	 * NumPrescription it keys every detail read and write.
	 */
	private int NumWorkingPatient;
	private int NumPrescription;
	/**
	 * Detail line the form works on: 0 makes SaveActivity insert a new line, any other value makes
	 * it update that line. It is set by the add button and by each row's edit and delete buttons.
	 */
	private int NumDetail;
	Intent intent;
	IntentFilter intentFilter;
	String FlagNew = "NO";
	private PatientPrescriptionDetail OnePatient;

	ArrayList<String> OneList;
	ArrayAdapter<String> dataAdapter;
	
	private EditText NamMedicineText;
	private EditText NumQuantity;
	private EditText NamNotesPrescriptionnn;
	private Spinner NamUnityCode;
	
	
	private Button BNamMedicineCode;
	
	
	private Button BEdit;
	private Button BOut;
	
	public ListView list;
	/**
	 * Medicine code held by the form; "0000" marks a line with no catalogued medicine, as set by
	 * InitializeFields and tested by the list rows.
	 */
	private String PublicNamMedicineCode;
	MyAdapter TheAdapter;
	private LinearLayout WLinearLayout;
	public boolean publicYetPassed = false;
	
	public static final ShowMyDialog OneDialog = new ShowMyDialog();
	
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.prescriptiondetailactivity);
	        NamNotes = (EditText)findViewById(R.id.NamNotes);
	        NamNotes = (EditText)findViewById(R.id.NamNotes);
	        NamMedicineText = ((EditText)findViewById(R.id.NamMedicineText));
	        NumQuantity = (EditText)findViewById(R.id.NumQuantity);
	        NamNotesPrescriptionnn = (EditText)findViewById(R.id.NamNotesPrescriptionnn);
	        
	        BNamMedicineCode = (Button)(findViewById(R.id.BNamMedicineCode));
	        BNamMedicineCode.setOnClickListener(BNamMedicineCodeEvent);
	        
	        NamUnityCode = (Spinner)findViewById(R.id.NamUnityCode);
	        
	        WLinearLayout = (LinearLayout)findViewById(R.id.WLinearLayout);
	        
	        list = (ListView) findViewById(R.id.list);
	        
	        BEdit = (Button)(findViewById(R.id.BEdit));
	    	BEdit.setOnClickListener(BEditEvent);
	        
	    	BOut = (Button)(findViewById(R.id.BOut));
	        BOut.setOnClickListener(BOutEvent);
	        
	        intent = getIntent();
	        // getStringExtra returns null when the extra is missing, and Integer.parseInt then
	        // throws, so the caller must pass the prescription number as a decimal string.
	        String StrNumPrescription = intent.getStringExtra("NumPrescription");
	        NumPrescription = Integer.parseInt(StrNumPrescription);
	        FlagNew = intent.getStringExtra("FlagNew");
	        
	    }
	 
	 @Override
	    protected void onStart() {
	        super.onStart();

	        // Binding here and unbinding in onStop ties the connection to visibility, so each
	        // return to the screen calls onServiceConnected again.
	        Intent intent = new Intent(this, MyService.class);

	        bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
	 }
	 @Override
	    protected void onStop() {
	        super.onStop();
	        unbindService(LaConexion);
	 }
	 @Override
	 protected void onResume(){
		 super.onResume();
	 }
	    
	 View.OnClickListener BNamMedicineCodeEvent = new View.OnClickListener() {
		   public void onClick(View v) {
			  Intent i = new Intent("com.EvlaVex.GenericSearchActivity");

              // Request code 0 is matched in onActivityResult, which reads the chosen medicine
              // code from the "CODE" extra.
              i.putExtra("Medicine","YES");

              startActivityForResult(i, 0);
		   }
		};
		
		View.OnClickListener BEditEvent = new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The label is the mode flag: CancelActivity sets "Agregar medicamento" and
		    	// EditActivity sets "Guardar medicamento", so both strings must stay in step with
		    	// this test.
		    	if(BEdit.getText().toString().equals("Agregar medicamento")){
		    		// To Add
		    		NumDetail = 0;
		    		// Passing null makes DeployMyData clear every field, which gives a blank form
		    		// for the new line.
		    		EditActivity(null);
		    	}else{
		    	    // To Save
		    		SaveActivity();
		    	}
		    }
		};
		
		View.OnClickListener BOutEvent = new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Compares against the label CancelActivity sets; any other text means the form is
		    	// open and the button cancels it.
		    	if(BOut.getText().equals("Salir")){
		    		// To exit
		    		OutActivity();
		    	}else{
		    	    // To cancel
		    		CancelActivity();
		    	}
		    }
		};
		 
	 private ServiceConnection LaConexion = new ServiceConnection() {

	        public void onServiceConnected(ComponentName className, IBinder service) {
	                // This is called when the connection with the service has been
	                // established, giving us the service object we can use to
	                // interact with the service.
	                MyService.TheBinder binder = (MyService.TheBinder) service;
	                InstanciaMiServicio = binder.getService();
	                BanderaConectado = true;
	                // Because onStop unbinds while the search screen is shown or the app is away,
	                // returning reconnects; InitialActivity runs only on the first connection, so
	                // CancelActivity does not wipe the entry being edited or the code just chosen.
	                if (!(publicYetPassed)){
	                	InitialActivity();
	                }
	                publicYetPassed = true;
	        }

	        public void onServiceDisconnected(ComponentName className) {
	                // This is called when the connection with the service has been
	                // unexpectedly disconnected.
	                BanderaConectado = false;
	        }
	    };
		
		public void DeployMyData (PatientPrescriptionDetail OnePatient){
			// A null detail clears the form. Otherwise every field is filled from the record, and
			// the medicine button shows the code followed by the name the service returns for it.
			if (OnePatient == null){
				InitializeFields();
			}else{
				
				String LocalMedicineName = InstanciaMiServicio.ReadMedicineName(OnePatient.getNamMedicineCode());
				PublicNamMedicineCode = OnePatient.getNamMedicineCode();
				BNamMedicineCode.setText(PublicNamMedicineCode+" "+LocalMedicineName);
				
				NamMedicineText.setText(OnePatient.getNamMedicineText());
				
				NumQuantity.setText(String.valueOf(OnePatient.getNumQuantity()));
				
				ArrayAdapter AnotherTempArray = (ArrayAdapter) NamUnityCode.getAdapter();
				// Selects the stored unit by looking up its text in the spinner's adapter;
				// ArrayAdapter.getPosition gives -1 when that text is absent.
				int spinnerPosition = AnotherTempArray.getPosition(OnePatient.getNamUnityCode());
                NamUnityCode.setSelection(spinnerPosition);
                
			    NamNotes.setText(OnePatient.getNamNotes());
			}
		}
		
		public void InitializeFields(){
			BNamMedicineCode.setText("Medicina no indicada");
			// The "0000" code makes list rows show the free medicine text instead of a catalogue
			// name.
			PublicNamMedicineCode = "0000";
			NamMedicineText.setText("");
			NumQuantity.setText("");
			NamUnityCode.setSelection(0);
		    NamNotes.setText("");
		}
		
		public void SaveActivity(){
			
			// IntegrityRulesOK is a hook that accepts everything here; when it returns false
			// nothing is saved and the form stays open.
			if (IntegrityRulesOK()){
				
				String LocalNamMedicineCode = PublicNamMedicineCode;
				// An empty quantity would make Float.parseFloat throw, so it is written back as
				// "0.0" before parsing; for example, a blank field is saved as 0.0.
				if (NumQuantity.getText().toString().equals("")){
				   NumQuantity.setText("0.0");
				}
				// NumDetail 0 selects INSERT, any other value UPDATE of that line; both calls pass
				// the same fields, keyed by the working patient and the prescription.
				if (NumDetail == 0){
					InstanciaMiServicio.UpdateInsertPatientPrescriptionDetail(NumWorkingPatient, NumPrescription, NumDetail , NamMedicineText.getText().toString(), LocalNamMedicineCode , Float.parseFloat(NumQuantity.getText().toString()) , NamUnityCode.getSelectedItem().toString() ,NamNotes.getText().toString(), "INSERT");
				}else{
					InstanciaMiServicio.UpdateInsertPatientPrescriptionDetail(NumWorkingPatient, NumPrescription, NumDetail , NamMedicineText.getText().toString(), LocalNamMedicineCode , Float.parseFloat(NumQuantity.getText().toString()) , NamUnityCode.getSelectedItem().toString() ,NamNotes.getText().toString(), "UPDATE");
				}
				// The list is rebuilt from the service before the form is reset, so the new or
				// changed line shows at once.
				DeployList();
				CancelActivity();
			}
		}
		
		public void OutActivity(){
			finish();
		}
		
		/**
		 * Opens the form: enables the inputs, fills them from the given detail or clears them on
		 * null, switches the two labels to save/cancel, runs the TailorActivity hook and shows the
		 * form layout, while the prescription header stays disabled.
		 */
		public void EditActivity(PatientPrescriptionDetail InnerPatient){
			 BNamMedicineCode.setEnabled(true);
    	     NamMedicineText.setEnabled(true);
	    	 NumQuantity.setEnabled(true);
	    	 NamUnityCode.setEnabled(true);
		     NamNotes.setEnabled(true);
             
			 DeployMyData(InnerPatient);
			 BOut.setText("Cancelar");
			 BEdit.setText("Guardar medicamento");
			 TailorActivity();
			 WLinearLayout.setVisibility(LinearLayout.VISIBLE);
			 NamNotesPrescriptionnn.setEnabled(false);
		}
		
		/**
		 * Returns to list mode: the labels go back to add/exit, the fields are cleared and the
		 * form layout is hidden. It runs after every save and delete, on cancel and on the first
		 * connection.
		 */
		public void CancelActivity(){
			
			BNamMedicineCode.setEnabled(true);
    	    NamMedicineText.setEnabled(true);
	    	NumQuantity.setEnabled(true);
	    	NamUnityCode.setEnabled(true);
		    NamNotes.setEnabled(true);
		    
			BOut.setText("Salir");
			BEdit.setText("Agregar medicamento");
			
			InitializeFields();
			
			WLinearLayout.setVisibility(View.GONE);
			NamNotesPrescriptionnn.setEnabled(false);
			
		}
		
		/**
		 * Deletes the record through the service, then reloads the list and closes any open form.
		 */
		public void DeleteActivity(PatientPrescriptionDetail OnePatient){
			
			InstanciaMiServicio.DeletePrescriptionDetail(OnePatient);
			DeployList();
			CancelActivity();
		}
		
		public void InitialActivity(){
			
			 
			 // The working patient is read first because the prescription read, the list and every
			 // later save are keyed on it.
			 NumWorkingPatient = InstanciaMiServicio.readWorkingPatient();
			
			 String LocalString = "Receta del ";
			 PatientPrescription OnePatientPrescription = InstanciaMiServicio.ReadPatientPrescription(NumWorkingPatient, NumPrescription);
			 // The header reads "Receta del " followed by the prescription date as MyUtilities
			 // formats it.
			 LocalString += MyUtilities.MyConvertDateToText(OnePatientPrescription.getDatPrescription());
			 NamNotesPrescriptionnn.setText(LocalString);
			 
			 DeployList();
			 
			 CancelActivity();
			 
			 // Builds an adapter over the medicine types read from the service, using the
			 // platform's stock spinner item and drop-down layouts.
			 OneList = InstanciaMiServicio.ReadLotMedicineType();
			 
			 dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, OneList);
			 
			 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 
		}
		
		public void TailorActivity(){
			// This should be implemented in a child activity. 
			// This is just a generic one.
		}
		
		public boolean IntegrityRulesOK(){
			// This should be implemented in a child activity. 
			// This is just a generic one.
			return true;
		}
		
		/**
		 * A new MyAdapter re-reads every detail line from the service in its constructor, so this
		 * is the refresh path after any change.
		 */
		public void DeployList(){
			
			TheAdapter= new MyAdapter(this);
	        list.setAdapter(TheAdapter);
			
		}
		
		@Override
   	   public void onActivityResult(int requestCode, int resultCode, Intent data) { 
   	      super.onActivityResult(requestCode, resultCode, data); 
   	      System.out.println("En onActivityResult");
   	      switch(requestCode) { 
	   	      case (0) : { 
   	            // Only a RESULT_OK return replaces the code; a cancelled search leaves the
   	            // previous medicine on the form.
   	            if (resultCode == Activity.RESULT_OK) { 
   	               PublicNamMedicineCode = data.getStringExtra("CODE");
   	               String LocalMedicineName = InstanciaMiServicio.ReadMedicineName(PublicNamMedicineCode);
   	               BNamMedicineCode.setText(PublicNamMedicineCode+" "+LocalMedicineName);
   	               // Kept true so the reconnection that follows this return leaves the form as it
   	               // is.
   	               publicYetPassed = true;
   	            } 
   	            break; 
	   	      } 
   	      } 
   	   }
		
		/**
		 * Row adapter for the detail list. The constructor snapshots the current prescription's
		 * detail numbers as strings. Each row then re-reads its record by that number when drawn,
		 * and its buttons act on that number.
		 */
		public class MyAdapter extends BaseAdapter {
        	   
        	   Context ctx;
        	   private Button BEditDetail;
        	   private Button BDeleteDetail;
        	   private TextView NamMedicineCodeDetail;

   	           private Activity TheMasterActivity;
   	           private ArrayList<String> TheArray = new ArrayList<String>();
   	           private ArrayList<PatientPrescriptionDetail> PrescriptionDetailList = new ArrayList<PatientPrescriptionDetail>();
   	           private LayoutInflater inflater=null;
   	           
   	           public MyAdapter(Activity a){
   	        	   
   	        	   TheMasterActivity = a;
   	        	   inflater = (LayoutInflater)TheMasterActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   	        	   
   	        	   TheArray.clear();
   	        	   
   	        	   PrescriptionDetailList = InstanciaMiServicio.ReadPatientAllPrescriptionDetail(NumWorkingPatient, NumPrescription);
   	        	   
   	        	   for (int i = 0; i < PrescriptionDetailList.size(); i++) {
   		    			 		TheArray.add(String.valueOf(PrescriptionDetailList.get(i).getNumDetail()));
   		    		    }
   	        	   	        	   
   	           }
   	           
   	           
   	       public int getCount() {
   	           return TheArray.size();
   	       }
   	
   	       public Object getItem(int position) {
   	           // Returns the position rather than a record; rows find their data through TheArray
   	           // instead.
   	           return position;
   	       }
   	
   	       public long getItemId(int position) {
   	           return position;
   	       }
   	       
   	       @Override
   	       public View getView(final int position, final View convertView, final ViewGroup parent) {
   	               View vi=convertView;
   	               // Reuses a recycled row view when the list supplies one and inflates a new row
   	               // only otherwise.
   	               if(convertView==null){
   	                       vi = inflater.inflate(R.layout.prescriptiondetaillist, null);	
   	               }
   	               
   	               NamMedicineCodeDetail = ((TextView)vi.findViewById(R.id.NamMedicineCodeDetail));
	               int LocalNumDetail = Integer.parseInt(TheArray.get(position));
	               PatientPrescriptionDetail InnerPatient = InstanciaMiServicio.ReadPatientPrescriptionDetail(NumWorkingPatient, NumPrescription ,LocalNumDetail);
	               
	               // A missing record shows empty text. Code "0000" shows the free text, or "No
	               // definida" when that text is empty. Any other code shows the medicine name
	               // from the service.
	               if (InnerPatient != null){
		               if (InnerPatient.getNamMedicineCode().equals("0000")){
		            	   if (InnerPatient.getNamMedicineText().equals("")){
		            		   NamMedicineCodeDetail.setText("No definida");
		            	   }else{
		            		   NamMedicineCodeDetail.setText(InnerPatient.getNamMedicineText());
		            	   }
		               }else{ 
		            	   NamMedicineCodeDetail.setText(InstanciaMiServicio.ReadMedicineName(InnerPatient.getNamMedicineCode()));
		               }
	               }else{
	            	   NamMedicineCodeDetail.setText("");
	               }
	              
	               BEditDetail = ((Button)vi.findViewById(R.id.BEditDetail));
	           	   // The listener captures the final position, so it acts on the row it was bound
	           	   // to; setting NumDetail before opening the form makes a later save update that
	           	   // line.
	           	   BEditDetail.setOnClickListener(new View.OnClickListener() {
	    				public void onClick(View view) {
	    				   NumDetail = Integer.parseInt(TheArray.get(position));
	    				   PatientPrescriptionDetail InnerPatient = InstanciaMiServicio.ReadPatientPrescriptionDetail(NumWorkingPatient, NumPrescription ,NumDetail);
	    				   EditActivity(InnerPatient);
	    				}
	    		   });
	           	
	           	   BDeleteDetail = ((Button)vi.findViewById(R.id.BDeleteDetail));
	         	   BDeleteDetail.setOnClickListener(new View.OnClickListener() {
	  				public void onClick(View view) {
	  					// Re-reads the full record by the row's number because
	  					// DeletePrescriptionDetail takes the record itself; NumDetail stays set
	  					// until the next add resets it to 0.
	  					NumDetail = Integer.parseInt(TheArray.get(position));
	  					PatientPrescriptionDetail InnerPatient = InstanciaMiServicio.ReadPatientPrescriptionDetail(NumWorkingPatient, NumPrescription ,NumDetail);
	  					DeleteActivity(InnerPatient);
	  				}
	         	   });
	               return vi;
   	       }
   	
   	    }

}
