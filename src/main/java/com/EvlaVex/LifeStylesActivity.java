/*
 * Shows and edits one patient's lifestyle habits: seven yes/no checkboxes, each paired with a text
 * field it gates while editing, plus two text fields with no checkbox. The activity binds to
 * MyService in onStart. On the first connection it reads the working patient number, loads that
 * patient's record, sets the title and shows the data read-only. The Edit and Out buttons switch
 * between viewing and editing, and the current mode is kept only in their labels: "Editar"/"Salir"
 * when viewing, "Guardar"/"Cancelar" when editing. Saving sends every field to the service and
 * rereads the record, while cancelling asks for confirmation through the shared dialog and then
 * redisplays the stored record.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

public class LifeStylesActivity extends Activity implements  MyDialogFragmentListener  {

	/**
	 * Static and final, so one dialog helper is shared by every instance of this activity; here it
	 * is used to ask before discarding edits.
	 */
	public static final  ShowMyDialog OneDialog = new ShowMyDialog(); 
		
	
	/**
	 * Set in onServiceConnected; every read and write of patient data goes through it, so those
	 * calls must wait for the connection.
	 */
	MyService InstanciaMiServicio;

	IntentFilter intentFilter;
	Intent intent;

	/**
	 * True between onServiceConnected and an unexpected onServiceDisconnected.
	 */
	boolean BanderaConectado = false;

	private CheckBox WLogCoffee;
	private CheckBox WLogAlcohol;
	private CheckBox WLogDrus;
	private CheckBox WLogEmtionalHelp;
	private CheckBox WLogExercise;
	private CheckBox WLogDemandingPhysicalActivities;
	private CheckBox WLogCigarrette;

	private TextView WTitleText;

	private EditText WNamCoffee;
	private EditText WNamAlcohol;
	private EditText WNamDrugs;
	private EditText WNamEmotionalHelp;
	private EditText WNamExercise;
	private EditText WNamDemandingPhysicalActivities;
	private EditText WNamSleeping;
	private EditText WNamSafetyBelt;
	private EditText WNamCigarrette;

	private Button BEdit;
	private Button BElimina;
	private Button BGuarda;

	private Button BOut;

	/**
	 * The last record read from the service; cancelling redisplays it, so it must be refreshed
	 * after each save.
	 */
	private PatientLifeStyles OnePatient;

	/**
	 * Number of the patient being shown, read once from the service; PutTitle treats 0 as no
	 * patient.
	 */
	private int NumWorkingPatient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifestylesactivity);

		WLogCoffee = (CheckBox) findViewById(R.id.WLogCoffee);
		WLogAlcohol = (CheckBox) findViewById(R.id.WLogAlcohol);
		WLogDrus = (CheckBox) findViewById(R.id.WLogDrugs);
		WLogEmtionalHelp = (CheckBox) findViewById(R.id.WLogEmotionalHelp);
		WLogExercise = (CheckBox) findViewById(R.id.WLogExercise);
		WLogDemandingPhysicalActivities = (CheckBox) findViewById(R.id.WLogDemandingPhysicalActivities);
		WLogCigarrette = (CheckBox) findViewById(R.id.WLogCigarrette);

		WTitleText = (TextView) findViewById(R.id.WTitleText);

		WNamCoffee = (EditText) findViewById(R.id.WNamCoffee);
		WNamAlcohol = (EditText) findViewById(R.id.WNamAlcohol);
		WNamDrugs = (EditText) findViewById(R.id.WNamDrugs);
		WNamEmotionalHelp = (EditText) findViewById(R.id.WNamEmotionalHelp);
		WNamExercise = (EditText) findViewById(R.id.WNamExercise);
		WNamDemandingPhysicalActivities = (EditText) findViewById(R.id.WNamDemandingPhysicalActivities);
		WNamSleeping = (EditText) findViewById(R.id.WNamSleeping);
		WNamSafetyBelt = (EditText) findViewById(R.id.WNamSafetyBelt);
		WNamCigarrette = (EditText) findViewById(R.id.WNamCigarrette);

		BEdit = (Button) findViewById(R.id.BEdit);
		BEdit.setOnClickListener(BEditEvent);
		BOut = (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		// Widgets keep whatever state the layout gives them until the service connects and
		// InitialActivity switches the screen to read-only mode.
		WLogCoffee.setOnClickListener(WLogCoffeeEvent);
		WLogAlcohol.setOnClickListener(WLogAlcoholEvent);
		WLogDrus.setOnClickListener(WLogDrusEvent);
		WLogEmtionalHelp.setOnClickListener(WLogEmtionalHelpEvent);
		WLogExercise.setOnClickListener(WLogExerciseEvent);
		WLogDemandingPhysicalActivities
				.setOnClickListener(WLogDemandingPhysicalActivitiesEvent);
		WLogCigarrette.setOnClickListener(WLogCigarretteEvent);

		intent = getIntent();
	}

	/**
	 * Skips the confirmation; SaveActivity passes false because the fields already show what was
	 * saved, and InitialActivity passes true to fill them.
	 */
	public void CancelActivity(Boolean DeployData) {

		CancelActivityContinue(DeployData);

	}

	/**
	 * Called from the Cancel button and the back key while editing; it only shows the question,
	 * and nothing changes until the listener receives the answer.
	 */
	public void CancelActivity() {

		LifeStylesActivity.OneDialog.ShowMyDialogQuestion(this, this,
				"Informaci\u00f3n no guardada", "\u00bfDesea descartar los cambios?");
	}

	/**
	 * Returns the screen to read-only mode: it optionally refills the widgets from OnePatient,
	 * disables every checkbox and text field, and restores the view-mode labels that the button
	 * handlers test.
	 */
	public void CancelActivityContinue(boolean DeployData) {

		if (DeployData == true) {
			DeployMyData(OnePatient);
		}

		WLogCoffee.setEnabled(false);
		WLogAlcohol.setEnabled(false);
		WLogDrus.setEnabled(false);
		WLogEmtionalHelp.setEnabled(false);
		WLogExercise.setEnabled(false);
		WLogDemandingPhysicalActivities.setEnabled(false);
		WLogCigarrette.setEnabled(false);

		WNamCoffee.setEnabled(false);
		WNamAlcohol.setEnabled(false);
		WNamDrugs.setEnabled(false);
		WNamEmotionalHelp.setEnabled(false);
		WNamExercise.setEnabled(false);
		WNamDemandingPhysicalActivities.setEnabled(false);
		WNamSleeping.setEnabled(false);
		WNamSafetyBelt.setEnabled(false);
		WNamCigarrette.setEnabled(false);

		// These exact strings are what BOutEvent, BEditEvent and onKeyDown compare against, so
		// changing the wording here requires changing those checks too.
		BOut.setText("Salir");
		BEdit.setText("Editar");

	}

	Button.OnClickListener BEditEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			// In view mode the button reads "Editar" and starts editing; in edit mode it reads
			// "Guardar" and saves.
			if (BEdit.getText().equals("Editar")) {
				EditActivity();
			} else {
				SaveActivity();
			}

		}
	};

	Button.OnClickListener BOutEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			// "Salir" means view mode, so it leaves without asking; otherwise edits are pending
			// and the discard question is shown.
			if (BOut.getText().equals("Salir")) {
				OutActivityContinue();
			} else {
				CancelActivity();
			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// The service is bound on every start and unbound in onStop, so each return to the
		// foreground reconnects; InitialActivity runs only on the first connection.
		Intent intent = new Intent(LifeStylesActivity.this, MyService.class);
		this.bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the bindService call in onStart, so the binding lasts only while the activity
		// is started.
		this.unbindService(LaConexion);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// -- La conexion con el servicio --
	public boolean publicYetPassed = false;
	private ServiceConnection LaConexion = new ServiceConnection() {

		/** Called when the connection with the service is established */
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// The cast only works if MyService hands back its TheBinder when bound; a binder of
			// another type throws ClassCastException here.
			MyService.TheBinder binder = (MyService.TheBinder) service;
			InstanciaMiServicio = binder.getService();

			BanderaConectado = true;
			// Loading starts only after the connection is up, because reading the working patient
			// needs the service, and only on the first connection, so unsaved edits are kept.
			if (!publicYetPassed) InitialActivity();
			publicYetPassed = true;
		}

		/** Called when the connection with the service disconnects unexpectedly */
		public void onServiceDisconnected(ComponentName className) {
			BanderaConectado = false;
		}
	};

	/**
	 * A null record clears every widget. Otherwise each text is copied, and a box is checked only
	 * when its stored flag equals 1, so any other value, not only 0, shows as unchecked.
	 */
	public void DeployMyData(PatientLifeStyles OnePatient) {

		if (OnePatient == null) {
			InitializeFields();
		} else {

			WNamCoffee.setText(OnePatient.getNamCoffee());
			WNamAlcohol.setText(OnePatient.getNamAlcohol());
			WNamDrugs.setText(OnePatient.getNamDrugs());
			WNamEmotionalHelp.setText(OnePatient.getNamEmotionalHelp());
			WNamExercise.setText(OnePatient.getNamExercise());
			WNamDemandingPhysicalActivities.setText(OnePatient
					.getNamDemandingPhysicalActivities());
			WNamSleeping.setText(OnePatient.getNamSleeping());
			WNamSafetyBelt.setText(OnePatient.getNamSafetyBelt());
			WNamCigarrette.setText(OnePatient.getNamCigarrette());

			// Each box is cleared before the check because the same widgets are reused across
			// refreshes; without this, a box checked earlier would stay checked.
			WLogCoffee.setChecked(false);
			if (OnePatient.getLogCoffee() == 1) {
				WLogCoffee.setChecked(true);
			}

			WLogAlcohol.setChecked(false);
			if (OnePatient.getLogAlcohol() == 1) {
				WLogAlcohol.setChecked(true);
			}

			WLogDrus.setChecked(false);
			if (OnePatient.getLogDrus() == 1) {
				WLogDrus.setChecked(true);
			}

			WLogEmtionalHelp.setChecked(false);
			if (OnePatient.getLogEmtionalHelp() == 1) {
				WLogEmtionalHelp.setChecked(true);
			}

			WLogExercise.setChecked(false);
			if (OnePatient.getLogExercise() == 1) {
				WLogExercise.setChecked(true);
			}

			WLogDemandingPhysicalActivities.setChecked(false);
			if (OnePatient.getLogDemandingPhysicalActivities() == 1) {
				WLogDemandingPhysicalActivities.setChecked(true);
			}

			WLogCigarrette.setChecked(false);
			if (OnePatient.getLogCigarrette() == 1) {
				WLogCigarrette.setChecked(true);
			}

		}
	}

	public void InitializeFields() {

		WNamCoffee.setText("");
		WNamAlcohol.setText("");
		WNamDrugs.setText("");
		WNamEmotionalHelp.setText("");
		WNamExercise.setText("");
		WNamDemandingPhysicalActivities.setText("");
		WNamSleeping.setText("");
		WNamSafetyBelt.setText("");
		WNamCigarrette.setText("");

		WLogCoffee.setChecked(false);
		WLogAlcohol.setChecked(false);
		WLogDrus.setChecked(false);
		WLogEmtionalHelp.setChecked(false);
		WLogExercise.setChecked(false);
		WLogDemandingPhysicalActivities.setChecked(false);
		WLogCigarrette.setChecked(false);

	}

	/**
	 * Sends the seven flags as 1 or 0 and the nine texts, in the order UpdatePatientLifeStyles
	 * takes them, then returns to view mode. Texts in disabled fields are still sent as they
	 * stand.
	 */
	public void SaveActivity() {

		InstanciaMiServicio.UpdatePatientLifeStyles(NumWorkingPatient,
				(WLogCoffee.isChecked() ? 1 : 0),
				(WLogAlcohol.isChecked() ? 1 : 0),
				(WLogDrus.isChecked() ? 1 : 0),
				(WLogEmtionalHelp.isChecked() ? 1 : 0),
				(WLogExercise.isChecked() ? 1 : 0),
				(WLogDemandingPhysicalActivities.isChecked() ? 1 : 0),
				(WLogCigarrette.isChecked() ? 1 : 0),
				WNamCoffee.getText().toString(),
				WNamAlcohol.getText().toString(),
				WNamDrugs.getText().toString(),
				WNamEmotionalHelp.getText().toString(),
				WNamExercise.getText().toString(),
				WNamDemandingPhysicalActivities.getText().toString(),
				WNamSleeping.getText().toString(),
				WNamSafetyBelt.getText().toString(),
				WNamCigarrette.getText().toString()

		);
		// Rereading, rather than keeping the widget values, means a later cancel shows what the
		// service actually stored.
		OnePatient = InstanciaMiServicio
				.ReadPatientLifeStyles(NumWorkingPatient);

		CancelActivity(false);

	}

	public void OutActivity() {

		finish();

	}

	/**
	 * Enables everything first, then the ActivityLog calls disable the text field of each
	 * unchecked box. Sleeping and SafetyBelt have no checkbox, so they stay editable. For example,
	 * with only coffee checked, the editable text fields are coffee, sleeping and safety belt.
	 */
	public void EditActivity() {

		WLogCoffee.setEnabled(true);
		WLogAlcohol.setEnabled(true);
		WLogDrus.setEnabled(true);
		WLogEmtionalHelp.setEnabled(true);
		WLogExercise.setEnabled(true);
		WLogDemandingPhysicalActivities.setEnabled(true);
		WLogCigarrette.setEnabled(true);

		WNamCoffee.setEnabled(true);
		WNamAlcohol.setEnabled(true);
		WNamDrugs.setEnabled(true);
		WNamEmotionalHelp.setEnabled(true);
		WNamExercise.setEnabled(true);
		WNamDemandingPhysicalActivities.setEnabled(true);
		WNamSleeping.setEnabled(true);
		WNamSafetyBelt.setEnabled(true);
		WNamCigarrette.setEnabled(true);

		ActivityLogCoffeeEvent();
		ActivityLogAlcoholEvent();
		ActivityLogDrusEvent();
		ActivityLogEmtionalHelpEvent();
		ActivityLogExerciseEvent();
		ActivityLogDemandingPhysicalActivitiesEvent();
		ActivityLogCigarretteEvent();

		BOut.setText("Cancelar");
		BEdit.setText("Guardar");
	}

	/**
	 * Must run after the connection, since it reads through InstanciaMiServicio. It loads the
	 * patient number, then the record, then the title, and ends in read-only mode with the record
	 * shown.
	 */
	public void InitialActivity() {
			
		NumWorkingPatient = InstanciaMiServicio.readWorkingPatient();
	
		OnePatient = InstanciaMiServicio
				.ReadPatientLifeStyles(NumWorkingPatient);

		PutTitle();

		CancelActivity(true);

	}

	Button.OnClickListener WLogCoffeeEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			ActivityLogCoffeeEvent();

		}
	};

	/**
	 * Shared by the checkbox click and EditActivity so the text field's enabled state always
	 * follows its box; each other ActivityLog method follows the same rule for its own pair.
	 */
	public void ActivityLogCoffeeEvent() {

		if (WLogCoffee.isChecked()) {
			WNamCoffee.setEnabled(true);
		} else {
			WNamCoffee.setEnabled(false);
		}

	}

	Button.OnClickListener WLogAlcoholEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			ActivityLogAlcoholEvent();
		}
	};

	public void ActivityLogAlcoholEvent() {

		if (WLogAlcohol.isChecked()) {
			WNamAlcohol.setEnabled(true);
		} else {
			WNamAlcohol.setEnabled(false);
		}

	}

	Button.OnClickListener WLogDrusEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			ActivityLogDrusEvent();
		}
	};

	public void ActivityLogDrusEvent() {

		if (WLogDrus.isChecked()) {
			WNamDrugs.setEnabled(true);
		} else {
			WNamDrugs.setEnabled(false);
		}

	}

	Button.OnClickListener WLogEmtionalHelpEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			ActivityLogEmtionalHelpEvent();
		}
	};

	public void ActivityLogEmtionalHelpEvent() {

		if (WLogEmtionalHelp.isChecked()) {
			WNamEmotionalHelp.setEnabled(true);
		} else {
			WNamEmotionalHelp.setEnabled(false);
		}

	}

	Button.OnClickListener WLogExerciseEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			ActivityLogExerciseEvent();
		}
	};

	public void ActivityLogExerciseEvent() {

		if (WLogExercise.isChecked()) {
			WNamExercise.setEnabled(true);
		} else {
			WNamExercise.setEnabled(false);
		}

	}

	Button.OnClickListener WLogDemandingPhysicalActivitiesEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			ActivityLogDemandingPhysicalActivitiesEvent();
		}
	};

	public void ActivityLogDemandingPhysicalActivitiesEvent() {

		if (WLogDemandingPhysicalActivities.isChecked()) {
			WNamDemandingPhysicalActivities.setEnabled(true);
		} else {
			WNamDemandingPhysicalActivities.setEnabled(false);
		}

	}

	Button.OnClickListener WLogCigarretteEvent = new Button.OnClickListener() {
		public void onClick(View v) {
			ActivityLogCigarretteEvent();
		}
	};

	public void ActivityLogCigarretteEvent() {

		if (WLogCigarrette.isChecked()) {
			WNamCigarrette.setEnabled(true);
		} else {
			WNamCigarrette.setEnabled(false);
		}
	}

	/**
	 * Answer to the discard question: "OK" restores the stored record and read-only mode, while
	 * any other value keeps the edits and edit mode. Value must not be null, since equals is
	 * called on it.
	 */
	public void onResultDialogCancel(String Value) {

		if (Value.equals("OK")) {
			CancelActivityContinue(true);
		}

		
	}

	/**
	 * Finishes the activity only when the answer is "OK".
	 */
	public void onResultDialogExit(String Value) {
		if (Value.equals("OK")) {
			OutActivityContinue();
		}

	}

	public void OutActivityContinue() {

		finish();

	}

	/**
	 * Back is routed the same way as the Out button and is always consumed by returning true.
	 * Every other key returns false without calling the superclass, so it is reported as
	 * unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean Siguiente = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (BOut.getText().equals("Salir")) {
				OutActivityContinue();
			} else {
				CancelActivity();
			}

			Siguiente = true;
		}

		return Siguiente;

	}

	/**
	 * Always false; this screen only edits an existing record.
	 */
	public boolean isInsert() {

		return false;
	}

	@Override
	public boolean onResultDialogDate(Date Value, int NumDate) {
		return false;
	}

	public void PutTitle(){
		
		Patient TempPatient = null;
	
		String LocalString = "";
	
		// A value of 0 skips the lookup, so the title is just the section heading. A found patient
		// with first name X and last name Y gives "X Y - Antecedentes personales no patológicos".
		if (NumWorkingPatient != 0) {
			TempPatient = InstanciaMiServicio.LeeEnte(NumWorkingPatient);
		}
	
		if (TempPatient != null) {
			LocalString = TempPatient.getNamFirstName() + " "
					+ TempPatient.getNamLastName() + " - ";
		}
	
		LocalString += "Antecedentes personales no patol\u00f3gicos";
	
		WTitleText.setText(LocalString);
	}

}
