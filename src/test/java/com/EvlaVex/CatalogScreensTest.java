/*
 * Robolectric tests that drive the catalog-backed screens for medical problems, allergies and
 * medicines through one AppHost per test, checking both what the screens show and what is stored.
 * The host starts the installed app with sample data and picks a working patient. Each test then
 * opens a child of a main-screen group; the host reports the activity on top after each tap. The
 * helper pick selects the only catalog row that a filter leaves, and rows reads a group's child
 * texts. addEditRefuse chains both into an add, reopen-and-edit, duplicate-refused and discard
 * flow, shared by the allergy and medicine tests. Stored rows are read back through host.service,
 * keyed by patient number 3 and a catalog code.
 */
package com.EvlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** Medical problems, allergies and medicines picked through the catalog search (issue 7), and the question dialog (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {

	/**
	 * Assigned at the start of each test; the helpers dereference it, so calling one first throws
	 * NullPointerException.
	 */
	private AppHost host;

	/** Taps the code button, checks the catalog lists all 8 entries, types the filter and picks the single row left. */
	private Activity pick(int codeButton, String filter) throws Exception {
		Activity search = host.click(codeButton);
		assertEquals(GenericSearchActivity.class, search.getClass());
		ListView list = (ListView) search.findViewById(R.id.list);
		// Eight is the full, unfiltered catalog for each of the three code buttons, so a different
		// seeded catalog fails here before any filter is typed.
		assertEquals(8, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.editText1)).setText(filter);
		// The filter must leave exactly one row, so the click at position 0 below cannot pick the
		// wrong entry.
		assertEquals(1, list.getAdapter().getCount());
		// A null view is enough: the click listener gets the adapter position and id.
		list.performItemClick(null, 0, 0);
		// Returns whatever is on top once pending work has run, which callers expect to be the
		// screen that opened the search.
		return host.settle();
	}

	/** The rows the main screen shows in a group, the "Agregar" row first. */
	private List<String> rows(int group, int textId) {
		ExpandableListView list = (ExpandableListView) host.top().findViewById(R.id.ExpandableListView01);
		ArrayList<String> rows = new ArrayList<String>();
		// Child 0 is the add row, so the list holds one more item than there are stored entries;
		// callers compare sizes and use indexOf on it.
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			rows.add(host.rowText(group, i, textId));
		}
		return rows;
	}

	/**
	 * From the main screen's group: a new entry picked from the catalog with its start date and note, saved, listed,
	 * opened again and edited; then a duplicate refused, and "Cancelar" on the new entry asks and OK leaves.
	 */
	private void addEditRefuse(int group, int rowText, int codeButton, int dateButton, String filter, String row,
			String duplicate, String error) throws Exception {
		// Counted before adding, so the check after saving can require exactly one new row.
		int listed = rows(group, rowText).size();
		// Child 0 is the add row, which opens a blank entry in edit mode.
		host.openChild(group, 0);
		pick(codeButton, filter);
		assertEquals(row, host.text(codeButton));
		// The month argument is zero-based as in GregorianCalendar: 2 is the third month, matching
		// the callers' checks on the stored date.
		host.pickDate(dateButton, 2019, 2, 4);
		host.type(R.id.WNamNote, "Nota nueva");
		// On a new entry this tap saves; the label turning to Editar shows the screen left edit
		// mode.
		host.click(R.id.BEdit);
		assertEquals("Editar", host.text(R.id.BEdit));
		host.click(R.id.BOut);
		List<String> rows = rows(group, rowText);
		assertEquals(listed + 1, rows.size());
		assertTrue(rows.toString(), rows.contains(row));

		// indexOf finds the new row wherever the list order placed it.
		host.openChild(group, rows.indexOf(row));
		assertEquals(row, host.text(codeButton));
		assertEquals("Nota nueva", host.text(R.id.WNamNote));
		host.click(R.id.BEdit);
		// After the tap that enters edit mode the code button stays disabled, so the catalog code
		// that keys the stored row cannot change on an existing entry.
		assertFalse(host.top().findViewById(codeButton).isEnabled());
		host.type(R.id.WNamNote, "Nota editada");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);

		host.openChild(group, 0);
		// The duplicate filter must match an entry the patient already has, so the save below hits
		// the refusal.
		pick(codeButton, duplicate);
		host.click(R.id.BEdit);
		assertEquals(error, host.dialogMessage());
		host.press(R.id.dialogButtonOK);
		// Still Guardar: the refused entry was not saved and stays in edit mode.
		assertEquals("Guardar", host.text(R.id.BEdit));
		host.click(R.id.BOut);
		// On these two screens, leaving an unsaved new entry asks first, whereas the
		// medical-problem screen leaves at once.
		assertEquals("¿Desea descartar los cambios?", host.dialogMessage());
		host.press(R.id.dialogButtonOK);
		assertEquals(MainActivity.class, host.top().getClass());
		// Equal to the list read after the first save, which shows the edit and the refused
		// duplicate added no row.
		assertEquals(rows, rows(group, rowText));
	}

	@Test
	public void newEntryWithoutCodeIsRefusedAndEditsSurviveSearchCancelAndLeavingTheApp() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		// Each row holds the main-screen group index, the code button of that group's screen and
		// the row text id that rows reads.
		int[][] screens = {{3, R.id.BNamMedicalProblemCode, R.id.WNamMedicalProblemCodeInList},
				{4, R.id.BNamAllergyCode, R.id.WNamAllergyCodeInList}, {5, R.id.BNamMedicineCode, R.id.WNamMedicineCodeInList}};
		// In the same order as screens.
		String[] errors = {"Favor de indicar problema médico", "Favor de indicar alergia", "Favor de indicar medicamento"};
		for (int i = 0; i < screens.length; i++) {
			List<String> listed = rows(screens[i][0], screens[i][2]);
			host.openChild(screens[i][0], 0);
			// A note with no catalog pick, so the save below must be refused with the screen's
			// message.
			host.type(R.id.WNamNote, "Sin código");
			host.click(R.id.BEdit);
			assertEquals(errors[i], host.answer(R.id.dialogButtonOK));
			// Opening the catalog and backing out without a pick must keep the typed note.
			host.click(screens[i][1]);
			host.pressBack();
			// The unsaved note and the edit mode must also survive the screen going to the
			// background and coming back.
			host.leaveAndReturn();
			assertEquals("Sin código", host.text(R.id.WNamNote));
			assertEquals("Guardar", host.text(R.id.BEdit));
			host.click(R.id.BOut);
			// The medical-problem screen (i = 0) leaves without asking; the allergy and medicine
			// screens first ask to discard, answered with OK.
			if (i > 0) host.answer(R.id.dialogButtonOK);
			// An unchanged list shows nothing was stored for the refused entry.
			assertEquals(listed, rows(screens[i][0], screens[i][2]));
		}
	}

	@Test
	public void allergyPickedFromCatalogSavedEditedAndDuplicateRefused() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		addEditRefuse(4, R.id.WNamAllergyCodeInList, R.id.BNamAllergyCode, R.id.BDatInitial, "tex", "0007 Látex",
				"polen", "La alergia ya esta previamente registrada");
		// 3 is the working patient's number and "0007" is the catalog code of the picked row; the
		// note is the edited one, not the first.
		PatientAllergies saved = host.service.ReadPatientAllergies(3, "0007");
		assertEquals("Nota editada", saved.getNamNote());
		assertEquals(new GregorianCalendar(2019, 2, 4).getTime(), saved.getDatInitial());
		// The entry used as the duplicate keeps its seeded note, so the refusal wrote nothing over
		// it.
		assertEquals("Rinitis en primavera", host.service.ReadPatientAllergies(3, "0004").getNamNote());
	}

	@Test
	public void medicinePickedFromCatalogSavedEditedAndDuplicateRefused() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("Ana");
		addEditRefuse(5, R.id.WNamMedicineCodeInList, R.id.BNamMedicineCode, R.id.BBBDatInitial, "omepra",
				"0005 Omeprazol 20 mg", "lorat", "El medicamento ya esta previamente registrado");
		PatientMedicine saved = host.service.ReadPatientMedicine(3, "0005");
		assertEquals("Nota editada", saved.getNamNote());
		assertEquals(new GregorianCalendar(2019, 2, 4).getTime(), saved.getDatInitial());
		// The existing medicine offered as a duplicate keeps its seeded note.
		assertEquals("Una tableta al día en temporada de polen", host.service.ReadPatientMedicine(3, "0007").getNamNote());
	}

	@Test
	public void medicalProblemPickedFromCatalogWithDatesEditedDiscardedAndDuplicateRefused() throws Exception {
		host = new AppHost();
		// Collects each SplashActivity created, so its fields can be read after startInstalled
		// returns; the callbacks must be registered before the app starts.
		final ArrayList<Activity> splash = new ArrayList<Activity>();
		host.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { if (a instanceof SplashActivity) splash.add(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		host.startInstalled(true);
		// Throws if no splash screen was created during start-up.
		SplashActivity s = (SplashActivity) splash.get(0);
		// The ticks replace the layout's params (no margins) with ones placed at TitleY, widened to
		// the title width less what the float steps lose (2 px at the default 470 px height).
		RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) s.findViewById(R.id.TitleSplash).getLayoutParams();
		assertEquals(s.TitleY, title.topMargin);
		assertTrue(s.TitleY > 0 && s.WidthTitle > 0);
		assertTrue(title.width + " of " + s.WidthTitle, title.width <= s.WidthTitle && title.width >= s.WidthTitle - 2);

		host.pickPatient("Ana");
		// The add row comes first, then the single seeded problem.
		assertEquals("[Agregar problema médico, 0006 Migraña]", rows(3, R.id.WNamMedicalProblemCodeInList).toString());

		// New entry: catalog pick, both dates from the date dialog, note, save.
		Activity screen = host.openChild(3, 0);
		assertEquals(MedicalProblemsActivity.class, screen.getClass());
		assertEquals("Guardar", host.text(R.id.BEdit));
		host.click(R.id.BNamMedicalProblemCode);
		// Backing out of the catalog returns to the same entry screen with no code picked.
		assertEquals(MedicalProblemsActivity.class, host.pressBack().getClass());
		assertEquals("No seleccionado", host.text(R.id.BNamMedicalProblemCode));
		pick(R.id.BNamMedicalProblemCode, "lumb");
		assertEquals("0007 Lumbalgia", host.text(R.id.BNamMedicalProblemCode));
		host.pickDate(R.id.BDatInitial, 2020, 0, 15);
		host.pickDate(R.id.BDatEnd, 2021, 5, 30);
		((EditText) screen.findViewById(R.id.WNamNote)).setText("Dolor al cargar");
		host.click(R.id.BEdit);
		// Read straight after the tap, before leaving, so the save is already in the database.
		PatientMedicalProblems saved = host.service.ReadPatientMedicalProblems(3, "0007");
		assertEquals("Dolor al cargar", saved.getNamNote());
		assertEquals(new GregorianCalendar(2020, 0, 15).getTime(), saved.getDatInitial());
		assertEquals(new GregorianCalendar(2021, 5, 30).getTime(), saved.getDatEnd());
		host.click(R.id.BOut);
		assertEquals("[Agregar problema médico, 0006 Migraña, 0007 Lumbalgia]",
				rows(3, R.id.WNamMedicalProblemCodeInList).toString());

		// Opened again and edited; "Cancelar" asks to discard: the other button keeps the edit, OK restores the saved data.
		host.openChild(3, 2);
		assertEquals("Dolor al cargar", host.text(R.id.WNamNote));
		host.click(R.id.BEdit);
		assertFalse(host.top().findViewById(R.id.BNamMedicalProblemCode).isEnabled());
		host.type(R.id.WNamNote, "Cambio que se descarta");
		host.click(R.id.BOut);
		assertEquals("¿Desea descartar los cambios?", host.dialogMessage());
		// The Cancel button of the discard dialog keeps editing with the unsaved text still shown.
		host.press(R.id.dialogButtonCancel);
		assertEquals("Guardar", host.text(R.id.BEdit));
		assertEquals("Cambio que se descarta", host.text(R.id.WNamNote));
		host.pressBack();
		// On a saved entry OK does not close the screen; it reloads the stored values and leaves
		// edit mode.
		host.press(R.id.dialogButtonOK);
		assertEquals(MedicalProblemsActivity.class, host.top().getClass());
		assertEquals("Editar", host.text(R.id.BEdit));
		assertEquals("Dolor al cargar", host.text(R.id.WNamNote));
		// The stored note never received the discarded text.
		assertEquals("Dolor al cargar", host.service.ReadPatientMedicalProblems(3, "0007").getNamNote());
		host.click(R.id.BEdit);
		host.type(R.id.WNamNote, "Mejoró");
		host.click(R.id.BEdit);
		assertEquals("Mejoró", host.service.ReadPatientMedicalProblems(3, "0007").getNamNote());
		host.click(R.id.BOut);

		// A problem already recorded is refused and nothing is saved; a new entry's "Cancelar" leaves at once.
		host.openChild(3, 0);
		pick(R.id.BNamMedicalProblemCode, "migr");
		host.click(R.id.BEdit);
		assertEquals("El problema médico ya esta previamente registrado", host.dialogMessage());
		host.press(R.id.dialogButtonOK);
		assertEquals("Guardar", host.text(R.id.BEdit));
		// A new entry that was never saved closes at once, with no discard dialog.
		host.click(R.id.BOut);
		assertEquals(MainActivity.class, host.top().getClass());
		// The add row and the two stored problems: the refused duplicate added nothing.
		assertEquals(3, rows(3, R.id.WNamMedicalProblemCodeInList).size());
		// The existing problem offered as a duplicate keeps its note.
		assertEquals("Crisis asociadas a desvelos", host.service.ReadPatientMedicalProblems(3, "0006").getNamNote());
	}
}
