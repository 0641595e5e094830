/*
 * Drives the app end to end through AppHost, starting from the splash screen with the sample data
 * installed, across appointments, consultations, prescriptions with their medicine lines, and the
 * prescription's SMS. Each test taps and types on the top screen, then checks what the screens
 * show, what MyService reads back, what the calendar provider holds and which intents went to
 * other apps. Groups 9, 10 and 11 of the main list hold appointments, consultations and
 * prescriptions. Child 0 opens a new entry, and for Ana, patient 3, an entry saved there is number
 * 2, listed as child 2.
 */
package com.EvlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Appointments, consultations, prescriptions and the prescription's SMS, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsAndPrescriptionsTest {

	/**
	 * Rebuilt before every test, so each test starts with freshly granted permissions, stub
	 * providers and a new MyService.
	 */
	private AppHost host;

	@Before
	public void start() throws Exception {
		host = new AppHost();
	}

	/** The device has one calendar, where the app writes its events. */
	private void deviceCalendar() {
		ContentValues calendar = new ContentValues();
		calendar.put(CalendarContract.Calendars.NAME, "Consultorio");
		host.app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
	}

	@Test
	public void appointmentWritesItsCalendarEventIsReopenedEditedAndOpensItsConsultation() throws Exception {
		deviceCalendar();
		host.startInstalled(true);
		host.pickPatient("Ana");
		// A new appointment opens already in edit mode, so its first BEdit saves.
		host.openChild(9, 0);
		host.type(R.id.WNamNotes, "Revisión de alergias");
		host.click(R.id.BEdit);
		// The save is refused without a date; answer presses the dialog's OK and returns its
		// message.
		assertEquals("Favor de indicar fecha", host.answer(R.id.dialogButtonOK));
		// Month 4 is May because DatePicker months start at 0, hence "20 de Mayo de 2024" in the
		// row.
		host.pickDate(R.id.BDatAppointment, 2024, 4, 20);
		TimePicker time = (TimePicker) host.top().findViewById(R.id.WTimAppointment);
		time.setHour(9);
		time.setMinute(30);
		// Asks for a calendar event; the next test saves without this box and finds no event.
		host.click(R.id.WCreateCalendar);
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("20 de Mayo de 2024 a las 09:30", host.rowText(9, 2, R.id.WDatAppointment));
		// clear() zeroes seconds and milliseconds, so the expected dtstart is exactly 09:30:00.000
		// on 20 May 2024 in the default time zone.
		Calendar when = Calendar.getInstance();
		when.clear();
		when.set(2024, 4, 20, 9, 30);
		try (Cursor events = host.app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
				new String[] {"title", "description", "dtstart"}, null, null, null)) {
			assertEquals(1, events.getCount());
			events.moveToFirst();
			assertEquals("Cita con paciente", events.getString(0));
			assertEquals("Ana Sofía Martínez Ruiz", events.getString(1));
			assertEquals(when.getTimeInMillis(), events.getLong(2));
		}

		host.openChild(9, 2);
		assertEquals("Revisión de alergias", host.text(R.id.WNamNotes));
		// Opened from the list, the appointment is read-only, so BEdit is pressed once to edit and
		// once to save.
		host.click(R.id.BEdit);
		host.type(R.id.WNamNotes, "Traer estudios");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("Traer estudios", host.service.ReadPatientAppointments(3, 2).getNamNotes());

		host.openChild(9, 1);
		host.click(R.id.BAditional);
		assertEquals(ConsultationActivity.class, host.top().getClass());
		assertEquals("Rinitis alérgica", host.text(R.id.WNamDiagnosis));
	}

	@Test
	public void newAppointmentKeepsEditsOnReturnAndWritesTheCalendarOnlyWhenAskedAndAProviderIsThere() throws Exception {
		deviceCalendar();
		host.startInstalled(true);
		host.pickPatient("Ana");
		host.openChild(9, 0);
		host.type(R.id.WNamNotes, "Control");
		host.pickDate(R.id.BDatAppointment, 2024, 4, 20);
		// The same activity instance is paused, stopped, restarted and resumed, so the typed notes
		// and the picked date must survive onStop without a save.
		host.leaveAndReturn();
		assertEquals("Control", host.text(R.id.WNamNotes));
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("Control", host.service.ReadPatientAppointments(3, 2).getNamNotes());
		// The calendar box was left unchecked, so the calendar has no event even though one
		// calendar exists.
		try (Cursor events = host.app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
			assertEquals(0, events.getCount());
		}
		// No calendar provider on the device: the query gives null, the appointment is still saved.
		ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, null);
		host.openChild(9, 0);
		host.pickDate(R.id.BDatAppointment, 2024, 4, 21);
		host.click(R.id.WCreateCalendar);
		// The save still finishes: the button goes back to "Editar" and appointment 3 is stored.
		host.click(R.id.BEdit);
		assertEquals("Editar", host.text(R.id.BEdit));
		assertEquals(3, host.service.ReadPatientAppointments(3, 3).getNumAppointment());
	}

	@Test
	public void consultationPrescriptionAndItsLineKeepUnsavedEditsWhenTheUserLeavesAndReturns() throws Exception {
		host.startInstalled(true);
		host.pickPatient("Ana");
		host.openChild(10, 0);
		host.type(R.id.WNamPlan, "Reposo");
		host.leaveAndReturn();
		assertEquals("Reposo", host.text(R.id.WNamPlan));
		// Leaving the unsaved consultation raises a question dialog; pressing its OK brings the
		// main list back for the next openChild.
		host.click(R.id.BOut);
		host.answer(R.id.dialogButtonOK);

		host.openChild(11, 1);
		host.click(R.id.BEdit);
		host.type(R.id.NamNotesPrescriptionn, "Control en 7 días");
		host.leaveAndReturn();
		assertEquals("Control en 7 días", host.text(R.id.NamNotesPrescriptionn));
		assertEquals("Guardar", host.text(R.id.BEdit));
		host.click(R.id.BEdit);
		host.click(R.id.BPrescriptionDetailActivity);
		host.click(R.id.BEdit);
		host.type(R.id.NamMedicineText, "Miel");
		// Back on the catalog search leaves it without a pick, so the typed text and the line's
		// edit mode remain.
		host.click(R.id.BNamMedicineCode);
		host.pressBack();
		assertEquals("Miel", host.text(R.id.NamMedicineText));
		assertEquals("Guardar medicamento", host.text(R.id.BEdit));
	}

	@Test
	public void automaticCalendarOptionChecksAndLocksTheNewAppointmentsCalendarBox() throws Exception {
		host.startInstalled(true);
		host.click(R.id.BUtilities);
		host.click(R.id.BOptions);
		((CheckBox) host.top().findViewById(R.id.WLogAutomaticCreateCalendar)).setChecked(true);
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		host.pickPatient("Ana");
		host.openChild(9, 0);
		CheckBox box = (CheckBox) host.top().findViewById(R.id.WCreateCalendar);
		assertTrue(box.isChecked());
		assertFalse(box.isEnabled());
	}

	@Test
	public void consultationKeepsEditsAfterItsInsertFromTheListAndFromItsAppointment() throws Exception {
		host.startInstalled(true);
		host.pickPatient("Ana");
		host.openChild(10, 0);
		host.type(R.id.WNamSubjectiveNote, "Tos seca");
		host.type(R.id.WNamObjectiveNote, "Sin fiebre");
		host.type(R.id.WNamDiagnosis, "Faringitis");
		host.type(R.id.WNamPlan, "Reposo");
		host.click(R.id.BEdit);
		assertEquals("Favor de indicar fecha", host.answer(R.id.dialogButtonOK));
		host.pickDate(R.id.BDatConsultation, 2024, 5, 3);
		// The first BEdit inserts, the second reopens edit mode, and the third saves the changed
		// plan over the same record.
		host.click(R.id.BEdit);
		host.click(R.id.BEdit);
		host.type(R.id.WNamPlan, "Reposo y líquidos");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("3 de Junio de 2024", host.rowText(10, 2, R.id.WDatConsultation));

		host.openChild(10, 2);
		assertEquals("Reposo y líquidos", host.text(R.id.WNamPlan));
		host.click(R.id.BEdit);
		host.type(R.id.WNamDiagnosis, "Faringitis viral");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		// Consultation 2 keeps the note from the insert, the plan from the edit after it and the
		// diagnosis from the later reopening.
		PatientConsultation saved = host.service.ReadPatientConsultation(3, 2, 0);
		assertEquals("Tos seca", saved.getNamSubjectiveNote());
		assertEquals("Faringitis viral", saved.getNamDiagnosis());
		assertEquals("Reposo y líquidos", saved.getNamPlan());

		host.openChild(9, 1);
		host.click(R.id.BAditional);
		host.click(R.id.BEdit);
		host.type(R.id.WNamPlan, "Loratadina por 7 días");
		host.click(R.id.BEdit);
		assertEquals("Loratadina por 7 días", host.service.ReadPatientConsultation(3, 1, 0).getNamPlan());
	}

	@Test
	public void prescriptionWithFreeTextAndCatalogLinesIsListedReopenedAndEdited() throws Exception {
		host.startInstalled(true);
		host.pickPatient("Ana");
		host.openChild(11, 0);
		host.type(R.id.NamNotesPrescriptionn, "Tratamiento de faringitis");
		host.click(R.id.BEdit);
		assertEquals("Favor de indicar fecha", host.answer(R.id.dialogButtonOK));
		host.pickDate(R.id.BDatPrescription, 2024, 5, 3);
		host.click(R.id.BEdit);
		host.click(R.id.BPrescriptionDetailActivity);
		// The "ibupro" search picks the catalog's first match, which is listed as "Ibuprofeno 400
		// mg".
		addLine(null, "Té de manzanilla", 5, "Cada 8 horas");
		addLine("ibupro", "", 0, "Después de comer");
		addLine(null, "Miel", 6, "Al acostarse");
		assertEquals(Arrays.asList("Té de manzanilla", "Ibuprofeno 400 mg", "Miel"), detailRows());

		// Deletes row 2 ("Miel") and opens row 0, which leaves two lines in insertion order.
		detailButton(2, R.id.BDeleteDetail);
		detailButton(0, R.id.BEditDetail);
		assertEquals("Té de manzanilla", host.text(R.id.NamMedicineText));
		host.type(R.id.NamNotes, "Cada 12 horas");
		host.click(R.id.BEdit);
		assertEquals(Arrays.asList("Té de manzanilla", "Ibuprofeno 400 mg"), detailRows());
		host.click(R.id.BOut);
		host.click(R.id.BOut);
		String row = host.rowText(11, 2, R.id.WDatPrescriptionYNotes);
		assertTrue(row, row.startsWith("3 de Junio de 2024") && row.contains("Té de manzanilla")
				&& row.contains("Ibuprofeno 400 mg"));

		host.openChild(11, 2);
		assertEquals("Tratamiento de faringitis", host.text(R.id.NamNotesPrescriptionn));
		host.click(R.id.BEdit);
		host.type(R.id.NamNotesPrescriptionn, "Faringitis viral");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		assertEquals("Faringitis viral", host.service.ReadPatientPrescription(3, 2).getNamNotes());
		List<PatientPrescriptionDetail> lines = host.service.ReadPatientAllPrescriptionDetail(3, 2);
		assertEquals(2, lines.size());
		// The free-text line is stored with code "0000" and spinner position 5 as "Sobres"; the
		// catalog line keeps code "0002" and quantity 2.
		assertEquals("0000", lines.get(0).getNamMedicineCode());
		assertEquals("Sobres", lines.get(0).getNamUnityCode());
		assertEquals("Cada 12 horas", lines.get(0).getNamNotes());
		assertEquals("0002", lines.get(1).getNamMedicineCode());
		assertEquals(2.0f, lines.get(1).getNumQuantity(), 0f);
	}

	@Test
	public void prescriptionIsHandedToTheSmsAppWithItsLinesAndThePatientsMobile() throws Exception {
		host.startInstalled(true);
		host.pickPatient("José");
		host.openChild(11, 1);
		// The message lists each line as its name and unit, "Tomar" with the quantity printed as a
		// float, then its notes.
		host.click(R.id.BSend);
		String text = host.text(R.id.WNamDetail);
		assertTrue(text, text.contains("Losartán 50 mg Tabletas. Tomar 1.0. Notas: Cada 24 horas"));
		assertTrue(text, text.contains("Naproxeno 250 mg Tabletas. Tomar 1.0. Notas: Solo en caso de dolor"));
		// No activity of the app takes the ACTION_VIEW intent, so AppHost files it under external,
		// with the text and the patient's mobile as extras.
		host.click(R.id.BEdit);
		Intent sms = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(text, sms.getStringExtra("sms_body"));
		assertEquals("3319988776", sms.getStringExtra("address"));
		assertEquals("Mensaje enviado. Verificar la bandeja de salida", host.answer(R.id.dialogButtonOK));
	}

	/** "Agregar medicamento", a catalog pick when search is given, the fields, "Guardar medicamento". */
	private void addLine(String search, String text, int unit, String notes) throws Exception {
		host.click(R.id.BEdit);
		// With a search, the first catalog match is picked, and settle finishes the catalog screen
		// and brings the line screen back.
		if (search != null) {
			host.click(R.id.BNamMedicineCode);
			host.type(R.id.editText1, search);
			((ListView) host.top().findViewById(R.id.list)).performItemClick(null, 0, 0);
			host.settle();
		}
		host.type(R.id.NamMedicineText, text);
		// Catalog lines get quantity 2 and free-text lines get 1, which is where the 2.0 checked
		// for the catalog line comes from.
		host.type(R.id.NumQuantity, search == null ? "1" : "2");
		((Spinner) host.top().findViewById(R.id.NamUnityCode)).setSelection(unit);
		host.type(R.id.NamNotes, notes);
		host.click(R.id.BEdit);
	}

	/**
	 * Each row comes from getView with no recycled view, so the names are read from the adapter's
	 * data, not from what is drawn.
	 */
	private List<String> detailRows() {
		ListView list = (ListView) host.top().findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.NamMedicineCodeDetail))
					.getText().toString());
		}
		return rows;
	}

	private void detailButton(int position, int button) throws Exception {
		ListView list = (ListView) host.top().findViewById(R.id.list);
		// The click goes to a freshly built row view; settle then runs any screen changes the
		// click started.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
		host.settle();
	}
}
