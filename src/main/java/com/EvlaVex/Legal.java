/*
 * Shows a terms-of-service screen and records the user's answer in a bound MyService. onStart
 * binds to the service and onStop unbinds, so each time the screen becomes visible a new
 * connection is made and onServiceConnected runs again. On connect, the service's contract flags
 * decide whether the screen hands off to the database-setup activity, closes, or stays. In every
 * case the terms are then built as HTML in the shared Cadena buffer by seven section methods and
 * shown in WNamNote. The two buttons write the answer into the service's public fields, and they
 * do nothing until the connection has set BanderaConectado.
 */
package com.EvlaVex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Also serves as the MyDialogFragmentListener, whose callbacks onResultDialogCancel,
 * onResultDialogExit and onResultDialogDate are implemented near the end of the class.
 */
public class Legal extends Activity implements MyDialogFragmentListener
{
	private TextView WTitleText;
	/**
	 * Receives the rendered terms; it is disabled after each display, so it only shows text.
	 */
	private TextView WNamNote;
	private Button BOut;
	private Button BEdit;
	/**
	 * True from onServiceConnected until onServiceDisconnected; both click listeners check it so
	 * that InstanciaMiServicio is not used before it has been assigned.
	 */
	boolean BanderaConectado=false;
	
	ArrayAdapter<String> dataAdapter;
    ArrayList<String> OneList;
	
    private Button BGuarda;
	private Button BElimina;
	
	private String NamMedicalProblemCode;
	private String PublicNamMedicalProblemCode;

	
	private PatientMedicalProblems OnePatient;
	
	public MyDialogFragmentListener MyDialogFragment;
	public Context MyContext;
	
	private int NumWorkingPatient;
	/**
	 * Taken from the binder in onServiceConnected; this class reads and writes the service's
	 * fields AlreadyAskedAboutContract, AcceptContract and yetDefinedDatabase directly.
	 */
	MyService InstanciaMiServicio;
	Intent intent;
	
	 public static final ShowMyDialog OneDialog=new ShowMyDialog();
	 public static final ShowMyDialogDateTime OneDialogDate=new ShowMyDialogDateTime();
	 String FlagNew="NO";
	 IntentFilter intentFilter;
	 
	 
	 /**
	  * HTML text built by the *Part methods. It is shared by all seven parts, which only append to
	  * it; each call to DeployMyData empties it first.
	  */
	 StringBuffer Cadena=new StringBuffer();
	 
	 /**
	  * Decline: marks the question as answered but not accepted, then closes the screen. A tap
	  * before onServiceConnected has set InstanciaMiServicio is ignored.
	  */
	 View.OnClickListener BOutEvent=
	    		new View.OnClickListener()
	    		{
	    		  public void onClick(View V)
	    		  {
					if (!BanderaConectado) return;
					InstanciaMiServicio.AlreadyAskedAboutContract=true;
	    			InstanciaMiServicio.AcceptContract=false;
	    			Legal.this.finish();
	    		  }
	    		};

	    		
	    /**
	     * Accept: marks the question as answered and accepted, calls initialize() on the service,
	     * then opens the activity registered for the DatabaseInitial action. Legal itself is not
	     * finished here, so it stays on the back stack. A tap before the service connects is ignored.
	     */
	    View.OnClickListener BEditEvent=
	    		new View.OnClickListener() 
		    	{
			      public void onClick(View V)
			      {
						if (!BanderaConectado) return;
						InstanciaMiServicio.AlreadyAskedAboutContract=true;
		    			InstanciaMiServicio.AcceptContract=true;
		    			InstanciaMiServicio.initialize();
		    			Intent MiIntent = new Intent("com.EvlaVex.DatabaseInitial");
		    			startActivity(MiIntent);
			      }
	    		};
	    			
       /**
        * The same instance must be passed to bindService in onStart and to unbindService in
        * onStop, because the framework matches the unbind to the object used for the bind.
        */
       private ServiceConnection LaConexion=
       		new ServiceConnection()
       		{
       		  @Override
       		  public void onServiceConnected(ComponentName className,IBinder service)
       		  {
       			  System.out.println ("En LaConexion de legal.java");
       			  // The cast only works when the service's onBind returns a MyService.TheBinder;
       			  // any other IBinder type throws ClassCastException here.
       			  MyService.TheBinder binder=(MyService.TheBinder)service;
       			  InstanciaMiServicio=binder.getService();
       			  BanderaConectado=true;
       			  
       			  // Each else pairs with the nearest if. Asked and accepted with
       			  // yetDefinedDatabase false opens DatabaseInitial. Asked and accepted with the
       			  // database already defined finishes. Asked and declined also finishes. Not yet
       			  // asked leaves the screen up for a decision. For example,
       			  // AlreadyAskedAboutContract=true and AcceptContract=false reaches the last else
       			  // and calls finish().
       			  if (InstanciaMiServicio.AlreadyAskedAboutContract)
       				  if (InstanciaMiServicio.AcceptContract)
       					  if (InstanciaMiServicio.yetDefinedDatabase==false)
       					  {
       						    Intent MiIntent = new Intent("com.EvlaVex.DatabaseInitial");
       						    startActivity(MiIntent);
       					  }
       					  else
       					 	finish();
       				  else
       					finish();
       			  
       			  // Runs in every branch, even after finish() or startActivity, so the terms are
       			  // rebuilt on each connection, meaning each onStart.
       			  InitialActivity();
       		  }
       		  
       		  @Override
       		  public void onServiceDisconnected(ComponentName arg0) 
       		  {
       			  // The framework calls this only when the connection is lost unexpectedly, not on
       			  // unbindService. Until a reconnect, button taps are ignored.
       			  BanderaConectado=false;
       		  }
       		};
		 
/*---------------------------------------------------------------------------------------------*/
	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	          super.onCreate(savedInstanceState);
	          // The layout must be inflated before the findViewById calls below, or they return
	          // null.
	          setContentView(R.layout.legal);

	          
	          WTitleText=(TextView)findViewById(R.id.WTitleText);
			  WNamNote=(TextView)findViewById(R.id.WNamNote);
			  
	          BOut = (Button)findViewById(R.id.BOut);
			  // The listener is attached at once, but it stays inert until the service connects.
			  BOut.setOnClickListener(BOutEvent);
			  
			  BEdit= (Button)findViewById(R.id.BEdit);
			  BEdit.setOnClickListener(BEditEvent);
	      
	    }
	    
	    
	    @Override
	    protected void onStart()
	    {
	    super.onStart();
	    
	    Intent intent=new Intent(Legal.this,MyService.class);
	    // BIND_AUTO_CREATE starts the service if it is not running. The connection result arrives
	    // later, on the main thread, through LaConexion.
	    bindService(intent,LaConexion,  Context.BIND_AUTO_CREATE); 
	    }

	    @Override
	    protected void onStop()
	    {
	    	super.onStop();
	    	// Pairs with the bind in onStart. Without it the connection would leak when the
	    	// activity stops.
	    	unbindService(LaConexion);
	    }
	  
	    @Override
	    protected void onResume() 
	    {
	          super.onResume();
	    }
	    
	    
/*--------------------------------------------------------------------------------------------------------*/
        public void DeployMyData(PatientMedicalProblems OnePatient)
        {
        	// Clears text left by an earlier call, because the seven parts only append.
        	Cadena.setLength(0);
        	// The call order fixes the order of sections 1 through 7 in the displayed text.
        	FirstPart();
            SecondPart();
            ThirdPart();
            FourthPart();
            FifthPart();
            SixthPart();
            SeventhPart();
            
            // Html.fromHtml turns the tags into styled text, and each <p> becomes a paragraph
            // break.
            WNamNote.setText(Html.fromHtml(Cadena.toString()));
     
        }// fin de DeployMyData
      
        
/*--------------------------------------------------------------------------------------------------------*/
        public void FirstPart()
        {
      	  // Every section follows the same pattern: a black bold heading, then blue paragraphs,
      	  // each closed by <p>.
      	  Cadena.append("<font size=24 color=\"black\"><b>");
      	  Cadena.append("1.- Descripción del servicio ");
          Cadena.append("</b></font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=10 color=\"blue\">");
          Cadena.append("Dr. Manager es una Aplicación en la nube dirigida hacia médicos de cualquier especialidad; fácil de utilizar y la cual permite un mayor control de sus actividades, cuyo fin es administrar y optimizar sus procesos administrativos y clínicos, basados en el sistema Electronic Medical Record (OpenEMR).");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=10 color=\"blue\">");
          Cadena.append("DR. MANAGER se reserva el derecho de suspender o cancelar el acceso y uso a los SERVICIOS de manera parcial o total, temporal o permanentemente a cualquier usuario que se detecte tenga información no verídica.");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=10 color=\"blue\">");
          Cadena.append("La utilización de los SERVICIOS DR. MANAGER significa que el usuario está de acuerdo con los Términos y Condiciones expuestos en este documento por lo tanto debes tener conocimiento completo de los mismos, así como estar al pendiente de sus actualizaciones. Estos Términos y Condiciones pueden ser modificados en cualquier momento.");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=10 color=\"blue\">");
          Cadena.append("Si por alguna razón no estuviera de acuerdo con alguno de los términos del presente documento, el usuario deberá borrar la aplicación de su dispositivo móvil. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
        
          Cadena.append("<font size=10 color=\"blue\">");
          Cadena.append("Si no desea suscribirse a los SERVICIOS cuando instale la aplicación, puede escoger no introducir calidad de los SERVICIOS recibidos, así como la posibilidad de recibir comunicaciones de DR. MANAGER, mensajes comerciales y actualizaciones.");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          
          // The second <p> leaves an extra gap before the next section's heading.
          Cadena.append("<p>");
          
        }
        
        public void SecondPart()
        {
      	  Cadena.append("<font size=24 color=\"black\"><b>");
      	  Cadena.append("2.- Modificaciones del servicio");
          Cadena.append("</b></font>");
          Cadena.append("<p>");
          
          
          // These two paragraphs have no <p> between them, so they render as one continuous
          // paragraph.
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("DR. MANAGER tendrá derecho de modificar aumentando o disminuyendo el precio de las actualizaciones de los servicios así como cancelar el servicio o limitarlo a los usuarios que así considere. Estas modificaciones pueden ser totales, parciales y manera temporal o permanente en el momento que desee. ");
          Cadena.append("</font>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("DR. MANAGER no será responsable por ninguna modificación, suspensión, o interrupción del servicio de manera parcial o total. ");
          Cadena.append("</font>");
          
          // The paragraph break for the combined text above, followed by the usual section gap.
          Cadena.append("<p>");
          
          Cadena.append("<p>");
          
        }
        
        public void ThirdPart()
        {
      	  Cadena.append("<font size=24 color=\"black\"><b>");
      	  Cadena.append("3.- Obligaciones del usuario ");
          Cadena.append("</b></font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("Todos los usuarios tienen la responsabilidad de cumplir con las siguientes normas mínimas de utilización de los SERVICIOS: ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          
          // Lettered items a) to j) are each wrapped and closed with <p>, so every item shows on
          // its own line.
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("a) Ingresar información verídica y correcta cuando sea requerida. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("b) Modificar y/o actualizar la información requerida, ya sea de manera parcial o total. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("c) Eliminar, es decir, dar de baja su cuenta en DR. MANAGER en caso de no estar de acuerdo con los Términos y Condiciones de Servicio y con el Aviso de Privacidad. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("d) Ejercer el sentido común en cuanto a enviar o ingresar información personal que pudiera ser sensitiva, dentro de los SERVICIOS o de redes sociales de terceros, o bien en cuanto al envío de mensajes directos a anunciantes, personal de DR. MANAGER u otros usuarios de DR. MANAGER. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("e) No utilizar los SERVICIOS mientras este conduciendo un transporte automotor, una bicicleta o alguna otra forma de transporte donde pudiera ser peligroso el uso de los SERVICIOS por la distracción que provocaría. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("f) No subir contenido a los SERVICIOS que sea de índole pornográfica, ilegal, engañosa, ofensiva, discriminatoria o que pudiera resultar escandalosa a los demás usuarios. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("g) No es un instrumento o herramienta de curación, es decir, DR. MANAGER solamente es una aplicación y no un instrumento que te indique que tratamiento o medicamento utilizar. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("h) La responsabilidad del monto y/o el precio de la llamada telefónica realizada es del usuario correspondiente. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("i) Dr. Manager se deslinda de los pagos realizados y no realizados por los diferentes usuarios. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("j) LA RESPONSABILIDAD DEL USUARIO CON SUS CLIENTES, EN RELACIÓN A LAS MEDIDAS NECESARIAS PARA PROTEGER LA INFORMACIÓN CONFIDENCIAL ES EXCLUSIVA DEL USUARIO MOTIVO POR EL CUAL DESDE ESTE MOMENTO LIBERA A DR. MANAGER ASÍ COMO A LAS PERSONAS FÍSICAS Y MORALES RELACIONADAS CON DR. MANAGER, DE CUALQUIER TIPO DE RESPONSABILIDAD QUE POR ESTE MOTIVO SURJA. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          // The section gap before part 4.
          Cadena.append("<p>");
          
        }
        
        public void FourthPart()
        {
      	  Cadena.append("<font size=24 color=\"black\"><b>");
      	  Cadena.append("4.- Límite de responsabilidad ");
          Cadena.append("</b></font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("DR. MANAGER no se responsabiliza por la información guardada, modificada, editada o eliminada, ni por los malos hábitos que se le de a la aplicación. Las infracciones, daños a sí mismo o a terceros que pudieran generarse son responsabilidad de cada usuario. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("DR. MANAGER no será responsable bajo ninguna circunstancia por daños directos, indirectos, incidentales, especiales, consecuentes, o de cualquier otro tipo que resulten de las recetas y tratamientos proporcionados y enviados por los usuarios; aún si DR. MANAGER tuviera conocimiento de la posibilidad de dichos daños, ya sea que los mismos provengan del uso o mal uso de DR. MANAGER, de su interrupción, suspensión, modificación, alteración, terminación del mismo o de su servicio. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("DR. MANAGER se deslinda del monto y/o precios de la llamada telefónica, así como de los pagos realizados y no realizados, ya que ésos son responsabilidad de los diferentes usuarios que manejan la Aplicación, DR. MANAGER. No es una proveedora de servicios de telecomunicación, por lo que las conexiones a internet así como todas las demás funciones son responsabilidad única y exclusiva del Usuario. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          
          // The section gap before part 5.
          Cadena.append("<p>");
          
        }
        
        public void FifthPart()
        {
      	  Cadena.append("<font size=24 color=\"black\"><b>");
      	  Cadena.append("5.- Marcas registradas ");
          Cadena.append("</b></font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("Las marcas comerciales y logos de DR. MANAGER, son marcas registradas. Por lo cual, si el usuario desea utilizarlas se obliga a solicitar autorización previa por escrito a Empresa Ejemplo, así mismo acepta y está de acuerdo en pagar las cantidades que se le determinen por daños y perjuicios ocasiones por este supuesto. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          
          // The section gap before part 6.
          Cadena.append("<p>");
          
        }
        
        public void SixthPart()
        {
      	  Cadena.append("<font size=24 color=\"black\"><b>");
      	  Cadena.append("6.- Notificaciones ");
          Cadena.append("</b></font>");
          Cadena.append("<p>");
          
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("DR. MANAGER realizará notificaciones de los cambios a estos Términos y Condiciones de uso, actualizaciones o cualquier otra, mediante anuncios publicados en su página principal y/o correo electrónico y/o mensaje. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("Le recomendamos al Usuario revisar periódicamente los términos y condiciones. ");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          // The section gap before part 7.
          Cadena.append("<p>");
          
        }
        
        public void SeventhPart()
        {
      	  Cadena.append("<font size=24 color=\"black\"><b>");
      	  Cadena.append("7.- Violación de términos y condiciones ");
          Cadena.append("</b></font>");
          Cadena.append("<p>");
          
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("Solicitamos el apoyo de todos los usuarios para reportar todo tipo de violaciones a nuestros Términos y Condiciones. Envíenos sus comentarios vía correo electrónico de atención a clientes soporte@empresa.example");
          Cadena.append("</font>");
          Cadena.append("<p>");
          
          Cadena.append("<font size=24 color=\"blue\">");
          Cadena.append("Si el usuario tiene alguna duda, sugerencia o comentario acerca de este documento le invitamos a ponerse en contacto con nosotros a través de nuestro correo electrónico de atención a clientes: soporte@empresa.example");
          Cadena.append("</font>");
          // As the last section, part 7 ends without the extra gap <p> the other parts add.
          Cadena.append("<p>");
          
          
        }
        
        
/*--------------------------------------------------------------------------------------------------------*/

public void InitializeFields()
	   {
	 
	   } 

	   
public void SaveActivity()
	   {
	   } 
	   
/**
 * Closes the screen directly, with no dialog. The back key reaches it only when FlagNew is "YES".
 */
public void OutActivity()
	   { 
		 finish();
	   } 

public void EditActivity()
	   {
		   
	   } 

/**
 * The boxed Boolean is unboxed when passed on, so a null argument throws NullPointerException.
 */
public void CancelActivity(Boolean DeployData)
  {
	 
	   // Delegates to CancelActivityContinue, which does the rendering when DeployData is true.
	   CancelActivityContinue( DeployData);
  }
	   
/**
 * This overload has no body, so a back press that reaches it is consumed without any visible
 * effect.
 */
public void CancelActivity()
	   {
	   } 

/**
 * When DeployData is true the terms are built anew and displayed. The text view is disabled in both
 * cases, so it only displays the text.
 */
public void CancelActivityContinue(boolean DeployData)
	   {
		  if (DeployData)
			  DeployMyData(OnePatient);
		  
		  WNamNote.setEnabled(false);
	 
	   } 

/**
 * Called from onServiceConnected. The chain is CancelActivity(true), then
 * CancelActivityContinue(true), then DeployMyData followed by disabling WNamNote.
 */
public void InitialActivity()
	   {
          
		 CancelActivity (true);
	   }

public void TailorActivity()
	   {
	   } 

public boolean IntegrityRulesOK()
	   {
	     return true;    
	   } 

/**
 * Only the exact value "OK" rebuilds and shows the terms, and any other string is ignored. A null
 * Value throws NullPointerException from equals.
 */
public void onResultDialogCancel(String Value) 
    {
	if (Value.equals("OK"))
	{ 
	  	CancelActivityContinue(true);
	}	
    }
 
/**
 * Only the exact value "OK" closes the screen, through OutActivityContinue.
 */
public void onResultDialogExit(String Value) 
{

if (Value.equals("OK"))
{
     OutActivityContinue();
}	
}

public void OutActivityContinue()
{
	finish();
}

/**
 * FlagNew starts as "NO" and is not reassigned in this class, so this returns false unless that
 * field is changed elsewhere.
 */
public boolean isInsert() 
{
if (FlagNew.equals("YES"))
return(true);
else
return(false);
}

	
/**
 * Only the back key is handled, and it always returns true to mark it consumed. Other keys return
 * false without calling super.onKeyDown.
 */
public boolean onKeyDown(int keyCode, KeyEvent event) 
{

boolean BanderaRegreso=false;
               
switch (keyCode) 
{
case KeyEvent.KEYCODE_BACK:
           
    	 // If the decline button's label reads exactly "Salir", back closes the screen. Otherwise
    	 // FlagNew chooses between OutActivity, when it is "YES", and the empty CancelActivity().
    	 if (BOut.getText().equals("Salir"))
    	     OutActivityContinue();
    	 else
    		 if (FlagNew.equals("YES"))
    			 OutActivity();
    		 else
    			 CancelActivity();
    		 
         // Set in every back-key branch, so the key counts as handled whichever branch ran.
         BanderaRegreso=true;
         break; //This is the back button
       }
         
     return BanderaRegreso;
     }

/**
 * Ignores both the chosen date and its index, and always reports false to the dialog.
 */
public boolean onResultDialogDate(Date Value,int NumDate)
{
return (false);
    
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) 
{
super.onActivityResult(requestCode, resultCode, data);
   // Only logs. DatabaseInitial is started with startActivity rather than startActivityForResult,
   // so no request code from this class is expected here.
   System.out.println("En onActivityResult");
}				
}
