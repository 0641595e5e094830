/*
 * Shows a dialog without a title bar that holds a date picker. The picker starts at the given
 * date, or at the current date when none is given. The choice goes back through the listener's
 * onResultDialogDate, together with the caller's NumDate tag: OK passes the picked day, and Cancel
 * passes back the original input, which may be null.
 */
package com.EvlaVex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class ShowMyDialogDateTime {

	/*Dialogo para las dates*/
	public void ShowMyDialogDate(Context context, final MyDialogFragmentListener Listener,String MyTitle, String MyMessage, final Date inputDate, final int NumDate) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydatedialog);
		TextView text1 = (TextView) dialog.findViewById(R.id.WTitle);
		TextView text2 = (TextView) dialog.findViewById(R.id.WMessage);
		text1.setText(MyTitle);
		text2.setText(MyMessage);

		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

		final DatePicker datePicker1 = (DatePicker)dialog.findViewById(R.id.datePicker1);

		/*Para el date picker*/
		Date AnotherDate;
		if (inputDate == null ){
			AnotherDate = new Date();
		} else {
			AnotherDate = inputDate;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(AnotherDate);
		// Calendar.MONTH and DatePicker months are both zero-based, so the value passes through
		// unchanged, and no change listener is attached.
		datePicker1.init(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

		dialogButtonOK.setOnClickListener(new View.OnClickListener() {  
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// The deprecated Date constructor counts years from 1900 and gives local midnight,
				// so a picked 2015 becomes 115 and any time of day from the input is dropped.
				Date OneDate = new Date(datePicker1.getYear() - 1900, datePicker1.getMonth(), datePicker1.getDayOfMonth() );
				Listener.onResultDialogDate(OneDate, NumDate);
				dialog.dismiss();		 
			}
		});

		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				// Cancel returns inputDate itself, not the fallback date, so a caller that passed
				// null gets null back.
				Listener.onResultDialogDate(inputDate, NumDate);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
