/*
 * Robolectric tests for the patient screens: search and pick, new-patient creation with its device
 * contact, required names and discard dialogs, the personal-history and medical-study answer
 * screen, life styles, family history and relatives' diseases. Each test builds its own AppHost
 * and starts the installed app with sample data; most tests pick seeded patient 3 as the working
 * patient and open a child of a main-screen group. While a screen is editing, BEdit reads Guardar
 * and saves; once saved it reads Editar. BOut leaves and refreshes the main-screen rows.
 * Assertions then check both the main screen and the row stored behind it through host.service.
 */
package com.EvlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

/** Jobs 5-8 and 13-15: search and pick, new and edit patient, history, studies, life styles, family. */
@RunWith(RobolectricTestRunner.class)
public class PatientScreensTest {

	private AppHost host;

	/**
	 * Returns the resource id the row's situation image was loaded from, comparable with
	 * R.drawable ids.
	 */
	private int icon(int group, int child) {
		ImageView image = (ImageView) host.row(group, child).findViewById(R.id.ImageSituation);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchFiltersByFirstOrLastNamePicksAndOffersANewPatient() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		assertEquals("Presione botón \"Búsqueda\" ", host.text(R.id.NomComple));
		host.click(R.id.BBusqueda);
		ListView list = (ListView) host.top().findViewById(R.id.list);
		// Unfiltered, the list shows the three seeded patients.
		assertEquals(3, list.getAdapter().getCount());
		// The lower-case filter still matches the stored last name, so matching ignores case.
		host.type(R.id.editText1, "ramírez");
		ListAdapter shown = list.getAdapter();
		assertEquals(1, shown.getCount());
		assertEquals("José Luis", ((TextView) shown.getView(0, null, list).findViewById(R.id.NamFirstNameLis)).getText().toString());
		// An upper-case filter matches on the first name, so either name field can match.
		host.type(R.id.editText1, "SOFÍA");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Martínez Ruiz", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.NamLastNameLis)).getText().toString());
		list.performItemClick(null, 0, 0);
		Activity main = host.settle();
		assertEquals(MainActivity.class, main.getClass());
		assertEquals("Ana Sofía Martínez Ruiz", host.text(R.id.NomComple));
		// Picking stores the patient's number as the working patient.
		assertEquals(3, host.service.readWorkingPatient());

		host.click(R.id.BBusqueda);
		// A new patient started from the search screen opens blank and in edit mode.
		assertEquals(PersonalActivity.class, host.click(R.id.BNewListaMapa).getClass());
		assertEquals("", host.text(R.id.NamFirstName));
		assertEquals("Guardar", host.text(R.id.BEdit));
	}

	@Test
	public void newPatientIsSavedWithItsBirthDateBecomesWorkingAndGetsItsContact() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.click(R.id.BNewPatient);
		host.type(R.id.NamFirstName, "Laura");
		host.type(R.id.NamLastName, "Pérez Soto");
		host.type(R.id.NamMobilePhoneNumber, "3311112222");
		host.type(R.id.NamHomePhoneNumber, "3333334444");
		// The month is zero-based, so 4 is the fifth month, shown as Mayo.
		host.pickDate(R.id.DatDateOfBirthButton, 1980, 4, 17);
		assertEquals("17 de Mayo de 1980", host.text(R.id.DatDateOfBirthButton));
		host.click(R.id.WCreateContact);
		host.click(R.id.BEdit);
		assertEquals("Editar", host.text(R.id.BEdit));
		// The new patient takes number 4, after the three seeded patients, and becomes the working
		// patient.
		assertEquals(4, host.service.readWorkingPatient());
		// A second save in the same visit updates the new patient (issue 6).
		host.click(R.id.BEdit);
		host.type(R.id.NamCity, "Zapopan");
		host.click(R.id.BEdit);
		Patient saved = host.service.LeeEnte(4);
		assertEquals("Zapopan", saved.getNamCity());
		assertEquals("Pérez Soto", saved.getNamLastName());
		assertEquals("1980-05-17", new SimpleDateFormat("yyyy-MM-dd").format(saved.getDatDateOfBirth()));

		host.click(R.id.BOut);
		assertEquals(MainActivity.class, host.top().getClass());
		assertEquals("Laura Pérez Soto", host.text(R.id.NomComple));
		assertEquals("17 de Mayo de 1980", host.rowText(0, 0, R.id.WNamDateOfBirth));

		// Issue 3: the contact is in the device with its phones and its group.
		ContentResolver cr = host.app.getContentResolver();
		// The contact is named with first and last name joined by a space, and exactly one exists.
		Cursor c = cr.query(Contacts.CONTENT_URI, new String[] {Contacts._ID},
				Contacts.DISPLAY_NAME + " = ?", new String[] {"Laura Pérez Soto"}, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		String id = c.getString(0);
		c.close();
		c = cr.query(Phone.CONTENT_URI, new String[] {Phone.NUMBER, Phone.TYPE},
				Phone.CONTACT_ID + " = ?", new String[] {id}, Phone.TYPE);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("3333334444", c.getString(0));
		assertEquals(Phone.TYPE_HOME, c.getInt(1));
		c.moveToNext();
		assertEquals("3311112222", c.getString(0));
		assertEquals(Phone.TYPE_MOBILE, c.getInt(1));
		c.close();
		// The contact's group membership row gives the group id, whose title is then read from
		// Groups.
		c = cr.query(Data.CONTENT_URI, new String[] {GroupMembership.GROUP_ROW_ID},
				Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
				new String[] {id, GroupMembership.CONTENT_ITEM_TYPE}, null);
		assertTrue(c.moveToFirst());
		String group = c.getString(0);
		c.close();
		c = cr.query(Groups.CONTENT_URI, new String[] {Groups.TITLE}, Groups._ID + " = ?", new String[] {group}, null);
		assertTrue(c.moveToFirst());
		// The default group name option.
		assertEquals("Pacientes", c.getString(0));
		c.close();
	}

	@Test
	public void newPatientKeepsItsEditsWhenTheUserLeavesAndReturnsAndGetsNoContactUnasked() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.click(R.id.BNewPatient);
		host.type(R.id.NamFirstName, "Laura");
		host.type(R.id.NamLastName, "Pérez Soto");
		host.leaveAndReturn();
		assertEquals("Laura", host.text(R.id.NamFirstName));
		assertEquals("Guardar", host.text(R.id.BEdit));
		host.click(R.id.BEdit);
		assertEquals("Pérez Soto", host.service.LeeEnte(4).getNamLastName());
		// No selection counts every contact: the contact box was not ticked, so none was created.
		Cursor c = host.app.getContentResolver().query(Contacts.CONTENT_URI, new String[] {Contacts._ID}, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void namesAreRequiredAndCancelAsksBeforeDiscarding() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.click(R.id.BNewPatient);
		host.click(R.id.BEdit);
		// The first name is checked before the last name.
		assertEquals("Favor de indicar nombre", host.answer(R.id.dialogButtonOK));
		host.type(R.id.NamFirstName, "Laura");
		host.click(R.id.BEdit);
		assertEquals("Favor de indicar apellido", host.answer(R.id.dialogButtonOK));
		assertEquals("Guardar", host.text(R.id.BEdit));
		host.click(R.id.BOut);
		assertEquals("¿Desea descartar los cambios?", host.answer(R.id.dialogButtonOK));
		assertEquals(MainActivity.class, host.top().getClass());
		// Discarding the new patient stored nothing under number 4.
		assertNull(host.service.LeeEnte(4));

		// An existing patient: the spinners show its stored title and state.
		host.pickPatient("Ana");
		host.openChild(0, 0);
		assertEquals("Ana Sofía", host.text(R.id.NamFirstName));
		assertEquals("Srita.", ((Spinner) host.top().findViewById(R.id.NamAlias)).getSelectedItem());
		assertEquals("Jalisco", ((Spinner) host.top().findViewById(R.id.NamState)).getSelectedItem());
		// Fields of an existing patient stay disabled until BEdit puts the screen in edit mode.
		assertFalse(host.top().findViewById(R.id.NamFirstName).isEnabled());
		host.click(R.id.BEdit);
		host.type(R.id.NamLastName, "Martínez Gómez");
		host.click(R.id.BOut);
		// The Cancel button keeps the unsaved edit on screen.
		assertEquals("¿Desea descartar los cambios?", host.answer(R.id.dialogButtonCancel));
		assertEquals("Martínez Gómez", host.text(R.id.NamLastName));
		host.click(R.id.BOut);
		host.answer(R.id.dialogButtonOK);
		// OK restores the stored values and leaves edit mode while staying on the screen.
		assertEquals("Martínez Ruiz", host.text(R.id.NamLastName));
		assertEquals("Editar", host.text(R.id.BEdit));

		host.click(R.id.BEdit);
		host.type(R.id.NamLastName, "Martínez Gómez");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("Ana Sofía Martínez Gómez", host.text(R.id.NomComple));
		Patient saved = host.service.LeeEnte(3);
		// Saving keeps the spinner selections and fields that were not edited.
		assertEquals("Srita.", saved.getNamAlias());
		assertEquals("Jalisco", saved.getNamState());
		assertEquals(45500, saved.getNumZipCode());
	}

	@Test
	public void personalHistoryAnswerAndNoteAreSavedAndTheIconFollows() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		// The situation icon before the answer changes.
		assertEquals(R.drawable.yes, icon(1, 4));
		host.openChild(1, 4);
		assertEquals("Antecedentes personales patológicos", host.text(R.id.WAilmentTitle));
		assertEquals("Ana Sofía Martínez Ruiz - Asma", host.text(R.id.WNamAilmentName));
		// The date button is hidden for a personal-history entry; the study entry in the next test
		// uses it.
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.BDatAilmentDate).getVisibility());
		host.click(R.id.BEdit);
		host.click(R.id.WNoResponse);
		host.type(R.id.WNamAilmentNote, "Sin crisis desde 2010");
		// The unsaved answer and note must survive leaving and returning before the save.
		host.leaveAndReturn();
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals(R.drawable.not, icon(1, 4));
		// Stored under patient 3 and the catalog code of the row opened.
		PatientAilments saved = host.service.ReadPatientAilments(3, "0004");
		assertEquals("NO", saved.getNamAilmentSituation());
		assertEquals("Sin crisis desde 2010", saved.getNamAilmentNote());
	}

	@Test
	public void medicalStudyAnswerDateAndNoteAreSavedAndTheIconFollows() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		assertEquals(R.drawable.notchosen, icon(2, 3));
		host.openChild(2, 3);
		assertEquals("Estudios médicos", host.text(R.id.WAilmentTitle));
		assertEquals("Ana Sofía Martínez Ruiz - Colonoscopía", host.text(R.id.WNamAilmentName));
		host.click(R.id.BEdit);
		host.click(R.id.WYesResponse);
		// Zero-based month: 2 is shown as Marzo.
		host.pickDate(R.id.BDatAilmentDate, 2014, 2, 9);
		assertEquals("9 de Marzo de 2014", host.text(R.id.BDatAilmentDate));
		host.type(R.id.WNamAilmentNote, "Sin pólipos");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals(R.drawable.yes, icon(2, 3));
		PatientAilments saved = host.service.ReadPatientAilments(3, "0022");
		assertEquals("SI", saved.getNamAilmentSituation());
		assertEquals("Sin pólipos", saved.getNamAilmentNote());
		assertEquals("2014-03-09", new SimpleDateFormat("yyyy-MM-dd").format(saved.getDatAilmentDate()));
	}

	@Test
	public void lifeStylesAreSavedAndShownOnTheMainScreen() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		assertEquals("NO", host.rowText(6, 0, R.id.WLogCoffee));
		host.openChild(6, 0);
		host.click(R.id.BEdit);
		// A habit's note stays disabled until its checkbox is ticked.
		assertFalse(host.top().findViewById(R.id.WNamCoffee).isEnabled());
		host.click(R.id.WLogCoffee);
		assertTrue(host.top().findViewById(R.id.WNamCoffee).isEnabled());
		host.type(R.id.WNamCoffee, "Una taza al día");
		// Tapping exercise clears it, and the main screen shows NO afterwards.
		host.click(R.id.WLogExercise);
		host.leaveAndReturn();
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("SI", host.rowText(6, 0, R.id.WLogCoffee));
		assertEquals("NO", host.rowText(6, 0, R.id.WLogExercise));
		PatientLifeStyles saved = host.service.ReadPatientLifeStyles(3);
		assertEquals("Una taza al día", saved.getNamCoffee());
		// A flag the test never touched keeps its stored value, so saving writes back what was
		// loaded.
		assertEquals(1, saved.getLogEmtionalHelp());
	}

	@Test
	public void familyHistoryIsSavedAndShownOnTheMainScreen() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		host.openChild(7, 0);
		assertEquals("Colesterol alto", host.text(R.id.NamFathersAilments));
		host.click(R.id.BEdit);
		host.type(R.id.NamFathersAilments, "Colesterol alto, gota");
		host.type(R.id.NamChildrensAilments, "Sin hijos");
		host.leaveAndReturn();
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("Colesterol alto, gota", host.rowText(7, 0, R.id.WNamFathersAilments));
		assertEquals("Sin hijos", host.rowText(7, 0, R.id.WNamChildrensAilments));
		// An untouched field keeps its stored text.
		assertEquals("Migraña", host.service.ReadPatientFamilyHistory(3).getNamMothersAilments());
	}

	@Test
	public void relativesDiseasesAreSavedAndShownOnTheMainScreen() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		host.openChild(8, 0);
		assertEquals("Abuelo materno", host.text(R.id.NamDiabetes));
		host.click(R.id.BEdit);
		host.type(R.id.NamCancer, "Abuela paterna (mama)");
		host.type(R.id.NamSuicide, "Ninguno");
		host.leaveAndReturn();
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("Abuela paterna (mama)", host.rowText(8, 0, R.id.WNamCancer));
		assertEquals("Ninguno", host.rowText(8, 0, R.id.WNamSuicide));
		// An untouched field keeps its stored text.
		assertEquals("Prima materna", host.service.ReadPatientRelativesDiseases(3).getNamEpilepsy());
	}

	@Test
	public void relativesDiseasesOfAPatientWithoutTheirRowAreSaved() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(host.app.getFilesDir() + "/EvlaVex", null, SQLiteDatabase.OPEN_READWRITE);
		// Removes patient 3's relatives' diseases row straight from the database file, so the
		// screen opens with no stored row.
		db.delete("PATIENT_RELATIVES_DISEASES", "NUM_PATIENT_NUMBER = 3", null);
		db.close();
		host.pickPatient("Ana");
		host.openChild(8, 0);
		host.click(R.id.BEdit);
		host.type(R.id.NamCancer, "Tía paterna");
		host.click(R.id.BEdit);
		// The save must create the missing row, since there was none to update.
		assertEquals("Tía paterna", host.service.ReadPatientRelativesDiseases(3).getNamCancer());
	}
}
