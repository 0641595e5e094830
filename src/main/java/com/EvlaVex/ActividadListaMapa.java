package com.EvlaVex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists patients read once from the database and filters them by name as the user types. Picking
 * one passes its number to InicializaParametros and closes the screen.
 */
public class ActividadListaMapa extends Activity{

	DBAdapter MiBaseDatos;
	ArrayList < HashMap<String, String> > Pacientes;
	ArrayList < HashMap<String, String> > FilteredPatients;
	String LugarEspecial;
	ListView list;
	AdaptadorListaMapa adapter;
	
	@Override
	public void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.actividadlistamapa);
		
		Pacientes = new ArrayList < >();
		
		FilteredPatients = new ArrayList < >();
		
		MiBaseDatos = new DBAdapter(this);
		
		// Patients are read only when the adapter reports closed. Otherwise finish() is called,
		// but the rest of onCreate still runs with an empty list.
		if (MiBaseDatos.EstaAbierta == false){
			LugarEspecial = this.getFilesDir().toString();
			MiBaseDatos.open(LugarEspecial + "/EvlaVex", "ActividadListaMapa.onCreate()");
			Pacientes = MiBaseDatos.LeePacientes();
			MiBaseDatos.close("ActividadListaMapa.onCreate()");
		}else{
			this.finish();
		}
		
		list=(ListView)findViewById(R.id.list);
        
        DisplayMyList("");
        
        Button BNew = (Button)findViewById(R.id.BNewListaMapa);
		BNew.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				Intent MiIntent = new Intent("com.EvlaVex.PersonalActivity");
				MiIntent.putExtra("FlagNew", "YES");
				startActivity(MiIntent);					
			}
		});
        
        EditText ESearch = (EditText)findViewById(R.id.editText1);
        ESearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				DisplayMyList(s.toString());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	 @Override
			   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {				
					// position indexes FilteredPatients, the list the current adapter shows, not
					// Pacientes. "NumPatientNumber" must hold a decimal integer or parseInt
					// throws.
					String NumEnteString = FilteredPatients.get(position).get("NumPatientNumber");
					int NumEnteInt = Integer.parseInt(NumEnteString);
					
					MiBaseDatos.open(LugarEspecial + "/EvlaVex", "Inicializa()");
					MiBaseDatos.InicializaParametros(NumEnteInt,false);
					MiBaseDatos.close("Inicializa()");
				    ActividadListaMapa.this.finish();
					
				}
			});
	}
		
	
	/**
	 * Case-insensitive substring match on first or last name, so "" matches every patient. Every
	 * record needs non-null NamFirstName and NamLastName. A fresh adapter is set on each call.
	 */
	public void DisplayMyList(String Contains){
		 FilteredPatients.clear();
		 
		 for (int i = 0;i < Pacientes.size();i++){
			 HashMap < String, String > OnePatient = Pacientes.get(i);
			 if ((OnePatient.get("NamFirstName").toUpperCase().indexOf(Contains.toUpperCase())!=-1) || (OnePatient.get("NamLastName").toUpperCase().indexOf(Contains.toUpperCase())!=-1)){
				 FilteredPatients.add(OnePatient);
				}
			 }
			 
			 adapter=new AdaptadorListaMapa(this, FilteredPatients);
						
			 list.setAdapter(adapter); 
	 }

}
