/*
 * Robolectric tests for the app's first run and its Utilities menu. They cover accepting or
 * declining the terms, creating and resetting the database, the thirteen groups of the main
 * screen, the Options screen and its effects, importing device contacts, and copying the FAQ text.
 * JUnit builds a new instance per test method, so the constructor gives each test its own AppHost.
 * Device data such as contacts, groups, the call log, the call state and the clipboard is set or
 * read through Robolectric shadows and the application's ContentResolver. Stored values are read
 * back through host.service.
 */
package com.EvlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** Terms, database set-up, the main screen's record, and the Utilities menu with its screens. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunAndUtilitiesTest {

	/**
	 * Built once per instance, and JUnit creates one instance per test method, so tests never
	 * share a host.
	 */
	private final AppHost host;

	public FirstRunAndUtilitiesTest() throws Exception {
		host = new AppHost();
	}

	private CompoundButton box(int id) {
		// Looked up on whatever activity is on top at call time, so the screen holding the id must
		// already be showing.
		return (CompoundButton) host.top().findViewById(id);
	}

	private static int icon(View v, int id) {
		// Compares drawables by the resource id Robolectric's shadow records when the drawable is
		// loaded, since drawables have no useful equality.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private ArrayList<HashMap<String, String>> patients() {
		// Each map describes one patient; its "NumPatientNumber" value is the key the import test
		// passes to LeeEnte.
		return host.service.LeePacientesEnServicio();
	}

	@Test
	public void acceptingTheTermsCopiesTheDatabaseAndOpensItsFirstRunSetUp() throws Exception {
		// Unlike startInstalled, start begins with nothing installed, so the first screen is the
		// terms screen.
		assertEquals(Legal.class, host.start().getClass());
		String terms = host.text(R.id.WNamNote);
		host.leaveAndReturn();
		assertEquals(terms, host.text(R.id.WNamNote));
		// The database file lives in the app's files directory and must not exist until the terms
		// are accepted.
		File db = new File(host.app.getFilesDir(), "EvlaVex");
		assertFalse(db.exists());

		assertEquals(DatabaseInitial.class, host.click(R.id.BEdit).getClass());
		assertTrue(db.exists());
		assertTrue(host.text(R.id.T2).startsWith("Indique las opciones de inicialización"));
		// Leaving is disabled on the first-run set-up, so it cannot be skipped; when the same
		// screen is opened from Utilities it is enabled.
		assertFalse(host.top().findViewById(R.id.BOut).isEnabled());
		assertTrue(box(R.id.WithData).isChecked());
		// The copied database already holds the catalog, but no patients until the set-up runs.
		assertEquals("Mastografía", host.service.ReadAilmentName("0019"));
		assertEquals(0, patients().size());
		assertEquals("Pacientes", host.service.ReadParameters().getNamGroupName());
	}

	@Test
	public void decliningTheTermsClosesTheApp() throws Exception {
		host.start();
		// A null top activity means the app closed; the flag stays false and no database is
		// copied.
		assertNull(host.click(R.id.BOut));
		assertFalse(host.service.AcceptContract);
		assertFalse(new File(host.app.getFilesDir(), "EvlaVex").exists());
	}

	@Test
	public void databaseSetUpEmptyThenReplacedFromUtilitiesOnlyAfterOk() throws Exception {
		// false installs the database without sample data: no patients, but the catalog and
		// default options (cost per lapse 20) are present.
		Activity main = host.startInstalled(false);
		assertEquals(MainActivity.class, main.getClass());
		assertEquals("Presione botón \"Búsqueda\" ", host.text(R.id.NomComple));
		assertEquals(0, patients().size());
		assertEquals("Diabetes", host.service.ReadAilmentName("0001"));
		assertEquals(20f, host.service.ReadParameters().getNumLapseCost(), 0);

		host.click(R.id.BUtilities);
		assertEquals(DatabaseInitial.class, host.click(R.id.BBase).getClass());
		assertEquals("Inicialización de base de datos", host.text(R.id.T1));
		assertTrue(host.top().findViewById(R.id.BOut).isEnabled());
		host.click(R.id.BEdit);
		// The warning comes before any change; the Cancel button keeps the screen open and the
		// data untouched.
		assertEquals("Los datos actuales se perderán.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.WTitle)).getText().toString());
		host.press(R.id.dialogButtonCancel);
		assertEquals(DatabaseInitial.class, host.top().getClass());
		assertEquals(0, patients().size());

		host.click(R.id.BEdit);
		// OK runs the set-up with the preselected sample-data option and returns to Utilities with
		// the three seeded patients.
		host.press(R.id.dialogButtonOK);
		assertEquals(Utilities.class, host.top().getClass());
		assertEquals(3, patients().size());

		host.click(R.id.BBase);
		((RadioButton) host.top().findViewById(R.id.Empty)).setChecked(true);
		host.click(R.id.BEdit);
		host.press(R.id.dialogButtonOK);
		assertEquals(Utilities.class, host.top().getClass());
		assertEquals(0, patients().size());
		assertEquals("Mastografía", host.service.ReadAilmentName("0019"));
		assertEquals(MainActivity.class, host.click(R.id.BOut).getClass());
		assertEquals("Presione botón \"Búsqueda\" ", host.text(R.id.NomComple));
	}

	@Test
	public void mainScreenShowsTheWorkingPatientInThirteenGroups() throws Exception {
		host.startInstalled(true);
		assertEquals("Presione botón \"Búsqueda\" ", host.text(R.id.NomComple));
		host.pickPatient("José");
		assertEquals("José Luis Ramírez Ortega", host.text(R.id.NomComple));
		// The photo is found from the window's decor view because icon takes a View.
		assertEquals(R.drawable.photo, icon(host.top().getWindow().getDecorView(), R.id.WPatientPhoto));
		ExpandableListAdapter groups = ((ExpandableListView) host.top().findViewById(R.id.ExpandableListView01))
				.getExpandableListAdapter();
		assertEquals(13, groups.getGroupCount());
		// Group 12 is the last of the thirteen.
		assertEquals("Cobros por llamadas", groups.getGroup(12));

		assertEquals("Masculino", host.rowText(0, 0, R.id.WNamGenreList));
		assertEquals("2 de Septiembre de 1975", host.rowText(0, 0, R.id.WNamDateOfBirth));
		assertEquals("Diabetes", host.rowText(1, 1, R.id.WNamAilmentName));
		// The situation icon follows the stored answer: notchosen when unanswered, yes and not for
		// the two answers, as the history tests in PatientScreensTest confirm.
		assertEquals(R.drawable.notchosen, icon(host.row(1, 1), R.id.ImageSituation));
		assertEquals(R.drawable.yes, icon(host.row(1, 2), R.id.ImageSituation));
		assertEquals("Cáncer", host.rowText(1, 8, R.id.WNamAilmentName));
		assertEquals(R.drawable.not, icon(host.row(1, 8), R.id.ImageSituation));
		assertEquals(18, groups.getChildrenCount(1));
		assertEquals(16, groups.getChildrenCount(2));
		assertEquals(R.drawable.yes, icon(host.row(2, 4), R.id.ImageSituation));

		// The add row plus two stored problems.
		assertEquals(3, groups.getChildrenCount(3));
		assertEquals("Agregar problema médico", host.rowText(3, 0, R.id.WNamMedicalProblemCodeInList));
		assertEquals(R.drawable.add, icon(host.row(3, 0), R.id.ImageMedicalProblem));
		assertEquals("0001 Hipertensión arterial sistémica", host.rowText(3, 1, R.id.WNamMedicalProblemCodeInList));
		assertEquals(R.drawable.red_button, icon(host.row(3, 1), R.id.ImageMedicalProblem));
		assertEquals("0006 Mariscos", host.rowText(4, 1, R.id.WNamAllergyCodeInList));
		assertEquals("0008 Atorvastatina 20 mg", host.rowText(5, 2, R.id.WNamMedicineCodeInList));
		assertEquals("SI", host.rowText(6, 0, R.id.WLogCigarrette));
		assertEquals("NO", host.rowText(6, 0, R.id.WLogExercise));
		assertEquals("Artritis reumatoide", host.rowText(7, 0, R.id.WNamMothersAilments));
		assertEquals("Padre (trombosis)", host.rowText(8, 0, R.id.WNamClot));
		assertEquals("10 de Junio de 2013 a las 17:30", host.rowText(9, 1, R.id.WDatAppointment));
		assertEquals("10 de Junio de 2013", host.rowText(10, 1, R.id.WDatConsultation));
		String prescription = host.rowText(11, 1, R.id.WDatPrescriptionYNotes);
		assertTrue(prescription, prescription.startsWith("10 de Junio de 2013"));
		assertTrue(prescription, prescription.contains("Losartán 50 mg") && prescription.contains("Naproxeno 250 mg"));
		// The summary row shows the charged total and the number of calls.
		assertEquals("150 por 2 llamadas", host.rowText(12, 1, R.id.WNumMaster));
	}

	@Test
	public void utilitiesButtonsOpenTheirScreensAndClose() throws Exception {
		host.startInstalled(true);
		assertEquals(Utilities.class, host.click(R.id.BUtilities).getClass());
		// Parallel arrays: buttons[i] must open screens[i], and each screen's BOut must return to
		// Utilities.
		int[] buttons = {R.id.BBase, R.id.BOptions, R.id.BContact, R.id.BFaqs};
		Class<?>[] screens = {DatabaseInitial.class, Options.class, ImportContacts.class, FaqsActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(screens[i], host.click(buttons[i]).getClass());
			assertEquals(Utilities.class, host.click(R.id.BOut).getClass());
		}
		// Opening and closing the screens changed no data.
		assertEquals(3, patients().size());
		assertEquals(MainActivity.class, host.click(R.id.BOut).getClass());
	}

	@Test
	public void optionsAreShownSavedAndDriveContactsAppointmentsAndCallCharges() throws Exception {
		host.startInstalled(true);
		host.click(R.id.BUtilities);
		host.click(R.id.BOptions);
		assertFalse(box(R.id.WLogAutomaticCreateContact).isChecked());
		assertFalse(box(R.id.WLogAutomaticCreateCalendar).isChecked());
		assertEquals("Pacientes", host.text(R.id.WNamGroupName));
		assertEquals("20.0", host.text(R.id.NumLapseCost));
		box(R.id.WLogAutomaticCreateCalendar).setChecked(true);
		host.type(R.id.WNamGroupName, "Consultorio");
		// Typed with a comma that is read as a grouping separator, so the stored value is 1200,
		// while a malformed number is refused in the next test.
		host.type(R.id.NumLapseCost, "1,200");
		// The unsaved edits must survive leaving and returning before the save.
		host.leaveAndReturn();
		assertEquals(Utilities.class, host.click(R.id.BEdit).getClass());
		OptionsClass stored = host.service.ReadParameters();
		// Checkbox options are stored as 0 or 1; the contact option was not touched and stays 0.
		assertEquals(0, stored.getLogAutomaticCreateContact());
		assertEquals("Consultorio", stored.getNamGroupName());
		assertEquals(1200f, stored.getNumLapseCost(), 0);
		assertEquals(1, stored.getLogAutomaticCreateCalendar());
		host.click(R.id.BOptions);
		assertTrue(box(R.id.WLogAutomaticCreateCalendar).isChecked());
		// Shown again as the float's text, not as typed.
		assertEquals("1200.0", host.text(R.id.NumLapseCost));
		host.click(R.id.BOut);
		host.click(R.id.BOut);

		// A new patient: its contact box follows the contact option, its contact goes to the group.
		host.click(R.id.BNewPatient);
		// Unchecked because the contact option is off; tapping it below asks for a contact for
		// this patient only.
		assertFalse(box(R.id.WCreateContact).isChecked());
		host.type(R.id.NamFirstName, "Rosa");
		host.type(R.id.NamLastName, "Vega");
		host.click(R.id.WCreateContact);
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		// The contact's group is titled with the saved group name option, and the query checks one
		// such group exists.
		Cursor group = host.app.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
				null, ContactsContract.Groups.TITLE + " = ?", new String[] {"Consultorio"}, null);
		assertEquals(1, group.getCount());
		group.close();

		// A new appointment's calendar box follows the calendar option.
		host.pickPatient("Ana");
		host.openChild(9, 0);
		// Checked because the calendar option is on, and disabled until the screen enters edit
		// mode.
		assertTrue(box(R.id.WCreateCalendar).isChecked());
		assertFalse(box(R.id.WCreateCalendar).isEnabled());
		host.click(R.id.BOut);
		// Leaving the new appointment asks to discard; OK leaves without saving.
		host.press(R.id.dialogButtonOK);

		// A call of 90 s from the patient is charged at the cost per lapse: 90 * 1200 / 60.
		ContentValues call = new ContentValues();
		// The number matches the mobile stored for the working patient, which the charge screen
		// needs to count the call.
		call.put(CallLog.Calls.NUMBER, "3321234567");
		call.put(CallLog.Calls.DATE, System.currentTimeMillis());
		call.put(CallLog.Calls.DURATION, 90);
		call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		host.app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		assertEquals(CallsMasterActivity.class, host.openChild(12, 0).getClass());
		// 90 s at 1200 per 60 s: 90 * 1200 / 60 = 1800, shown with a grouping comma.
		assertEquals("1,800", host.text(R.id.NumSummatoryCharge));
	}

	@Test
	public void optionsRejectABadCostAndATapBeforeTheServiceConnects() throws Exception {
		host.startInstalled(true);
		host.click(R.id.BUtilities);
		host.click(R.id.BOptions);
		host.type(R.id.NumLapseCost, "1.2.3");
		// A cost that does not parse keeps the Options screen open and shows a message.
		assertEquals(Options.class, host.click(R.id.BEdit).getClass());
		assertEquals("Favor de indicar un costo válido", host.dialogMessage());
		// The stored cost keeps its default of 20.
		assertEquals(20f, host.service.ReadParameters().getNumLapseCost(), 0);

		// Built directly, so the activity was never bound to the app's service; the tap must be
		// ignored without finishing the screen.
		Activity early = Robolectric.buildActivity(Options.class).create().get(); // no service connection yet
		early.findViewById(R.id.BEdit).performClick();
		assertFalse(early.isFinishing());
	}

	@Test
	public void mainScreenClosedAndOpenedAgainAnswersACallOnce() throws Exception {
		host.startInstalled(true);
		// Back from the main screen leaves no activity.
		assertNull(host.pressBack());
		// Starting again creates a second main activity.
		Activity main = host.start();
		assertEquals(MainActivity.class, main.getClass());
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "3321234567"); // Ana's mobile
		host.settle();
		// An exact count rather than at least, so a second answer to the same call after the
		// reopen would fail the test.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	private long contact(String name, String phone, String email) {
		ContentValues account = new ContentValues();
		// A null account name inserts a raw contact not tied to any account.
		account.putNull(ContactsContract.RawContacts.ACCOUNT_NAME);
		Uri raw = host.app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, account);
		// The insert's returned URI ends with the new raw contact's id; the import is expected to
		// store this id on the patient.
		long id = Long.parseLong(raw.getLastPathSegment());
		String[][] rows = {{StructuredName.CONTENT_ITEM_TYPE, name}, {Phone.CONTENT_ITEM_TYPE, phone},
				{Email.CONTENT_ITEM_TYPE, email}};
		// One Data row each for name, phone and email, all keyed to that raw contact; DATA1 holds
		// the value of each kind.
		for (String[] r : rows) {
			ContentValues v = new ContentValues();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
			v.put(ContactsContract.Data.MIMETYPE, r[0]);
			v.put(ContactsContract.Data.DATA1, r[1]);
			host.app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
		}
		return id;
	}

	@Test
	public void twoCheckedDeviceContactsOfThreeBecomePatients() throws Exception {
		long carla = contact("Carla Núñez", "5553334444", "carla@correo.mx");
		contact("Bruno Díaz", "5552223333", "bruno@correo.mx");
		long alma = contact("Alma Ruiz", "5551112222", "alma@correo.mx");
		host.startInstalled(false);
		host.click(R.id.BUtilities);
		host.click(R.id.BContact);
		ListView list = (ListView) host.top().findViewById(R.id.WContactList);
		assertEquals(3, list.getCount());
		// Listed by name in alphabetical order, so the contacts inserted first and third end at
		// positions 2 and 0.
		assertEquals("Alma Ruiz", list.getItemAtPosition(0));
		assertEquals("Carla Núñez", list.getItemAtPosition(2));
		list.performItemClick(null, 0, 0);
		// Positions 0 and 2 are checked; the middle contact is left out.
		list.performItemClick(null, 2, 2);
		host.click(R.id.BEdit);
		// Saving starts the import with a progress dialog that closes when it finishes.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		long end = System.currentTimeMillis() + 15000;
		// Sleeps and runs the main looper's pending tasks until the dialog closes, giving up after
		// 15 s; the assert below fails on time-out.
		while (progress.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());

		assertEquals(2, patients().size());
		for (HashMap<String, String> p : patients()) {
			Patient patient = host.service.LeeEnte(Integer.parseInt(p.get("NumPatientNumber")));
			// The whole display name goes into the first name, which is how the two imported
			// patients are told apart.
			boolean isAlma = patient.getNamFirstName().equals("Alma Ruiz");
			assertEquals(isAlma ? "5551112222" : "5553334444", patient.getNamMobilePhoneNumber());
			assertEquals(isAlma ? "alma@correo.mx" : "carla@correo.mx", patient.getNamElectronicMail());
			assertEquals(String.valueOf(isAlma ? alma : carla), patient.getNamContactId());
		}
		host.click(R.id.BOut);
		host.click(R.id.BOut);
		host.pickPatient("Carla");
		// The last name is empty, so the full name ends with the separating space.
		assertEquals("Carla Núñez ", host.text(R.id.NomComple));
	}

	@Test
	public void faqTextIsShownAndCopiedToTheClipboard() throws Exception {
		host.startInstalled(false);
		host.click(R.id.BUtilities);
		host.click(R.id.BFaqs);
		String faq = host.text(R.id.WNamNote);
		assertTrue(faq, faq.contains("1.- ¿Cómo se pueden agregar Pacientes?"));
		assertTrue(faq, faq.contains("Importación de contactos"));
		// The button copies the FAQ text to the clipboard and confirms with a toast.
		host.click(R.id.BEdit);
		ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(faq, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copia realizada al portapapeles", ShadowToast.getTextOfLatestToast());
	}
}
