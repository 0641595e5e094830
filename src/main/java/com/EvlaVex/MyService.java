/*
 * Android service that gives clients in the same process direct, synchronous access to a
 * patient-records SQLite database through the single adapter held in MyDataBase. A start request
 * schedules a repeating background timer once per service instance, and destruction cancels it.
 * initialize() chooses between two paths: if no database file exists, it copies the bundled asset
 * and seeds its parameters; otherwise it applies the adapter's schema update. ChangeDatabase()
 * instead replaces the file with a second asset. The remaining methods either pack their arguments
 * into record objects for the adapter's write calls, or turn the first row or every row of an
 * adapter cursor into record objects, strings or lists by fixed column index. Insert paths for
 * numbered records compute the next number from the last row of a per-patient listing before
 * writing.
 */
package com.EvlaVex;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bound and started service that owns all access to the app's SQLite file. Every data method opens
 * the database at getFilesDir()/EvlaVex, does one operation and closes it again, so no
 * connection is held between calls. That path must match the file name written by initialize() and
 * ChangeDatabase().
 */
public class MyService extends Service {

	public int BanEnvlo;
	public String CveUsdef;
	public String DesSerwe;
	public int NumSeglo;

	/**
	 * One adapter instance is shared by every data method in the service. Each of those methods
	 * brackets its adapter call with open(path, label) and close(label), and the label is only a
	 * text tag passed along. A new method that reads a cursor must close that cursor before
	 * calling close on the adapter, as every method here does.
	 */
	DBAdapter MyDataBase = new DBAdapter(this); // El constructor del adaptador
												// acepta una variable contexto
												// y la usa de forma
												// predeterminada para crear su
												// base de datos.

	// ***VARIABLES PRE-DEFINIDAS****
	private Timer timer = new Timer();

	/**
	 * Guards the timer scheduling in onStartCommand. The service can receive many start requests
	 * while it stays alive, and this counter lets only the first one schedule the repeating task.
	 * A destroyed and recreated service starts again at 0 with a fresh Timer, because both are set
	 * by field initializers.
	 */
	int Instancias = 0; // Número de veces que se ha arrancado ElCitero

	/**
	 * Set to true only by initialize(), and only when it finds no database file and goes down the
	 * copy-and-seed path. Nothing in this class sets it back to false, so once true it stays true
	 * for the life of this service instance. It is set before the asset is opened, so it is
	 * already true even if the copy then fails with an IOException.
	 */
	public boolean FirstTime = false;

	/*******************************************************************/
	/* METODO ONSTARTCOMMAND */
	/*******************************************************************/
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Instancias is 0 only before the first ElCitero() call, so repeated start requests to the
		// same instance do not stack extra repeating tasks on the timer.
		if (Instancias == 0)
			ElCitero();

		System.out.println("IMPORTANTE: Inicia Servicio");
		// START_STICKY: siempre reinicia el servicio si es terminado
		return START_STICKY;

	}

	/*******************************************************************/
	/* FUNCION ElCitero */
	/*******************************************************************/
	public void ElCitero() {

		Instancias++;

		// The task first runs 200000 ms (200 seconds) after scheduling and then every 200000 ms.
		// It runs on the Timer's own background thread, not on the main thread. With fixed-rate
		// scheduling, a run that is delayed is followed by catch-up runs so that the average
		// period is kept.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				System.out.println("Inicia ciclo run");

				System.out.println("Terminando ciclo run");

			}
		}, 200000, 200000);
	}

    /*******************************************************************/
    /* METODO ONDESTROY                                                */
    /*******************************************************************/
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops the Timer's background thread and drops any pending runs. A cancelled
        // java.util.Timer cannot schedule again: it throws IllegalStateException. So ElCitero()
        // must not be called on this instance after onDestroy.
        if (timer != null) {
            timer.cancel();
        }
        Log.d("Servicio destruido", "Servicio destruido");
    }

	/**
	 * A single binder instance is created per service. onBind hands this same object to every
	 * client, so all bound clients reach the same MyService and share its one adapter.
	 */
	private final IBinder MiBinder = new TheBinder();
	public boolean AcceptContract = true;
	public boolean AlreadyAskedAboutContract = false;
	public boolean yetDefinedDatabase = false;

	/**
	 * Called by clients, not by the service's own lifecycle methods. It must run before any data
	 * method, because those methods assume the file at getFilesDir()/EvlaVex exists. On a first
	 * run it creates and seeds that file. On later runs it goes to MakeDatabaseChanges() instead.
	 * Any I/O error is printed and swallowed, so the caller gets no signal when the copy fails.
	 */
	public void initialize() {
		try {
			System.out.println("IMPORTANTE: CREANDO BASE DE DATOS");

			// getFilesDir() returns the app's private files directory. Appending "/EvlaVex" gives
			// the same path string that every other method in this class passes to
			// MyDataBase.open.
			String destPath = getFilesDir() + "/EvlaVex";
			File f = new File(destPath);

			// The existence of the file is the only test for first run. A file that is present but
			// empty, or only partly written, is treated as an existing database and is sent to
			// MakeDatabaseChanges().
			if (!f.exists()) {
				FirstTime = true;

				// ---copy the db from the assets---
				InputStream myInput = getBaseContext().getAssets().open(
						"EvlaVex");
				OutputStream myOutput = new FileOutputStream(destPath);

				// copyDB closes both streams itself, so neither stream may be used after this
				// call.
				copyDB(myInput, myOutput);

				// The adapter is opened only after the copy has finished and the output stream is
				// closed, so it sees the complete file written from the asset.
				MyDataBase.open(getFilesDir() + "/EvlaVex",
						"initialize()");
				
				// Seeding uses 0 and true, the same pair ChangeDatabase passes. SetWorkingPatient
				// calls this same adapter method with a patient number and false.
				MyDataBase.InicializaParametros(0, true);

				MyDataBase.close("initialize()");

			} else {
				System.out.println("Realizando actualizaciones a la base de datos");
				// This branch runs on every initialize() call where the file already exists. As a
				// result, the adapter's update is applied again on each such start, not just once.
				MakeDatabaseChanges();
			}

		} catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException. Both handlers only print the
			// stack trace, so the method returns normally whichever one catches.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the working database with the bundled EvlaVexWithData asset, then seeds it
	 * the same way as a first install. The condition below is true whether or not the file exists,
	 * so the copy always runs and the whole current file is overwritten.
	 */
	public void ChangeDatabase() {
		try {
			System.out.println("IMPORTANTE: CAMBIANDO BASE DE DATOS");

			String destPath = getFilesDir() + "/EvlaVex";
			File f = new File(destPath);

			if (!f.exists() || f.exists())
			{
				// ---copy the db from the assets---
				InputStream myInput = getBaseContext().getAssets().open(
						"EvlaVexWithData");
				// FileOutputStream created from a path truncates any existing file. The previous
				// contents of the working database are therefore gone as soon as this line runs,
				// even before the copy starts.
				OutputStream myOutput = new FileOutputStream(destPath);

				copyDB(myInput, myOutput);

				MyDataBase.open(getFilesDir() + "/EvlaVex",
						"initialize()");
				
				// Seeds the replacement database with the same arguments initialize() uses on a
				// first run. Unlike initialize(), this path does not set FirstTime.
				MyDataBase.InicializaParametros(0, true);

				MyDataBase.close("initialize()");

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The path is printed before the adapter is opened, so the log shows which files directory the
	 * call acted on. The actual delete is done entirely by the adapter's DeleteWorkingTablesTable.
	 */
	public void DeleteWorkingTables() {
		// Delete WorkingTable
		System.out.println("Ruta getFilesDir(): " + getFilesDir());
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"DeleteWorkingTables()");
		MyDataBase.DeleteWorkingTablesTable();
		MyDataBase.close("DeleteWorkingTables()");
	}

	/**
	 * onBind returns this so that clients in the same process can call getService() and use the
	 * service's methods directly. getService is package-private, so only classes in
	 * com.EvlaVex can reach it.
	 */
	public class TheBinder extends Binder {
		/**
		 * Returns the outer service instance itself, not a copy or a proxy, so a client that holds
		 * it calls the service's methods directly on its own thread.
		 */
		MyService getService() {
			return MyService.this;
		}
	}

	/*******************************************************************/
	/* METODO ONBIND */
	/*******************************************************************/
	@Override
	public IBinder onBind(Intent intent) {
		// The Intent is ignored. Every bind receives the same MiBinder.
		return MiBinder;
	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns a value of 0 or less, meaning end of
	 * stream, and then closes both streams. Worked example: a 2500-byte asset is written as 1024,
	 * then 1024, then 452 bytes. The caller gives up ownership of both streams when it calls this
	 * method.
	 */
	public void copyDB(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		// ---copy 1K bytes at a time---
		byte[] buffer = new byte[1024];
		int length;
		// length can be smaller than 1024 on any read, so only buffer[0..length) is written.
		// Writing the whole buffer would append stale bytes from the previous chunk.
		while ((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}

		// The streams are closed only after the loop ends normally. If a read or write throws, the
		// exception leaves the method before these lines.
		inputStream.close();
		outputStream.close();
	}

	/**
	 * The Patient is built without a patient number. The number returned to the caller is whatever
	 * WritePatientTable returns, and that is the key the other per-patient methods take as
	 * NumPatientNumber or NumEnte.
	 */
	public int InsertPatient(String NamFirstName, String NamLastName,
			String NamAlias, Date DatDateOfBirth, String NamAddress,
			String NamGenre, String NamCivilStatus, String NamCity,
			int NumZipCode, String NamState, String NamMothersName,
			String NamGuardiansName, String NamEmergencyContact,
			String NamContactPhoneNumber, String NamHomePhoneNumber,
			String NamWorkPhoneNumber, String NamMobilePhoneNumber,
			String NamElectronicMail, String NamOccupation, String NamEmployerName) {
		int NumPatientNumber;

		System.out.println("     Entrando subrutina InsertPatient()");
		Patient OnePatient = new Patient();
		OnePatient.setNamFirstName(NamFirstName);
		OnePatient.setNamLastName(NamLastName);
		OnePatient.setNamAlias(NamAlias);
		OnePatient.setDatDateOfBirth(DatDateOfBirth);
		OnePatient.setNamAddress(NamAddress);
		OnePatient.setNamGenre(NamGenre);
		OnePatient.setNamCivilStatus(NamCivilStatus);
		OnePatient.setNamCity(NamCity);

		OnePatient.setNumZipCode(NumZipCode);

		OnePatient.setNamState(NamState);
		OnePatient.setNamMothersName(NamMothersName);
		OnePatient.setNamGuardiansName(NamGuardiansName);
		OnePatient.setNamEmergencyContact(NamEmergencyContact);
		OnePatient.setNamContactPhoneNumber(NamContactPhoneNumber);
		OnePatient.setNamHomePhoneNumber(NamHomePhoneNumber);
		OnePatient.setNamWorkPhoneNumber(NamWorkPhoneNumber);
		OnePatient.setNamMobilePhoneNumber(NamMobilePhoneNumber);
		OnePatient.setNamElectronicMail(NamElectronicMail);
		OnePatient.setNamOccupation(NamOccupation);
		OnePatient.setNamEmployerName(NamEmployerName);

		MyDataBase.open(getFilesDir() + "/EvlaVex", "InsertPatient()");
		// The adapter's return value is kept so it can be passed back after the adapter is closed.
		NumPatientNumber = MyDataBase.WritePatientTable(OnePatient);
		MyDataBase.close("EscribePatient()");

		System.out.println("     Saliendo subrutina InsertPatient()");

		return NumPatientNumber;
	}

	/**
	 * Builds a full Patient from the arguments and hands it to UpdatePatientTable, so every field
	 * listed here is taken from the caller, including null strings. The contact id and contact
	 * display name are not set here. UpdatePatientDataContact passes those two values to the
	 * adapter separately.
	 */
	public void UpdatePatient(int NumPatientNumber, String NamFirstName,
			String NamLastName, String NamAlias, Date DatDateOfBirth,
			String NamAddress, String NamGenre, String NamCivilStatus,
			String NamCity, int NumZipCode, String NamState,
			String NamMothersName, String NamGuardiansName,
			String NamEmergencyContact, String NamContactPhoneNumber,
			String NamHomePhoneNumber, String NamWorkPhoneNumber,
			String NamMobilePhoneNumber, String NamElectronicMail,
			String NamOccupation, String NamEmployerName) {

		System.out.println("     Entrando subrutina UpdatePatient()");
		Patient OnePatient = new Patient();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNamFirstName(NamFirstName);
		OnePatient.setNamLastName(NamLastName);
		OnePatient.setNamAlias(NamAlias);
		OnePatient.setDatDateOfBirth(DatDateOfBirth);
		OnePatient.setNamAddress(NamAddress);
		OnePatient.setNamGenre(NamGenre);
		OnePatient.setNamCivilStatus(NamCivilStatus);
		OnePatient.setNamCity(NamCity);

		OnePatient.setNumZipCode(NumZipCode);
		OnePatient.setNamState(NamState);
		OnePatient.setNamMothersName(NamMothersName);
		OnePatient.setNamGuardiansName(NamGuardiansName);
		OnePatient.setNamEmergencyContact(NamEmergencyContact);
		OnePatient.setNamContactPhoneNumber(NamContactPhoneNumber);
		OnePatient.setNamHomePhoneNumber(NamHomePhoneNumber);
		OnePatient.setNamWorkPhoneNumber(NamWorkPhoneNumber);
		OnePatient.setNamMobilePhoneNumber(NamMobilePhoneNumber);
		OnePatient.setNamElectronicMail(NamElectronicMail);
		OnePatient.setNamOccupation(NamOccupation);
		OnePatient.setNamEmployerName(NamEmployerName);

		MyDataBase.open(getFilesDir() + "/EvlaVex", "UpdatePatient()");
		MyDataBase.UpdatePatientTable(OnePatient);
		MyDataBase.close("UpdatePatient()");

		System.out.println("     Saliendo subrutina UpdatePatient()");
	}

	/**
	 * Builds a family-history record keyed by NumPatientNumber with the five text fields and hands
	 * it to the adapter's update. ReadPatientFamilyHistory reads these back from cursor columns 1
	 * to 5.
	 */
	public void UpdatePatientFamilyHistory(int NumPatientNumber,
			String NamFathersAilments, String NamMothersAilments,
			String NamSiblingsAilments, String NamChildrensAilments,
			String NamWifesAilments) {

		System.out.println("     Entrando subrutina UpdatePatientFamilyHistory()");
		PatientFamilyHistory OnePatient = new PatientFamilyHistory();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNamFathersAilments(NamFathersAilments);
		OnePatient.setNamMothersAilments(NamMothersAilments);
		OnePatient.setNamSiblingsAilments(NamSiblingsAilments);
		OnePatient.setNamChildrensAilments(NamChildrensAilments);
		OnePatient.setNamWifesAilments(NamWifesAilments);
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdatePatientFamilyHistory()");
		MyDataBase.UpdatePatientFamilyHistoryTable(OnePatient);
		MyDataBase.close("UpdatePatientFamilyHistory()");
		System.out.println("     Saliendo subrutina UpdatePatientFamilyHistory()");
	}

	/**
	 * Returns whatever readWorkingPatientTable returns. It pairs with SetWorkingPatient, which
	 * passes a patient number to InicializaParametros with false. initialize() and
	 * ChangeDatabase() pass 0 with true.
	 */
	public int readWorkingPatient() {
		// Abre, lee y cierra base de datos.
		int NumEnte;

		System.out.println("     Entrando subrutina readWorkingPatient()");

		MyDataBase.open(getFilesDir() + "/EvlaVex", "readWorkingPatient()");
		NumEnte = MyDataBase.readWorkingPatientTable();
		System.out.println("Ente trabajo: " + NumEnte);
		MyDataBase.close("readWorkingPatient()");

		System.out.println("     Saliendo subrutina readWorkingPatient()");

		return NumEnte;
	}

	/**
	 * Returns null when the adapter finds no row for NumEnte. Otherwise it returns a Patient
	 * filled from the first row by fixed column positions. Column 0 is not read, so the returned
	 * object does not carry the patient number; the caller already holds it as NumEnte.
	 */
	public Patient LeeEnte(int NumEnte) {
		System.out.println("     Entrando subrutina LeeEnte()");

		Patient OnePatient = new Patient();

		MyDataBase.open(getFilesDir() + "/EvlaVex", "LeeEnte()");

		Cursor CursorLocal = MyDataBase.LeeEnteTabla(NumEnte);

		// moveToFirst returns false on an empty cursor, and that selects the null-returning branch
		// below.
		if (CursorLocal.moveToFirst()) {

			// The index-to-field mapping here must match the column order of the adapter's
			// LeeEnteTabla query. Column 3, the date of birth, is read separately below because it
			// needs parsing.
			OnePatient.setNamFirstName(CursorLocal.getString(1));
			OnePatient.setNamLastName(CursorLocal.getString(2));
			OnePatient.setNamAlias(CursorLocal.getString(4));
			OnePatient.setNamAddress(CursorLocal.getString(5));
			OnePatient.setNamGenre(CursorLocal.getString(6));
			OnePatient.setNamCivilStatus(CursorLocal.getString(7));
			OnePatient.setNamCity(CursorLocal.getString(8));
			// The zip code is stored as text and parsed here. A null or non-numeric value throws
			// NumberFormatException, which is not caught in this method and so reaches the caller.
			OnePatient.setNumZipCode(Integer
					.parseInt(CursorLocal.getString(9)));
			OnePatient.setNamState(CursorLocal.getString(10));
			OnePatient.setNamMothersName(CursorLocal.getString(11));
			OnePatient.setNamGuardiansName(CursorLocal.getString(12));
			OnePatient.setNamEmergencyContact(CursorLocal.getString(13));
			OnePatient.setNamContactPhoneNumber(CursorLocal.getString(14));
			OnePatient.setNamHomePhoneNumber(CursorLocal.getString(15));
			OnePatient.setNamWorkPhoneNumber(CursorLocal.getString(16));
			OnePatient.setNamMobilePhoneNumber(CursorLocal.getString(17));
			OnePatient.setNamElectronicMail(CursorLocal.getString(18));
			OnePatient.setNamOccupation(CursorLocal.getString(19));
			OnePatient.setNamEmployerName(CursorLocal.getString(20));
			// Columns 21 and 22 hold the contact id and contact display name, the same pair that
			// UpdatePatientDataContact writes.
			OnePatient.setNamContactId(CursorLocal.getString(21));
			OnePatient.setNamContactDisplayName(CursorLocal.getString(22));

			try {
				// Both null and empty text leave the date of birth unset instead of being parsed.
				// Text in any other shape, for example with no time part, makes parse throw
				// ParseException. The catch below absorbs it, so the patient is still returned,
				// just without a date of birth.
				if (CursorLocal.getString(3)!=null && CursorLocal.getString(3).length() > 0) {
					Date OneDateOfBirth = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
							.parse(CursorLocal.getString(3));
					OnePatient.setDatDateOfBirth(OneDateOfBirth);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The cursor is closed before the adapter, and the adapter close is repeated in both
			// branches because each branch ends the method's database use.
			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("LeeEnte");

			System.out.println("Saliendo de LeeEnte()");
		} else {
			CursorLocal.close();

			MyDataBase.close("LeeEnte");
			System.out.println("Saliendo de LeeEnte()");

			// The Patient allocated at the top is discarded, so callers must check for null.
			OnePatient = null;
		}

		return OnePatient;
	}

	/**
	 * Same pattern as LeeEnte: returns null when no row exists. Otherwise it fills the five
	 * ailment texts from columns 1 to 5 of the first row. Column 0 is skipped, so the result does
	 * not carry the patient number.
	 */
	public PatientFamilyHistory ReadPatientFamilyHistory(int NumEnte) {
		System.out.println("     Entrando subrutina ReadPatientFamilyHistory()");

		PatientFamilyHistory OnePatient = new PatientFamilyHistory();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientFamilyHistory()");

		Cursor CursorLocal = MyDataBase.ReadPatientFamilyHistoryTable(NumEnte);

		if (CursorLocal.moveToFirst()) {

			OnePatient.setNamFathersAilments(CursorLocal.getString(1));
			OnePatient.setNamMothersAilments(CursorLocal.getString(2));
			OnePatient.setNamSiblingsAilments(CursorLocal.getString(3));
			OnePatient.setNamChildrensAilments(CursorLocal.getString(4));
			OnePatient.setNamWifesAilments(CursorLocal.getString(5));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientFamilyHistory");
			System.out.println("Saliendo de ReadPatientFamilyHistory()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientFamilyHistory");
			System.out.println("Saliendo de ReadPatientFamilyHistory()");
			OnePatient = null;
		}
		return OnePatient;
	}

	/**
	 * Packs the nine relative-disease texts with the patient number and hands them to the
	 * adapter's update. ReadPatientRelativesDiseases reads them back in the same order from
	 * columns 1 to 9.
	 */
	public void UpdatePatientRelativesDiseases(int NumPatientNumber,
			String NamCancer, String NamTuberculosis, String NamDiabetes,
			String NamHighPressure, String NamHeartProblems, String NamClot,
			String NamEpilepsy, String NamMentalProblems, String NamSuicide) {

		System.out.println("     Entrando subrutina UpdatePatientRelativesDiseases()");
		PatientRelativesDiseases OnePatient = new PatientRelativesDiseases();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNamCancer(NamCancer);
		OnePatient.setNamTuberculosis(NamTuberculosis);
		OnePatient.setNamDiabetes(NamDiabetes);
		OnePatient.setNamHighPressure(NamHighPressure);
		OnePatient.setNamHeartProblems(NamHeartProblems);
		OnePatient.setNamClot(NamClot);
		OnePatient.setNamEpilepsy(NamEpilepsy);
		OnePatient.setNamMentalProblems(NamMentalProblems);
		OnePatient.setNamSuicide(NamSuicide);
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdatePatientRelativesDiseases()");
		MyDataBase.UpdatePatientRelativesDiseasesTable(OnePatient);
		MyDataBase.close("UpdatePatientRelativesDiseases()");
		System.out.println("     Saliendo subrutina UpdatePatientRelativesDiseases()");
	}
	
	/**
	 * Returns null when no row exists. Otherwise it copies columns 1 to 9 of the first row into
	 * the record, in the same order as the setters in UpdatePatientRelativesDiseases.
	 */
	public PatientRelativesDiseases ReadPatientRelativesDiseases(int NumEnte) {
		System.out.println("     Entrando subrutina ReadPatientRelativesDiseases()");

		PatientRelativesDiseases OnePatient = new PatientRelativesDiseases();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientRelativesDiseases()");

		Cursor CursorLocal = MyDataBase.ReadPatientRelativesDiseasesTable(NumEnte);

		if (CursorLocal.moveToFirst()) {

			OnePatient.setNamCancer(CursorLocal.getString(1));
			OnePatient.setNamTuberculosis(CursorLocal.getString(2));
			OnePatient.setNamDiabetes(CursorLocal.getString(3));
			OnePatient.setNamHighPressure(CursorLocal.getString(4));
			OnePatient.setNamHeartProblems(CursorLocal.getString(5));
			OnePatient.setNamClot(CursorLocal.getString(6));
			OnePatient.setNamEpilepsy(CursorLocal.getString(7));
			OnePatient.setNamMentalProblems(CursorLocal.getString(8));
			OnePatient.setNamSuicide(CursorLocal.getString(9));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientRelativesDiseases");
			System.out.println("Saliendo de ReadPatientRelativesDiseases()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientRelativesDiseases");
			System.out.println("Saliendo de ReadPatientRelativesDiseases()");
			OnePatient = null;
		}
		return OnePatient;
	}
	
	/**
	 * Takes seven int values followed by nine strings and forwards them unchanged in one record.
	 * ReadPatientLifeStyles reads the ints from columns 1 to 7 and the strings from 8 to 16, so a
	 * new field must be added in the same position on both sides.
	 */
	public void UpdatePatientLifeStyles(int NumPatientNumber,
			int LogCoffee, int LogAlcohol, int LogDrus,
			int LogEmtionalHelp, int LogExercise, int LogDemandingPhysicalActivities,
			int LogCigarrette, String NamCoffee, String NamAlcohol,
			String NamDrugs, String NamEmotionalHelp, String NamExercise,
			String NamDemandingPhysicalActivities, String NamSleeping,
			String NamSafetyBelt, String NamCigarrette) {

		System.out.println("     Entrando subrutina UpdatePatientLifeStyles()");
		PatientLifeStyles OnePatient = new PatientLifeStyles();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setLogCoffee(LogCoffee);
		OnePatient.setLogAlcohol(LogAlcohol);
		OnePatient.setLogDrus(LogDrus);
		OnePatient.setLogEmtionalHelp(LogEmtionalHelp);
		OnePatient.setLogExercise(LogExercise);
		OnePatient.setLogDemandingPhysicalActivities(LogDemandingPhysicalActivities);
		OnePatient.setLogCigarrette(LogCigarrette);
		OnePatient.setNamCoffee(NamCoffee);
		OnePatient.setNamAlcohol(NamAlcohol);
		OnePatient.setNamDrugs(NamDrugs);
		OnePatient.setNamEmotionalHelp(NamEmotionalHelp);
		OnePatient.setNamExercise(NamExercise);
		OnePatient.setNamDemandingPhysicalActivities(NamDemandingPhysicalActivities);
		OnePatient.setNamSleeping(NamSleeping);
		OnePatient.setNamSafetyBelt(NamSafetyBelt);
		OnePatient.setNamCigarrette(NamCigarrette);
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdatePatientLifeStyles()");
		MyDataBase.UpdatePatientLifeStylesTable(OnePatient);
		MyDataBase.close("UpdatePatientLifeStyles()");
		System.out.println("     Saliendo subrutina UpdatePatientLifeStyles()");
	}

	/**
	 * Returns null when no row exists. The column order below matches the setter order in
	 * UpdatePatientLifeStyles.
	 */
	public PatientLifeStyles ReadPatientLifeStyles(int NumEnte) {
		
		System.out.println("     Entrando subrutina ReadPatientLifeStyles()");

		PatientLifeStyles OnePatient = new PatientLifeStyles();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientLifeStyles()");

		Cursor CursorLocal = MyDataBase.ReadPatientLifeStylesTable(NumEnte);

		if (CursorLocal.moveToFirst()) {

			// The first seven values are read as ints with getInt. The remaining nine are read as
			// text with getString.
			OnePatient.setLogCoffee(CursorLocal.getInt(1));
			OnePatient.setLogAlcohol(CursorLocal.getInt(2));
			OnePatient.setLogDrus(CursorLocal.getInt(3));
			OnePatient.setLogEmtionalHelp(CursorLocal.getInt(4));
			OnePatient.setLogExercise(CursorLocal.getInt(5));
			OnePatient.setLogDemandingPhysicalActivities(CursorLocal.getInt(6));
			OnePatient.setLogCigarrette(CursorLocal.getInt(7));
			OnePatient.setNamCoffee(CursorLocal.getString(8));
			OnePatient.setNamAlcohol(CursorLocal.getString(9));
			OnePatient.setNamDrugs(CursorLocal.getString(10));
			OnePatient.setNamEmotionalHelp(CursorLocal.getString(11));
			OnePatient.setNamExercise(CursorLocal.getString(12));
			OnePatient.setNamDemandingPhysicalActivities(CursorLocal.getString(13));
			OnePatient.setNamSleeping(CursorLocal.getString(14));
			OnePatient.setNamSafetyBelt(CursorLocal.getString(15));
			OnePatient.setNamCigarrette(CursorLocal.getString(16));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientLifeStyles");
			System.out.println("Saliendo de ReadPatientLifeStyles()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientLifeStyles");
			System.out.println("Saliendo de ReadPatientLifeStyles()");
			OnePatient = null;
		}
		return OnePatient;
	}
	
	/**
	 * One method serves both update and insert of an ailment record, keyed by patient number and
	 * ailment code. No sequence number is computed here, so the adapter's write receives the
	 * record exactly as built from the arguments.
	 */
	public void UpdateInsertPatientAilments(int NumPatientNumber,
			String NamAilmentCode, String NamAilmentSituation,
			String NamAilmentNote, Date DatAilmentDate,
			int LogAilmentVar, String Action) {

		PatientAilments OnePatient = new PatientAilments();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNamAilmentCode(NamAilmentCode);
		OnePatient.setNamAilmentSituation(NamAilmentSituation);
		OnePatient.setNamAilmentNote(NamAilmentNote);
		OnePatient.setDatAilmentDate(DatAilmentDate);
		OnePatient.setLogAilmentVar(LogAilmentVar);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientAilments()");
		// Only the exact, case-sensitive string "UPDATE" selects the update. Any other value, such
		// as "update" or "INSERT", writes a new record. A null Action throws NullPointerException
		// here.
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientAilmentsTable(OnePatient);
		else
			MyDataBase.WritePatientAilmentsTable(OnePatient);
		MyDataBase.close("UpdateInsertPatientAilments()");
	}


	/**
	 * Looks up one ailment by patient number and code, and returns null when no row matches. The
	 * returned record carries only situation, note, date and the int flag. Patient number and code
	 * are not copied into it.
	 */
	public PatientAilments ReadPatientAilments(int NumEnte,
			String NamAilmentCode) {
		System.out.println("     Entrando subrutina ReadPatientAilments()");

		PatientAilments OnePatient = new PatientAilments();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAilments()");

		Cursor CursorLocal = MyDataBase.ReadPatientAilmentsTable(NumEnte, NamAilmentCode);

		if (CursorLocal.moveToFirst()) {

			// Column 0 is not read, and column 1 is not read either; columns 2 to 5 hold the
			// values copied here. Column 4 is the date and is parsed below.
			OnePatient.setNamAilmentSituation(CursorLocal.getString(2));
			OnePatient.setNamAilmentNote(CursorLocal.getString(3));

			OnePatient.setLogAilmentVar(CursorLocal.getInt(5));

			try {
				if (CursorLocal.getString(4)!=null && CursorLocal.getString(4).length() > 0) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(4));
					OnePatient.setDatAilmentDate(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadPatientAilments");

			System.out.println("Saliendo de ReadPatientAilments()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientAilments");
			System.out.println("Saliendo de ReadPatientAilments()");
			OnePatient = null;
		}

		return OnePatient;

	}
	
	
	/**
	 * Returns column 0 of the first matching row, or 0 when the code is not found. A caller
	 * therefore cannot tell a missing code from a stored type of 0.
	 */
	public int ReadAilmentType(String NamAilmentCode) {
		
		// The 0 initial value is the result when no row matches.
		int NumAilmentType = 0;
		System.out.println("     Entrando subrutina ReadAilmentType()");

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadAilmentType()");

		Cursor CursorLocal = MyDataBase.ReadAilmentTypeTable(NamAilmentCode);

		if (CursorLocal.moveToFirst()) {

			NumAilmentType = CursorLocal.getInt(0);

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadAilmentType");

			System.out.println("Saliendo de ReadAilmentType()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadAilmentType");
			System.out.println("Saliendo de ReadAilmentType()");
		}

		return NumAilmentType;
	}
	
	/**
	 * Uses the same adapter query as ReadAilmentType but returns column 1 instead of column 0. It
	 * returns the empty string when the code is not found, so callers can display the result
	 * without a null check.
	 */
	public String ReadAilmentName(String NamAilmentCode) {
		String WNamAilmentName;
		System.out.println("     Entrando subrutina ReadAilmentName()");

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadAilmentName()");

		// The query is shared with ReadAilmentType, so if its column layout changes, both methods
		// change together.
		Cursor CursorLocal = MyDataBase.ReadAilmentTypeTable(NamAilmentCode);

		if (CursorLocal.moveToFirst()) {

			WNamAilmentName = CursorLocal.getString(1);

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadAilmentName");

			System.out.println("Saliendo de ReadAilmentName()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadAilmentType");
			System.out.println("Saliendo de ReadAilmentName()");
			WNamAilmentName="";
		}

		return WNamAilmentName;
	}
	
	/**
	 * Same update-or-insert choice as the ailments method: "UPDATE" exactly selects the update,
	 * and anything else inserts. Medical problems have no generated number; the record is
	 * identified by patient number and problem code.
	 */
	public void UpdateInsertPatientMedicalProblems(int NumPatientNumber,
			Date DatInitial, Date DatEnd, String NamNote,
			String NamMedicalProblemCode, String Action) {

		PatientMedicalProblems OnePatient = new PatientMedicalProblems();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setDatInitial(DatInitial);
		OnePatient.setDatEnd(DatEnd);
		OnePatient.setNamNote(NamNote);
		OnePatient.setNamMedicalProblemCode(NamMedicalProblemCode);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientMedicalProblems()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientMedicalProblemsTable(OnePatient);
		else
			MyDataBase.WritePatientMedicalProblemsTable(OnePatient);
		MyDataBase.close("UpdateInsertPatientMedicalProblems()");
	}
	
	/**
	 * Returns null when no row matches. Otherwise it returns start date, end date, note and code
	 * from columns 1 to 4 of the first row.
	 */
	public PatientMedicalProblems ReadPatientMedicalProblems(int NumEnte,
			String NamMedicalProblemCode) {
		System.out.println("     Entrando subrutina ReadPatientMedicalProblems()");

		PatientMedicalProblems OnePatient = new PatientMedicalProblems();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientMedicalProblems()");

		Cursor CursorLocal = MyDataBase.ReadPatientMedicalProblemsTable(NumEnte, NamMedicalProblemCode);
		if (CursorLocal.moveToFirst()) {

			try {
				// Both dates share one try block, so a ParseException on the start date also skips
				// parsing the end date. Null or empty text is skipped without attempting a parse.
				if (CursorLocal.getString(1)!=null && CursorLocal.getString(1).length() > 0) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(1));
					OnePatient.setDatInitial(OneDate);
				}
				if (CursorLocal.getString(2)!=null && CursorLocal.getString(2).length() > 0) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(2));
					OnePatient.setDatEnd(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			OnePatient.setNamNote(CursorLocal.getString(3));
			OnePatient.setNamMedicalProblemCode(CursorLocal.getString(4));

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadPatientMedicalProblems");

			System.out.println("Saliendo de ReadPatientMedicalProblems()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientMedicalProblems");
			System.out.println("Saliendo de ReadPatientMedicalProblems()");
			OnePatient = null;
		}

		return OnePatient;

	}
	
	/**
	 * Returns column 0 of the first row for the code, or the empty string when the code is not
	 * found.
	 */
	public String ReadMedicalProblemsName(String NamMedicalProblemCode) {
		String WNamMedicalProblemName;
		System.out.println("     Entrando subrutina ReadMedicalProblemsName()");

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadMedicalProblemsName()");

		Cursor CursorLocal = MyDataBase.ReadMedicalProblemsTypeTable(NamMedicalProblemCode);

		if (CursorLocal.moveToFirst()) {

			WNamMedicalProblemName = CursorLocal.getString(0);

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadMedicalProblemsName");

			System.out.println("Saliendo de ReadMedicalProblemsName()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadMedicalProblemsName");
			System.out.println("Saliendo de ReadMedicalProblemsName()");
			WNamMedicalProblemName="";
		}

		return WNamMedicalProblemName;
	}
	
	/**
	 * Returns one string per row, in the order the cursor yields them, and an empty list when
	 * there are no rows. The cursor is closed in both cases before the adapter is closed.
	 */
	public ArrayList<String> ReadLotMedicalProblemsType() {
		
		ArrayList<String> MedicalProblemsTypeList = new ArrayList<String>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadLotMedicalProblemsType()");

		Cursor CursorLocal = MyDataBase.ReadLotMedicalProblemsTypeTable();

		if (CursorLocal.moveToFirst()) {
			do {
				// Column 0 and column 1 are joined with one space, so "X" and "Y" become "X Y". A
				// null column appears as the text "null" because of string concatenation. Callers
				// that need the first part must split at the first space.
				MedicalProblemsTypeList.add(CursorLocal.getString(0)+" "+CursorLocal.getString(1));
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadLotMedicalProblemsType()");

		return MedicalProblemsTypeList;
	}
	
	/**
	 * Same "column0 column1" string format as ReadLotMedicalProblemsType, but limited to rows for
	 * one patient. The result is an empty list, never null, when the patient has none.
	 */
	public ArrayList<String> ReadPatientAllMedicalProblems(int NumPatientNumber) {
		
		ArrayList<String> AllPatientMedicalProblemsList = new ArrayList<String>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllMedicalProblems()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllMedicalProblemsTable(NumPatientNumber);

		if (CursorLocal.moveToFirst()) {
			do {
				AllPatientMedicalProblemsList.add(CursorLocal.getString(0)+" "+CursorLocal.getString(1));
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllMedicalProblems()");

		return AllPatientMedicalProblemsList;
	}
	
	/**
	 * Allergies follow the same update-or-insert rule: exact "UPDATE" updates, and anything else
	 * inserts. The record is identified by patient number and allergy code, and no number is
	 * generated.
	 */
	public void UpdateInsertPatientAllergies(int NumPatientNumber,
			Date DatInitial, Date DatEnd, String NamNote,
			String NamAllergyCode, String Action) {

		PatientAllergies OnePatient = new PatientAllergies();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setDatInitial(DatInitial);
		OnePatient.setDatEnd(DatEnd);
		OnePatient.setNamNote(NamNote);
		OnePatient.setNamAllergyCode(NamAllergyCode);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientAllergies()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientAllergiesTable(OnePatient);
		else
			MyDataBase.WritePatientAllergiesTable(OnePatient);
		MyDataBase.close("UpdateInsertPatientAllergies()");
	}
	
	/**
	 * Returns null when no row matches. Otherwise it returns start date, end date, note and code
	 * from columns 1 to 4 of the first row. A ParseException on the start date also skips the end
	 * date.
	 */
	public PatientAllergies ReadPatientAllergies(int NumEnte,
			String NamAllergyCode) {
		System.out.println("     Entrando subrutina ReadPatientAllergies()");

		PatientAllergies OnePatient = new PatientAllergies();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllergies()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllergiesTable(NumEnte, NamAllergyCode);
		if (CursorLocal.moveToFirst()) {

			try {
				if (CursorLocal.getString(1)!=null && CursorLocal.getString(1).length() > 0) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(1));
					OnePatient.setDatInitial(OneDate);
				}
				if (CursorLocal.getString(2)!=null && CursorLocal.getString(2).length() > 0) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(2));
					OnePatient.setDatEnd(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			OnePatient.setNamNote(CursorLocal.getString(3));
			OnePatient.setNamAllergyCode(CursorLocal.getString(4));

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadPatientAllergies");

			System.out.println("Saliendo de ReadPatientAllergies()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientAllergies");
			System.out.println("Saliendo de ReadPatientAllergies()");
			OnePatient = null;
		}

		return OnePatient;
	}
	
	/**
	 * Returns column 0 of the first row for the code, or the empty string when the code is not
	 * found.
	 */
	public String ReadAllergyName(String NamAllergyCode) {
		String WNamAllergyName;
		System.out.println("     Entrando subrutina ReadAllergyName()");

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadAllergyName()");

		Cursor CursorLocal = MyDataBase.ReadAllergyTypesTable(NamAllergyCode);

		if (CursorLocal.moveToFirst()) {

			WNamAllergyName = CursorLocal.getString(0);

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadAllergyName");

			System.out.println("Saliendo de ReadAllergyName()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadAllergyName");
			System.out.println("Saliendo de ReadAllergyName()");
			WNamAllergyName="";
		}

		return WNamAllergyName;
	}
	
	/**
	 * Builds the "column0 column1" strings for every row of the allergy list query, and returns an
	 * empty list when there are none.
	 */
	public ArrayList<String> ReadLotAllergyType() {
		
		ArrayList<String> AllergiesTypeList = new ArrayList<String>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadLotAllergyType()");

		Cursor CursorLocal = MyDataBase.ReadLotAllergyTypeTable();

		if (CursorLocal.moveToFirst()) {
			do {
				AllergiesTypeList.add(CursorLocal.getString(0)+" "+CursorLocal.getString(1));
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadLotAllergyType()");

		return AllergiesTypeList;
	}
	
	/**
	 * Per-patient allergy list in the "column0 column1" string format. The result is an empty list
	 * when the patient has no rows.
	 */
	public ArrayList<String> ReadPatientAllAllergies(int NumPatientNumber) {
		
		ArrayList<String> AllPatientAllergiesList = new ArrayList<String>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllAllergies()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllAllergiesTable(NumPatientNumber);

		if (CursorLocal.moveToFirst()) {
			do {
				AllPatientAllergiesList.add(CursorLocal.getString(0)+" "+CursorLocal.getString(1));
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllAllergies()");

		return AllPatientAllergiesList;
	}
	
	/**
	 * Medicine records use the same update-or-insert rule and the same layout of two dates, a note
	 * and a code as allergies and medical problems.
	 */
	public void UpdateInsertPatientMedicine(int NumPatientNumber,
			Date DatInitial, Date DatEnd, String NamNote,
			String NamMedicineCode, String Action) {

		PatientMedicine OnePatient = new PatientMedicine();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setDatInitial(DatInitial);
		OnePatient.setDatEnd(DatEnd);
		OnePatient.setNamNote(NamNote);
		OnePatient.setNamMedicineCode(NamMedicineCode);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientMedicine()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientMedicineTable(OnePatient);
		else
			MyDataBase.WritePatientMedicineTable(OnePatient);
		MyDataBase.close("UpdateInsertPatientMedicine()");
	}
	
	/**
	 * Returns null when no row matches. Otherwise it returns start date, end date, note and code
	 * from columns 1 to 4 of the first row, with the same shared try block for both dates.
	 */
	public PatientMedicine ReadPatientMedicine(int NumEnte,
			String NamMedicineCode) {
		System.out.println("     Entrando subrutina ReadPatientMedicine()");

		PatientMedicine OnePatient = new PatientMedicine();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientMedicine()");

		Cursor CursorLocal = MyDataBase.ReadPatientMedicineTable(NumEnte, NamMedicineCode);
		if (CursorLocal.moveToFirst()) {

			try {
				if (CursorLocal.getString(1)!=null && CursorLocal.getString(1).length() > 0) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(1));
					OnePatient.setDatInitial(OneDate);
				}
				if (CursorLocal.getString(2)!=null && CursorLocal.getString(2).length() > 0) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(2));
					OnePatient.setDatEnd(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			OnePatient.setNamNote(CursorLocal.getString(3));
			OnePatient.setNamMedicineCode(CursorLocal.getString(4));

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadPatientMedicine");

			System.out.println("Saliendo de ReadPatientMedicine()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientMedicine");
			System.out.println("Saliendo de ReadPatientMedicine()");
			OnePatient = null;
		}

		return OnePatient;
	}
	
	/**
	 * Returns column 0 of the first row for the code, or the empty string when the code is not
	 * found.
	 */
	public String ReadMedicineName(String NamMedicineCode) {
		String WNamMedicineName;
		System.out.println("     Entrando subrutina ReadMedicineName()");

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadMedicineName()");

		Cursor CursorLocal = MyDataBase.ReadMedicineTypesTable(NamMedicineCode);

		if (CursorLocal.moveToFirst()) {

			WNamMedicineName = CursorLocal.getString(0);

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadMedicineName");

			System.out.println("Saliendo de ReadMedicineName()");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadMedicineName");
			System.out.println("Saliendo de ReadMedicineName()");
			WNamMedicineName="";
		}

		return WNamMedicineName;
	}
	
	/**
	 * Builds the "column0 column1" strings for every row of the medicine list query, and returns
	 * an empty list when there are none.
	 */
	public ArrayList<String> ReadLotMedicineType() {
		
		ArrayList<String> MedicineTypeList = new ArrayList<String>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadLotMedicineType()");

		Cursor CursorLocal = MyDataBase.ReadLotMedicineTypeTable();

		if (CursorLocal.moveToFirst()) {
			do {
				MedicineTypeList.add(CursorLocal.getString(0)+" "+CursorLocal.getString(1));
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadLotMedicineType()");

		return MedicineTypeList;
	}
	
/**
 * Per-patient medicine list in the "column0 column1" string format, and an empty list when the
 * patient has no rows.
 */
public ArrayList<String> ReadPatientAllMedicine(int NumPatientNumber) {
		
		ArrayList<String> AllPatientMedicineList = new ArrayList<String>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllMedicine()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllMedicineTable(NumPatientNumber);

		if (CursorLocal.moveToFirst()) {
			do {
				AllPatientMedicineList.add(CursorLocal.getString(0)+" "+CursorLocal.getString(1));
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllMedicine()");

		return AllPatientMedicineList;
	}

	/**
	 * Packs the four option values into one OptionsClass and hands it to WriteParametersTable.
	 * ReadParameters reads them back from columns 0 to 3 in this same order.
	 */
	public void WriteParameters (int LogAutomaticCreateContact, 
						String NamGroupName, 
						float NumLapseCost,
						int LogAutomaticCreateCalendar
						)
	{
		OptionsClass MyOptions = new OptionsClass();

		MyOptions.setLogAutomaticCreateContact(LogAutomaticCreateContact);
		MyOptions.setNamGroupName(NamGroupName);
		MyOptions.setNumLapseCost(NumLapseCost);
		MyOptions.setLogAutomaticCreateCalendar(LogAutomaticCreateCalendar);
		
		
		MyDataBase.open(getFilesDir() + "/EvlaVex", "WriteParameters()");
		MyDataBase.WriteParametersTable(MyOptions);
		MyDataBase.close("WriteParameters()");
	}
	
	/**
	 * Reads only the first row of the parameters query. Columns 0 to 3 map to the four values in
	 * the same order WriteParameters sets them.
	 */
	public OptionsClass ReadParameters () {
		OptionsClass MyOptions = new OptionsClass();
				
		MyDataBase.open(getFilesDir() + "/EvlaVex", "ReadParameters()");
		
		Cursor CursorLocal = MyDataBase.ReadParametersTable();

		if (CursorLocal.moveToFirst()) {
		
			MyOptions.setLogAutomaticCreateContact(CursorLocal.getInt(0));
			MyOptions.setNamGroupName(CursorLocal.getString(1));
			MyOptions.setNumLapseCost(CursorLocal.getFloat(2));
			MyOptions.setLogAutomaticCreateCalendar(CursorLocal.getInt(3));
		
			if (!CursorLocal.isClosed())
				CursorLocal.close();
			
			MyDataBase.close("ReadParameters");
		}
		else
		{
			CursorLocal.close();
			MyDataBase.close("ReadParameters");
			// An empty parameters table yields null, not an OptionsClass with default values, so
			// callers must check for null.
			MyOptions = null;
		}
		
		return MyOptions;

	}

	/********************************************************************/
	/* METODO UpdatePatientDataContact */
	/********************************************************************/
	public void UpdatePatientDataContact (int NumPatientNumber, String NamContactId, String NamContactDisplayName)
	{
		// Writes only the contact id and contact display name for the patient. LeeEnte reads these
		// back from columns 21 and 22.
		MyDataBase.open(getFilesDir () + "/EvlaVex", "UpdatePatientDataContact()");
		
		MyDataBase.UpdatePatientDataContactTable (NumPatientNumber, NamContactId, NamContactDisplayName);
		
		MyDataBase.close("UpdatePatientDataContact");
	}
	
	/**
	 * Returns the appointment number of the record. On update that is the NumAppointment passed
	 * in. On insert the argument is ignored and replaced by the next number for this patient.
	 */
	public int UpdateInsertPatientAppointments(int NumPatientNumber, Date DatAppointment,
			String NamNotes, int NumAppointment, String Action) {
		int NumLastAppointment=0;
		
		PatientAppointments OnePatient = new PatientAppointments();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setDatAppointment(DatAppointment);
		OnePatient.setNamNotes(NamNotes);
		OnePatient.setNumAppointment(NumAppointment);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientAppointments()");
		if (Action.equals("UPDATE"))
		{
			MyDataBase.UpdatePatientAppointmentsTable(OnePatient);
		}
		else
		{
			// The next number comes from column 3 of the last row of the patient's appointment
			// listing. This relies on that query returning rows with the highest number last.
			Cursor CursorLocal=MyDataBase.ReadPatientAllAppointmentsTable(NumPatientNumber);

			// With no rows, moveToLast returns false and NumLastAppointment stays 0. Worked
			// example: an empty listing gives 0 + 1 = 1; a last row holding 4 gives 5.
			if (CursorLocal.moveToLast()) {
				NumLastAppointment = CursorLocal.getInt(3);
			}
			CursorLocal.close();
			
			// obtain a new appointment number and write the record
			OnePatient.setNumAppointment(NumLastAppointment+1);
			MyDataBase.WritePatientAppointmentsTable(OnePatient);
		}
		MyDataBase.close("UpdateInsertPatientAppointments()");
		// The value is read back from the record, so the insert path returns the number it just
		// generated.
		return OnePatient.getNumAppointment();
	}

	/**
	 * Returns null when no row matches the patient and appointment number. Otherwise it returns
	 * date, notes and appointment number from columns 1 to 3.
	 */
	public PatientAppointments ReadPatientAppointments(int NumEnte, int NumAppointment) {

		PatientAppointments OnePatient = new PatientAppointments();
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAppointments()");
		Cursor CursorLocal = MyDataBase.ReadPatientAppointmentsTable(NumEnte, NumAppointment);
		if (CursorLocal.moveToFirst()) {

			try {
				// Only null is skipped here, unlike the ailment and history reads, which also skip
				// empty text. An empty string reaches parse, throws ParseException, is caught, and
				// leaves the appointment date unset.
				if (CursorLocal.getString(1)!=null) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(1));
					OnePatient.setDatAppointment(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			OnePatient.setNamNotes(CursorLocal.getString(2));
			OnePatient.setNumAppointment(CursorLocal.getInt(3));

			if (!CursorLocal.isClosed())
				CursorLocal.close();

			MyDataBase.close("ReadPatientAppointments");

		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientAppointments");
			OnePatient = null;
		}

		return OnePatient;

	}

	/**
	 * Returns one record per row in cursor order, each with the patient number from the argument.
	 * The result is an empty list when there are no appointments.
	 */
	public ArrayList<PatientAppointments> ReadPatientAllAppointments(int NumPatientNumber) {

		ArrayList<PatientAppointments> AllPatientAppointmentsList = new ArrayList<PatientAppointments>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllAppointments()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllAppointmentsTable(NumPatientNumber);

		if (CursorLocal.moveToFirst()) {
			do {
				PatientAppointments OnePatient = new PatientAppointments();
				OnePatient.setNumPatientNumber(NumPatientNumber);
				try {
					if (CursorLocal.getString(1)!=null) {
						Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
								Locale.ENGLISH).parse(CursorLocal.getString(1));
						OnePatient.setDatAppointment(OneDate);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				OnePatient.setNamNotes(CursorLocal.getString(2));
				OnePatient.setNumAppointment(CursorLocal.getInt(3));
				AllPatientAppointmentsList.add(OnePatient);
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllAppointments()");

		return AllPatientAppointmentsList;
	}
	
	/**
	 * On insert the NumConsultation argument is replaced by column 1 of the last row of
	 * ReadPatientAllConsultationTable plus one, or 1 for a first consultation. The new number is
	 * returned; on update the NumConsultation passed in is returned unchanged.
	 */
	public int UpdateInsertPatientConsultation(int NumPatientNumber,
			int NumConsultation, int NumAppointment, Date DatConsultation,
			String NamSubjectiveNote, String NamObjectiveNote,
			String NamDiagnosis, String NamPlan, String Action) {
		// Stays 0 when the patient has no consultations, which makes the first generated number 1.
		int NumLastConsultation=0;
		
		PatientConsultation OnePatient = new PatientConsultation();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNumConsultation(NumConsultation);
		OnePatient.setNumAppointment(NumAppointment);
		OnePatient.setDatConsultation(DatConsultation);
		OnePatient.setNamSubjectiveNote(NamSubjectiveNote);
		OnePatient.setNamObjectiveNote(NamObjectiveNote);
		OnePatient.setNamDiagnosis(NamDiagnosis);
		OnePatient.setNamPlan(NamPlan);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientConsultation()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientConsultationTable(OnePatient);
		else
		{
			// The number is taken from column 1 of the last row, so this depends on the listing's
			// order in the same way as the appointment numbering.
			Cursor CursorLocal=MyDataBase.ReadPatientAllConsultationTable(NumPatientNumber);
			if (CursorLocal.moveToLast()) {
				NumLastConsultation=CursorLocal.getInt(1);
			}
			CursorLocal.close();
			OnePatient.setNumConsultation(NumLastConsultation+1);
			MyDataBase.WritePatientConsultationTable(OnePatient);
		}
		MyDataBase.close("UpdateInsertPatientConsultation()");
		return OnePatient.getNumConsultation();
	}

	/**
	 * Looks up by consultation number first. It falls back to the appointment number only when
	 * that lookup returns no row and NumAppointment is not 0. The result is null when neither
	 * lookup finds a row.
	 */
	public PatientConsultation ReadPatientConsultation(int NumEnte, int NumConsultation, int NumAppointment) {
        PatientConsultation OnePatient = new PatientConsultation();
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientConsultation()");
		// Si no se encuentra por número de consulta, se busca por número de cita
		Cursor CursorLocal = MyDataBase.ReadPatientConsultationTable(NumEnte, NumConsultation);
		// The first cursor is closed here as soon as it is known to be empty. The second query
		// then replaces it in CursorLocal.
		if (!CursorLocal.moveToFirst())
		{
			CursorLocal.close();
			if (NumAppointment!=0)
				CursorLocal= MyDataBase.ReadPatientConsultationByAppointmentTable(NumEnte, NumAppointment);
		}
			
		if (CursorLocal.moveToFirst()) {
			try {
				if (CursorLocal.getString(3)!=null) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(3));
					OnePatient.setDatConsultation(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Consultation and appointment numbers are taken from the row, not from the arguments.
			// A caller that found the record through the appointment therefore learns its
			// consultation number from the result. The patient number is not set on the returned
			// object.
			OnePatient.setNumConsultation(CursorLocal.getInt(1));
			OnePatient.setNumAppointment(CursorLocal.getInt(2));
			OnePatient.setNamSubjectiveNote(CursorLocal.getString(4));
			OnePatient.setNamObjectiveNote(CursorLocal.getString(5));
			OnePatient.setNamDiagnosis(CursorLocal.getString(6));
			OnePatient.setNamPlan(CursorLocal.getString(7));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientConsultation");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientConsultation");
			OnePatient = null;
		}

		return OnePatient;

	}
	
	/**
	 * Returns one record per consultation row in cursor order. Each record takes its patient
	 * number from the argument and its other fields from columns 1 to 7, with column 3 parsed as
	 * the date.
	 */
	public ArrayList<PatientConsultation> ReadPatientAllConsultation(int NumPatientNumber) {

		ArrayList<PatientConsultation> AllPatientConsultationList = new ArrayList<PatientConsultation>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllConsultation()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllConsultationTable(NumPatientNumber);

		if (CursorLocal.moveToFirst()) {
			do {
				PatientConsultation OnePatient = new PatientConsultation();
				OnePatient.setNumPatientNumber(NumPatientNumber);
				try {
					if (CursorLocal.getString(3)!=null) {
						Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
								Locale.ENGLISH).parse(CursorLocal.getString(3));
						OnePatient.setDatConsultation(OneDate);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				OnePatient.setNumConsultation(CursorLocal.getInt(1));
				OnePatient.setNumAppointment(CursorLocal.getInt(2));
				OnePatient.setNamSubjectiveNote(CursorLocal.getString(4));
				OnePatient.setNamObjectiveNote(CursorLocal.getString(5));
				OnePatient.setNamDiagnosis(CursorLocal.getString(6));
				OnePatient.setNamPlan(CursorLocal.getString(7));
				AllPatientConsultationList.add(OnePatient);
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllAppointments()");

		return AllPatientConsultationList;
	}
	
	/**
	 * Same numbering scheme as consultations. On insert the NumPrescription argument is replaced
	 * by column 1 of the last row plus one, or 1 when there are none, and the number is returned.
	 * On update the argument is returned unchanged.
	 */
	public int UpdateInsertPatientPrescription(int NumPatientNumber,
			int NumPrescription, Date DatPrescription, String NamNotes,
			String Action) {
		
		int NumLastPrescription=0;
		
		PatientPrescription OnePatient = new PatientPrescription();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNumPrescription(NumPrescription);
		OnePatient.setDatPrescription(DatPrescription);
		OnePatient.setNamNotes(NamNotes);

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientPrescription()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientPrescriptionTable(OnePatient);
		else
		{
			Cursor CursorLocal=MyDataBase.ReadPatientAllPrescriptionTable(NumPatientNumber);
			// moveToLast picks the final row of ReadPatientAllPrescriptionTable, so the generated
			// number is correct only if that query lists prescriptions in ascending number order.
			if (CursorLocal.moveToLast()) {
				NumLastPrescription=CursorLocal.getInt(1);
			}
			CursorLocal.close();
			OnePatient.setNumPrescription(NumLastPrescription+1);
			MyDataBase.WritePatientPrescriptionTable(OnePatient);
		}
		MyDataBase.close("UpdateInsertPatientPrescription()");

		return OnePatient.getNumPrescription();
		
	}
	
	/**
	 * Returns null when no row matches. The returned record has only date and notes; patient and
	 * prescription numbers are not copied into it.
	 */
	public PatientPrescription ReadPatientPrescription(int NumEnte, int NumPrescription) {

		PatientPrescription OnePatient = new PatientPrescription();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientPrescription()");

		Cursor CursorLocal = MyDataBase.ReadPatientPrescriptionTable(NumEnte, NumPrescription);
	
		
		if (CursorLocal.moveToFirst()) {
			try {
				if (CursorLocal.getString(2)!=null) {
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
							Locale.ENGLISH).parse(CursorLocal.getString(2));
					OnePatient.setDatPrescription(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Column 3 holds the notes. Column 2, the date, is parsed above.
			OnePatient.setNamNotes(CursorLocal.getString(3));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientPrescription");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientPrescription");
			OnePatient = null;
		}

		return OnePatient;

	}
	
	/**
	 * One record per prescription row. The number comes from column 1, the date from column 2 and
	 * the notes from column 3. An empty list is returned when the patient has none.
	 */
	public ArrayList<PatientPrescription> ReadPatientAllPrescription(int NumPatientNumber) {

		ArrayList<PatientPrescription> AllPatientPrescriptionList = new ArrayList<PatientPrescription>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllPrescription()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllPrescriptionTable(NumPatientNumber);

		if (CursorLocal.moveToFirst()) {
			do {
				PatientPrescription OnePatient = new PatientPrescription();
				OnePatient.setNumPatientNumber(NumPatientNumber);
				OnePatient.setNumPrescription(CursorLocal.getInt(1));
				try {
					if (CursorLocal.getString(2)!=null) {
						Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
								Locale.ENGLISH).parse(CursorLocal.getString(2));
						OnePatient.setDatPrescription(OneDate);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				OnePatient.setNamNotes(CursorLocal.getString(3));
				AllPatientPrescriptionList.add(OnePatient);
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllPrescription()");

		return AllPatientPrescriptionList;
	}
	
	/**
	 * Detail numbers are generated per pair of patient and prescription, not per patient. This
	 * method returns nothing, so a caller that needs the new detail number has to read the list
	 * back afterwards.
	 */
	public void UpdateInsertPatientPrescriptionDetail(int NumPatientNumber,
			int NumPrescription, int NumDetail, String NamMedicineText,
			String NamMedicineCode, float NumQuantity, String NamUnityCode,
			String NamNotes, String Action) {
		
		int NumLastDetail=0;
		
		PatientPrescriptionDetail OnePatient = new PatientPrescriptionDetail();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNumPrescription(NumPrescription);
		OnePatient.setNumDetail(NumDetail);
		OnePatient.setNamMedicineText(NamMedicineText);
		OnePatient.setNamMedicineCode(NamMedicineCode);
		OnePatient.setNumQuantity(NumQuantity);
		OnePatient.setNamUnityCode(NamUnityCode);
		OnePatient.setNamNotes(NamNotes);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientPrescriptionDetail()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientPrescriptionDetailTable(OnePatient);
		else
		{
			// The listing is filtered by both patient and prescription. Column 2 of its last row
			// holds the highest detail number so far.
			Cursor CursorLocal=MyDataBase.ReadPatientAllPrescriptionDetailTable(NumPatientNumber, NumPrescription);
			if (CursorLocal.moveToLast()) {
				NumLastDetail=CursorLocal.getInt(2);
			}
			CursorLocal.close();
			
			// Worked example: a prescription whose last detail is 3 gets 4. A prescription with no
			// details gets 1.
			OnePatient.setNumDetail(NumLastDetail+1);
			MyDataBase.WritePatientPrescriptionDetailTable(OnePatient);
		}
		MyDataBase.close("UpdateInsertPatientPrescriptionDetail()");
		
	}
	
	/**
	 * Returns null when no row matches. Otherwise the three key numbers are copied from the
	 * arguments and the remaining fields from columns 3 to 7.
	 */
	public PatientPrescriptionDetail ReadPatientPrescriptionDetail(int NumEnte, int NumPrescription, int NumDetail) {

		PatientPrescriptionDetail OnePatient = new PatientPrescriptionDetail();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientPrescriptionDetail()");

		Cursor CursorLocal = MyDataBase.ReadPatientPrescriptionDetailTable(NumEnte, NumPrescription, NumDetail);
		if (CursorLocal.moveToFirst()) {

			// The keys come from the arguments rather than from columns 0 to 2, which is sound
			// only because the query matched on those same three values.
			OnePatient.setNumPatientNumber(NumEnte);
			OnePatient.setNumPrescription(NumPrescription);
			OnePatient.setNumDetail(NumDetail);
		
			OnePatient.setNamMedicineText(CursorLocal.getString(3));
			OnePatient.setNamMedicineCode(CursorLocal.getString(4));
			OnePatient.setNumQuantity(CursorLocal.getFloat(5));
			OnePatient.setNamUnityCode(CursorLocal.getString(6));
			OnePatient.setNamNotes(CursorLocal.getString(7));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientPrescriptionDetail");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientPrescriptionDetail");
			OnePatient = null;
		}

		return OnePatient;

	}
	
	/**
	 * One record per detail row of the prescription. Patient and prescription numbers come from
	 * the arguments, and the detail number and other fields come from columns 2 to 7.
	 */
	public ArrayList<PatientPrescriptionDetail> ReadPatientAllPrescriptionDetail(int NumPatientNumber, int NumPrescription) {

		ArrayList<PatientPrescriptionDetail> AllPatientPrescriptionDetailList = new ArrayList<PatientPrescriptionDetail>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllPrescriptionDetail()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllPrescriptionDetailTable(NumPatientNumber, NumPrescription);

		if (CursorLocal.moveToFirst()) {
			do {
				PatientPrescriptionDetail OnePatient = new PatientPrescriptionDetail();
				OnePatient.setNumPatientNumber(NumPatientNumber);
				OnePatient.setNumPrescription(NumPrescription);
				OnePatient.setNumDetail(CursorLocal.getInt(2));
				OnePatient.setNamMedicineText(CursorLocal.getString(3));
				OnePatient.setNamMedicineCode(CursorLocal.getString(4));
				OnePatient.setNumQuantity(CursorLocal.getFloat(5));
				OnePatient.setNamUnityCode(CursorLocal.getString(6));
				OnePatient.setNamNotes(CursorLocal.getString(7));
				AllPatientPrescriptionDetailList.add(OnePatient);
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllPrescriptionDetail()");

		return AllPatientPrescriptionDetailList;
	}
	
	/**
	 * Passes the whole detail record to the adapter's delete, so the caller must fill in whatever
	 * key fields that delete uses; a record from ReadPatientPrescriptionDetail or
	 * ReadPatientAllPrescriptionDetail has patient, prescription and detail numbers set.
	 */
	public void DeletePrescriptionDetail (PatientPrescriptionDetail OnePatient) {

		MyDataBase.open(getFilesDir() + "/EvlaVex", "DeletePrescriptionDetail()");
		MyDataBase.DeletePrescriptionDetailTable(OnePatient);
		MyDataBase.close("DeletePrescriptionDetail()");
	}
	
	/**
	 * Call details are numbered within a calls master, keyed by patient and master number. As with
	 * prescription details, the generated number is not returned.
	 */
	public void UpdateInsertPatientCallsDetail(int NumPatientNumber, int NumMaster,
			int NumDetail, String NamPhoneNumber, float NumDuration,
			String NamType, Date DatCall, int LogSelected, String Action) {
		
		 int NumLastDetail = 0;
		
		PatientCallsDetail OnePatient = new PatientCallsDetail();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNumMaster(NumMaster);
		OnePatient.setNumDetail(NumDetail);
		OnePatient.setNamPhoneNumber(NamPhoneNumber);
		OnePatient.setNumDuration(NumDuration);
		OnePatient.setNamType(NamType);
		OnePatient.setDatCall(DatCall);
		OnePatient.setLogSelected(LogSelected);
		
		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientCallsDetail()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientCallsDetailTable(OnePatient);
		else
		{
			// Column 2 of the last row is the highest detail number so far within this master. The
			// value stays 0 when the master has no details yet, which makes the first number 1.
			Cursor CursorLocal=MyDataBase.ReadPatientAllCallsDetailTable(NumPatientNumber, NumMaster);
			if (CursorLocal.moveToLast()) {
				NumLastDetail=CursorLocal.getInt(2);
			}
			CursorLocal.close();
			
			OnePatient.setNumDetail(NumLastDetail+1);
			MyDataBase.WritePatientCallsDetailTable(OnePatient);
		}
		MyDataBase.close("UpdateInsertPatientCallsDetail()");
		
	}
	
	/**
	 * Returns null when no row matches. Otherwise all eight fields come from columns 0 to 7 of the
	 * row, including the three key numbers.
	 */
	public PatientCallsDetail ReadPatientCallsDetail(int NumEnte, int NumMaster,
			int NumDetail) {

		PatientCallsDetail OnePatient = new PatientCallsDetail();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientCallsDetail()");

		Cursor CursorLocal = MyDataBase.ReadPatientCallsDetailTable(NumEnte, NumMaster, NumDetail);
		if (CursorLocal.moveToFirst()) {

			OnePatient.setNumPatientNumber(CursorLocal.getInt(0));
			OnePatient.setNumMaster(CursorLocal.getInt(1));
			OnePatient.setNumDetail(CursorLocal.getInt(2));
		
			OnePatient.setNamPhoneNumber(CursorLocal.getString(3));
			OnePatient.setNumDuration(CursorLocal.getFloat(4));
			OnePatient.setNamType(CursorLocal.getString(5));
			try {
				if (CursorLocal.getString(6)!=null) {
					// Call dates use a pattern with milliseconds after a space: "yyyy-MM-dd
					// HH:mm:ss SSS". Text written without that trailing part fails to parse and
					// leaves DatCall unset. Other tables in this class use the pattern without
					// milliseconds.
					Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS",
							Locale.ENGLISH).parse(CursorLocal.getString(6));
					OnePatient.setDatCall(OneDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			OnePatient.setLogSelected(CursorLocal.getInt(7));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientCallsDetail");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientCallsDetail");
			OnePatient = null;
		}

		return OnePatient;

	}
	
	/**
	 * One record per call-detail row of the master, with every field taken from the row. The
	 * result is an empty list when the master has no details.
	 */
	public ArrayList<PatientCallsDetail> ReadPatientAllCallsDetail(int NumPatientNumber, int NumMaster) {

		ArrayList<PatientCallsDetail> AllPatientCallsDetailList = new ArrayList<PatientCallsDetail>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllCallsDetail()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllCallsDetailTable(NumPatientNumber, NumMaster);

		if (CursorLocal.moveToFirst()) {
			do {
				PatientCallsDetail OnePatient = new PatientCallsDetail();
				OnePatient.setNumPatientNumber(CursorLocal.getInt(0));
				OnePatient.setNumMaster(CursorLocal.getInt(1));
				OnePatient.setNumDetail(CursorLocal.getInt(2));
				OnePatient.setNamPhoneNumber(CursorLocal.getString(3));
				OnePatient.setNumDuration(CursorLocal.getFloat(4));
				OnePatient.setNamType(CursorLocal.getString(5));
				try {
					if (CursorLocal.getString(6)!=null) {
						Date OneDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS",
								Locale.ENGLISH).parse(CursorLocal.getString(6));
						OnePatient.setDatCall(OneDate);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				OnePatient.setLogSelected(CursorLocal.getInt(7));
				AllPatientCallsDetailList.add(OnePatient);
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllCallsDetail()");

		return AllPatientCallsDetailList;
	}
	
	/**
	 * Returns the master number. On insert it is column 1 of the patient's last master row plus
	 * one, or 1 for the first master. On update it is the argument unchanged. That number is what
	 * the calls-detail methods take as NumMaster.
	 */
	public int UpdateInsertPatientCallsMaster(int NumPatientNumber, int NumMaster,
			float NumExtraCharge, float NumSummatoryCharge,
			float NumTotalCharged, int LogPaid, int LogNotified, String Action) {
		
		int NumLastMaster=0;
		
		PatientCallsMaster OnePatient = new PatientCallsMaster();
		OnePatient.setNumPatientNumber(NumPatientNumber);
		OnePatient.setNumMaster(NumMaster);
		OnePatient.setNumExtraCharge(NumExtraCharge);
		OnePatient.setNumSummatoryCharge(NumSummatoryCharge);
		OnePatient.setNumTotalCharged(NumTotalCharged);
		OnePatient.setLogPaid(LogPaid);
		OnePatient.setLogNotified(LogNotified);

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"UpdateInsertPatientCallsMaster()");
		if (Action.equals("UPDATE"))
			MyDataBase.UpdatePatientCallsMasterTable(OnePatient);
		else
		{
			// Like the other numbering paths, this uses the last row of the listing, so it depends
			// on that query's ordering.
			Cursor CursorLocal=MyDataBase.ReadPatientAllCallsMasterTable(NumPatientNumber);
			if (CursorLocal.moveToLast()) {
				NumLastMaster=CursorLocal.getInt(1);
			}
			CursorLocal.close();
			OnePatient.setNumMaster(NumLastMaster+1);
			MyDataBase.WritePatientCallsMasterTable(OnePatient);
		}
		MyDataBase.close("UpdateInsertPatientCallsMaster()");
		
		return OnePatient.getNumMaster();
		
	}
	
	/**
	 * Returns null when no row matches. Otherwise all seven fields come from columns 0 to 6 of the
	 * first row.
	 */
	public PatientCallsMaster ReadPatientCallsMaster(int NumEnte,
			int NumMaster) {

		PatientCallsMaster OnePatient = new PatientCallsMaster();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientCallsMaster()");

		Cursor CursorLocal = MyDataBase.ReadPatientCallsMasterTable(NumEnte, NumMaster);
	
		
		if (CursorLocal.moveToFirst()) {
			OnePatient.setNumPatientNumber(CursorLocal.getInt(0));
			OnePatient.setNumMaster(CursorLocal.getInt(1));
			OnePatient.setNumExtraCharge(CursorLocal.getFloat(2));
			OnePatient.setNumSummatoryCharge(CursorLocal.getFloat(3));
			OnePatient.setNumTotalCharged(CursorLocal.getFloat(4));
			OnePatient.setLogPaid(CursorLocal.getInt(5));
			OnePatient.setLogNotified(CursorLocal.getInt(6));

			if (!CursorLocal.isClosed())
				CursorLocal.close();
			MyDataBase.close("ReadPatientCallsMaster");
		} else {
			CursorLocal.close();
			MyDataBase.close("ReadPatientCallsMaster");
			OnePatient = null;
		}

		return OnePatient;

	}
	
	/**
	 * One record per master row in cursor order, with all fields taken from the row. The result is
	 * an empty list when the patient has no masters.
	 */
	public ArrayList<PatientCallsMaster> ReadPatientAllCallsMaster(int NumPatientNumber) {

		ArrayList<PatientCallsMaster> AllPatientCallsMasterList = new ArrayList<PatientCallsMaster>();

		MyDataBase.open(getFilesDir() + "/EvlaVex",
				"ReadPatientAllCallsMaster()");

		Cursor CursorLocal = MyDataBase.ReadPatientAllCallsMasterTable(NumPatientNumber);

		if (CursorLocal.moveToFirst()) {
			do {
				PatientCallsMaster OnePatient = new PatientCallsMaster();
				OnePatient.setNumPatientNumber(CursorLocal.getInt(0));
				OnePatient.setNumMaster(CursorLocal.getInt(1));
				OnePatient.setNumExtraCharge(CursorLocal.getFloat(2));
				OnePatient.setNumSummatoryCharge(CursorLocal.getFloat(3));
				OnePatient.setNumTotalCharged(CursorLocal.getFloat(4));
				OnePatient.setLogPaid(CursorLocal.getInt(5));
				OnePatient.setLogNotified(CursorLocal.getInt(6));
				AllPatientCallsMasterList.add(OnePatient);
			} while(CursorLocal.moveToNext());
		}
		
		if (!CursorLocal.isClosed())
			CursorLocal.close();

		MyDataBase.close("ReadPatientAllCallsMaster()");

		return AllPatientCallsMasterList;
	}
	
	/**
	 * Stores the chosen patient through the same adapter call that seeds a new database, but with
	 * false instead of true. readWorkingPatient reads its value through readWorkingPatientTable.
	 */
	public void SetWorkingPatient(int NumPatientNumber)
	{
			
			MyDataBase.open(getFilesDir()+"/EvlaVex", "SetWorkingPatient()");
			
			MyDataBase.InicializaParametros(NumPatientNumber,false);
			
			MyDataBase.close("SetWorkingPatient()");

	}
	
	/**
	 * The list is built by the adapter while the database is open. The method closes the adapter
	 * before returning the list, and the list is still used after that.
	 */
	public ArrayList<HashMap<String, String>> LeePacientesEnServicio() {
		ArrayList<HashMap<String,String>>ListaPacientes;
		
		MyDataBase.open(getFilesDir()+"/EvlaVex", "LeePacientesEnServicio()");
		
        ListaPacientes=MyDataBase.LeePacientes();
		
		MyDataBase.close("LeePacientesEnServicio()");
		
		return ListaPacientes;
	}
	
	/**
	 * Reached from initialize() whenever the database file already exists. The adapter's update is
	 * applied each time, not just once.
	 */
	public void MakeDatabaseChanges()
	{	
		MyDataBase.open(getFilesDir()+"/EvlaVex", "MakeDatabaseChanges()");
		// Because of that, this update must leave an already-updated database unchanged when it
		// runs again on the next start.
		MyDataBase.Update20130724();
		MyDataBase.close("MakeDatabaseChanges()");
		
	}

}
