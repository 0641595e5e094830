package com.EvlaVex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import device.DeviceProviders;

/**
 * Android's part of running the app, which Robolectric (the app's host here) leaves to its user:
 * the declared permissions granted as a user would, the device's providers (stubs/), bindService
 * connected to the real MyService, and every activity the app starts resolved through the manifest
 * and started, the one below stopped, restarted when the one above finishes, with its result.
 */
public class AppHost {

	public final Application app = RuntimeEnvironment.getApplication();
	public final MyService service;
	/** Intents that no activity of the app takes (the SMS application's, say). */
	public final ArrayList<Intent> external = new ArrayList<Intent>();
	private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final ArrayList<Integer> requestCodes = new ArrayList<Integer>();

	public AppHost() throws Exception {
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		DeviceProviders.install();
		service = Robolectric.buildService(MyService.class).create().get();
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
				service.onBind(null));
	}

	/** Launches SplashActivity, runs its title animation and waits for its timer. */
	public Activity start() throws Exception {
		launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return settle();
	}

	/** From the start: accepts the terms and sets the database up, with the sample data or empty. */
	public Activity startInstalled(boolean sampleData) throws Exception {
		start();
		click(R.id.BEdit);
		if (!sampleData) ((RadioButton) top().findViewById(R.id.Empty)).setChecked(true);
		return click(R.id.BEdit);
	}

	/** From the main screen: "Búsqueda", types the text and picks the first patient listed. */
	public Activity pickPatient(String text) throws Exception {
		click(R.id.BBusqueda);
		type(R.id.editText1, text);
		ListView list = (ListView) top().findViewById(R.id.list);
		list.performItemClick(null, 0, 0);
		return settle();
	}

	/** Taps a view of the top screen. */
	public Activity click(int id) throws Exception {
		top().findViewById(id).performClick();
		return settle();
	}

	/** Taps a row of the main screen: child of a group, as a user opens the group and picks it. */
	public Activity openChild(int group, int child) throws Exception {
		ExpandableListView list = (ExpandableListView) top().findViewById(R.id.ExpandableListView01);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return settle();
	}

	/** Runs the main thread until no screen is started or finished any more; gives the top one. */
	public Activity settle() throws Exception {
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
				if (next.getComponent() == null && info == null) external.add(next);
				else launch(next);
			} else if (!stack.isEmpty() && top().isFinishing()) {
				back();
			} else {
				return stack.isEmpty() ? null : top();
			}
		}
	}

	/** The user leaves the app from the top screen (home, screen off) and comes back to it. */
	public Activity leaveAndReturn() throws Exception {
		stack.get(stack.size() - 1).pause().stop().restart().resume();
		return settle();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Presses the back key on the top screen as the device sends it (down, up), so the screen's onKeyDown sees it. */
	public Activity pressBack() throws Exception {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/** The text of a view of the top screen. */
	public String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	/** Types the text into an EditText of the top screen. */
	public void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	/** A row of the main screen as its list draws it: child of a group. */
	public View row(int group, int child) {
		ExpandableListView list = (ExpandableListView) top().findViewById(R.id.ExpandableListView01);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	/** The text of a view of a main-screen row. */
	public String rowText(int group, int child, int id) {
		return ((TextView) row(group, child).findViewById(id)).getText().toString();
	}

	/** The message of the dialog on screen. */
	public String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.WMessage)).getText().toString();
	}

	/** Presses a button of the dialog on screen (R.id.dialogButtonOK, dialogButtonCancel), then settles. */
	public Activity press(int button) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return settle();
	}

	/** Checks a dialog is shown, presses its button and gives the message it showed. */
	public String answer(int button) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String message = dialogMessage();
		press(button);
		return message;
	}

	/** Taps the button that opens the date dialog, sets the date (month from 0) and presses OK. */
	public Activity pickDate(int button, int year, int month, int day) throws Exception {
		click(button);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker1)).updateDate(year, month, day);
		return press(R.id.dialogButtonOK);
	}

	private void launch(Intent intent) throws Exception {
		Class<? extends Activity> type;
		if (intent.getComponent() != null) {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} else {
			type = Class.forName(app.getPackageManager().resolveActivity(intent, 0).activityInfo.name)
					.asSubclass(Activity.class);
		}
		int requestCode = -1;
		if (!stack.isEmpty()) {
			IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
			if (forResult != null && forResult.intent.filterEquals(intent)) requestCode = forResult.requestCode;
			if (!top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
		}
		stack.add(Robolectric.buildActivity(type, intent).setup());
		requestCodes.add(requestCode);
	}

	private void back() {
		ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
		int requestCode = requestCodes.remove(requestCodes.size() - 1);
		Activity child = gone.get();
		if (!child.isDestroyed()) gone.pause().stop().destroy();
		if (stack.isEmpty()) return;
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		if (below.get().isFinishing()) return;
		if (requestCode >= 0) {
			shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(child).getResultCode(),
					shadowOf(child).getResultIntent());
		}
		below.restart().resume();
	}
}
