package com.EvlaVex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows first and last name for each patient map in the given list. The list is held by reference,
 * not copied, so caller changes show on the next redraw.
 */
public class AdaptadorListaMapa extends BaseAdapter{
	
	private Activity activity;
    private ArrayList < HashMap < String,String > > PacientesGlobal;
    /**
     * Static, so every new adapter overwrites the inflater shared by all instances.
     */
    private static LayoutInflater inflater=null;
    
    public AdaptadorListaMapa(Activity actividad, ArrayList < HashMap < String, String > > PacienteMensaje) {
        activity = actividad;
        PacientesGlobal = PacienteMensaje;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	
	public int getCount() {
        return PacientesGlobal.size();
    }

    /**
     * Returns the position itself, not the map. Callers read the row from their own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
	
	 public View getView(int position, View convertView, ViewGroup parent) {
	        // Recycled rows are reused, and only new rows are inflated. Both text fields are set
	        // on every call so stale values never remain.
	        View vi=convertView;
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.renglondelistamapa, null);
	 
	        
	        TextView NamFirstName = (TextView)vi.findViewById(R.id.NamFirstNameLis);
	        TextView NamLastName = (TextView)vi.findViewById(R.id.NamLastNameLis);

	        
	        HashMap < String, String > Usuario = PacientesGlobal.get(position);
	        
	        NamFirstName.setText(Usuario.get("NamFirstName"));
	        NamLastName.setText(Usuario.get("NamLastName"));
	        
	        return vi;
	    }


}
