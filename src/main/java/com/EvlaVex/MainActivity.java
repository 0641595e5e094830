/*
 * Shows one patient's record as a thirteen-group expandable list and opens an editing screen for
 * whatever row is tapped. MyService supplies every piece of data, so the screen fills only after
 * LaConexion binds. onServiceConnected loads the working patient, loadData and PreparesAdapter
 * build the groups and child counts, and myExpandableAdapter draws each row from the activity's
 * fields. Because onStart binds and onStop unbinds, each return to this screen reconnects and
 * reloads the patient. A phone-state listener also matches a ringing number against the service's
 * patient list, makes that patient the working one, and shows a summary toast.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Group positions 0 to 12 are fixed by the order of titles in loadData. The click handler,
 * getChildView and getGroupView all branch on those same numbers, so they must stay in step.
 */
public class MainActivity extends Activity
{
    /**
     * The list view whose adapter PreparesAdapter replaces each time a patient is loaded.
     */
    ExpandableListView l;
    myExpandableAdapter adapter;
	Button BBusca;
	Button BUtilities;

	/**
	 * Set in onServiceConnected and dereferenced by loadData, the adapter, the call listener and
	 * the summary helpers, so none of those may run before the first bind completes.
	 */
	MyService InstanciaMiServicio;
	/**
	 * Id of the patient whose data loadData and getChildView read from the service. It is taken
	 * from readWorkingPatient on each connection.
	 */
	private int NumEnteTrabajo;
	/**
	 * The loaded patient, or null when the service has none. PululaPantalla and the group 0 row
	 * both check it for null.
	 */
	Patient OnePatient;
	PatientFamilyHistory OnePatientFamilyHistory;
	PatientRelativesDiseases OnePatientRelativesDiseases;
	PatientLifeStyles OnePatientLifeStyles;
    TextView NomComple;
    ImageView PatientPhoto;

	ImageView MiImagen;
	Context MyContext;

	/**
	 * These three codes hold the first four characters of the tapped list entry, or an empty
	 * string for the "add" row.
	 */
	String NamMedicalProblemCode;
	String NamAllergyCode;
	String NamMedicineCode;
	TextView WNamMedicalProblemCodeInList;
	TextView WNamAllergyCodeInList;
	TextView WNamMedicineCodeInList;
	PatientMedicalProblems OnePatientMedicalProblems;
	PatientAllergies OnePatientAllergies;
	PatientMedicine OnePatientMedicine;
	/**
	 * For appointments, consultations, prescriptions and call charges, a value of 0 means the
	 * "add" row was tapped. It is sent as FlagNew "YES".
	 */
	int NumAppointment;
	TextView WDatAppointmentInList;
	int NumConsultation;
	TextView WDatConsultationInList;
	int NumPrescription;
	TextView WDatPrescriptionInList;
	int NumMaster;
	TextView WNumMasterInList;
	PatientAppointments OnePatientAppointments;
	PatientConsultation OnePatientConsultation;
	PatientPrescription OnePatientPrescription;
	PatientCallsMaster OnePatientCallsMaster;

	/**
	 * Written both by the click handler and by getChildView for groups 1 and 2. Each writer sets
	 * it just before use, so no value carries over between them.
	 */
	String NamAilmentCode;
	PatientAilments OnePatientAilments;
	
	/**
	 * These lists are filled by loadData from the service. In groups 3, 4, 5, 9, 10, 11 and 12,
	 * child 0 is the "add" row and child n shows entry n-1 of the matching list.
	 */
	ArrayList<String> MedicalProblemsList = new ArrayList<String>();
	ArrayList<String> AllergiesList = new ArrayList<String>();
	ArrayList<String> MedicineList = new ArrayList<String>();
	ArrayList<PatientAppointments> AppointmentsList = new ArrayList<PatientAppointments>();
	ArrayList<PatientConsultation> ConsultationList = new ArrayList<PatientConsultation>();
	ArrayList<PatientPrescription> PrescriptionList = new ArrayList<PatientPrescription>();
	ArrayList<PatientCallsMaster> CallsMasterList = new ArrayList<PatientCallsMaster>();
	
	/**
	 * Group titles. The adapter takes its group count from this list's size.
	 */
	private ArrayList<String> groups;
	/**
	 * Per-group child lists, each holding one placeholder string. Only their sizes matter:
	 * getChildrenCount reads them, while getChildView takes its data from the activity fields.
	 */
	private ArrayList<ArrayList<ArrayList<String>>> childs;
	
	/**
	 * Set true in onServiceConnected and false in onServiceDisconnected.
	 */
	boolean BanderaConectado=false;
	public static boolean FirstTime=true;
	
    /**
     * Kept as a field so onDestroy can unregister the same listener that onCreate registered.
     */
    TelephonyManager mTelephonyManager;


	/**
	 * Wires up the views, buttons and click dispatch, and starts the service. No patient data is
	 * read here; that waits for the bind in onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		PatientPhoto=(ImageView)findViewById(R.id.WPatientPhoto);
		
		MyContext=this;

	    //Get the instance of the ExpandableListView
	    l = (ExpandableListView) findViewById(R.id.ExpandableListView01);

	    // Picks the target activity from the group position, and for list groups from the child
	    // position, then sends it an implicit intent with string extras.
	    l.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
	    {
	        public boolean onChildClick(ExpandableListView parent, View v,
	                                    int groupPosition, int childPosition,
	                                    long id) 
	        {
				// Group 0 edits the existing patient's personal data, so FlagNew is "NO". The
				// "Nuevo" button sends "YES" instead.
				if(groupPosition==0)
				{
		      	    Intent MiIntent= new Intent("com.EvlaVex.PersonalActivity");
		      	    MiIntent.putExtra("FlagNew", "NO");
					startActivity(MiIntent);
				}
				else if(groupPosition==7)
				{
		      	    Intent MiIntent= new Intent("com.EvlaVex.FamilyHistoryActivity");
					startActivity(MiIntent);
				}
				else if(groupPosition==8)
				{
		      	    Intent MiIntent= new Intent("com.EvlaVex.RelativesDiseasesActivity");
					startActivity(MiIntent);			
				}
				else if(groupPosition==6)
				{
		      	    Intent MiIntent= new Intent("com.EvlaVex.LifeStylesActivity");
					startActivity(MiIntent);				
				}
				else if(groupPosition==1)
				{
		      	    Intent MiIntent= new Intent("com.EvlaVex.AilmentsActivity");
		      	    
		      	    // Child 0 maps to "0034", and child n from 1 to 17 maps to n as four digits;
		      	    // for example, child 5 gives "0005". This mapping must match getChildView and
		      	    // the eighteen children loadData gives group 1.
		      	    if(childPosition==0) NamAilmentCode="0034";
		      	    if(childPosition==1) NamAilmentCode="0001";
		      	    if(childPosition==2) NamAilmentCode="0002";
		      	    if(childPosition==3) NamAilmentCode="0003";
		      	    if(childPosition==4) NamAilmentCode="0004";
		      	    if(childPosition==5) NamAilmentCode="0005";
		      	    if(childPosition==6) NamAilmentCode="0006";
		      	    if(childPosition==7) NamAilmentCode="0007";
		      	    if(childPosition==8) NamAilmentCode="0008";
		      	    if(childPosition==9) NamAilmentCode="0009";
		      	    if(childPosition==10) NamAilmentCode="0010";
		      	    if(childPosition==11) NamAilmentCode="0011";
		      	    if(childPosition==12) NamAilmentCode="0012";
		      	    if(childPosition==13) NamAilmentCode="0013";
		      	    if(childPosition==14) NamAilmentCode="0014";
		      	    if(childPosition==15) NamAilmentCode="0015";
		      	    if(childPosition==16) NamAilmentCode="0016";
		      	    if(childPosition==17) NamAilmentCode="0017";
		      	    
		      	    // Source tells AilmentsActivity which group the code came from: "1" for this
		      	    // group, "2" for group 2.
		      	    MiIntent.putExtra("NamAilmentCode", NamAilmentCode);
		      	    MiIntent.putExtra("Source", "1");
					startActivity(MiIntent);
				}
				else if(groupPosition==2)
				{
		      	    Intent MiIntent= new Intent("com.EvlaVex.AilmentsActivity");

		      	    // Child n from 0 to 14 maps to 19+n as four digits; for example, child 3 gives
		      	    // "0022". Child 15 maps to "0035". These sixteen cases match the sixteen
		      	    // children loadData gives group 2.
		      	    if(childPosition==0) NamAilmentCode="0019";
		      	    if(childPosition==1) NamAilmentCode="0020";
		      	    if(childPosition==2) NamAilmentCode="0021";
		      	    if(childPosition==3) NamAilmentCode="0022";
		      	    if(childPosition==4) NamAilmentCode="0023";
		      	    if(childPosition==5) NamAilmentCode="0024";
		      	    if(childPosition==6) NamAilmentCode="0025";
		      	    if(childPosition==7) NamAilmentCode="0026";
		      	    if(childPosition==8) NamAilmentCode="0027";
		      	    if(childPosition==9) NamAilmentCode="0028";
		      	    if(childPosition==10) NamAilmentCode="0029";
		      	    if(childPosition==11) NamAilmentCode="0030";
		      	    if(childPosition==12) NamAilmentCode="0031";
		      	    if(childPosition==13) NamAilmentCode="0032";
		      	    if(childPosition==14) NamAilmentCode="0033";
		      	    if(childPosition==15) NamAilmentCode="0035";
		      	    
		      	    MiIntent.putExtra("NamAilmentCode", NamAilmentCode);
		      	    MiIntent.putExtra("Source", "2");
					startActivity(MiIntent);
				}
				else if(groupPosition==3)
				{
					// Child 0 is the "add" row. Any other child n reads entry n-1, so child 2
					// reads MedicalProblemsList.get(1), and the first four characters of that
					// entry are taken as the code.
					if(childPosition==0)
					{
						NamMedicalProblemCode="";
					}
					else
					{
						NamMedicalProblemCode=MedicalProblemsList.get(childPosition-1).toString().substring(0,4);
					}

		      	    Intent MiIntent= new Intent("com.EvlaVex.MedicalProblemsActivity");
		      	    MiIntent.putExtra("NamMedicalProblemCode", NamMedicalProblemCode);
	      	    	
		      	    // An empty code means a new record, and any code means editing an existing
		      	    // one. The receiving activity decides what to do from FlagNew.
		      	    if(NamMedicalProblemCode.equals("")) MiIntent.putExtra("FlagNew", "YES");
		      	    else MiIntent.putExtra("FlagNew", "NO"); 
		      	      
					startActivity(MiIntent);
				}
				else if(groupPosition==4)
				{
					if(childPosition==0)
					{
						NamAllergyCode="";
					}
					else
					{
						// Like medical problems, each allergy entry must be at least four
						// characters long and begin with its code.
						NamAllergyCode=AllergiesList.get(childPosition-1).toString().substring(0,4);
					}

		      	    Intent MiIntent= new Intent("com.EvlaVex.AllergiesActivity");
		      	    MiIntent.putExtra("NamAllergyCode", NamAllergyCode);
		      	    
		      	    if(NamAllergyCode.equals("")) MiIntent.putExtra("FlagNew", "YES");
		      	    else MiIntent.putExtra("FlagNew", "NO"); 
		      	      
					startActivity(MiIntent);
				}
				else if(groupPosition==5)
				{
					if(childPosition==0)
					{
						NamMedicineCode="";
					}
					else
					{
						// Medicine entries use the same rule: the first four characters are the
						// code.
						NamMedicineCode=MedicineList.get(childPosition-1).toString().substring(0,4);
					}

		      	    Intent MiIntent= new Intent("com.EvlaVex.MedicineActivity");
		      	    MiIntent.putExtra("NamMedicineCode", NamMedicineCode);
		      	    
		      	    if(NamMedicineCode.equals("")) MiIntent.putExtra("FlagNew", "YES");
		      	    else MiIntent.putExtra("FlagNew", "NO"); 
		      	      
					startActivity(MiIntent);
				}
				else if(groupPosition==9)
				{
					if(childPosition==0)
					{
						NumAppointment=0;
					}
					else
					{
				        // The appointment number comes from the object at index childPosition-1,
				        // in the order the service returned the list.
				        PatientAppointments OneSpecialPatient = AppointmentsList.get(childPosition-1);
				        NumAppointment=OneSpecialPatient.getNumAppointment();
					}

		      	    Intent MiIntent= new Intent("com.EvlaVex.AppointmentActivity");
		      	    // The number travels as a string, so "0" marks a new appointment.
		      	    MiIntent.putExtra("NumAppointment", String.valueOf(NumAppointment));

		      	    if(NumAppointment==0) MiIntent.putExtra("FlagNew", "YES");
		      	    else MiIntent.putExtra("FlagNew", "NO"); 
		      	      
					startActivity(MiIntent);
				}
				else if(groupPosition==10)
				{
					if(childPosition==0)
					{
						// A new consultation sends 0 for both numbers. An existing one also sends
						// the appointment number stored on it.
						NumConsultation=0;
						NumAppointment=0;
					}
					else
					{
				        PatientConsultation OneSpecialPatient = ConsultationList.get(childPosition-1);
				        NumConsultation=OneSpecialPatient.getNumConsultation();
				        NumAppointment=OneSpecialPatient.getNumAppointment();
					}

		      	    Intent MiIntent= new Intent("com.EvlaVex.ConsultationActivity");
		      	    MiIntent.putExtra("NumConsultation", String.valueOf(NumConsultation));
		      	    MiIntent.putExtra("NumAppointment", String.valueOf(NumAppointment));
	      	    	
		      	    if(NumConsultation==0) MiIntent.putExtra("FlagNew", "YES");
		      	    else MiIntent.putExtra("FlagNew", "NO"); 
		      	    
					startActivity(MiIntent);	
				}
				else if(groupPosition==11)
				{
					if(childPosition==0)
					{
				        NumPrescription=0;
					}
					else
					{
				        PatientPrescription OneSpecialPatient = PrescriptionList.get(childPosition-1);
						NumPrescription=OneSpecialPatient.getNumPrescription();	        
					}

		      	    // The action string here has no "Activity" suffix, unlike the other targets.
		      	    // It must match the receiving activity's intent filter exactly.
		      	    Intent MiIntent= new Intent("com.EvlaVex.Prescription");
		      	    MiIntent.putExtra("NumPrescription", String.valueOf(NumPrescription));
		      	    
		      	    if(NumPrescription==0) MiIntent.putExtra("FlagNew", "YES");
		      	    else MiIntent.putExtra("FlagNew", "NO"); 
		      	    
					startActivity(MiIntent);					
				}
				else if(groupPosition==12)
				{
					if(childPosition==0)
					{
				        NumMaster=0;
					}
					else
					{
				        // Call-charge records are identified by their master number. Child 0 sends
				        // 0 to start a new calculation.
				        PatientCallsMaster OneSpecialPatient = CallsMasterList.get(childPosition-1);
						NumMaster=OneSpecialPatient.getNumMaster();	        
					}

		      	    Intent MiIntent= new Intent("com.EvlaVex.CallsMasterActivity");
		      	    MiIntent.putExtra("NumMaster", String.valueOf(NumMaster));
		      	    
		      	    if(NumMaster==0) MiIntent.putExtra("FlagNew", "YES");
		      	    else MiIntent.putExtra("FlagNew", "NO"); 
		      	    
					startActivity(MiIntent);						
				}
	            // Returning true marks the click as handled for every group, including positions
	            // no branch matches.
	            return true;
	        }
	    });		
	    
		// Starting the service, and not only binding it, keeps it running after onStop unbinds.
		startService(new Intent(getBaseContext(), MyService.class));
		
		// Opens the activity registered for the action "com.EvlaVex.ACTIVIDADLISTAMAPA". Patient
		// selection happens there, not in this activity.
		final Button BBusqueda =  (Button) findViewById(R.id.BBusqueda);
		BBusqueda.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

		      	    Intent MiIntent= new Intent("com.EvlaVex.ACTIVIDADLISTAMAPA");
					startActivity(MiIntent);					
			}
		});
        
		// Opens the personal-data screen with FlagNew "YES" to create a patient.
		final Button BNewPatient = (Button) findViewById(R.id.BNewPatient);
		BNewPatient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	      	    Intent MiIntent= new Intent("com.EvlaVex.PersonalActivity");
	      	    MiIntent.putExtra("FlagNew", "YES");
				startActivity(MiIntent);								        			
			}
		});

		final Button BUtilities = (Button) findViewById(R.id.BUtilities);
		BUtilities.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	      	    Intent MiIntent= new Intent("com.EvlaVex.Utilities");
				startActivity(MiIntent);		
			}
		});					
		
		// Header text view that PululaPantalla fills with the patient's name or a prompt.
		NomComple=(TextView)findViewById(R.id.NomComple);		
		
	    // Registers for call-state changes only. onDestroy unregisters with LISTEN_NONE.
	    mTelephonyManager = (TelephonyManager)
	    getSystemService(Context.TELEPHONY_SERVICE);
	    mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
 
	}
	
	/**
	 * Reacts to incoming calls. Only the idle and ringing states are handled; every other state
	 * passes through the switch with no effect.
	 */
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
	    // Result of the most recent lookup, where 0 means no patient matched.
	    int LocalNumPatient;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
	        super.onCallStateChanged(state, incomingNumber);
	        switch (state) {
	            case TelephonyManager.CALL_STATE_IDLE:
	                System.out.println("Incoming call idle");
	            break;
	            case TelephonyManager.CALL_STATE_RINGING:
	            	// Searching calls into InstanciaMiServicio, so this needs a completed bind.
	            	// The lookup compares exact strings, so a number formatted differently from
	            	// the stored one does not match.
	            	LocalNumPatient=SearchPatientByPhoneNumber(incomingNumber);
	            	if(LocalNumPatient!=0)
	            	{
	            		// Making the caller the working patient in the service means the next
	            		// connection's readWorkingPatient loads this caller.
	            		InstanciaMiServicio.SetWorkingPatient(LocalNumPatient);
	            		// The two LENGTH_LONG toasts carry the same summary, marked "1" and "2".
	            		// The system shows queued toasts one after another, which keeps the text
	            		// on screen about twice as long.
	            		Toast.makeText(MyContext, "1\n"+GetSomeDataFromPatient(LocalNumPatient), Toast.LENGTH_LONG).show();
	            		Toast.makeText(MyContext, "2\n"+GetSomeDataFromPatient(LocalNumPatient), Toast.LENGTH_LONG).show();
	            	}
	                System.out.println("Incoming call in ringing");
	            break;
	       }
	    }
	};	
	
    /**
     * Binds on every start. The resulting onServiceConnected reloads the patient and rebuilds the
     * list, which picks up edits made in the activities this screen launched.
     */
    @Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this,MyService.class);
		bindService(intent,LaConexion,Context.BIND_AUTO_CREATE);
	}
	
    @Override
	protected void onStop() {
		super.onStop();
		unbindService(LaConexion);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with listen in onCreate, so a closed screen no longer answers incoming calls.
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Returns true without inflating any items, so the menu has no entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	

	/**
	 * Refreshes the header for a patient, or shows a prompt when the patient is null. Groups are
	 * collapsed first so the list opens closed after each reload.
	 */
	public void PululaPantalla(Patient OnePatient)
	{
	    // adapter is null until the first patient has been loaded, and in that case there is
	    // nothing to collapse.
	    if(adapter!=null)
	    {
	    	int count = adapter.getGroupCount();
	    	for (int i = 0; i < count; i++) 
	    	{
	    		l.collapseGroup(i);
	    	}
	    }
		
	    if(OnePatient==null) NomComple.setText("Presione botón \"Búsqueda\" ");
	    else
	    {
		    NomComple.setText(OnePatient.getNamFirstName()+" "+OnePatient.getNamLastName());

			// The photo is looked up by the patient's contact id. When no URI is found, the
			// bundled placeholder drawable is used.
			GetPhoto ThePhoto = new GetPhoto();
			Uri u = ThePhoto.getPhotoUri(this, OnePatient.getNamContactId());
			if(u != null) PatientPhoto.setImageURI(u);
			else PatientPhoto.setImageResource(R.drawable.photo);	
			
				// The display height caps the photo size. For a screen 1920 pixels tall, the cap
				// is (int)(0.2*1920) = 384 pixels.
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);
				System.out.println("Valor heightpixels: "+ metrics.heightPixels);
			
			// setAdjustViewBounds(true) makes the view keep the image's aspect ratio while
			// respecting the max height.
			PatientPhoto.setAdjustViewBounds(true);
			PatientPhoto.setMaxHeight((int)(0.2*metrics.heightPixels));
	    }
		
	}
	
	/**
	 * Runs each time the bind in onStart completes. It loads the working patient and drives
	 * PreparesAdapter and PululaPantalla.
	 */
	private ServiceConnection LaConexion=new ServiceConnection() 
	{
	
	// The cast to MyService.TheBinder works only because the service is bound locally in the same
	// process.
	public void onServiceConnected(ComponentName className,IBinder service) 
	{
		MyService.TheBinder binder =(MyService.TheBinder)service;
		InstanciaMiServicio = binder.getService();
		BanderaConectado=true;
		System.out.println("En LaConexion de MainActivity.java");

		// The file EvlaVex in the app's files directory marks a completed install. Until
		// that file exists, no patient is loaded. The legal screen opens if the user has not been
		// asked yet. If the user was asked and did not accept, this activity finishes.
		if(!checkAlreadyInstalled()) // Si no esta instalado
		{
			// In this branch no patient data is read and the list is left as it was.
			System.out.println("no instalado");
			if(!InstanciaMiServicio.AlreadyAskedAboutContract)
			{
				Intent MiIntent=new Intent("com.EvlaVex.Legal");
				startActivity(MiIntent);
			}
			else
			{
				System.out.println("Valor acceptContract "+ InstanciaMiServicio.AcceptContract);
				// Finishing only when the user was asked and refused. Acceptance alone loads
				// nothing until the marker file exists.
				if(!InstanciaMiServicio.AcceptContract) finish();

			}
		}
		else
		{
			// initialize runs before readWorkingPatient and LeeEnte, which read through the
			// service.
			InstanciaMiServicio.initialize();
			NumEnteTrabajo=InstanciaMiServicio.readWorkingPatient();
			OnePatient = InstanciaMiServicio.LeeEnte(NumEnteTrabajo);
			
			// With no patient, the adapter is not rebuilt, so any list from an earlier load stays
			// while the header shows the prompt.
			if(OnePatient!=null)
			{
				// These three records feed groups 7, 8 and 6. Any of them may be null, and
				// getChildView then leaves those rows as inflated.
				OnePatientFamilyHistory = InstanciaMiServicio.ReadPatientFamilyHistory(NumEnteTrabajo);
				OnePatientRelativesDiseases = InstanciaMiServicio.ReadPatientRelativesDiseases(NumEnteTrabajo);

				OnePatientLifeStyles = InstanciaMiServicio.ReadPatientLifeStyles(NumEnteTrabajo);
				
				// Builds fresh group and child data from NumEnteTrabajo and sets a new adapter.
				PreparesAdapter();
			}
			
			PululaPantalla(OnePatient);			
			
		}
	}

	// Only clears the flag. InstanciaMiServicio keeps its last value.
	public void onServiceDisconnected(ComponentName className) 
	{
		BanderaConectado=false;
	}
	
	};	
	

	/**
	 * Builds the thirteen group titles and the child count of each group, and reloads the seven
	 * per-patient lists from the service. Groups 0, 6, 7 and 8 have one child each, group 1 has
	 * eighteen and group 2 has sixteen. The list groups have one "add" row plus one row per list
	 * entry; for example, a patient with two allergies gives group 4 three children, where
	 * children 1 and 2 map to AllergiesList indexes 0 and 1.
	 */
	private void loadData() 
	{
		groups = new ArrayList<String>();
		childs = new ArrayList<ArrayList<ArrayList<String>>>();
		
		groups.add("Ficha de identificación");
		groups.add("Antecedentes personales patológicos");
		groups.add("Estudios médicos");
		groups.add("Problemas médicos");
		groups.add("Alergias");
		groups.add("Medicamentos");
		groups.add("Antecedentes personales no patológicos");
		groups.add("Antecedentes heredo-familiares");
		groups.add("Familiares por enfermedad");
		groups.add("Citas");
		groups.add("Consultas médicas");
		groups.add("Recetas");
		groups.add("Cobros por llamadas");

		// Each inner list holds a single placeholder string. Only the number of inner lists per
		// group is used for drawing.
		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(0).add(new ArrayList<String>());
		childs.get(0).get(0).add("28 de noviembre de 1970");

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(0).add("Child 0 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(1).add("Child 1 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(2).add("Child 2 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(3).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(4).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(5).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(6).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(7).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(8).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(9).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(10).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(11).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(12).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(13).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(14).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(15).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(16).add("Child 3 group 4");
		childs.get(1).add(new ArrayList<String>());
		childs.get(1).get(17).add("Child 3 group 4");

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(0).add("Child 0 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(1).add("Child 1 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(2).add("Child 2 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(3).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(4).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(5).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(6).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(7).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(8).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(9).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(10).add("Child 3 group 4");		
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(11).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(12).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(13).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(14).add("Child 3 group 4");
		childs.get(2).add(new ArrayList<String>());
		childs.get(2).get(15).add("Child 3 group 4");

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(3).add(new ArrayList<String>());
		childs.get(3).get(0).add("Child 1 group 3");
		
		if(MedicalProblemsList!=null) MedicalProblemsList.clear();
		// The field is replaced by the service's list, so child indexes follow the order the
		// service returns.
		MedicalProblemsList=InstanciaMiServicio.ReadPatientAllMedicalProblems(NumEnteTrabajo);
		for(int i=0; i<MedicalProblemsList.size();i++)
		{
			childs.add(new ArrayList<ArrayList<String>>());
			childs.get(3).add(new ArrayList<String>());
			childs.get(3).get(i+1).add("Child 1 group 3");			
		}		

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(4).add(new ArrayList<String>());
		childs.get(4).get(0).add("Child 1 group 3");
		
		if(AllergiesList!=null) AllergiesList.clear();
		// The same pattern as for medical problems: one extra child per allergy after the "add"
		// row.
		AllergiesList=InstanciaMiServicio.ReadPatientAllAllergies(NumEnteTrabajo);
		for(int i=0; i<AllergiesList.size();i++)
		{
			childs.add(new ArrayList<ArrayList<String>>());
			childs.get(4).add(new ArrayList<String>());
			childs.get(4).get(i+1).add("Child 1 group 3");			
		}		

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(5).add(new ArrayList<String>());
		childs.get(5).get(0).add("Child 1 group 3");
		
		if(MedicineList!=null) MedicineList.clear();
		MedicineList=InstanciaMiServicio.ReadPatientAllMedicine(NumEnteTrabajo);
		for(int i=0; i<MedicineList.size();i++)
		{
			childs.add(new ArrayList<ArrayList<String>>());
			childs.get(5).add(new ArrayList<String>());
			childs.get(5).get(i+1).add("Child 1 group 3");			
		}		

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(6).add(new ArrayList<String>());
		childs.get(6).get(0).add("Child 1 group 3");
		
		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(7).add(new ArrayList<String>());
		childs.get(7).get(0).add("Child 1 group 2");

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(8).add(new ArrayList<String>());
		childs.get(8).get(0).add("Child 1 group 3");

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(9).add(new ArrayList<String>());
		childs.get(9).get(0).add("Child 1 group 3");		
		
		if(AppointmentsList!=null) AppointmentsList.clear();
		// Reloading replaces AppointmentsList, which the click handler and getChildView both index
		// with childPosition-1.
		AppointmentsList=InstanciaMiServicio.ReadPatientAllAppointments(NumEnteTrabajo);
		for(int i=0; i<AppointmentsList.size();i++)
		{
			childs.add(new ArrayList<ArrayList<String>>());
			childs.get(9).add(new ArrayList<String>());
			childs.get(9).get(i+1).add("Child 1 group 3");			
		}				

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(10).add(new ArrayList<String>());
		childs.get(10).get(0).add("Child 1 group 3");	
		
		if(ConsultationList!=null) ConsultationList.clear();
		ConsultationList=InstanciaMiServicio.ReadPatientAllConsultation(NumEnteTrabajo);
		for(int i=0; i<ConsultationList.size();i++)
		{
			childs.add(new ArrayList<ArrayList<String>>());
			childs.get(10).add(new ArrayList<String>());
			childs.get(10).get(i+1).add("Child 1 group 3");			
		}					

		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(11).add(new ArrayList<String>());
		childs.get(11).get(0).add("Child 1 group 3");	
		
		if(PrescriptionList!=null) PrescriptionList.clear();
		PrescriptionList=InstanciaMiServicio.ReadPatientAllPrescription(NumEnteTrabajo);
		for(int i=0; i<PrescriptionList.size();i++)
		{
			childs.add(new ArrayList<ArrayList<String>>());
			childs.get(11).add(new ArrayList<String>());
			childs.get(11).get(i+1).add("Child 1 group 3");			
		}			
		
		childs.add(new ArrayList<ArrayList<String>>());
		childs.get(12).add(new ArrayList<String>());
		childs.get(12).get(0).add("Child 1 group 3");	
		
		if(CallsMasterList!=null) CallsMasterList.clear();
		// Call-charge masters populate group 12, and each row's text is built by
		// PreparesCallsComments.
		CallsMasterList=InstanciaMiServicio.ReadPatientAllCallsMaster(NumEnteTrabajo);
		for(int i=0; i<CallsMasterList.size();i++)
		{
			childs.add(new ArrayList<ArrayList<String>>());
			childs.get(12).add(new ArrayList<String>());
			childs.get(12).get(i+1).add("Child 1 group 3");			
		}					
		
	} 

	/**
	 * loadData must run first because the adapter is built from the freshly created groups and
	 * childs. setAdapter replaces any previous adapter.
	 */
	public void PreparesAdapter()
	{
		loadData();
		//We create our Adapter and Set it to the exapandablelist
		adapter = new myExpandableAdapter(this, groups, childs);
		l.setAdapter(adapter);		
	}
	
	/**
	 * Builds HTML for a prescription row: the prescription date, then one blue bold paragraph per
	 * detail line. A detail whose code is non-null, non-empty and not "0000" shows the name the
	 * service returns for that code. Otherwise the detail's free text is shown if it is non-empty.
	 * A null code produces empty bold tags. The result is rendered through Html.fromHtml.
	 */
	public StringBuffer PreparesPrescriptionComments(PatientPrescription OneLocalPatient)
	{
		StringBuffer MyString= new StringBuffer();
		ArrayList<PatientPrescriptionDetail> LocalList = new ArrayList<PatientPrescriptionDetail>();
		
		MyString.append(MyUtilities.MyConvertDateToText(OneLocalPatient.getDatPrescription()));
		MyString.append("<p>");
	    // Details are looked up by patient number and prescription number, which means one service
	    // query per prescription row drawn.
	    LocalList=InstanciaMiServicio.ReadPatientAllPrescriptionDetail(OneLocalPatient.getNumPatientNumber(), OneLocalPatient.getNumPrescription());
	    for(int i=0; i<LocalList.size(); i++)
	    {
			MyString.append("<p>");
			MyString.append("<font color=\"Blue\"><b>");
	    	if(LocalList.get(i).getNamMedicineCode()!=null)
	    	{
	    		if((!LocalList.get(i).getNamMedicineCode().equals("")) && (!LocalList.get(i).getNamMedicineCode().equals("0000")))
	    		{
	    			MyString.append(InstanciaMiServicio.ReadMedicineName(LocalList.get(i).getNamMedicineCode()));
	    		}
	    		else if(!LocalList.get(i).getNamMedicineText().equals(""))
	    		{
	    			MyString.append(LocalList.get(i).getNamMedicineText());
	    		}
	    	}
			MyString.append("</b></font>");	    	
	    }
	    return(MyString);
	}

	/**
	 * Builds HTML of the form "<amount> por <n> llamadas". The amount is formatted by
	 * MyUtilities.formatAmount, and n is the number of call-detail records for this master; for
	 * example, three details give "por 3 llamadas".
	 */
	public StringBuffer PreparesCallsComments(PatientCallsMaster OneLocalPatient)
	{
		StringBuffer MyString= new StringBuffer();
		
		MyString.append("<font color=\"Blue\"><b>");
		MyString.append(MyUtilities.formatAmount(OneLocalPatient.getNumTotalCharged()));
		MyString.append("</b></font>");
		MyString.append(" por ");
		MyString.append("<font color=\"Blue\"><b>");
		MyString.append(String.valueOf(InstanciaMiServicio.ReadPatientAllCallsDetail(OneLocalPatient.getNumPatientNumber(), OneLocalPatient.getNumMaster()).size()));
		MyString.append("</b></font>");
		MyString.append(" llamadas");
		
		return(MyString);
	}
		
	/**
	 * Adapter that draws rows straight from MainActivity's fields, so it must only be used while
	 * the activity holds loaded data and a bound service.
	 */
	public class myExpandableAdapter extends BaseExpandableListAdapter 
	{

	    private Context context;   
	    private ArrayList<String> groups;
	    private ArrayList<ArrayList<ArrayList<String>>> children;
	 
	    /**
	     * Stores references to the lists, not copies. PreparesAdapter always builds a new adapter
	     * after loadData has created new lists.
	     */
	    public myExpandableAdapter(Context context, ArrayList<String> groups,ArrayList<ArrayList<ArrayList<String>>> children)
	    {
	        this.context = context;
		    this.groups = groups;
		    this.children = childs;	        
	    }
	 
	    @Override
	    public boolean areAllItemsEnabled()
	    {
	        return true;
	    }
	 
	    @Override
	    public ArrayList<String> getChild(int groupPosition, int childPosition) 
	    {
	        return children.get(groupPosition).get(childPosition);
	    }
	 
	    @Override
	    public long getChildId(int groupPosition, int childPosition)
	    {
	        return childPosition;
	    }
	 
	    /**
	     * Inflates a new view on every call, without reusing convertView. The layout is chosen by
	     * group, and the view is then filled from the activity's fields. Groups 1 and 2 make one
	     * service read per row, and the prescription and call-charge rows make one more.
	     */
	    @Override
	    public View getChildView(int groupPosition, int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) 
	    {
	        View v;

	        if(groupPosition==0)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.expandablelistview_child, null);
	        }
	        else if(groupPosition==7)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.familyhistorylist, null);
	        }
	        else if(groupPosition==8)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.relativesdiseaseslist, null);	        	
	        }
	        
	        else if(groupPosition==6)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.lifestyleslist, null);	        	
	        }
	        
	        else if(groupPosition==1)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.ailmentslist, null);	        	
	        }
	        else if(groupPosition==2)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.ailmentslist, null);	        	
	        }
	        
	        else if(groupPosition==3)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.medicalproblemslist, null);	        	
	        }
	        
	        else if(groupPosition==4)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.allergieslist, null);	        	
	        }

	        else if(groupPosition==5)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.medicinelist, null);	        	
	        }	        
	        else if(groupPosition==9)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.appointmentslist, null);	        	
	        }
	        else if(groupPosition==10)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.consultationlist, null);	        	
	        }	        
	        else if(groupPosition==11)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.prescriptionlist, null);	        	
	        }	        
	        else if(groupPosition==12)
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.callslist, null);	        	
	        }	        
	        
	        else
	        {
	            v = ((LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	                    R.layout.expandablelistview_child, null);	        	
	        }
	        
	        // Group 0 shows the patient's name, genre and formatted date of birth. When no patient
	        // is loaded, the row stays as the layout defines it.
	        if(groupPosition==0)
	        {	        	
	    	    if(OnePatient!=null)
	    	    {
					TextView WNamCompleteName = (TextView) v.findViewById(R.id.WNamCompleteName);
					WNamCompleteName.setText(OnePatient.getNamFirstName()+" "+OnePatient.getNamLastName());
					
					TextView WNamGenreList = (TextView) v.findViewById(R.id.WNamGenreList);
					WNamGenreList.setText(OnePatient.getNamGenre());

					TextView WNamDateOfBirth = (TextView) v.findViewById(R.id.WNamDateOfBirth);
					WNamDateOfBirth.setText(MyUtilities.MyConvertDateToText(OnePatient.getDatDateOfBirth()));	
	    	    }
	        }	        
	        else if(groupPosition==7)
	        {	        	
	    	    if(OnePatientFamilyHistory!=null)
	    	    {
					TextView WNamFathersAilments;
					TextView WNamMothersAilments;
					TextView WNamSiblingsAilments;
					TextView WNamChildrensAilments;
					TextView WNamWifesAilments;
					
					WNamFathersAilments = (TextView) v.findViewById(R.id.WNamFathersAilments);
					WNamMothersAilments = (TextView) v.findViewById(R.id.WNamMothersAilments);
					WNamSiblingsAilments = (TextView) v.findViewById(R.id.WNamSiblingsAilments);
					WNamChildrensAilments = (TextView) v.findViewById(R.id.WNamChildrensAilments);
					WNamWifesAilments = (TextView) v.findViewById(R.id.WNamWifesAilments);

					WNamFathersAilments.setText(OnePatientFamilyHistory.getNamFathersAilments());
					WNamMothersAilments.setText(OnePatientFamilyHistory.getNamMothersAilments());
					WNamSiblingsAilments.setText(OnePatientFamilyHistory.getNamSiblingsAilments());
					WNamChildrensAilments.setText(OnePatientFamilyHistory.getNamChildrensAilments());
					WNamWifesAilments.setText(OnePatientFamilyHistory.getNamWifesAilments());
	    	    }
	        }
	        else if(groupPosition==8) 
	        {	        	
	    	    if(OnePatientRelativesDiseases!=null)
	    	    {
					TextView WNamCancer;
					TextView WNamTuberculosis;
					TextView WNamDiabetes;

					TextView WNamHighPressure;
					TextView WNamHeartProblems;
					TextView WNamClot;

					TextView WNamEpilepsy;
					TextView WNamMentalProblems;
					TextView WNamSuicide;
					
					WNamCancer = (TextView) v.findViewById(R.id.WNamCancer);
					WNamTuberculosis = (TextView) v.findViewById(R.id.WNamTuberculosis);
					WNamDiabetes = (TextView) v.findViewById(R.id.WNamDiabetes);

					WNamHighPressure = (TextView) v.findViewById(R.id.WNamHighPressure);
					WNamHeartProblems = (TextView) v.findViewById(R.id.WNamHeartProblems);
					WNamClot = (TextView) v.findViewById(R.id.WNamClot);

					WNamEpilepsy = (TextView) v.findViewById(R.id.WNamEpilepsy);
					WNamMentalProblems = (TextView) v.findViewById(R.id.WNamMentalProblems);
					WNamSuicide = (TextView) v.findViewById(R.id.WNamSuicide);					

					WNamCancer.setText(OnePatientRelativesDiseases.getNamCancer());
					WNamTuberculosis.setText(OnePatientRelativesDiseases.getNamTuberculosis());
					WNamDiabetes.setText(OnePatientRelativesDiseases.getNamDiabetes());

					WNamHighPressure.setText(OnePatientRelativesDiseases.getNamHighPressure());
					WNamHeartProblems.setText(OnePatientRelativesDiseases.getNamHeartProblems());
					WNamClot.setText(OnePatientRelativesDiseases.getNamClot());

					WNamEpilepsy.setText(OnePatientRelativesDiseases.getNamEpilepsy());
					WNamMentalProblems.setText(OnePatientRelativesDiseases.getNamMentalProblems());
					WNamSuicide.setText(OnePatientRelativesDiseases.getNamSuicide());

	    	    }
	        }	        
	        else if(groupPosition==6) 
	        {	        	
	    	    if(OnePatientLifeStyles!=null)
	    	    {
					TextView WLogCigarrette ;
					TextView WLogCoffee;
					TextView WLogAlcohol;
					TextView WLogDrus;
					TextView WLogEmtionalHelp;
					TextView WLogExercise;
					TextView WLogDemandingPhysicalActivities;
				
					WLogCigarrette = (TextView) v.findViewById(R.id.WLogCigarrette);
					WLogCoffee = (TextView) v.findViewById(R.id.WLogCoffee);
					WLogAlcohol = (TextView) v.findViewById(R.id.WLogAlcohol);
					WLogDrus = (TextView) v.findViewById(R.id.WLogDrus);
					WLogEmtionalHelp = (TextView) v.findViewById(R.id.WLogEmotionalHelp);
					WLogExercise = (TextView) v.findViewById(R.id.WLogExercise);
					WLogDemandingPhysicalActivities = (TextView) v.findViewById(R.id.WLogDemandingPhysicalActivities);
								
					// Each lifestyle flag shows "SI" only when it equals 1. Any other value shows
					// "NO".
					WLogCoffee.setText("NO");
					if(OnePatientLifeStyles.getLogCoffee()==1) WLogCoffee.setText("SI");
					
					WLogAlcohol.setText("NO");
					if(OnePatientLifeStyles.getLogAlcohol()==1) WLogAlcohol.setText("SI");
					
					WLogDrus.setText("NO");
					if(OnePatientLifeStyles.getLogDrus()==1) WLogDrus.setText("SI");
					
					WLogEmtionalHelp.setText("NO");
					if(OnePatientLifeStyles.getLogEmtionalHelp()==1) WLogEmtionalHelp.setText("SI");
					
					WLogExercise.setText("NO");
					if(OnePatientLifeStyles.getLogExercise()==1) WLogExercise.setText("SI");
					
					WLogDemandingPhysicalActivities.setText("NO");
					if(OnePatientLifeStyles.getLogDemandingPhysicalActivities()==1) WLogDemandingPhysicalActivities.setText("SI");
					
					WLogCigarrette.setText("NO");
					if(OnePatientLifeStyles.getLogCigarrette()==1) WLogCigarrette.setText("SI");					

	    	    }
	        }	        
	        else if(groupPosition==1) 
	        {	        
	        	TextView WNamAilmentName=(TextView) v.findViewById(R.id.WNamAilmentName);

	      	  // Repeats the click handler's mapping so the row drawn matches the code that tapping
	      	  // it will send.
	      	  if(childPosition==0) NamAilmentCode="0034";
	    	  if(childPosition==1) NamAilmentCode="0001";
	    	  if(childPosition==2) NamAilmentCode="0002";
	    	  if(childPosition==3) NamAilmentCode="0003";
	    	  if(childPosition==4) NamAilmentCode="0004";
	    	  if(childPosition==5) NamAilmentCode="0005";
	    	  if(childPosition==6) NamAilmentCode="0006";
	    	  if(childPosition==7) NamAilmentCode="0007";
	    	  if(childPosition==8) NamAilmentCode="0008";
	    	  if(childPosition==9) NamAilmentCode="0009";
	    	  if(childPosition==10) NamAilmentCode="0010";
	    	  if(childPosition==11) NamAilmentCode="0011";
	    	  if(childPosition==12) NamAilmentCode="0012";
	    	  if(childPosition==13) NamAilmentCode="0013";
	    	  if(childPosition==14) NamAilmentCode="0014";
	    	  if(childPosition==15) NamAilmentCode="0015";
	    	  if(childPosition==16) NamAilmentCode="0016";
	    	  if(childPosition==17) NamAilmentCode="0017";	
	    	  
	    		ImageView ImageSituation;
	    		ImageSituation = (ImageView) v.findViewById(R.id.ImageSituation);
	    		// Records are read per patient and ailment code. A missing record shows the
	    		// notchosen image.
	    		OnePatientAilments = InstanciaMiServicio.ReadPatientAilments(NumEnteTrabajo, NamAilmentCode);
	    		int ImagenComodin=0;
	    		if(OnePatientAilments==null) ImagenComodin=R.drawable.notchosen;
	    		else
	    		{
	    			// "SI" selects yes, "NO" selects not, and "NO ELEGIDA" selects notchosen. Any
	    			// other situation text leaves ImagenComodin at 0, so no image is shown.
	    			if(OnePatientAilments.getNamAilmentSituation().equals("SI"))
		    			ImagenComodin=R.drawable.yes;
		    		else if(OnePatientAilments.getNamAilmentSituation().equals("NO"))
		    			ImagenComodin=R.drawable.not;
		    		else if(OnePatientAilments.getNamAilmentSituation().equals("NO ELEGIDA"))
		    			ImagenComodin=R.drawable.notchosen;
	    		}
    		
	    		ImageSituation.setImageResource(ImagenComodin);
	    		
	    		WNamAilmentName.setText(InstanciaMiServicio.ReadAilmentName(NamAilmentCode));
		
	        }
	        else if(groupPosition==2)
	        {	        	
	        	TextView WNamAilmentName=(TextView) v.findViewById(R.id.WNamAilmentName);

	      	  // Same position-to-code mapping as the group 2 click branch, ending with "0035" at
	      	  // child 15.
	      	  if(childPosition==0) NamAilmentCode="0019";
	    	  if(childPosition==1) NamAilmentCode="0020";
	    	  if(childPosition==2) NamAilmentCode="0021";
	    	  if(childPosition==3) NamAilmentCode="0022";
	    	  if(childPosition==4) NamAilmentCode="0023";
	    	  if(childPosition==5) NamAilmentCode="0024";
	    	  if(childPosition==6) NamAilmentCode="0025";
	    	  if(childPosition==7) NamAilmentCode="0026";
	    	  if(childPosition==8) NamAilmentCode="0027";
	    	  if(childPosition==9) NamAilmentCode="0028";
	    	  if(childPosition==10) NamAilmentCode="0029";
	    	  if(childPosition==11) NamAilmentCode="0030";
	    	  if(childPosition==12) NamAilmentCode="0031";
	    	  if(childPosition==13) NamAilmentCode="0032";
	    	  if(childPosition==14) NamAilmentCode="0033";
	    	  if(childPosition==15) NamAilmentCode="0035";		    	  
	    	  
	  		ImageView ImageSituation;
	  		ImageSituation = (ImageView) v.findViewById(R.id.ImageSituation);
	  		// Like group 1, this replaces the shared OnePatientAilments field on every row drawn.
	  		OnePatientAilments = InstanciaMiServicio.ReadPatientAilments(NumEnteTrabajo, NamAilmentCode);
	  		int ImagenComodin=0;
	  		if(OnePatientAilments==null) ImagenComodin=R.drawable.notchosen;
	  		else
	  		{
	  			if(OnePatientAilments.getNamAilmentSituation().equals("SI"))
	    			ImagenComodin=R.drawable.yes;
	    		else if(OnePatientAilments.getNamAilmentSituation().equals("NO"))
	    			ImagenComodin=R.drawable.not;
	    		else if(OnePatientAilments.getNamAilmentSituation().equals("NO ELEGIDA"))
	    			ImagenComodin=R.drawable.notchosen;
	  			
	  		}
  		
	  		ImageSituation.setImageResource(ImagenComodin);

	  		WNamAilmentName.setText(InstanciaMiServicio.ReadAilmentName(NamAilmentCode));	
	        }	        
	        else if(groupPosition==3) 
	        {	        	
	        	ImageView ImageMedicalProblem;
	        	ImageMedicalProblem =(ImageView)v.findViewById(R.id.ImageMedicalProblem);
	      		int ImagenComodin;

	    		// Child 0 in each list group is the "add" row with the add icon. Every existing
	    		// entry gets red_button.
	    		if(childPosition==0)
	    		{
	    			ImagenComodin=R.drawable.add;
	    		}
	    		else
	    		{
	    			ImagenComodin=R.drawable.red_button;
	    		}
        		ImageMedicalProblem.setImageResource(ImagenComodin);
	        	
	        	WNamMedicalProblemCodeInList = (TextView)v.findViewById(R.id.WNamMedicalProblemCodeInList); 

	    		if(childPosition==0)
	    		{
	    			WNamMedicalProblemCodeInList.setText("Agregar problema médico");
	    		}
	    		else
	    		{
					// The full entry text is shown, code prefix included. The click handler reads
					// only its first four characters.
					WNamMedicalProblemCodeInList.setText(MedicalProblemsList.get(childPosition-1).toString());
	    		}
	        }	
	        else if(groupPosition==4) 
	        {	        	
	        	ImageView ImageAllergy;
	        	ImageAllergy =(ImageView)v.findViewById(R.id.ImageAllergy);
	      		int ImagenComodin;

	    		if(childPosition==0)
	    		{
	    			ImagenComodin=R.drawable.add;
	    		}
	    		else
	    		{
	    			ImagenComodin=R.drawable.red_button;
	    		}
        		ImageAllergy.setImageResource(ImagenComodin);

	        	WNamAllergyCodeInList = (TextView)v.findViewById(R.id.WNamAllergyCodeInList); 

	    		if(childPosition==0)
	    		{
	    			WNamAllergyCodeInList.setText("Agregar alergia");
	    		}
	    		else
	    		{
					// Allergy rows show entry childPosition-1 as stored.
					WNamAllergyCodeInList.setText(AllergiesList.get(childPosition-1).toString());
	    		}
	    		
	        }
	        else if(groupPosition==5) 
	        {	        	
	        	ImageView ImageMedicine;
	        	ImageMedicine =(ImageView)v.findViewById(R.id.ImageMedicine);
	      		int ImagenComodin;

	    		if(childPosition==0)
	    		{
	    			ImagenComodin=R.drawable.add;
	    		}
	    		else
	    		{
	    			ImagenComodin=R.drawable.red_button;
	    		}
	    		ImageMedicine.setImageResource(ImagenComodin);

	    		WNamMedicineCodeInList = (TextView)v.findViewById(R.id.WNamMedicineCodeInList);

	    		if(childPosition==0)
	    		{
	    			WNamMedicineCodeInList.setText("Agregar medicamento");
	    		}
	    		else
	    		{
					// Medicine rows show entry childPosition-1 as stored.
					WNamMedicineCodeInList.setText(MedicineList.get(childPosition-1).toString());
	    		}
	    		
	        }	        
	        else if(groupPosition==9) 
	        {	        	
	        	ImageView ImageAppointment;
	        	ImageAppointment =(ImageView)v.findViewById(R.id.ImageAppointment);
	      		int ImagenComodin;

	    		if(childPosition==0)
	    		{
	    			ImagenComodin=R.drawable.add;
	    		}
	    		else
	    		{
	    			ImagenComodin=R.drawable.red_button;
	    		}
        		ImageAppointment.setImageResource(ImagenComodin);

	    		WDatAppointmentInList = (TextView)v.findViewById(R.id.WDatAppointment);
	    		
	    		if(childPosition==0)
	    		{
	    			WDatAppointmentInList.setText("Agregar cita");
	    		}
	    		else
	    		{
			        PatientAppointments OneSpecialPatient = AppointmentsList.get(childPosition-1);
					// Appointments show date and time. Consultations below show the date only.
					WDatAppointmentInList.setText(MyUtilities.MyConvertDateTimeToText(OneSpecialPatient.getDatAppointment()));
	    		}
				
	        }	        
            else if(groupPosition==10) 
	        {	        	
	        	ImageView ImageConsultation;
	        	ImageConsultation =(ImageView)v.findViewById(R.id.ImageConsultation);
	      		int ImagenComodin;

	    		if(childPosition==0)
	    		{
	    			ImagenComodin=R.drawable.add;
	    		}
	    		else
	    		{
	    			ImagenComodin=R.drawable.red_button;
	    		}
        		ImageConsultation.setImageResource(ImagenComodin);

	    		WDatConsultationInList = (TextView)v.findViewById(R.id.WDatConsultation); 

	    		if(childPosition==0)
	    		{
	    			WDatConsultationInList.setText("Agregar consulta médica");
	    		}
	    		else
	    		{
			        PatientConsultation OneSpecialPatient = ConsultationList.get(childPosition-1);
					WDatConsultationInList.setText(MyUtilities.MyConvertDateToText(OneSpecialPatient.getDatConsultation()));
	    		}
				
	        }	
            
            else if(groupPosition==11) 
	        {	        	
	        	ImageView ImagePrescription;
	        	ImagePrescription =(ImageView)v.findViewById(R.id.ImagePrescription);
	      		int ImagenComodin;

	    		if(childPosition==0)
	    		{
	    			ImagenComodin=R.drawable.add;
	    		}
	    		else
	    		{
	    			ImagenComodin=R.drawable.red_button;
	    		}
        		ImagePrescription.setImageResource(ImagenComodin);

	    		WDatPrescriptionInList = (TextView)v.findViewById(R.id.WDatPrescriptionYNotes); 

	    		if(childPosition==0)
	    		{
	    			WDatPrescriptionInList.setText("Agregar receta");
	    		}
	    		else
	    		{
			        PatientPrescription OneSpecialPatient = PrescriptionList.get(childPosition-1);
					// The prescription text is HTML, so it goes through Html.fromHtml to render
					// its colour and bold tags.
					WDatPrescriptionInList.setText(Html.fromHtml(PreparesPrescriptionComments(OneSpecialPatient).toString()));
	    		}
				
	        }	           
            
            else if(groupPosition==12) 
	        {	        	
	        	ImageView ImageCalls;
	        	ImageCalls =(ImageView)v.findViewById(R.id.ImageCalls);
	      		int ImagenComodin;

	    		if(childPosition==0)
	    		{
	    			ImagenComodin=R.drawable.add;
	    		}
	    		else
	    		{
	    			ImagenComodin=R.drawable.red_button;
	    		}
        		ImageCalls.setImageResource(ImagenComodin);

	    		WNumMasterInList = (TextView)v.findViewById(R.id.WNumMaster); 

	    		if(childPosition==0)
	    		{
	    			// Row 0 here starts a new call-charge calculation rather than adding a plain
	    			// record.
	    			WNumMasterInList.setText("Calcular cobros por llamadas");
	    		}
	    		else
	    		{
			        PatientCallsMaster OneSpecialPatient = CallsMasterList.get(childPosition-1);
					// The HTML from PreparesCallsComments is rendered so the amount and count
					// appear in blue bold.
					WNumMasterInList.setText(Html.fromHtml(PreparesCallsComments(OneSpecialPatient).toString()));
	    		}
				
	        }	        
            
	        return v;
	    }
	 
	    @Override
	    public int getChildrenCount(int groupPosition) 
	    {
	        // The sizes come from loadData; a group's list size decides how many rows it shows.
	        return children.get(groupPosition).size();
	    }
	 
	    @Override
	    public String getGroup(int groupPosition)
	    {
	        return groups.get(groupPosition);
	    }
	 
	    @Override
	    public int getGroupCount()
	    {
	        return groups.size();
	    }
	 
	    @Override
	    public long getGroupId(int groupPosition)
	    {
	        return groupPosition;
	    }
	 
	    /**
	     * Reuses convertView when one is given, since group rows always use the same layout. Only
	     * the icon and title change with the position.
	     */
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent) 
	    {
	        String group = getGroup(groupPosition);
	        View v;
	        v = convertView;
	        if (v == null)
	        {
	            LayoutInflater vi = (LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.expandablelistview_group, null);
	        }

	        TextView grouptxt = (TextView) v.findViewById(R.id.TextViewGroup);
	        ImageView MiImagen = (ImageView) v.findViewById(R.id.ImageGroup);
	 
	        // Positions outside 0 to 12 keep 0, so no icon is shown.
	        int ImagenComodin=0;
	        if(groupPosition==0) ImagenComodin=R.drawable.infopersonal1;
	        else if(groupPosition==7) ImagenComodin=R.drawable.enfermedadesfamiliares;
	        else if(groupPosition==8) ImagenComodin=R.drawable.familiaresporenfermedad;
	        else if(groupPosition==6) ImagenComodin=R.drawable.tiposdevida;
	        
	        else if(groupPosition==1) ImagenComodin=R.drawable.enfermedadespadecimiento;
	        else if(groupPosition==2) ImagenComodin=R.drawable.estudiosmedicos;
	        else if(groupPosition==3) ImagenComodin=R.drawable.problemasmedicos;
	        else if(groupPosition==4) ImagenComodin=R.drawable.alergiasbis;
	        else if(groupPosition==5) ImagenComodin=R.drawable.medicamentos;
	        
	        else if(groupPosition==9) ImagenComodin=R.drawable.citas;
	        else if(groupPosition==10) ImagenComodin=R.drawable.consultasmedicas;
	        
	        else if(groupPosition==11) ImagenComodin=R.drawable.recetas;
	        
	        else if(groupPosition==12) ImagenComodin=R.drawable.cobroporllamada2;
	        
	        MiImagen.setImageResource(ImagenComodin);
	        
	        grouptxt.setText(group);
	        return v;
	    }
	 
	    @Override
	    public boolean hasStableIds()
	    {
	        return true;
	    }

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	 
	}	
	
	/**
	 * Scans the service's patient list in order and compares incomingNumber with the contact,
	 * home, work and mobile numbers using exact string equality. The first match wins, and its
	 * NumPatientNumber is parsed as an int. Returns 0 when nothing matches, which the call
	 * listener reads as "unknown caller".
	 */
	public int SearchPatientByPhoneNumber(String incomingNumber)
	{
		int LocalNumPatient=0;
		HashMap<String, String> LocalPatient= new HashMap<String, String>();
		ArrayList<HashMap<String, String>> PatientList = new ArrayList<HashMap<String, String>>();
		
		PatientList=InstanciaMiServicio.LeePacientesEnServicio();
		
		for(int i=0; i<PatientList.size(); i++)
		{
		    LocalPatient = PatientList.get(i);
		    if(incomingNumber.equals(LocalPatient.get("NamContactPhoneNumber"))||incomingNumber.equals(LocalPatient.get("NamHomePhoneNumber"))||
		       incomingNumber.equals(LocalPatient.get("NamWorkPhoneNumber"))||incomingNumber.equals(LocalPatient.get("NamMobilePhoneNumber")))
		    {
		    	// Integer.parseInt throws NumberFormatException when the stored number is not a
		    	// plain integer.
		    	LocalNumPatient=Integer.parseInt(LocalPatient.get("NumPatientNumber"));
		    	break;
		    }
		}
		
		return(LocalNumPatient);	
	}
	
	/**
	 * Builds the plain-text caller summary shown in the toasts: the uppercased name, each medical
	 * problem, and the date, diagnosis and plan of the last consultation. It expects LeeEnte to
	 * return a patient for this id, which holds when the id came from SearchPatientByPhoneNumber.
	 */
	public String GetSomeDataFromPatient(int LocalNumPatient)
	{
		String TheData="Nombre: ";
		
		Patient LocalPatient=InstanciaMiServicio.LeeEnte(LocalNumPatient);

		TheData+=LocalPatient.getNamFirstName().toUpperCase()+" "+
				 LocalPatient.getNamLastName().toUpperCase();
		TheData+="\n";
		TheData+="Problemas médicos:\n";
		boolean AtLeastOne=false;
		ArrayList<String> LocalMedicalProblemsList = InstanciaMiServicio.ReadPatientAllMedicalProblems(LocalNumPatient);
		for(int i=0; i<LocalMedicalProblemsList.size();i++)
		{
			// substring(5) drops the four-character code that the click handler reads, plus the
			// character after it. For example, "1234-Text" shows as "- TEXT". Entries shorter than
			// five characters throw.
			TheData+="- "+LocalMedicalProblemsList.get(i).toString().substring(5).toUpperCase();
			TheData+="\n";
			AtLeastOne=true;
		}
		// A patient with no medical problems gets "(ninguno registrado)" instead of an empty
		// section.
		if(!AtLeastOne) TheData+="(ninguno registrado) \n";
		TheData+="Ultima consulta: \n";
		
		ArrayList<PatientConsultation> LocalConsultationList = InstanciaMiServicio.ReadPatientAllConsultation(LocalNumPatient);
		PatientConsultation LastConsultation=null;
		// The last element in service order counts as the last consultation; no dates are
		// compared.
		for(int i=0; i<LocalConsultationList.size(); i++)
		{
		    LastConsultation=LocalConsultationList.get(i);
		}
		if(LastConsultation!=null)
		{
		    TheData+="Fecha: ";
			TheData+=MyUtilities.MyConvertDateToText(LastConsultation.getDatConsultation()).toUpperCase();
			TheData+="\n";
			TheData+="Diagnóstico:"+LastConsultation.getNamDiagnosis().toUpperCase();
			TheData+="\n";
			TheData+="Plan: "+LastConsultation.getNamPlan().toUpperCase();	
		}
		else TheData+="(ninguna registrada)";	
		
		return(TheData);
	}
	
	/**
	 * Returns whether the file EvlaVex exists in the app's files directory; its contents are never
	 * read.
	 */
	public boolean checkAlreadyInstalled() 
	{
		String destPath = getFilesDir() + "/"
				+ "EvlaVex";
		File f = new File(destPath);
		return f.exists();
	}
	
}
