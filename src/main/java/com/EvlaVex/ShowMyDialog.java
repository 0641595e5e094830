package com.EvlaVex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ShowMyDialog {

	/*Dialogo de pregunta: el boton OK contesta "OK" al listener*/
	public void ShowMyDialogQuestion(Context context, final MyDialogFragmentListener Listener, String MyTitle, String MyMessage) {
		final Dialog dialog = MakeDialog(context, R.layout.myquestiondialog, MyTitle, MyMessage);

		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (Listener.isInsert()) {
					Listener.onResultDialogExit("OK");
				} else {
					Listener.onResultDialogCancel("OK");
				}
			}
		});

		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/*Dialogo de error*/
	public void ShowMyDialogError(Context context, String MyTitle, String MyMessage) {
		ShowMyDialogOneButton(context, R.layout.myerrordialog, MyTitle, MyMessage);
	}

	/*Dialogo informativo*/
	public void ShowMyDialogInformative(Context context, String MyTitle, String MyMessage) {
		ShowMyDialogOneButton(context, R.layout.myinformativedialog, MyTitle, MyMessage);
	}

	private void ShowMyDialogOneButton(Context context, int Layout, String MyTitle, String MyMessage) {
		final Dialog dialog = MakeDialog(context, Layout, MyTitle, MyMessage);
		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private Dialog MakeDialog(Context context, int Layout, String MyTitle, String MyMessage) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(Layout);
		TextView text1 = (TextView) dialog.findViewById(R.id.WTitle);
		TextView text2 = (TextView) dialog.findViewById(R.id.WMessage);
		text1.setText(MyTitle);
		text2.setText(MyMessage);
		return dialog;
	}
}
