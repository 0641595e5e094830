package com.EvlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: call charges from the call log, sending a charge by SMS, and an incoming call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to list the calls unscrolled
public class CallChargesTest {

	// Patient 1 (María Guadalupe Hernández López) of the sample data: mobile, work, home.
	static final String MOBILE = "3318765432", WORK = "3336150000", HOME = "3336141520";

	AppHost host;

	@Test
	public void callsOfThePatientBecomeAChargeThatIsSavedAndOpensAgain() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("María");
		host.click(R.id.BUtilities);
		host.click(R.id.BOptions);
		host.type(R.id.NumLapseCost, "30");
		host.click(R.id.BEdit);
		host.click(R.id.BOut);
		contactPhone(""); // a blank number matches no call, not even one of a hidden number
		Activity charge = newCharge(); // 90 s incoming, 45 s outgoing, 0 s missed; one call of nobody

		assertEquals(3, list().getChildCount());
		assertEquals("67.5", host.text(R.id.NumSummatoryCharge)); // 135 s at 30 a minute
		row("Saliente").performClick(); // out of edit mode a tap changes nothing
		host.settle();
		assertEquals("67.5", host.text(R.id.NumSummatoryCharge));
		host.click(R.id.BEdit); // "Editar"
		row("Saliente").performClick();
		host.settle();
		assertEquals("45", host.text(R.id.NumSummatoryCharge));
		assertEquals("Contabilizar", row("Saliente").getText().toString());
		assertEquals(charge.getColor(R.color.blue), ((ColorDrawable) row("Saliente").getBackground()).getColor());
		row("Saliente").performClick();
		host.settle();
		assertEquals("67.5", host.text(R.id.NumSummatoryCharge));
		assertEquals("No contabilizar", row("Saliente").getText().toString());
		assertEquals(charge.getColor(R.color.red), ((ColorDrawable) row("Saliente").getBackground()).getColor());

		((EditText) charge.findViewById(R.id.NumExtraCharge)).setText("."); // a decimal being typed
		assertEquals("67.5", host.text(R.id.NumTotalCharged));
		((EditText) charge.findViewById(R.id.NumExtraCharge)).setText("12.50");
		assertEquals("80", host.text(R.id.NumTotalCharged));
		charge.findViewById(R.id.LogPaid).performClick();
		charge.findViewById(R.id.LogNotified).performClick();
		host.leaveAndReturn(); // the edits stay
		host.click(R.id.BEdit); // "Guardar"

		assertEquals(1, host.service.ReadPatientAllCallsMaster(1).size());
		PatientCallsMaster saved = host.service.ReadPatientAllCallsMaster(1).get(0);
		assertEquals(12.5f, saved.getNumExtraCharge(), 0);
		assertEquals(67.5f, saved.getNumSummatoryCharge(), 0);
		assertEquals(80f, saved.getNumTotalCharged(), 0);
		assertEquals(1, saved.getLogPaid());
		assertEquals(1, saved.getLogNotified());
		assertEquals(3, host.service.ReadPatientAllCallsDetail(1, saved.getNumMaster()).size());
		host.click(R.id.BEdit);
		host.type(R.id.NumExtraCharge, "20");
		host.click(R.id.BOut); // "Cancelar" shows the stored charge again
		assertEquals("12.5", host.text(R.id.NumExtraCharge));
		assertEquals("80.0", host.text(R.id.NumTotalCharged));

		host.click(R.id.BOut); // "Salir"
		assertEquals("80 por 3 llamadas", host.rowText(12, 1, R.id.WNumMaster));
		charge = host.openChild(12, 1);
		assertEquals("12.5", host.text(R.id.NumExtraCharge));
		assertEquals("67.5", host.text(R.id.NumSummatoryCharge));
		assertEquals("80", host.text(R.id.NumTotalCharged));
		assertTrue(((CheckBox) charge.findViewById(R.id.LogPaid)).isChecked());
		assertTrue(((CheckBox) charge.findViewById(R.id.LogNotified)).isChecked());

		// Every call of the log is charged already: nothing new to charge, no second charge.
		host.click(R.id.BOut);
		charge = host.openChild(12, 0);
		assertEquals("No existen llamadas pendientes de cobro", host.dialogMessage());
		assertFalse(charge.findViewById(R.id.BEdit).isEnabled());
		assertEquals(1, host.service.ReadPatientAllCallsMaster(1).size());
	}

	@Test
	public void aChargeIsSentByTextMessageListingTheSelectedCalls() throws Exception {
		Locale.setDefault(Locale.forLanguageTag("es-ES")); // a device whose decimal separator is a comma
		host = new AppHost();
		host.startInstalled(true);
		host.pickPatient("María");
		contactPhone(null); // a number never set leaves the others matched
		Activity charge = newCharge();
		host.click(R.id.BEdit);
		row("Saliente").performClick(); // not charged
		host.settle();
		((EditText) charge.findViewById(R.id.NumExtraCharge)).setText("5.25");
		host.click(R.id.BEdit);
		assertEquals("35.25", host.text(R.id.NumTotalCharged)); // 90 s at 20 a minute + 5.25

		Activity send = host.click(R.id.BSend);
		assertEquals(SendXActivity.class, send.getClass());
		String message = host.text(R.id.WNamDetail);
		assertTrue(message, message.contains("Llamada entrante del 5 de Marzo de 2024 a las 10:30"));
		assertTrue(message, message.contains("Llamada perdida del 7 de Marzo de 2024 a las 09:15"));
		assertFalse(message, message.toLowerCase().contains("saliente"));
		assertTrue(message, message.contains("Total: 35.25"));
		assertEquals(MOBILE, host.text(R.id.WNamPhoneNumberToSend));
		host.type(R.id.WNamDetail, message + " Gracias");
		host.leaveAndReturn(); // the edited text stays

		host.click(R.id.BEdit);
		assertEquals(1, host.external.size());
		Intent sms = host.external.get(0);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(message + " Gracias", sms.getStringExtra("sms_body"));
		assertEquals(MOBILE, sms.getStringExtra("address"));
		assertEquals("Mensaje enviado. Verificar la bandeja de salida", host.dialogMessage());
	}

	@Test
	public void aRingingCallFromAPatientMakesThatPatientTheWorkingOne() throws Exception {
		host = new AppHost();
		host.startInstalled(true);
		Activity main = host.pickPatient("María");
		host.click(R.id.BUtilities); // another screen is in front when the phone rings
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "3321234567"); // Ana's mobile
		host.settle();

		assertEquals(3, host.service.readWorkingPatient());
		String summary = ShadowToast.getTextOfLatestToast();
		assertTrue(summary, summary.contains("Nombre: ANA SOFÍA MARTÍNEZ RUIZ"));
		assertTrue(summary, summary.contains("Problemas médicos:\n- MIGRAÑA"));
		assertTrue(summary, summary.contains("Fecha: 4 DE MARZO DE 2013"));
		assertTrue(summary, summary.contains("Diagnóstico:RINITIS ALÉRGICA"));

		main = host.click(R.id.BOut);
		assertEquals("Ana Sofía Martínez Ruiz", ((TextView) main.findViewById(R.id.NomComple)).getText().toString());
	}

	/** Puts calls into the device's call log and taps "Calcular cobros por llamadas". */
	private Activity newCharge() throws Exception {
		call(MOBILE, 90, CallLog.Calls.INCOMING_TYPE, 5, 10, 30);
		call(WORK, 45, CallLog.Calls.OUTGOING_TYPE, 6, 16, 0);
		call(HOME, 0, CallLog.Calls.MISSED_TYPE, 7, 9, 15);
		call("5550001111", 600, CallLog.Calls.INCOMING_TYPE, 8, 12, 0);
		call("", 300, CallLog.Calls.INCOMING_TYPE, 8, 13, 0); // a hidden number
		return host.openChild(12, 0);
	}

	private void call(String number, int seconds, int type, int day, int hour, int minute) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.DURATION, seconds);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, new GregorianCalendar(2024, 2, day, hour, minute).getTimeInMillis());
		host.app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** Writes patient 1's contact number into the app's database. */
	private void contactPhone(String number) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(host.app.getFilesDir() + "/EvlaVex", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE PATIENT SET NAM_CONTACT_PHONE_NUMBER = ? WHERE NUM_PATIENT_NUMBER = 1", new Object[] {number});
		db.close();
	}

	private ListView list() {
		return (ListView) host.top().findViewById(R.id.list);
	}

	/** The select button of the listed call of that type. */
	private Button row(String type) {
		for (int i = 0; i < list().getChildCount(); i++) {
			View row = list().getChildAt(i);
			if (((TextView) row.findViewById(R.id.NamTypeDetail)).getText().toString().equals(type))
				return (Button) row.findViewById(R.id.BEditDetail);
		}
		throw new AssertionError("No " + type + " call listed");
	}
}
