package com.EvlaVex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the user pick one catalog entry. The chosen entry's "Code" is returned as extra "CODE" with
 * RESULT_OK.
 */
public class GenericSearchActivity  extends Activity {
	
	DBAdapter MiBaseDatos;
	String LugarEspecial; 
	public String FlagMedicalProblem="";
	public String FlagMedicine="";
	public String FlagAllergy="";
	ArrayList<HashMap<String, String>> DataList, FilteredDataList;
	ListView list;
	AdapterForGenericSearch adapter; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                setContentView(R.layout.genericsearchactivity);
    	
        DataList = new ArrayList<HashMap<String, String>>();
        FilteredDataList = new ArrayList<HashMap<String, String>>();
 
        // Crea una instancia de la base de datos
        MiBaseDatos = new DBAdapter(this);
        
        // Si la base está abierta entonces no hago nada (omito ejecución)
        if (!MiBaseDatos.EstaAbierta){ 			
 	      // Abre la base de datos DR. MANAGER en el dispositivo celular
 	      LugarEspecial   = this.getFilesDir().toString();
 		  // The second argument is the caller tag, which must match the one passed to close.
 		  MiBaseDatos.open(LugarEspecial+"/EvlaVex","ActividadListaMapa.onCreate()");
 		  
		   Intent intent = getIntent();
		   // Ve qué tipo de datos se van a buscar
		   FlagMedicalProblem=intent.getStringExtra("MedicalProblem");
		   // The flags are checked in order, so if several are "YES" the last match wins: allergy
		   // over medical problem over medicine. If no flag is "YES", DataList stays empty.
		   FlagMedicine=intent.getStringExtra("Medicine");
		   FlagAllergy=intent.getStringExtra("Allergy");
		  
		  // Según la bandera recibida, obtengo los datos que va a desplegar en la lista
		 if (FlagMedicine!=null && FlagMedicine.equals("YES"))
	        DataList = MiBaseDatos.ReadLotMedicineTypeInHash();
		 if (FlagMedicalProblem!=null && FlagMedicalProblem.equals("YES"))
		        DataList = MiBaseDatos.ReadLotMedicalProblemsTypeTableInHash();
		 if (FlagAllergy!=null && FlagAllergy.equals("YES"))
		        DataList = MiBaseDatos.ReadLotAllergyTypeTableInHash();
		  // The database is closed right after reading. Filtering then works only on the in-memory
		  // rows.
		  MiBaseDatos.close("ActividadListaMapa.onCreate()");
        }
        else finish();
 	    // finish() does not return, so the list setup below still runs, using an empty DataList.
 	    list=(ListView)findViewById(R.id.list);
 	    
 	    // Inicialmente muestra todos los elementos
 	   DisplayMyList("");
 	   
 	  //EditText to filter results
	  EditText ESearch=(EditText)findViewById(R.id.editText1);
 	  ESearch.addTextChangedListener(new TextWatcher() {

	            public void onTextChanged(CharSequence s, int start, int before, int count) {

	                // Every keystroke filters the list again and builds a new adapter.
	                DisplayMyList(s.toString());

	            }

	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	            }

	            public void afterTextChanged(Editable s) {

	            }
	        });     

 	   
    	//Cuando el usuario seleccione un elemento, entonces se regresa su código
 	   // hacia la forma que está llamando
  	 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   	        @Override
   	        public void onItemClick(AdapterView<?> parent, View view,
   	                int position, long id) {
      	 
    		// Meto a un intent el elemento elegido por el usuario
    		Intent resultIntent = new Intent();
    		// position indexes FilteredDataList, which is the list bound to the adapter, not
    		// DataList.
    		String TheCode = FilteredDataList.get(position).get("Code");
    		
    		// Se devuelve el código del elemento elegido
    		resultIntent.putExtra("CODE",TheCode);
    		GenericSearchActivity.this.setResult(RESULT_OK, resultIntent); 
  	        GenericSearchActivity.this.finish();


 
   	        }
   	    });
    }

    // Presento mi lista utilizando el filtro indicado (si la cadena está vacia presenta todos los valores)
    public void DisplayMyList(String Contains){
 	    // This clears the list the current adapter holds, so a new adapter is set below.
 	    FilteredDataList.clear();	
        // Presento todos los renglones que contienen lo que el usuario haya tecleado en Contains 
        for (int i=0; i<DataList.size(); i++) {
          HashMap<String, String> OnePair = DataList.get(i);
          // The match is a case-insensitive substring check. An empty filter matches every row
          // because indexOf("") returns 0. Every row needs a non-null "Name".
          if (OnePair.get("Name").toUpperCase().indexOf(Contains.toUpperCase())!=-1)
       		FilteredDataList.add(OnePair);          
        }
 	    adapter=new AdapterForGenericSearch(GenericSearchActivity.this,FilteredDataList);
 	    list.setAdapter(adapter);
 	    
    }

}
