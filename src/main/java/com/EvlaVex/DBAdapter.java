/*
 * Stores and reads patient records in one SQLite database file, with every method going through
 * the single handle that open() attaches from a path and close() releases. WritePatientTable gives
 * each new patient the highest NUM_PATIENT_NUMBER in PATIENT plus one, and that number then keys
 * the rows of every per-patient table: history, relatives' diseases, life styles, ailments,
 * medical problems, allergies, medicines, appointments, consultations, prescriptions and calls.
 * Most readers return a Cursor that the caller must close, while the InHash and LeePacientes
 * variants copy rows into lists of maps and close their cursor themselves. PARAMETERS holds the
 * settings and a current patient number, written by WritePatientTable, InicializaParametros and
 * DeleteWorkingTablesTable.
 */
package com.EvlaVex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/* ------------------------------------------------------------------------

DBAdapter.java -- Clase para leer / escribir en la base de datos

-------------------------------------------------------------------------*/
public class DBAdapter {
  /**
   * Name handed to DatabaseHelper; open() does not use it, because open() takes a full file path
   * instead.
   */
  private static final String NOMBRE_BASE_DATOS = "EvlaVex";
  /**
   * Version given to SQLiteOpenHelper; a helper-managed database stored with a lower version would
   * trigger onUpgrade, which does nothing here.
   */
  private static final int VERSION_BASE_DATOS = 1;
  /**
   * Kept only so the constructor can build the helper.
   */
  private final Context context;
  /**
   * Built in the constructor but never used by open(), which reaches the file directly through
   * SQLiteDatabase.
   */
  private DatabaseHelper DBHelper;
  /**
   * Handle used by every read and write; assigned only in open(), so any call before open()
   * dereferences null and throws NullPointerException, and calls after close() make SQLite throw
   * IllegalStateException.
   */
  private SQLiteDatabase MiBaseDatos;
  /**
   * Static and public, so it is shared by all adapters and reflects whichever instance last ran
   * open() or close(), not the state of this instance's handle.
   */
  public static boolean EstaAbierta;
  
  
  /**
   * Creates the helper but opens nothing; open() must be called before any other method.
   */
  public DBAdapter(Context ctx) {
	  context = ctx;
	  DBHelper = new DatabaseHelper(context);
	  System.out.println("INICIANDO EL DBADAPTER");
	  // Prints the shared flag, which can already be true here if another adapter left a database
	  // open.
	  System.out.println(EstaAbierta);
  }
  
 
  /**
   * Attaches the database at destPath for reading and writing; Origen only labels the log line, so
   * callers can tell which screen opened it.
   */
  public DBAdapter open(String destPath, String Origen) throws SQLException {
	  // OPEN_READWRITE without the create flag requires the file to exist already; otherwise the
	  // call throws, and since that happens before the next line, EstaAbierta is left unchanged.
	  MiBaseDatos = SQLiteDatabase.openDatabase(destPath, null, SQLiteDatabase.OPEN_READWRITE);
	  EstaAbierta = true;
	  System.out.println("IMPORTANTE: Abriendo base dedatos " + destPath + " Origen: " + Origen);
	  // Returning this allows chaining, as in new DBAdapter(ctx).open(path, "x").
	  return this;
  }

  /**
   * Releases the handle and clears the shared flag; Origen is used only for the log line. A second
   * close on the same instance is tolerated by SQLiteDatabase, but every other method fails until
   * open() runs again.
   */
  public void close(String Origen) {
	  MiBaseDatos.close();
	  EstaAbierta = false;
	  System.out.println("IMPORTANTE: Cerrando base de datos " + Origen);
  }

  /**
   * Creates a new patient and returns its number. The order matters: the number is computed from
   * PATIENT before the new row exists, it is recorded in PARAMETERS, blank child rows are created,
   * and only then is the PATIENT row inserted.
   */
  public int WritePatientTable(Patient OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   ContentValues initialValuesSec = new ContentValues();
	   int NumPatientNumber;
	   initialValues.put("NAM_FIRST_NAME", OnePatient.getNamFirstName());	
	   initialValues.put("NAM_LAST_NAME", OnePatient.getNamLastName());
	   initialValues.put("NAM_ALIAS", OnePatient.getNamAlias());
	   // A new formatter per call means no SimpleDateFormat instance is shared, since that class
	   // is not safe across threads; it formats in the device's default time zone, with the time
	   // of day written to the second.
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   // A missing birth date is stored as an empty string rather than SQL NULL, so readers get ""
	   // back from getString for column 3.
	   if(OnePatient.getDatDateOfBirth() != null)
	   {
		   initialValues.put("DAT_DATE_OF_BIRTH", df.format(OnePatient.getDatDateOfBirth()));
	   }
	   else
	   {
		   initialValues.put("DAT_DATE_OF_BIRTH", "");   
	   }
	   initialValues.put("NAM_ADDRESS", OnePatient.getNamAddress());
	   initialValues.put("NAM_GENRE", OnePatient.getNamGenre());
	   initialValues.put("NAM_CIVIL_STATUS", OnePatient.getNamCivilStatus());
	   initialValues.put("NAM_CITY", OnePatient.getNamCity());
	   initialValues.put("NUM_ZIP_CODE", OnePatient.getNumZipCode());
	   initialValues.put("NAM_STATE", OnePatient.getNamState());
	   initialValues.put("NAM_MOTHERS_NAME", OnePatient.getNamMothersName());
	   initialValues.put("NAM_GUARDIANS_NAME", OnePatient.getNamGuardiansName());
	   initialValues.put("NAM_EMERGENCY_CONTACT", OnePatient.getNamEmergencyContact());
	   initialValues.put("NAM_CONTACT_PHONE_NUMBER", OnePatient.getNamContactPhoneNumber());
	   initialValues.put("NAM_HOME_PHONE_NUMBER", OnePatient.getNamHomePhoneNumber());
	   initialValues.put("NAM_WORK_PHONE_NUMBER", OnePatient.getNamWorkPhoneNumber());
	   initialValues.put("NAM_MOBILE_PHONE_NUMBER", OnePatient.getNamMobilePhoneNumber());
	   initialValues.put("NAM_ELECTRONIC_MAIL", OnePatient.getNamElectronicMail());
	   initialValues.put("NAM_OCCUPATION", OnePatient.getNamOccupation());
	   initialValues.put("NAM_EMPLOYER_NAME", OnePatient.getNamEmployerName());
	   // Example: with patients 1, 2 and 5 in PATIENT, LeeUltimoNumEnte returns 5 and the new
	   // patient gets 6; with an empty table it returns 0 and the first patient gets 1. Numbers
	   // freed by deletions below the highest are never reused.
	   NumPatientNumber = LeeUltimoNumEnte();
	   NumPatientNumber = NumPatientNumber + 1;
	   initialValues.put("NUM_PATIENT_NUMBER", NumPatientNumber);
	   initialValuesSec.put("NUM_PATIENT_NUMBER", NumPatientNumber);
       // A null where clause updates every PARAMETERS row, so the current patient number moves to
       // the new patient even when several parameter rows exist.
       MiBaseDatos.update("PARAMETERS", initialValuesSec, null, null);
	   System.out.println("Numero paciente: " + NumPatientNumber);
	   // These three child rows hold empty or zero values, so the Read methods for them find a row
	   // to return for a freshly created patient.
	   WritePatientFamilyHistoryTable(NumPatientNumber);
	   WritePatientRelativesDiseasesTable(NumPatientNumber);
	   WritePatientLifeStylesTable(NumPatientNumber);
	   // Inserted last; the return value of insert is not examined, so the method returns the
	   // number whether or not the PATIENT row was stored.
	   MiBaseDatos.insert("PATIENT", null, initialValues);
	return NumPatientNumber;
  }
  
  
  /**
   * Inserts one blank history row for the patient. It performs no existence check, so calling it
   * twice leaves two rows; ReadPatientFamilyHistoryTable guards against that by calling it only
   * when the count is zero.
   */
  public void WritePatientFamilyHistoryTable(int NumPatientNumber)
  {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", NumPatientNumber);	
	   initialValuesTer.put("NAM_FATHERS_AILMENTS", "");	
	   initialValuesTer.put("NAM_MOTHERS_AILMENTS", "");	
	   initialValuesTer.put("NAM_SIBLINGS_AILMENTS", "");	
	   initialValuesTer.put("NAM_CHILDRENS_AILMENTS", "");	
	   initialValuesTer.put("NAM_WIFES_AILMENTS", "");	
	   MiBaseDatos.insert("PATIENT_FAMILY_HISTORY", null, initialValuesTer);
  }
  
  /**
   * Rewrites a patient's descriptive columns in place, matching on getNumPatientNumber.
   * NUM_PATIENT_NUMBER itself and the contact columns written by UpdatePatientDataContactTable are
   * left untouched.
   */
  public void UpdatePatientTable(Patient OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   ContentValues initialValuesTer = new ContentValues();
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   initialValues.put("NAM_FIRST_NAME", OnePatient.getNamFirstName());	
	   initialValues.put("NAM_LAST_NAME", OnePatient.getNamLastName());	
	   initialValues.put("NAM_ALIAS", OnePatient.getNamAlias());
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   // Same rule as on insert: a null birth date overwrites any stored date with "".
	   if(OnePatient.getDatDateOfBirth() != null)
	   {
		   initialValues.put("DAT_DATE_OF_BIRTH", df.format(OnePatient.getDatDateOfBirth()));
	   }
	   else
	   {
		   initialValues.put("DAT_DATE_OF_BIRTH", "");   
	   }
	   initialValues.put("NAM_ADDRESS", OnePatient.getNamAddress());
	   initialValues.put("NAM_GENRE", OnePatient.getNamGenre());
	   initialValues.put("NAM_CIVIL_STATUS", OnePatient.getNamCivilStatus());
	   initialValues.put("NAM_CITY", OnePatient.getNamCity());
	   initialValues.put("NUM_ZIP_CODE", OnePatient.getNumZipCode());
	   initialValues.put("NAM_STATE", OnePatient.getNamState());
	   initialValues.put("NAM_MOTHERS_NAME", OnePatient.getNamMothersName());
	   initialValues.put("NAM_GUARDIANS_NAME", OnePatient.getNamGuardiansName());
	   initialValues.put("NAM_EMERGENCY_CONTACT", OnePatient.getNamEmergencyContact());
	   initialValues.put("NAM_CONTACT_PHONE_NUMBER", OnePatient.getNamContactPhoneNumber());
	   initialValues.put("NAM_HOME_PHONE_NUMBER", OnePatient.getNamHomePhoneNumber());
	   initialValues.put("NAM_WORK_PHONE_NUMBER", OnePatient.getNamWorkPhoneNumber());
	   initialValues.put("NAM_MOBILE_PHONE_NUMBER", OnePatient.getNamMobilePhoneNumber());
	   initialValues.put("NAM_ELECTRONIC_MAIL", OnePatient.getNamElectronicMail());
	   initialValues.put("NAM_OCCUPATION", OnePatient.getNamOccupation());
	   initialValues.put("NAM_EMPLOYER_NAME", OnePatient.getNamEmployerName());
	   System.out.println(initialValues);
	   // The int key is concatenated into the where clause; if no row has that number, nothing is
	   // changed and no error is raised.
	   MiBaseDatos.update("PATIENT", initialValues, "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber), null);
   }
  
  /**
   * Replaces the five ailment texts of the patient's history row. It updates only, so a patient
   * without a history row gains nothing; ReadPatientFamilyHistoryTable is what creates the missing
   * row.
   */
  public void UpdatePatientFamilyHistoryTable(PatientFamilyHistory OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   ContentValues initialValuesTer = new ContentValues();
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   initialValues.put("NAM_FATHERS_AILMENTS", OnePatient.getNamFathersAilments());	
	   initialValues.put("NAM_MOTHERS_AILMENTS", OnePatient.getNamMothersAilments());	
	   initialValues.put("NAM_SIBLINGS_AILMENTS", OnePatient.getNamSiblingsAilments());
	   initialValues.put("NAM_CHILDRENS_AILMENTS", OnePatient.getNamChildrensAilments());
	   initialValues.put("NAM_WIFES_AILMENTS", OnePatient.getNamWifesAilments());
	   System.out.println(initialValues);
	   MiBaseDatos.update("PATIENT_FAMILY_HISTORY", initialValues, "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber), null);
   }
  
  /**
   * Returns the highest patient number present in PATIENT, or 0 for an empty table;
   * WritePatientTable adds one to this value to pick the next number.
   */
  int LeeUltimoNumEnte()
  {
	  int NumPatientNumber;
	  // Sorting ascending by the number and taking the last row yields the maximum; numbers are
	  // inserted as ints, so the order is numeric, for example 2 before 10.
	  Cursor Parametros = MiBaseDatos.query("PATIENT", new String[] {"NUM_PATIENT_NUMBER"}, null, null, null, null, "NUM_PATIENT_NUMBER");
	  // moveToLast is false only when the cursor has no rows, which is the empty-table case that
	  // returns 0.
	  if(Parametros.moveToLast())
		 {
			 NumPatientNumber = Parametros.getInt(0);  
		 }
		else
		{
			NumPatientNumber = 0;
		}
	  // The cursor is closed before returning because only the int leaves the method.
	  Parametros.close();
	 return NumPatientNumber;
	  
  }
  
  /**
   * Returns NUM_PATIENT_NUMBER from the first PARAMETERS row: the value stored by
   * WritePatientTable or InicializaParametros, 0 after DeleteWorkingTablesTable, and 0 when
   * PARAMETERS has no row.
   */
  public int readWorkingPatientTable() {
	  int NumPatientNumber;
	  // With no ordering, the first row is whichever row SQLite returns first, which matters only
	  // if PARAMETERS holds more than one row.
	  Cursor Parametros = MiBaseDatos.query("PARAMETERS", new String[] {"NUM_PATIENT_NUMBER"}, null, null, null, null, null);
	  if(Parametros.moveToFirst())
	 {
		 NumPatientNumber = Parametros.getInt(0);  
	 }
	else
	{
		NumPatientNumber = 0;
	}
    Parametros.close();
	return NumPatientNumber;
  }
  
  /**
   * Returns a cursor over the single patient whose number matches, or an empty cursor; the caller
   * must close it. Unlike LeePacientesTabla, it also includes the two contact columns at positions
   * 21 and 22.
   */
  public Cursor LeeEnteTabla(int NumPatientNumber)
  {
	  String ClausulaWhere;
	  ClausulaWhere = "NUM_PATIENT_NUMBER = " + NumPatientNumber;
  	  return MiBaseDatos.query("PATIENT", new String[] {"NUM_PATIENT_NUMBER", "NAM_FIRST_NAME", "NAM_LAST_NAME", "DAT_DATE_OF_BIRTH", "NAM_ALIAS","NAM_ADDRESS", "NAM_GENRE", "NAM_CIVIL_STATUS", "NAM_CITY", "NUM_ZIP_CODE", "NAM_STATE", "NAM_MOTHERS_NAME", "NAM_GUARDIANS_NAME", "NAM_EMERGENCY_CONTACT", "NAM_CONTACT_PHONE_NUMBER", "NAM_HOME_PHONE_NUMBER", "NAM_WORK_PHONE_NUMBER", "NAM_MOBILE_PHONE_NUMBER", "NAM_ELECTRONIC_MAIL", "NAM_OCCUPATION", "NAM_EMPLOYER_NAME", "NAM_CONTACT_ID", "NAM_CONTACT_DISPLAY_NAME"}, ClausulaWhere, null, null, null, null);
  }

  /**
   * Counts the history rows for one patient; ReadPatientFamilyHistoryTable uses the count to
   * decide whether a blank row must be created.
   */
  public int NumRecordsPatientFamilyHistoryTable(int NumPatientNumber) {
	  int NumRecords;
	  String ClausulaWhere;
	  Cursor MyCursor;
	  NumRecords = 0;
	  ClausulaWhere = "NUM_PATIENT_NUMBER = " + NumPatientNumber;
  	  // An aggregate count(*) query yields exactly one row even when nothing matches, so the else
  	  // branch is reached only if the cursor unexpectedly has no row.
  	  MyCursor = MiBaseDatos.query("PATIENT_FAMILY_HISTORY", new String[] {"count(*)"}, ClausulaWhere , null, null, null, null);
  	  if(MyCursor.moveToFirst())
		 {
		  NumRecords = MyCursor.getInt(0);
  	      MyCursor.close();
		 }
		else
		{
			MyCursor.close();
		}
  	  return NumRecords;
  	  
  }
  
  /**
   * Returns the patient's history rows, first inserting a blank row when none exists. A caller
   * therefore gets a row to edit even for a patient whose history was never written, provided the
   * insert succeeds.
   */
  public Cursor ReadPatientFamilyHistoryTable(int NumPatientNumber) {
	  String ClausulaWhere;
	  ClausulaWhere = "NUM_PATIENT_NUMBER = " + NumPatientNumber;
	  // The check has to run before the query; otherwise the first read for such a patient would
	  // return an empty cursor.
	  if(NumRecordsPatientFamilyHistoryTable(NumPatientNumber) == 0)
	  {
		  WritePatientFamilyHistoryTable(NumPatientNumber);
	  }
  	  return MiBaseDatos.query("PATIENT_FAMILY_HISTORY", new String[] {"NUM_PATIENT_NUMBER", "NAM_FATHERS_AILMENTS", "NAM_MOTHERS_AILMENTS", "NAM_SIBLINGS_AILMENTS", "NAM_CHILDRENS_AILMENTS", "NAM_WIFES_AILMENTS"}, ClausulaWhere, null, null, null, null);
  }
  
  /**
   * Seeds or refreshes PARAMETERS. With PrimeraVez set, it inserts a new row with the patient
   * number and the default settings; otherwise it only rewrites the patient number on every
   * existing row.
   */
  public void InicializaParametros(int NumPatientNumber, boolean PrimeraVez)
  {
	   ContentValues initialValues = new ContentValues();
	   initialValues.put("NUM_PATIENT_NUMBER", NumPatientNumber);
	   // The defaults are added only on the first call, so later calls never overwrite options the
	   // user saved through WriteParametersTable.
	   if(PrimeraVez)
	   {
		   initialValues.put("LOG_AUTOMATIC_CREATE_CONTACT", 0);
		   initialValues.put("NAM_GROUP_NAME", "Pacientes");
		   initialValues.put("NUM_LAPSE_COST", 20);
		   initialValues.put("LOG_AUTOMATIC_CREATE_CALENDAR", 0);
	   }
	   // Inserting on each call would add another PARAMETERS row every time, so only the first
	   // call inserts and every later call updates.
	   if(PrimeraVez == true)
	   {
		   MiBaseDatos.insert("PARAMETERS", null, initialValues); 
	   }
	   else
	   {
		   MiBaseDatos.update("PARAMETERS", initialValues, null, null);
	   }
	   
  }
  
  
  /**
   * Copies every patient, ordered by last name, into a list of maps, one map per patient, keyed by
   * the camel-case names used here. An empty PATIENT table yields an empty list.
   */
  public ArrayList<HashMap<String, String>> LeePacientes() {
	 ArrayList<HashMap<String, String>> ListaPacientes = new ArrayList<HashMap<String, String>>();
	 Cursor CursorLocal;
	 HashMap<String, String> UnPaciente;
	 CursorLocal = LeePacientesTabla();
	 if(CursorLocal.moveToFirst())
	 {
		   do
		   {
			   UnPaciente = new HashMap<String, String>();
			   // Columns are read by position, so these indexes must stay in step with the column
			   // array in LeePacientesTabla; getString also returns numeric columns, such as the
			   // number, as text.
			   UnPaciente.put("NumPatientNumber", CursorLocal.getString(0));  
			   UnPaciente.put("NamFirstName", CursorLocal.getString(1));
			   UnPaciente.put("NamLastName", CursorLocal.getString(2));
			   UnPaciente.put("DatDateOfBirth", CursorLocal.getString(3));
			   UnPaciente.put("NamAlias", CursorLocal.getString(4));
			   UnPaciente.put("NamAddress", CursorLocal.getString(5)); 
			   UnPaciente.put("NamGenre", CursorLocal.getString(6));
			   UnPaciente.put("NamCivilStatus", CursorLocal.getString(7));
			   UnPaciente.put("NamCity", CursorLocal.getString(8));
			   UnPaciente.put("NumZipCode", CursorLocal.getString(9));
			   UnPaciente.put("NamState", CursorLocal.getString(10));
			   UnPaciente.put("NamMothersName", CursorLocal.getString(11)); 
			   UnPaciente.put("NamGuardiansName", CursorLocal.getString(12));
			   UnPaciente.put("NamEmergencyContact", CursorLocal.getString(13));
			   UnPaciente.put("NamContactPhoneNumber", CursorLocal.getString(14));
			   UnPaciente.put("NamHomePhoneNumber", CursorLocal.getString(15)); 
			   UnPaciente.put("NamWorkPhoneNumber", CursorLocal.getString(16));
			   UnPaciente.put("NamMobilePhoneNumber", CursorLocal.getString(17));
			   UnPaciente.put("NamElectronicMail", CursorLocal.getString(18));
			   UnPaciente.put("NamOccupation", CursorLocal.getString(19)); 
			   UnPaciente.put("NamEmployerName", CursorLocal.getString(20)); 
			   ListaPacientes.add(UnPaciente);
		   } while (CursorLocal.moveToNext());
	 }
	 // The cursor is closed here because the caller receives only the copied maps.
	 if (!CursorLocal.isClosed())  
		 {  
			 CursorLocal .close();  
		 }  
	 
	 return ListaPacientes; 
  }
  
  /**
   * Returns a cursor over all patients with 21 columns, sorted by NAM_LAST_NAME; the caller must
   * close it. LeePacientes depends on this exact column order.
   */
  public Cursor LeePacientesTabla()
  {
	  return MiBaseDatos.query("PATIENT", new String[] {"NUM_PATIENT_NUMBER", "NAM_FIRST_NAME", "NAM_LAST_NAME", "DAT_DATE_OF_BIRTH", "NAM_ALIAS", "NAM_ADDRESS", "NAM_GENRE", "NAM_CIVIL_STATUS", "NAM_CITY", "NUM_ZIP_CODE", "NAM_STATE", "NAM_MOTHERS_NAME", "NAM_GUARDIANS_NAME", "NAM_EMERGENCY_CONTACT", "NAM_CONTACT_PHONE_NUMBER", "NAM_HOME_PHONE_NUMBER", "NAM_WORK_PHONE_NUMBER", "NAM_MOBILE_PHONE_NUMBER", "NAM_ELECTRONIC_MAIL", "NAM_OCCUPATION", "NAM_EMPLOYER_NAME"}, null, null, null, null, "NAM_LAST_NAME");
	  
  }
  
  /**
   * Inserts one relatives-diseases row with every disease column set to ""; it is called from
   * WritePatientTable and lazily from ReadPatientRelativesDiseasesTable.
   */
  public void WritePatientRelativesDiseasesTable(int NumPatientNumber) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", NumPatientNumber);	
	   initialValuesTer.put("NAM_CANCER", "");
	   initialValuesTer.put("NAM_TUBERCULOSIS", "");
	   initialValuesTer.put("NAM_DIABETES", "");
	   initialValuesTer.put("NAM_HIGH_PRESSURE", "");
	   initialValuesTer.put("NAM_HEART_PROBLEMS", "");
	   initialValuesTer.put("NAM_CLOT", "");
	   initialValuesTer.put("NAM_EPILEPSY", "");
	   initialValuesTer.put("NAM_MENTAL_PROBLEMS", "");
	   initialValuesTer.put("NAM_SUICIDE", "");
	   MiBaseDatos.insert("PATIENT_RELATIVES_DISEASES", null, initialValuesTer);
       } 
  
  /**
   * Overwrites the nine disease columns of the patient's row; if no row exists yet, nothing is
   * written.
   */
  public void UpdatePatientRelativesDiseasesTable(PatientRelativesDiseases OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   ContentValues initialValuesTer = new ContentValues();
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   initialValues.put("NAM_CANCER", OnePatient.getNamCancer());	
	   initialValues.put("NAM_TUBERCULOSIS", OnePatient.getNamTuberculosis());
	   initialValues.put("NAM_DIABETES", OnePatient.getNamDiabetes());
	   initialValues.put("NAM_HIGH_PRESSURE", OnePatient.getNamHighPressure());
	   initialValues.put("NAM_HEART_PROBLEMS", OnePatient.getNamHeartProblems());
	   initialValues.put("NAM_CLOT", OnePatient.getNamClot());
	   initialValues.put("NAM_EPILEPSY", OnePatient.getNamEpilepsy());
	   initialValues.put("NAM_MENTAL_PROBLEMS", OnePatient.getNamMentalProblems());
	   initialValues.put("NAM_SUICIDE", OnePatient.getNamSuicide());
	   System.out.println(initialValues);
	   MiBaseDatos.update("PATIENT_RELATIVES_DISEASES", initialValues, "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber), null);
   }
  
  /**
   * Returns the patient's relatives-diseases rows, creating a blank one first when the patient has
   * none, in the same way as ReadPatientFamilyHistoryTable.
   */
  public Cursor ReadPatientRelativesDiseasesTable(int NumPatientNumber) {
	  String ClausulaWhere;
	  ClausulaWhere = "NUM_PATIENT_NUMBER = " + NumPatientNumber;
	  // queryNumEntries counts rows directly with the number bound as a ? argument, so no cursor
	  // has to be opened and closed for the count.
	  if(DatabaseUtils.queryNumEntries(MiBaseDatos, "PATIENT_RELATIVES_DISEASES", "NUM_PATIENT_NUMBER = ?", new String[] {String.valueOf(NumPatientNumber)}) == 0)
	  {
		  WritePatientRelativesDiseasesTable(NumPatientNumber);
	  }
  	  return MiBaseDatos.query("PATIENT_RELATIVES_DISEASES", new String[] {"NUM_PATIENT_NUMBER", "NAM_CANCER", "NAM_TUBERCULOSIS", "NAM_DIABETES", "NAM_HIGH_PRESSURE", "NAM_HEART_PROBLEMS", "NAM_CLOT", "NAM_EPILEPSY", "NAM_MENTAL_PROBLEMS", "NAM_SUICIDE"}, ClausulaWhere, null, null, null, null);
  }
  
  /**
   * Inserts the default life-styles row: LOG_COFFEE, LOG_ALCOHOL and LOG_CIGARRETTE start as 0,
   * and every other LOG_ and NAM_ column starts as an empty string.
   */
  public void WritePatientLifeStylesTable(int NumPatientNumber) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", NumPatientNumber);	
	   initialValuesTer.put("LOG_COFFEE", 0);
	   initialValuesTer.put("LOG_ALCOHOL", 0);
	   initialValuesTer.put("LOG_DRUGS", "");
	   initialValuesTer.put("LOG_EMOTIONAL_HELP", "");
	   initialValuesTer.put("LOG_EXERCISE", "");
	   initialValuesTer.put("LOG_DEMANDING_PHYSICAL_ACTIVITIES", "");
	   initialValuesTer.put("LOG_CIGARRETTE", 0);
	   initialValuesTer.put("NAM_COFFEE", "");
	   initialValuesTer.put("NAM_ALCOHOL", "");
	   initialValuesTer.put("NAM_DRUGS", "");
	   initialValuesTer.put("NAM_EMOTIONAL_HELP", "");
	   initialValuesTer.put("NAM_EXERCISE", "");
	   initialValuesTer.put("NAM_DEMANDING_PHYSICAL_ACTIVITIES", "");
	   initialValuesTer.put("NAM_SLEEPING", "");
	   initialValuesTer.put("NAM_SAFETY_BELT", "");
	   initialValuesTer.put("NAM_CIGARRETTE", "");
	   MiBaseDatos.insert("PATIENT_LIFE_STYLES", null, initialValuesTer);
       } 
  
  /**
   * Rewrites every life-styles column of the patient's row except the key; a patient without a row
   * is left unchanged.
   */
  public void UpdatePatientLifeStylesTable(PatientLifeStyles OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   ContentValues initialValuesTer = new ContentValues();
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   initialValues.put("LOG_COFFEE", OnePatient.getLogCoffee());
	   initialValues.put("LOG_ALCOHOL", OnePatient.getLogAlcohol());
	   initialValues.put("LOG_DRUGS", OnePatient.getLogDrus());
	   initialValues.put("LOG_EMOTIONAL_HELP", OnePatient.getLogEmtionalHelp());
	   initialValues.put("LOG_EXERCISE", OnePatient.getLogExercise());
	   initialValues.put("LOG_DEMANDING_PHYSICAL_ACTIVITIES", OnePatient.getLogDemandingPhysicalActivities());
	   initialValues.put("LOG_CIGARRETTE", OnePatient.getLogCigarrette());
	   initialValues.put("NAM_COFFEE", OnePatient.getNamCoffee());
	   initialValues.put("NAM_ALCOHOL", OnePatient.getNamAlcohol());
	   initialValues.put("NAM_DRUGS", OnePatient.getNamDrugs());
	   initialValues.put("NAM_EMOTIONAL_HELP", OnePatient.getNamEmotionalHelp());
	   initialValues.put("NAM_EXERCISE", OnePatient.getNamExercise());
	   initialValues.put("NAM_DEMANDING_PHYSICAL_ACTIVITIES", OnePatient.getNamDemandingPhysicalActivities());
	   initialValues.put("NAM_SLEEPING", OnePatient.getNamSleeping());
	   initialValues.put("NAM_SAFETY_BELT", OnePatient.getNamSafetyBelt());
	   initialValues.put("NAM_CIGARRETTE", OnePatient.getNamCigarrette());
	   MiBaseDatos.update("PATIENT_LIFE_STYLES", initialValues, "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber), null);
   }
  
  /**
   * Unlike the history and relatives-diseases readers, this one creates no missing row, so for a
   * patient without one the returned cursor is empty.
   */
  public Cursor ReadPatientLifeStylesTable(int NumPatientNumber) {
	  String ClausulaWhere;
	  ClausulaWhere = "NUM_PATIENT_NUMBER = " + NumPatientNumber;
  	  return MiBaseDatos.query("PATIENT_LIFE_STYLES", new String[] {"NUM_PATIENT_NUMBER", "LOG_COFFEE", "LOG_ALCOHOL", "LOG_DRUGS", "LOG_EMOTIONAL_HELP", "LOG_EXERCISE", "LOG_DEMANDING_PHYSICAL_ACTIVITIES", "LOG_CIGARRETTE", "NAM_COFFEE", "NAM_ALCOHOL", "NAM_DRUGS", "NAM_EMOTIONAL_HELP", "NAM_EXERCISE", "NAM_DEMANDING_PHYSICAL_ACTIVITIES", "NAM_SLEEPING", "NAM_SAFETY_BELT TEXT", "NAM_CIGARRETTE"}, ClausulaWhere, null, null, null, null);
  }
  
  /**
   * Adds one ailment row for the patient. A null ailment date is stored as "", and the code
   * together with the patient number is what the update and read methods use to find the row
   * again.
   */
  public void WritePatientAilmentsTable(PatientAilments OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   initialValuesTer.put("NAM_AILMENT_CODE", OnePatient.getNamAilmentCode());
	   initialValuesTer.put("NAM_AILMENT_SITUATION", OnePatient.getNamAilmentSituation());
	   initialValuesTer.put("NAM_AILMENT_NOTE", OnePatient.getNamAilmentNote());
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatAilmentDate() != null)
	   {
		   initialValuesTer.put("DAT_AILMENT_DATE", df.format(OnePatient.getDatAilmentDate()));  
	   }
	   else
	   {
		   initialValuesTer.put("DAT_AILMENT_DATE", "");
	   }
	   // Logs the values before the insert; the insert result is not returned, so callers get no
	   // row id.
	   initialValuesTer.put("LOG_AILMENT_VAR", OnePatient.getLogAilmentVar()); 
	   System.out.println(initialValuesTer);
	   MiBaseDatos.insert("PATIENT_AILMENTS", null, initialValuesTer);
       } 
  
  /**
   * Updates the ailment row identified by patient number and ailment code; the code is part of the
   * key, so it is not among the changed columns.
   */
  public void UpdatePatientAilmentsTable(PatientAilments OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   String NamAilmentCode;
	   String WhereClausule;
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NamAilmentCode = OnePatient.getNamAilmentCode();	
	   initialValues.put("NAM_AILMENT_SITUATION", OnePatient.getNamAilmentSituation());
	   initialValues.put("NAM_AILMENT_NOTE", OnePatient.getNamAilmentNote());
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatAilmentDate() != null)
	   {
		   initialValues.put("DAT_AILMENT_DATE", df.format(OnePatient.getDatAilmentDate()));  
	   }
	   else
	   {
		   initialValues.put("DAT_AILMENT_DATE", "");
	   }
	   initialValues.put("LOG_AILMENT_VAR", OnePatient.getLogAilmentVar());
	   // The patient number is concatenated as an int, while the free-text code is bound through
	   // the ? placeholder, so quotes inside a code cannot alter the statement.
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_AILMENT_CODE = ?";
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   // String.valueOf on a null code yields the text "null", which then matches only rows whose
	   // code is that literal text.
	   MiBaseDatos.update("PATIENT_AILMENTS", initialValues, WhereClausule, new String[] {String.valueOf(NamAilmentCode)});
   }
  
  /**
   * Returns the ailment row or rows for one patient and code; the caller must close the cursor.
   */
  public Cursor ReadPatientAilmentsTable(int NumPatientNumber, String NamAilmentCode) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_AILMENT_CODE = ?";
	  System.out.println("Leyendo en ReadPatientAilmentsTable" + NamAilmentCode);
  	  return MiBaseDatos.query("PATIENT_AILMENTS", new String[] {"NUM_PATIENT_NUMBER", "NAM_AILMENT_CODE", "NAM_AILMENT_SITUATION", "NAM_AILMENT_NOTE", "DAT_AILMENT_DATE", "LOG_AILMENT_VAR"}, WhereClausule, new String[] {String.valueOf(NamAilmentCode)}, null, null, null);
  }
  
  /**
   * Looks up the number and display name of an ailment type by its code in the AILMENT_TYPES
   * catalog.
   */
  public Cursor ReadAilmentTypeTable(String NamAilmentCode) {
	  String WhereClausule;
	  WhereClausule = "NAM_AILMENT_CODE = ?";
  	  return MiBaseDatos.query("AILMENT_TYPES", new String[] {"NUM_AILMENT_TYPE", "NAM_AILMENT_NAME"}, WhereClausule, new String[] {String.valueOf(NamAilmentCode)}, null, null, null);
  }
  
  /**
   * Adds one medical problem for the patient, writing each missing start or end date as "" and
   * keeping the problem code as the second part of the row key.
   */
  public void WritePatientMedicalProblemsTable(PatientMedicalProblems OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatInitial() != null)
	   {
		   initialValuesTer.put("DAT_INITIAL", df.format(OnePatient.getDatInitial()));  
	   }
	   else
	   {
		   initialValuesTer.put("DAT_INITIAL", "");
	   }
	   if(OnePatient.getDatEnd() != null)
	   {
		   initialValuesTer.put("DAT_END", df.format(OnePatient.getDatEnd()));  
	   }
	   else
	   {
		   initialValuesTer.put("DAT_END", "");
	   }
	   initialValuesTer.put("NAM_NOTE", OnePatient.getNamNote());
	   initialValuesTer.put("NAM_MEDICAL_PROBLEM_CODE", OnePatient.getNamMedicalProblemCode()); 
	   System.out.println(initialValuesTer);
	   MiBaseDatos.insert("PATIENT_MEDICAL_PROBLEMS", null, initialValuesTer);
       } 
  
  /**
   * Updates the dates and note of the row matching both the patient number and the problem code;
   * the code itself is not changed.
   */
  public void UpdatePatientMedicalProblemsTable(PatientMedicalProblems OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   String NamMedicalProblemCode;
	   String WhereClausule;
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NamMedicalProblemCode = OnePatient.getNamMedicalProblemCode();	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatInitial() != null)
	   {
		   initialValues.put("DAT_INITIAL", df.format(OnePatient.getDatInitial()));  
	   }
	   else
	   {
		   initialValues.put("DAT_INITIAL", "");
	   }
	   if(OnePatient.getDatEnd() != null)
	   {
		   initialValues.put("DAT_END", df.format(OnePatient.getDatEnd()));  
	   }
	   else
	   {
		   initialValues.put("DAT_END", "");
	   }
	   initialValues.put("NAM_NOTE", OnePatient.getNamNote());
	   // The code is bound as a parameter and the number is concatenated, the same split used for
	   // ailments and allergies.
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_MEDICAL_PROBLEM_CODE = ?";
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_MEDICAL_PROBLEMS", initialValues, WhereClausule, new String[] {String.valueOf(NamMedicalProblemCode)});
   }
  
  /**
   * Returns the patient's rows for one problem code; the log label reuses the ailments method
   * name.
   */
  public Cursor ReadPatientMedicalProblemsTable(int NumPatientNumber, String NamMedicalProblemCode) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_MEDICAL_PROBLEM_CODE = ?";
	  System.out.println("Leyendo en ReadPatientAilmentsTable" + NamMedicalProblemCode);
  	  return MiBaseDatos.query("PATIENT_MEDICAL_PROBLEMS", new String[] {"NUM_PATIENT_NUMBER", "DAT_INITIAL", "DAT_END", "NAM_NOTE", "NAM_MEDICAL_PROBLEM_CODE"}, WhereClausule, new String[] {String.valueOf(NamMedicalProblemCode)}, null, null, null);
  }
  
  /**
   * Returns the display name for one problem code, or an empty cursor if the catalog lacks the
   * code.
   */
  public Cursor ReadMedicalProblemsTypeTable(String NamMedicalProblemCode) {
	  String WhereClausule;
	  WhereClausule = "NAM_MEDICAL_PROBLEM_CODE = ?";
  	  return MiBaseDatos.query("MEDICAL_PROBLEMS_TYPES", new String[] {"NAM_MEDICAL_PROBLEM_NAME"}, WhereClausule, new String[] {String.valueOf(NamMedicalProblemCode)}, null, null, null);
  }
  
  /**
   * Returns the whole problem catalog as code and name columns in no defined order; the caller
   * closes the cursor.
   */
  public Cursor ReadLotMedicalProblemsTypeTable() {
	  return MiBaseDatos.query("MEDICAL_PROBLEMS_TYPES", new String[] {"NAM_MEDICAL_PROBLEM_CODE", "NAM_MEDICAL_PROBLEM_NAME"}, null, null, null, null, null);
  }
  
  /**
   * Copies the problem catalog into maps with the keys "Code" and "Name", by column positions 0
   * and 1 of ReadLotMedicalProblemsTypeTable; an empty catalog gives an empty list.
   */
  public ArrayList<HashMap<String, String>> ReadLotMedicalProblemsTypeTableInHash() {
	 ArrayList<HashMap<String, String>> MedicalProblemsTypeList = new ArrayList<HashMap<String, String>>();
	 Cursor CursorLocal;
	 HashMap<String, String> OnePair;
	 CursorLocal = ReadLotMedicalProblemsTypeTable();
	 if(CursorLocal.moveToFirst())
	 {
		 do
		   {
			   OnePair = new HashMap<String, String>();
			   OnePair.put("Code", CursorLocal.getString(0));         
			   OnePair.put("Name", CursorLocal.getString(1));  
			   MedicalProblemsTypeList.add(OnePair);
		   } while (CursorLocal.moveToNext());
	 }
	 if (!CursorLocal.isClosed())  
		 {  
			 CursorLocal .close();  
		 }  
	 return MedicalProblemsTypeList; 
  }
  
  /**
   * Joins the patient's problems with the catalog on the code, so a problem whose code is missing
   * from MEDICAL_PROBLEMS_TYPES does not appear in the result.
   */
  public Cursor ReadPatientAllMedicalProblemsTable(int NumPatientNumber) {
	  return MiBaseDatos.rawQuery("select a.NAM_MEDICAL_PROBLEM_CODE, b.NAM_MEDICAL_PROBLEM_NAME from PATIENT_MEDICAL_PROBLEMS a, MEDICAL_PROBLEMS_TYPES b where a.NAM_MEDICAL_PROBLEM_CODE = b.NAM_MEDICAL_PROBLEM_CODE and a.NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber) , null);
  }
  
  /**
   * Adds one allergy row for the patient; empty dates are stored as "", and the allergy code with
   * the patient number identifies the row.
   */
  public void WritePatientAllergiesTable(PatientAllergies OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatInitial() != null)
	   {
		   initialValuesTer.put("DAT_INITIAL", df.format(OnePatient.getDatInitial()));  
	   }
	   else
	   {
		   initialValuesTer.put("DAT_INITIAL", "");
	   }
	   if(OnePatient.getDatEnd() != null)
	   {
		   initialValuesTer.put("DAT_END", df.format(OnePatient.getDatEnd()));  
	   }
	   else
	   {
		   initialValuesTer.put("DAT_END", "");
	   }
	   initialValuesTer.put("NAM_NOTE", OnePatient.getNamNote());
	   initialValuesTer.put("NAM_ALLERGY_CODE", OnePatient.getNamAllergyCode()); 
	   System.out.println(initialValuesTer);
	   MiBaseDatos.insert("PATIENT_ALLERGIES", null, initialValuesTer);
       } 
  
  /**
   * Updates the dates and note of the allergy row matched by patient number and allergy code.
   */
  public void UpdatePatientAllergiesTable(PatientAllergies OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   String NamAllergyCode;
	   String WhereClausule;
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NamAllergyCode = OnePatient.getNamAllergyCode();	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatInitial() != null)
	   {
		   initialValues.put("DAT_INITIAL", df.format(OnePatient.getDatInitial()));  
	   }
	   else
	   {
		   initialValues.put("DAT_INITIAL", "");
	   }
	   if(OnePatient.getDatEnd() != null)
	   {
		   initialValues.put("DAT_END", df.format(OnePatient.getDatEnd()));  
	   }
	   else
	   {
		   initialValues.put("DAT_END", "");
	   }
	   initialValues.put("NAM_NOTE", OnePatient.getNamNote());
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_ALLERGY_CODE = ?";
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_ALLERGIES", initialValues, WhereClausule, new String[] {String.valueOf(NamAllergyCode)});
   }
  
  /**
   * Returns the patient's rows for one allergy code; the caller must close the cursor.
   */
  public Cursor ReadPatientAllergiesTable(int NumPatientNumber, String NamAllergyCode) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_ALLERGY_CODE = ?";
	  System.out.println("Leyendo en ReadPatientAllergiesTable" + NamAllergyCode);
  	  return MiBaseDatos.query("PATIENT_ALLERGIES", new String[] {"NUM_PATIENT_NUMBER", "DAT_INITIAL", "DAT_END", "NAM_NOTE", "NAM_ALLERGY_CODE"}, WhereClausule, new String[] {String.valueOf(NamAllergyCode)}, null, null, null);
  }
  
  /**
   * Returns the display name for one allergy code from ALLERGY_TYPES.
   */
  public Cursor ReadAllergyTypesTable(String NamAllergyCode) {
	  String WhereClausule;
	  WhereClausule = "NAM_ALLERGY_CODE = ?";
  	  return MiBaseDatos.query("ALLERGY_TYPES", new String[] {"NAM_ALLERGY_NAME"}, WhereClausule, new String[] {String.valueOf(NamAllergyCode)}, null, null, null);
  }
  
  /**
   * Returns the full allergy catalog, unordered.
   */
  public Cursor ReadLotAllergyTypeTable() {
	  return MiBaseDatos.query("ALLERGY_TYPES", new String[] {"NAM_ALLERGY_CODE", "NAM_ALLERGY_NAME"}, null, null, null, null, null);
  }
  
  /**
   * Copies the allergy catalog into "Code" and "Name" maps and closes the cursor itself.
   */
  public ArrayList<HashMap<String, String>> ReadLotAllergyTypeTableInHash() {
	 ArrayList<HashMap<String, String>> AllergyTypeList = new ArrayList<HashMap<String, String>>();
	 Cursor CursorLocal;
	 HashMap<String, String> OnePair;
	 CursorLocal = ReadLotAllergyTypeTable();
	 if(CursorLocal.moveToFirst())
	 {
		 do
		   {
			   OnePair = new HashMap<String, String>();
			   OnePair.put("Code", CursorLocal.getString(0));         
			   OnePair.put("Name", CursorLocal.getString(1));  
			   AllergyTypeList.add(OnePair);
		   } while (CursorLocal.moveToNext());
	 }
	 if (!CursorLocal.isClosed())  
		 {  
			 CursorLocal .close();  
		 }  
	 return AllergyTypeList; 
  }
  
  /**
   * Inner join on the allergy code, so allergies whose code has no catalog entry are left out.
   */
  public Cursor ReadPatientAllAllergiesTable(int NumPatientNumber) {
	  return MiBaseDatos.rawQuery("select a.NAM_ALLERGY_CODE, b.NAM_ALLERGY_NAME from PATIENT_ALLERGIES a, ALLERGY_TYPES b where a.NAM_ALLERGY_CODE = b.NAM_ALLERGY_CODE and a.NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber) , null);
  }
  
  
  /**
   * Adds one medicine row for the patient, following the same date and key rules as allergies and
   * medical problems.
   */
  public void WritePatientMedicineTable(PatientMedicine OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatInitial() != null)
	   {
		   initialValuesTer.put("DAT_INITIAL", df.format(OnePatient.getDatInitial()));  
	   }
	   else
	   {
		   initialValuesTer.put("DAT_INITIAL", "");
	   }
	   if(OnePatient.getDatEnd() != null)
	   {
		   initialValuesTer.put("DAT_END", df.format(OnePatient.getDatEnd()));  
	   }
	   else
	   {
		   initialValuesTer.put("DAT_END", "");
	   }
	   initialValuesTer.put("NAM_NOTE", OnePatient.getNamNote());
	   initialValuesTer.put("NAM_MEDICINE_CODE", OnePatient.getNamMedicineCode()); 
	   System.out.println(initialValuesTer);
	   MiBaseDatos.insert("PATIENT_MEDICINE", null, initialValuesTer);
       } 
  
  /**
   * Updates the dates and note of the medicine row matched by patient number and medicine code.
   */
  public void UpdatePatientMedicineTable(PatientMedicine OnePatient) {
	   ContentValues initialValues = new ContentValues();
	   String NamMedicineCode;
	   String WhereClausule;
	   int NumPatientNumber;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NamMedicineCode = OnePatient.getNamMedicineCode();	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   if(OnePatient.getDatInitial() != null)
	   {
		   initialValues.put("DAT_INITIAL", df.format(OnePatient.getDatInitial()));  
	   }
	   else
	   {
		   initialValues.put("DAT_INITIAL", "");
	   }
	   if(OnePatient.getDatEnd() != null)
	   {
		   initialValues.put("DAT_END", df.format(OnePatient.getDatEnd()));  
	   }
	   else
	   {
		   initialValues.put("DAT_END", "");
	   }
	   initialValues.put("NAM_NOTE", OnePatient.getNamNote());
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_MEDICINE_CODE = ?";
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_MEDICINE", initialValues, WhereClausule, new String[] {String.valueOf(NamMedicineCode)});
   }
  
  /**
   * Returns the patient's rows for one medicine code; the caller must close the cursor.
   */
  public Cursor ReadPatientMedicineTable(int NumPatientNumber, String NamMedicineCode) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NAM_MEDICINE_CODE = ?";
	  System.out.println("Leyendo en ReadPatientMedicineTable" + NamMedicineCode);
  	  return MiBaseDatos.query("PATIENT_MEDICINE", new String[] {"NUM_PATIENT_NUMBER", "DAT_INITIAL", "DAT_END", "NAM_NOTE", "NAM_MEDICINE_CODE"}, WhereClausule, new String[] {String.valueOf(NamMedicineCode)}, null, null, null);
  }
  
  /**
   * Returns the display name for one medicine code from MEDICINE_TYPES.
   */
  public Cursor ReadMedicineTypesTable(String NamMedicineCode) {
	  String WhereClausule;
	  WhereClausule = "NAM_MEDICINE_CODE = ?";
  	  return MiBaseDatos.query("MEDICINE_TYPES", new String[] {"NAM_MEDICINE_NAME"}, WhereClausule, new String[] {String.valueOf(NamMedicineCode)}, null, null, null);
  }
  
  /**
   * Returns the full medicine catalog, unordered.
   */
  public Cursor ReadLotMedicineTypeTable() {
	  return MiBaseDatos.query("MEDICINE_TYPES", new String[] {"NAM_MEDICINE_CODE", "NAM_MEDICINE_NAME"}, null, null, null, null, null);
  }
  
  /**
   * Copies the medicine catalog into "Code" and "Name" maps and closes the cursor.
   */
  public ArrayList<HashMap<String, String>> ReadLotMedicineTypeInHash() {
	 ArrayList<HashMap<String, String>> MedicineTypeList = new ArrayList<HashMap<String, String>>();
	 Cursor CursorLocal;
	 HashMap<String, String> OnePair;
	 CursorLocal = ReadLotMedicineTypeTable();
	 if(CursorLocal.moveToFirst())
	 {
		 do
		   {
			   OnePair = new HashMap<String, String>();
			   OnePair.put("Code", CursorLocal.getString(0));         
			   OnePair.put("Name", CursorLocal.getString(1));  
			   MedicineTypeList.add(OnePair);
		   } while (CursorLocal.moveToNext());
	 }
	 if (!CursorLocal.isClosed())  
		 {  
			 CursorLocal .close();  
		 }  
	 return MedicineTypeList; 
  }
  
  /**
   * Inner join on the medicine code, so medicines missing from the catalog are omitted.
   */
  public Cursor ReadPatientAllMedicineTable(int NumPatientNumber) {
	  return MiBaseDatos.rawQuery("select a.NAM_MEDICINE_CODE, b.NAM_MEDICINE_NAME from PATIENT_MEDICINE a, MEDICINE_TYPES b where a.NAM_MEDICINE_CODE = b.NAM_MEDICINE_CODE and a.NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber) , null);
  }
  
  /**
   * Empties all 14 per-patient tables and resets the current patient number, leaving the type
   * catalogs and the other PARAMETERS settings in place. Because PATIENT ends up empty, the next
   * WritePatientTable numbers from 1 again.
   */
  public void DeleteWorkingTablesTable() {
	   String SQLSentence;
	   SQLSentence = "delete from PATIENT";
	   // Each statement runs on its own, without a transaction; execSQL throws on error, so a
	   // failure part way leaves the earlier tables already emptied.
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_ALLERGIES";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_MEDICINE";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_FAMILY_HISTORY";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_RELATIVES_DISEASES";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_LIFE_STYLES";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_AILMENTS";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_MEDICAL_PROBLEMS";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_APPOINTMENTS";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_CONSULTATION";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_PRESCRIPTION_DETAIL";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_PRESCRIPTION";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_CALLS_DETAIL";
	   MiBaseDatos.execSQL(SQLSentence);
	   SQLSentence = "delete from PATIENT_CALLS_MASTER";
	   MiBaseDatos.execSQL(SQLSentence);
	   // Resets the stored current patient to 0 on every PARAMETERS row, which
	   // readWorkingPatientTable will then return.
	   SQLSentence = "update PARAMETERS set NUM_PATIENT_NUMBER = 0";
	   MiBaseDatos.execSQL(SQLSentence);
  }
  
  /**
   * Saves the four user options on every PARAMETERS row; NUM_PATIENT_NUMBER is not among the
   * values, so the current patient is unchanged.
   */
  public void WriteParametersTable(OptionsClass MyOptions) {
	   ContentValues initialValues = new ContentValues();
	   initialValues.put("LOG_AUTOMATIC_CREATE_CONTACT", MyOptions.getLogAutomaticCreateContact());	
	   initialValues.put("NAM_GROUP_NAME", MyOptions.getNamGroupName());	
	   initialValues.put("NUM_LAPSE_COST", MyOptions.getNumLapseCost());	
	   initialValues.put("LOG_AUTOMATIC_CREATE_CALENDAR", MyOptions.getLogAutomaticCreateCalendar());	
	   MiBaseDatos.update("PARAMETERS", initialValues, null, null);
  }
  
  /**
   * Returns the four option columns from all PARAMETERS rows; the caller must close the cursor.
   */
  public Cursor ReadParametersTable() {  
  	  return MiBaseDatos.query("PARAMETERS", new String[] {"LOG_AUTOMATIC_CREATE_CONTACT", "NAM_GROUP_NAME", "NUM_LAPSE_COST", "LOG_AUTOMATIC_CREATE_CALENDAR"}, null, null, null, null, null);
  }
  
  /**
   * Stores a contact id and display name on the patient row; LeeEnteTabla is the reader that
   * returns them, at positions 21 and 22.
   */
  public void UpdatePatientDataContactTable(int NumPatientNumber, String NamContactId, String NamContactDisplayName) {
	   ContentValues initialValues = new ContentValues();
	   String WhereClausule;
	   initialValues.put("NAM_CONTACT_ID", NamContactId);	
	   initialValues.put("NAM_CONTACT_DISPLAY_NAME", NamContactDisplayName);
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber);
	   System.out.println(initialValues);
	   MiBaseDatos.update("PATIENT", initialValues, WhereClausule, null);
   }
  
  /**
   * Adds an appointment whose NUM_APPOINTMENT comes from the caller, since nothing here numbers
   * appointments. The date has no null branch, so getDatAppointment must be non-null or format
   * throws.
   */
  public void WritePatientAppointmentsTable(PatientAppointments OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       initialValuesTer.put("DAT_APPOINTMENT", df.format(OnePatient.getDatAppointment()));  
	   initialValuesTer.put("NAM_NOTES", OnePatient.getNamNotes());
	   initialValuesTer.put("NUM_APPOINTMENT", OnePatient.getNumAppointment()); 
	   System.out.println("CREANDOCITA: " + initialValuesTer);
	   MiBaseDatos.insert("PATIENT_APPOINTMENTS", null, initialValuesTer);
       } 
  
  /**
   * Changes the date and notes of the appointment matched by patient and appointment number; the
   * appointment number itself stays the same.
   */
  public void UpdatePatientAppointmentsTable(PatientAppointments OnePatient) {
	   int NumPatientNumber;
	   int NumAppointment;
	   ContentValues initialValues = new ContentValues();
	   String WhereClausule;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NumAppointment = OnePatient.getNumAppointment();
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       initialValues.put("DAT_APPOINTMENT", df.format(OnePatient.getDatAppointment()));  
	   initialValues.put("NAM_NOTES", OnePatient.getNamNotes());
	   // Both keys are ints concatenated into the clause, for example patient 4 and appointment 2
	   // give a clause matching NUM_PATIENT_NUMBER 4 and NUM_APPOINTMENT 2.
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_APPOINTMENT = " + NumAppointment;
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_APPOINTMENTS", initialValues, WhereClausule, null);
   }
  
  /**
   * Returns one appointment by patient and appointment number; the caller must close the cursor.
   */
  public Cursor ReadPatientAppointmentsTable(int NumPatientNumber, int NumAppointment) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_APPOINTMENT = " + NumAppointment;
  	  return MiBaseDatos.query("PATIENT_APPOINTMENTS", new String[] {"NUM_PATIENT_NUMBER", "DAT_APPOINTMENT", "NAM_NOTES", "NUM_APPOINTMENT"}, WhereClausule, null, null, null, null);
  }
  
  /**
   * Returns all the patient's appointments in ascending appointment-number order.
   */
  public Cursor ReadPatientAllAppointmentsTable(int NumPatientNumber) {
	  return MiBaseDatos.rawQuery("select NUM_PATIENT_NUMBER, DAT_APPOINTMENT, NAM_NOTES, NUM_APPOINTMENT from PATIENT_APPOINTMENTS where NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber) + " order by NUM_APPOINTMENT " , null);
  }
  
  /**
   * Adds a consultation with caller-supplied consultation and appointment numbers; the
   * consultation date must be non-null, as it is formatted without a check.
   */
  public void WritePatientConsultationTable(PatientConsultation OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   initialValuesTer.put("NUM_CONSULTATION", OnePatient.getNumConsultation()); 
	   initialValuesTer.put("NUM_APPOINTMENT", OnePatient.getNumAppointment()); 
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       initialValuesTer.put("DAT_CONSULTATION", df.format(OnePatient.getDatConsultation()));  
	   initialValuesTer.put("NAM_SUBJECTIVE_NOTE", OnePatient.getNamSubjectiveNote());
	   initialValuesTer.put("NAM_OBJECTIVE_NOTE", OnePatient.getNamObjectiveNote());
	   initialValuesTer.put("NAM_DIAGNOSIS", OnePatient.getNamDiagnosis());
	   initialValuesTer.put("NAM_PLAN", OnePatient.getNamPlan());
	   System.out.println("CREANDO CONSULTA: " + initialValuesTer);
	   MiBaseDatos.insert("PATIENT_CONSULTATION", null, initialValuesTer);
       } 
  
  /**
   * Updates the consultation matched by patient and consultation number. NUM_APPOINTMENT is among
   * the written values, so an update can re-link the consultation to another appointment.
   */
  public void UpdatePatientConsultationTable(PatientConsultation OnePatient) {
	   int NumPatientNumber;
	   int NumConsultation;
	   ContentValues initialValues = new ContentValues();
	   String WhereClausule;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NumConsultation = OnePatient.getNumConsultation();
	   initialValues.put("NUM_APPOINTMENT", OnePatient.getNumAppointment());
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       initialValues.put("DAT_CONSULTATION", df.format(OnePatient.getDatConsultation()));   
	   initialValues.put("NAM_SUBJECTIVE_NOTE", OnePatient.getNamSubjectiveNote()); 
	   initialValues.put("NAM_OBJECTIVE_NOTE", OnePatient.getNamObjectiveNote()); 
	   initialValues.put("NAM_DIAGNOSIS", OnePatient.getNamDiagnosis()); 
	   initialValues.put("NAM_PLAN", OnePatient.getNamPlan());
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_CONSULTATION = " + NumConsultation;
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_CONSULTATION", initialValues, WhereClausule, null);
   }
  
  /**
   * Returns one consultation by its own number.
   */
  public Cursor ReadPatientConsultationTable(int NumPatientNumber, int NumConsultation) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_CONSULTATION = " + NumConsultation;
  	  return MiBaseDatos.query("PATIENT_CONSULTATION", new String[] {"NUM_PATIENT_NUMBER", "NUM_CONSULTATION", "NUM_APPOINTMENT", "DAT_CONSULTATION", "NAM_SUBJECTIVE_NOTE", "NAM_OBJECTIVE_NOTE", "NAM_DIAGNOSIS", "NAM_PLAN"}, WhereClausule, null, null, null, null);
  }
  
  /**
   * Returns the consultations linked to one appointment, which may be none or several, since
   * nothing here limits an appointment to one consultation.
   */
  public Cursor ReadPatientConsultationByAppointmentTable(int NumPatientNumber, int NumAppointment) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_APPOINTMENT = " + NumAppointment;
  	  return MiBaseDatos.query("PATIENT_CONSULTATION", new String[] {"NUM_PATIENT_NUMBER", "NUM_CONSULTATION", "NUM_APPOINTMENT", "DAT_CONSULTATION", "NAM_SUBJECTIVE_NOTE", "NAM_OBJECTIVE_NOTE", "NAM_DIAGNOSIS", "NAM_PLAN"}, WhereClausule, null, null, null, null);

  }
  
  /**
   * Returns all the patient's consultations ordered by consultation number.
   */
  public Cursor ReadPatientAllConsultationTable(int NumPatientNumber) {
	  return MiBaseDatos.rawQuery("select NUM_PATIENT_NUMBER, NUM_CONSULTATION, NUM_APPOINTMENT, DAT_CONSULTATION, NAM_SUBJECTIVE_NOTE,NAM_OBJECTIVE_NOTE,NAM_DIAGNOSIS,NAM_PLAN from PATIENT_CONSULTATION where NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber)+ " order by NUM_CONSULTATION " , null);
  }
  
  /**
   * Adds a prescription header with a caller-supplied number; the prescription date must be
   * non-null.
   */
  public void WritePatientPrescriptionTable(PatientPrescription OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   initialValuesTer.put("NUM_PRESCRIPTION", OnePatient.getNumPrescription()); 
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       initialValuesTer.put("DAT_PRESCRIPTION", df.format(OnePatient.getDatPrescription()));  
	   initialValuesTer.put("NAM_NOTES", OnePatient.getNamNotes());
	   MiBaseDatos.insert("PATIENT_PRESCRIPTION", null, initialValuesTer);
      } 
  
  /**
   * Updates the date and notes of the header matched by patient and prescription number.
   */
  public void UpdatePatientPrescriptionTable(PatientPrescription OnePatient) {
	   int NumPatientNumber;
	   int NumPrescription;
	   ContentValues initialValues = new ContentValues();
	   String WhereClausule;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NumPrescription = OnePatient.getNumPrescription();
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       initialValues.put("DAT_PRESCRIPTION", df.format(OnePatient.getDatPrescription())); 
	   initialValues.put("NAM_NOTES", OnePatient.getNamNotes());
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_PRESCRIPTION = " + NumPrescription;
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_PRESCRIPTION", initialValues, WhereClausule, null);
   }
  
  /**
   * Returns one prescription header.
   */
  public Cursor ReadPatientPrescriptionTable(int NumPatientNumber, int NumPrescription) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_PRESCRIPTION = " + NumPrescription;
  	  return MiBaseDatos.query("PATIENT_PRESCRIPTION", new String[] {"NUM_PATIENT_NUMBER", "NUM_PRESCRIPTION", "DAT_PRESCRIPTION", "NAM_NOTES"}, WhereClausule, null, null, null, null);
  }
  
  /**
   * Returns all the patient's prescription headers ordered by number.
   */
  public Cursor ReadPatientAllPrescriptionTable(int NumPatientNumber) {
	  return MiBaseDatos.rawQuery("select NUM_PATIENT_NUMBER, NUM_PRESCRIPTION, DAT_PRESCRIPTION, NAM_NOTES from PATIENT_PRESCRIPTION where NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber) + " order by NUM_PRESCRIPTION " , null);
  }
  
  /**
   * Adds one line to a prescription; the row is keyed by patient, prescription and detail numbers,
   * all supplied by the caller.
   */
  public void WritePatientPrescriptionDetailTable(PatientPrescriptionDetail OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   initialValuesTer.put("NUM_PRESCRIPTION", OnePatient.getNumPrescription()); 
	   initialValuesTer.put("NUM_DETAIL", OnePatient.getNumDetail()); 
	   initialValuesTer.put("NAM_MEDICINE_TEXT", OnePatient.getNamMedicineText()); 
	   initialValuesTer.put("NAM_MEDICINE_CODE", OnePatient.getNamMedicineCode()); 
	   initialValuesTer.put("NUM_QUANTITY", OnePatient.getNumQuantity()); 
	   initialValuesTer.put("NAM_UNITY_CODE", OnePatient.getNamUnityCode());
	   initialValuesTer.put("NAM_NOTES", OnePatient.getNamNotes());
	   MiBaseDatos.insert("PATIENT_PRESCRIPTION_DETAIL", null, initialValuesTer);
      } 
  
  /**
   * Rewrites the medicine text, code, quantity, unit and notes of one line, matched on all three
   * numbers.
   */
  public void UpdatePatientPrescriptionDetailTable(PatientPrescriptionDetail OnePatient) {
	   int NumPatientNumber;
	   int NumPrescription;
	   int NumDetail;
	   ContentValues initialValues = new ContentValues();
	   String WhereClausule;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NumPrescription = OnePatient.getNumPrescription();
	   NumDetail = OnePatient.getNumDetail();
	   initialValues.put("NAM_MEDICINE_TEXT", OnePatient.getNamMedicineText());
	   initialValues.put("NAM_MEDICINE_CODE", OnePatient.getNamMedicineCode());
	   initialValues.put("NUM_QUANTITY", OnePatient.getNumQuantity());
	   initialValues.put("NAM_UNITY_CODE", OnePatient.getNamUnityCode());
	   initialValues.put("NAM_NOTES", OnePatient.getNamNotes());
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_PRESCRIPTION = " + String.valueOf(NumPrescription) + " and NUM_DETAIL = " + String.valueOf(NumDetail);
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_PRESCRIPTION_DETAIL", initialValues, WhereClausule, null);
   }
  
  /**
   * Returns one prescription line matched on patient, prescription and detail number.
   */
  public Cursor ReadPatientPrescriptionDetailTable(int NumPatientNumber, int NumPrescription, int NumDetail) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_PRESCRIPTION = " + String.valueOf(NumPrescription) + " and NUM_DETAIL = " + String.valueOf(NumDetail);
  	  return MiBaseDatos.query("PATIENT_PRESCRIPTION_DETAIL", new String[] {"NUM_PATIENT_NUMBER", "NUM_PRESCRIPTION", "NUM_DETAIL", "NAM_MEDICINE_TEXT", "NAM_MEDICINE_CODE", "NUM_QUANTITY", "NAM_UNITY_CODE", "NAM_NOTES"}, WhereClausule, null, null, null, null);
  }
  
  /**
   * Returns every line of one prescription ordered by detail number; the caller must close the
   * cursor.
   */
  public Cursor ReadPatientAllPrescriptionDetailTable(int NumPatientNumber, int NumPrescription) {
	  return MiBaseDatos.rawQuery("select NUM_PATIENT_NUMBER, NUM_PRESCRIPTION, NUM_DETAIL, NAM_MEDICINE_TEXT, NAM_MEDICINE_CODE, NUM_QUANTITY, NAM_UNITY_CODE, NAM_NOTES from PATIENT_PRESCRIPTION_DETAIL where NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber) + " and NUM_PRESCRIPTION = " + String.valueOf(NumPrescription) + " order by NUM_DETAIL " , null);
  }
  
  /**
   * Deletes exactly the line matched by the three numbers taken from the object; other lines and
   * the header stay.
   */
  public void DeletePrescriptionDetailTable(PatientPrescriptionDetail OnePatient) {
	   String SQLSentence;
	   SQLSentence = "delete from PATIENT_PRESCRIPTION_DETAIL where NUM_PATIENT_NUMBER = " + String.valueOf(OnePatient.getNumPatientNumber()) + " and NUM_PRESCRIPTION = " + String.valueOf(OnePatient.getNumPrescription()) + " and NUM_DETAIL = " + String.valueOf(OnePatient.getNumDetail());
	   System.out.println(SQLSentence);
	   MiBaseDatos.execSQL(SQLSentence);
  }
  
   /**
    * Adds one call record under a master number, with the call date formatted down to
    * milliseconds.
    */
   public void WritePatientCallsDetailTable(PatientCallsDetail OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   initialValuesTer.put("NUM_MASTER", OnePatient.getNumMaster()); 
	   initialValuesTer.put("NUM_DETAIL", OnePatient.getNumDetail()); 
	   initialValuesTer.put("NAM_PHONE_NUMBER", OnePatient.getNamPhoneNumber());
	   initialValuesTer.put("NUM_DURATION", OnePatient.getNumDuration());
	   initialValuesTer.put("NAM_TYPE", OnePatient.getNamType());
	   // The pattern appends a space and three-digit milliseconds after the seconds, so a time of
	   // 12:05:09 plus 7 ms is written ending in "12:05:09 007".
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
       initialValuesTer.put("DAT_CALL", df.format(OnePatient.getDatCall()));  
	   initialValuesTer.put("LOG_SELECTED", OnePatient.getLogSelected());
	   MiBaseDatos.insert("PATIENT_CALLS_DETAIL", null, initialValuesTer);
      } 
  
  /**
   * Updates the call row matched by patient, master and detail numbers, rewriting its phone,
   * duration, type, date and selection flag.
   */
  public void UpdatePatientCallsDetailTable(PatientCallsDetail OnePatient) {
	   int NumPatientNumber;
	   int NumMaster;
	   int NumDetail;
	   ContentValues initialValues = new ContentValues();
	   String WhereClausule;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NumMaster = OnePatient.getNumMaster();
	   NumDetail = OnePatient.getNumDetail();
	   initialValues.put("NAM_PHONE_NUMBER", OnePatient.getNamPhoneNumber());
	   initialValues.put("NUM_DURATION", OnePatient.getNumDuration());
	   initialValues.put("NAM_TYPE", OnePatient.getNamType());
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
       initialValues.put("DAT_CALL", df.format(OnePatient.getDatCall()));  
	   initialValues.put("LOG_SELECTED", OnePatient.getLogSelected());
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_MASTER = " + String.valueOf(NumMaster) + " and NUM_DETAIL = " + String.valueOf(NumDetail);
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_CALLS_DETAIL", initialValues, WhereClausule, null);
   }
  
  /**
   * Returns one call record matched on all three numbers.
   */
  public Cursor ReadPatientCallsDetailTable(int NumPatientNumber, int NumMaster, int NumDetail) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_MASTER = " + String.valueOf(NumMaster)+ " and NUM_DETAIL = " + String.valueOf(NumDetail);
  	  return MiBaseDatos.query("PATIENT_CALLS_DETAIL", new String[] {"NUM_PATIENT_NUMBER", "NUM_MASTER", "NUM_DETAIL", "NAM_PHONE_NUMBER", "NUM_DURATION", "NAM_TYPE", "DAT_CALL", "LOG_SELECTED"}, WhereClausule, null, null, null, null);
  }
  
  /**
   * Returns the patient's call records ordered by NUM_DETAIL; a NumMaster of 0 acts as "all
   * masters", so a master numbered 0 cannot be selected on its own.
   */
  public Cursor ReadPatientAllCallsDetailTable(int NumPatientNumber, int NumMaster) {
	  String WhereOrderClausule;
	  WhereOrderClausule = "where NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber);
	  // Example: patient 4 with master 0 gives the suffix where NUM_PATIENT_NUMBER = 4 order by
	  // NUM_DETAIL, while master 2 inserts and NUM_MASTER = 2 before the ordering.
	  if(NumMaster != 0)
	  {
		  WhereOrderClausule = WhereOrderClausule +  " and NUM_MASTER = " + String.valueOf(NumMaster); 
	  }
	  WhereOrderClausule = WhereOrderClausule + " order by NUM_DETAIL ";
	  System.out.println(WhereOrderClausule);
	  // The suffix already starts with where, so the select must end with a space after the table
	  // name, as it does.
	  return MiBaseDatos.rawQuery("select NUM_PATIENT_NUMBER, NUM_MASTER, NUM_DETAIL, NAM_PHONE_NUMBER, NUM_DURATION, NAM_TYPE, DAT_CALL, LOG_SELECTED from PATIENT_CALLS_DETAIL " + WhereOrderClausule , null);
  }
  
  /**
   * Adds a calls master row holding the charge totals and the paid and notified flags for one
   * master number.
   */
  public void WritePatientCallsMasterTable(PatientCallsMaster OnePatient) {
	   ContentValues initialValuesTer = new ContentValues();
	   initialValuesTer.put("NUM_PATIENT_NUMBER", OnePatient.getNumPatientNumber());	
	   initialValuesTer.put("NUM_MASTER", OnePatient.getNumMaster()); 
	   initialValuesTer.put("NUM_EXTRA_CHARGE", OnePatient.getNumExtraCharge()); 
	   initialValuesTer.put("NUM_SUMMATORY_CHARGE", OnePatient.getNumSummatoryCharge());
	   initialValuesTer.put("NUM_TOTAL_CHARGED", OnePatient.getNumTotalCharged());
	   initialValuesTer.put("LOG_PAID", OnePatient.getLogPaid());
	   initialValuesTer.put("LOG_NOTIFIED", OnePatient.getLogNotified());
	   MiBaseDatos.insert("PATIENT_CALLS_MASTER", null, initialValuesTer);
      } 
  
  /**
   * Rewrites the charges and flags of the master row matched by patient and master number.
   */
  public void UpdatePatientCallsMasterTable(PatientCallsMaster OnePatient) {
	   int NumPatientNumber;
	   int NumMaster;
	   ContentValues initialValues = new ContentValues();
	   String WhereClausule;
	   NumPatientNumber = OnePatient.getNumPatientNumber();
	   NumMaster = OnePatient.getNumMaster();
	   initialValues.put("NUM_EXTRA_CHARGE", OnePatient.getNumExtraCharge());
	   initialValues.put("NUM_SUMMATORY_CHARGE", OnePatient.getNumSummatoryCharge());
	   initialValues.put("NUM_TOTAL_CHARGED", OnePatient.getNumTotalCharged());
	   initialValues.put("LOG_PAID", OnePatient.getLogPaid());
	   initialValues.put("LOG_NOTIFIED", OnePatient.getLogNotified());
	   WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_MASTER = " + String.valueOf(NumMaster);
	   System.out.println(initialValues);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("PATIENT_CALLS_MASTER", initialValues, WhereClausule, null);
   }
  
  /**
   * Returns one calls master row; the caller must close the cursor.
   */
  public Cursor ReadPatientCallsMasterTable(int NumPatientNumber, int NumMaster) {
	  String WhereClausule;
	  WhereClausule = "NUM_PATIENT_NUMBER =  " + String.valueOf(NumPatientNumber) + " and NUM_MASTER = " + String.valueOf(NumMaster) ;
  	  return MiBaseDatos.query("PATIENT_CALLS_MASTER", new String[] {"NUM_PATIENT_NUMBER", "NUM_MASTER", "NUM_EXTRA_CHARGE", "NUM_SUMMATORY_CHARGE", "NUM_TOTAL_CHARGED", "LOG_PAID", "LOG_NOTIFIED"}, WhereClausule, null, null, null, null);
  }
  
  /**
   * Returns all the patient's calls master rows ordered by master number.
   */
  public Cursor ReadPatientAllCallsMasterTable(int NumPatientNumber) {
	  return MiBaseDatos.rawQuery("select NUM_PATIENT_NUMBER, NUM_MASTER, NUM_EXTRA_CHARGE, NUM_SUMMATORY_CHARGE, NUM_TOTAL_CHARGED, LOG_PAID, LOG_NOTIFIED from PATIENT_CALLS_MASTER where NUM_PATIENT_NUMBER = " + String.valueOf(NumPatientNumber) + " order by NUM_MASTER " , null);
  }
  
  
/**
 * Renames one catalog entry: it sets NAM_AILMENT_NAME on the AILMENT_TYPES rows whose code equals
 * the quoted literal, and does nothing if no row has that code.
 */
public void Update20130724() {
	 ContentValues initialValuesTer = new ContentValues(); 
	 String WhereClausule;
	 String NamAilmentName;
	 // SQLite reads a double-quoted token as a string literal when no column has that name, which
	 // is how this clause compares against a code value.
	 WhereClausule = "NAM_AILMENT_CODE = \"0019\"";
	 NamAilmentName = "Mastograf\u00EDa";
	 initialValuesTer.put("NAM_AILMENT_NAME", NamAilmentName);  
	   System.out.println(initialValuesTer);
	   System.out.println(WhereClausule);
	   MiBaseDatos.update("AILMENT_TYPES", initialValuesTer, WhereClausule, null);
    }
  
  /**
   * SQLiteOpenHelper bound to NOMBRE_BASE_DATOS at version 1; its callbacks run only when the
   * helper opens the database itself, not through open() above.
   */
  private static class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
      super(context, NOMBRE_BASE_DATOS, null, VERSION_BASE_DATOS);
    }

    /**
     * Called once when the helper creates a fresh database; it creates a single two-column table,
     * and an SQLException is printed rather than passed on, so creation continues.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
       try
       {
    	 db.execSQL("create table FCL_MENSA (" + "CVE_USUA1 text not null, " + "DES_ASUNT text not null" + ")");
       }
       catch(SQLException e) 
       {
         e.printStackTrace();
         }
   }

    /**
     * Left empty, so raising VERSION_BASE_DATOS would record the new version without altering any
     * table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
      
    }
  }
}
