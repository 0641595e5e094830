/*
 * Shows a fixed, formatted help page of questions and answers and lets the user copy its text to
 * the clipboard. In onStart the activity binds to MyService, and the page is filled only once
 * onServiceConnected runs: it calls InitialActivity, then CancelActivity(true) and
 * CancelActivityContinue(true), which builds the HTML in DeployMyData, disables the text view and
 * relabels the exit button "Salir". The exit button and the back key both branch on that label and
 * on FlagNew. Most of the time the result is finish(). The binding made in onStart is released in
 * onStop.
 */
package com.EvlaVex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements MyDialogFragmentListener, so dialogs report back through onResultDialogCancel,
 * onResultDialogExit and onResultDialogDate.
 */
public class FaqsActivity extends Activity implements MyDialogFragmentListener {
	
	private Button BEdit, BGuarda, BOut, BElimina;

	
	private String NamMedicalProblemCode, PublicNamMedicalProblemCode;
	/**
	 * True only between onServiceConnected and onServiceDisconnected.
	 */
	boolean BanderaConectado = false;
	private int NumWorkingPatient;
	private TextView WNamNote,WTitleText;
	private PatientMedicalProblems OnePatient;
	ArrayList<String> OneList;
	ArrayAdapter<String> dataAdapter;
	Intent intent;
	public Context MyContext; 
	/**
	 * Static, so the same two dialog objects are shared by every instance of this activity.
	 */
	public static final ShowMyDialog  OneDialog=new ShowMyDialog(); 
	public static final ShowMyDialogDateTime OneDialogDate= new ShowMyDialogDateTime();
	/**
	 * Kept as a string and compared with "YES" by isInsert, the exit button and the back key;
	 * starts as "NO".
	 */
	String FlagNew="NO";
	MyService InstanciaMiServicio; 	IntentFilter intentFilter;
	public  MyDialogFragmentListener MyDialogFragment;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must provide the WTitleText, WNamNote, BOut and BEdit views looked up below,
		// or findViewById returns null and the listener setup fails.
		setContentView(R.layout.faqs);

		// Obtengo la referecnia de los componentes en pantalla
		
		WTitleText = (TextView) findViewById(R.id.WTitleText);	
		WNamNote = (TextView) findViewById(R.id.WNamNote);

		// Defino los manejadores necesarios para los componentes
		BOut = (Button) findViewById(R.id.BOut);
		BOut.setOnClickListener(BOutEvent);
		BEdit = (Button) findViewById(R.id.BEdit);
		// The BEdit button is wired to the copy handler, so tapping it copies the help text rather
		// than editing anything.
		BEdit.setOnClickListener(BCopyEvent);

	}

	@Override 
	protected void onStart(){
		super.onStart();

		Intent intent = new Intent(this, MyService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. The help text appears only
		// after the resulting onServiceConnected callback, not during onCreate.
		bindService(intent, LaConexion, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		// Nos desvinculamos de nuestro servicio.
		super.onStop();
		// Pairs with the bindService call in onStart, so each start/stop cycle binds and unbinds
		// exactly once.
		unbindService(LaConexion);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}    


	/**
	 * Builds one HTML string with three section headings in green bold. Each numbered question is
	 * in black bold and each answer in blue, with paragraphs separated by <p> tags. The result
	 * goes into WNamNote, the text that Copia later reads.
	 */
	public void DeployMyData(PatientMedicalProblems OnePatient){

		StringBuffer Cadena = new StringBuffer();
		Cadena.append("<br>");

	    Cadena.append("<p>");
	    Cadena.append("<font size=24 color=\"green\"><b>");
	    Cadena.append("ALTA DE PACIENTES");
	    Cadena.append("</b></font>");
	    Cadena.append("<p>");
	 
	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("1.- ¿Cómo se pueden agregar Pacientes? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=10 color=\"blue\">");
	    Cadena.append("Para agregar un nuevo contacto ir a la opción Nuevo y llenar los datos, en seguida presionar el botón \"Guardar\"");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("2.- ¿Como puedo importar los contactos de mi teléfono al Dr. Manager Lite? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("Presionar el botón Opciones > Importación de contactos. ");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<br>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"green\"><b>");
	    Cadena.append("INSTALACION Y CONFIGURACION");
	    Cadena.append("</b></font>");
	    Cadena.append("<p>");
	 
	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("3.- ¿Es necesario instalar Dr. Manager Lite en todos mis equipos? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("Si. Es necesario acudir a la tienda de Google (Play Store) y desde allí instalar la Aplicación.");
	    Cadena.append("</font>");
	    Cadena.append("<p>");
	 
	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("4.- ¿Que diferencia existe entre crear la base vacia y crearla con datos demo? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("La base de datos \"Demo\" contiene un conjunto de pacientes ficticios y sirve para conocer la funcionalidad de la Aplicación. Crear la base vacia permite iniciar la captura de la información sin que esta contenga información previa.");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("5.- ¿En donde se cambia el monto de la consulta telefónica? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("Para cambiar el monto para la llamada o consulta telefónica, es necesario ir a Opciones > Configuración.");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("6.- ¿Se requiere conexión a Internet para usar el Dr. Manager Lite? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("No, la versión de Dr. Manager Lite instalada en su dispositivo funciona de forma local por lo que no es necesario tener conexión a internet.");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<br>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"green\"><b>");
	    Cadena.append("OPERACION");
	    Cadena.append("</b></font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("7.- ¿Si un paciente realiza una llamada para hacer una cita se le contabiliza en el costo? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("Cuando se realiza el cálculo, el Dr. Manager Lite toma en cuenta todas las llamadas realizadas. Al momento de revisar el detalle (Costo de llamadas telefónicas) es posible descartar las llamadas para las que no se desee contabilizar en el costo total.");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("8.- Al presionar Agregar receta, ¿como puedo indicar los medicamentos? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("Primeramente es necesario indicar la Fecha de la receta así como las Anotaciones, posteriormente presionar el botón Guardar y en seguida se habilitará el botón Medicamentos. ");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("9.- ¿Como puedo desplegar la foto del paciente en la pantalla principal? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("En la versión actual unicamente se despliega la foto del paciente en caso de que esta se haya dado de alta desde la opción de Importación de Contactos. ");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("10.- Al cambiar la foto del contacto que dió origen al paciente, ¿se actualiza la foto dentro del Dr. Manager Lite? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("Así es. La foto no se almacena dentro de la base de datos del Dr. Manager Lite. Se obtiene de la lista de contactos. Por lo tanto al cambiarla allí se actualiza automáticamente dentro del Dr. Manager Lite.");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
	    Cadena.append("11.- Al recibir una llamada telefónica de un paciente, ¿el Dr. Manager Lite muestra alguna información antes de contestar? ");
	    Cadena.append("</b></font>");
	    Cadena.append("<font size=24 color=\"blue\">");
	    Cadena.append("Así es. En caso de que el número telefónico desde el cual se está realizando la llamada coincida con alguno de los números registrados para un paciente, entonces se muestra una pequeña ventana con los datos básicos de ese paciente (es conveniente aclarar que la cantidad de información a mostrar se encuentra restringida por el tamaño de la pantalla que se despliega cuando se recibe una llamada).");
	    Cadena.append("</font>");
	    Cadena.append("<p>");

	    Cadena.append("<font size=24 color=\"black\"><b>");
		Cadena.append("</font>");

	    // Html.fromHtml turns the markup into a styled Spanned, so the view shows colours and bold
	    // text instead of raw tags.
	    WNamNote.setText(Html.fromHtml(Cadena.toString()));

	}

	public void InitializeFields(){



	}

	public void SaveActivity(){

	}

	public void OutActivity(){
		finish();
	}

	public void EditActivity(){


	}

	View.OnClickListener BOutEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Once CancelActivityContinue has set the label to "Salir", a tap simply finishes the
			// activity. Before the service connects, the label comes from the layout and the
			// FlagNew check decides the path instead.
			if (BOut.getText().equals("Salir"))
				OutActivityContinue();
			else if (FlagNew.equals("YES"))
				OutActivity();
			else
				CancelActivity();
			
			
		}
	};

	/**
	 * Takes a boxed Boolean that is unboxed when passed on, so a null argument throws
	 * NullPointerException.
	 */
	public void CancelActivity(Boolean DeployData){
		CancelActivityContinue(DeployData);
	}

	public void CancelActivity(){
	}

	/**
	 * The text is filled first, then the view is disabled, and then the exit button is relabelled.
	 * After this the exit button and the back key both take the "Salir" path to finish().
	 */
	public void CancelActivityContinue(boolean DeployData){
		if (DeployData)
			DeployMyData(OnePatient);
		WNamNote.setEnabled(false);
		BOut.setText("Salir");

	}

	/**
	 * Runs from onServiceConnected, so it runs again on every reconnection and rebuilds the whole
	 * page each time.
	 */
	public void InitialActivity(){

		CancelActivity(true);
	}


	// Manejador del evento de copiado
	View.OnClickListener BCopyEvent= new View.OnClickListener() {
		public void onClick(View v) {

			Copia();

		}
	};

	public void TailorActivity(){
	}

	public boolean IntegrityRulesOK(){ 
		return true;
	}

	// Este método se invoca cuando se preguntó si habia que cancelar y el usuario dio OK
	public void onResultDialogCancel(String Value) {
		// Only the exact string "OK" continues; any other value is ignored, and a null Value
		// throws NullPointerException.
		if (Value.equals("OK"))
			CancelActivityContinue(true);
	}

	// Este método se invoca cuando se preguntó si habia que salir y el usuario dio OK
	public void onResultDialogExit(String Value) {
		if (Value.equals("OK"))
			OutActivityContinue();

	}

	public void OutActivityContinue(){
		finish();
	}

	public boolean isInsert(){
		return FlagNew.equals("YES");
	}

	@Override    
	public boolean onKeyDown(int keyCode, KeyEvent event) {     
		// Uses the same three-way decision as the exit button, keyed on the button label and
		// FlagNew.
		if (keyCode == KeyEvent.KEYCODE_BACK) {         
			if (BOut.getText().equals("Salir"))
				OutActivityContinue();
			else if (FlagNew.equals("YES"))
				OutActivity();
			else
				CancelActivity();
			
			// Returning true consumes the back press, so the default back handling of the Activity
			// does not run; leaving the screen depends entirely on the branches above.
			return true; // override the entire key event.      
		}   
		// Other keys return false without calling super.onKeyDown, so they are reported as
		// unhandled.
		return false;     
	} 

	public boolean onResultDialogDate(java.util.Date Value, int NumDate){
		return false;
	}

	// Se invoca a este método cuando dicha actividad se regresa con el resultado
	// de la operación que se le haya indicado
	@Override    
	public void onActivityResult(int requestCode, int resultCode, Intent data) {      
		super.onActivityResult(requestCode, resultCode, data);   
		// Only logs to standard output; the result data is not read.
		System.out.println("En onActivityResult");
	} 

	// Maneja los eventos que se producen cuando el servicio se enciende o apaga
	private ServiceConnection LaConexion = new ServiceConnection() { 
		public void onServiceConnected(ComponentName className, IBinder service) { 
			// The cast succeeds only if MyService returns its TheBinder type from onBind; any
			// other binder throws ClassCastException here.
			MyService.TheBinder binder = (MyService.TheBinder)service; 
			InstanciaMiServicio = binder.getService(); 
			BanderaConectado = true; 
			// Fills the help page now that the service is bound; see the chain described at the
			// top of the file.
			InitialActivity(); 
		} 

		public void onServiceDisconnected(ComponentName className) { 
			// Only the flag is cleared; InstanciaMiServicio keeps its last reference.
			BanderaConectado = false; 
		} 
	}; 

	/**
	 * The lint suppression covers the android.content.ClipboardManager and ClipData APIs, which
	 * need API level 11. The SDK_INT check below guards against that level at runtime.
	 */
	@SuppressLint("NewApi")
	public void Copia(){
		// On devices below HONEYCOMB (API 11), a toast is shown and nothing is copied.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			Toast.makeText(getApplicationContext(),"La versión de Android es muy antigua. No soporta el copiado a portapapeles de la presente aplicación.",Toast.LENGTH_SHORT ).show();
		else{
			// Reads the system clipboard service; the cast matches the
			// android.content.ClipboardManager imported above.
			ClipboardManager clipboard = (ClipboardManager)  
					getSystemService(Context.CLIPBOARD_SERVICE);  
			// Creates a new text clip to put on the clipboard  
			ClipData clip = ClipData.newPlainText("simple text",WNamNote.getText());  
			// Set the clipboard's primary clip.  
			clipboard.setPrimaryClip(clip);  

			// Confirms the copy only after setPrimaryClip has returned without throwing.
			Toast.makeText(getApplicationContext(),"Copia realizada al portapapeles",Toast.LENGTH_SHORT ).show();
		}
	}

}
