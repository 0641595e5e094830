package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Builds a message from either a call billing record (CodeFrom 1) or a prescription (CodeFrom 2)
 * and hands it to the SMS app with the patient's mobile number.
 */
public class SendXActivity extends Activity {

	private EditText WNamDetail, WNamPhoneNumberToSend;

	public static final ShowMyDialog OneDialog = new ShowMyDialog();

	private Button BEdit, BOut;

	Intent intent;
	private int NumWorkingPatient, NumMaster, NumPrescription;
	int CodeFrom;
	String FlagNew= "NO";
	private PatientCallsMaster OnePatient;
	private PatientPrescription AnotherPatient;
	private ArrayList<PatientCallsDetail> TheDetail; 
	private ArrayList<PatientPrescriptionDetail> TheDetailPrescription; 

	/*Servicios*/
	MyService InstanciaMiServicio;
	boolean BanderaConectado = false;
	IntentFilter intentFilter;

	/*OnClickListener para el boton de Editar*/
	View.OnClickListener BEditEvent = new View.OnClickListener() {
		public void onClick(View v) {
			SaveActivity();
		}
	};

	/*OnClickListener para el boton de Salir*/
	View.OnClickListener BOutEvent = new View.OnClickListener() {
		public void onClick(View v) {
			OutActivity();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sendxactivity);

		WNamPhoneNumberToSend = (EditText) findViewById(R.id.WNamPhoneNumberToSend);
		WNamDetail = (EditText) findViewById(R.id.WNamDetail);

		BEdit = (Button) findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);

		BOut = (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);


		intent = getIntent();     

		// The CodeFrom extra must be present and numeric, because parseInt throws otherwise.
		// Values other than 1 and 2 leave the message empty.
		CodeFrom = Integer.parseInt(intent.getStringExtra("CodeFrom"));
		if (CodeFrom == 1) {
			// A missing record number falls back to 0.
			if(intent.getStringExtra("NumMaster") != null) NumMaster =  Integer.parseInt(intent.getStringExtra("NumMaster"));
			else NumMaster = 0;
		}
		else  if (CodeFrom == 2) {
			if(intent.getStringExtra("NumPrescription") != null) NumPrescription =  Integer.parseInt(intent.getStringExtra("NumPrescription"));
			else NumPrescription = 0;
		}
	}

	/*Me conecto al servicio*/
	@Override      
	protected void onStart() {      
		super.onStart();
		Intent LaIntencion = new Intent(this, MyService.class);
		// Se establece conexión con el servicio
		bindService(LaIntencion, LaConexion, Context.BIND_AUTO_CREATE);
	}      

	/*Me desconecto del servicio*/
	@Override     
	protected void onStop() {       
		super.onStop();
		unbindService(LaConexion);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*Conexión con el servicio*/
	public boolean publicYetPassed = false;
	private ServiceConnection LaConexion = new ServiceConnection() {         
		public void onServiceConnected(ComponentName className, IBinder service) {         
			MyService.TheBinder binder = (MyService.TheBinder) service;
			InstanciaMiServicio = binder.getService();  
			BanderaConectado = true;
			// Only the first connection fills the message, so a return from the SMS app or
			// another app keeps the text as the user left it.
			if (!publicYetPassed) InitialActivity();
			publicYetPassed = true;
		}         

		public void onServiceDisconnected(ComponentName className) { 
			BanderaConectado = false;    
		}
	};

	/*Comienzo la actividad*/
	public void InitialActivity() {
		NumWorkingPatient =  InstanciaMiServicio.readWorkingPatient(); //obtengo el numero de  paciente Seleccionado
		// This stays empty when CodeFrom is neither 1 nor 2.
		StringBuffer TheDetailString = new StringBuffer();
		
		if (CodeFrom == 1) {
		OnePatient = InstanciaMiServicio.ReadPatientCallsMaster(NumWorkingPatient,NumMaster); // obtengo un paciente con la facturación
		TheDetail = InstanciaMiServicio.ReadPatientAllCallsDetail(NumWorkingPatient,NumMaster); // obtengo un paciente con detalle facturación
		TheDetailString = PreparesStringBecauseCalls();
		}
		else if (CodeFrom == 2) {
		TheDetailPrescription = InstanciaMiServicio.ReadPatientAllPrescriptionDetail(NumWorkingPatient,NumPrescription);
		TheDetailString = PrepareStringBecausePrescription();
		}

		// The text is built with <p> tags, and fromHtml turns them into line breaks, so the
		// editable field holds plain text.
		WNamDetail.setText(Html.fromHtml(TheDetailString.toString()));

		Patient LocalPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);

		// The patient returned by LeeEnte is dereferenced directly, so the working patient must
		// exist.
		WNamPhoneNumberToSend.setText(LocalPatient.getNamMobilePhoneNumber());
		
		EditActivity();
	}


	/*Rutina que envia el mensaje*/
	public void SaveActivity() {
		if (IntegrityRulesOK()) {// Se hace las validaciones antes de enviarlo
			invokeSMSApp();
		}
	}	

	/*Rutina que captura si se deja este activity*/
	public void OutActivity() {
		finish();
	}	
	/*Rutina que captura si se presiona el boton de editar*/
	public void EditActivity() {
		//Todos los text son enables
		WNamDetail.setEnabled(true);
		WNamPhoneNumberToSend.setEnabled(true);

		TailorActivity();
	}
	/*Rutina que captura si se presiona el boton de cancel*/
	public void CancelActivity(Boolean DeployData) {
	}	

	/*Rutina para moldear el Activity*/
	public void TailorActivity() {
	}

	/*Initialize el formulario*/
	public void InitializeFields() {
	}

	// Reglas de integridad antes de enviar
	public boolean IntegrityRulesOK() {
		return true; // si todo es correcto, return true;
	}

	public void DeployMyData(PatientCallsMaster OnePatient) {
	}


	public void invokeSMSApp()
	{
		// This opens the messaging app with the body and number prefilled. The user sends from
		// there, so the success dialog below only means the app was launched.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("sms_body", WNamDetail.getText().toString()); 
		smsIntent.putExtra("address", WNamPhoneNumberToSend.getText().toString());
		smsIntent.setType("vnd.android-dir/mms-sms");

		try
		{
			startActivity(smsIntent);
		}
		catch (Exception ex)
		{
			// This is reached when no app can take the intent. The error dialog replaces the
			// success one.
			ex.printStackTrace();
			OneDialog.ShowMyDialogError(SendXActivity.this,"Información","Mensaje no enviado. Es probable que este dispositivo no pueda enviar mensajes SMS");
			return;
		}
		OneDialog.ShowMyDialogInformative(SendXActivity.this,"Información","Mensaje enviado. Verificar la bandeja de salida");
	}

	public StringBuffer PreparesStringBecauseCalls() {
		StringBuffer TheDetailString = new StringBuffer();
		TheDetailString.append("Le envio la cuenta por concepto de atención telefónica");
		TheDetailString.append("<p><p>");
		for (int i= 0; i < TheDetail.size(); i++){
			// Only calls marked as selected (LogSelected 1) are listed.
			if (TheDetail.get(i).getLogSelected() == 1) {
				// Type codes "1", "2" and "3" give incoming, outgoing and missed. Any other code
				// leaves just "del" and the date.
				if (TheDetail.get(i).getNamType().equals("1")) TheDetailString.append("Llamada entrante ");
				else if (TheDetail.get(i).getNamType().equals("2")) TheDetailString.append("LLamada saliente ");
				else if (TheDetail.get(i).getNamType().equals("3")) TheDetailString.append("Llamada perdida ");
				TheDetailString.append("del "+ MyUtilities.MyConvertDateTimeToText(TheDetail.get(i).getDatCall()));
				TheDetailString.append("<p>");
			}
		}
		// The total comes from the master record and is not summed from the listed calls.
		TheDetailString.append("<p>Total: " + MyUtilities.formatAmount(OnePatient.getNumTotalCharged()));
		return TheDetailString;
	}

	public StringBuffer PrepareStringBecausePrescription() {
		StringBuffer TheDetailString = new StringBuffer();
		TheDetailString.append("Detalles de la receta");
		TheDetailString.append("<p><p>");
		for (int i= 0; i < TheDetailPrescription.size(); i++){

			// An empty code or "0000" means the medicine was typed as free text. Any other code is
			// resolved to a name through the service.
			if (TheDetailPrescription.get(i).getNamMedicineCode().equals("")
					|| TheDetailPrescription.get(i).getNamMedicineCode().equals("0000")) {
				// Blank free text adds no name, so the line starts with the unit.
				if ( !TheDetailPrescription.get(i).getNamMedicineText().equals("")) TheDetailString.append(TextUtils.htmlEncode(TheDetailPrescription.get(i).getNamMedicineText()));
			}
			else TheDetailString.append(InstanciaMiServicio.ReadMedicineName(TheDetailPrescription.get(i).getNamMedicineCode()));
			
			TheDetailString.append(" "+TheDetailPrescription.get(i).getNamUnityCode());
			TheDetailString.append(". Tomar "+ String.valueOf(TheDetailPrescription.get(i).getNumQuantity()));
			// Typed text is escaped so that fromHtml keeps "<", ">" and "&" as written.
			TheDetailString.append(". Notas: "+ TextUtils.htmlEncode(TheDetailPrescription.get(i).getNamNotes()));
			TheDetailString.append("<p>");
		}
		return TheDetailString;
	}
}
