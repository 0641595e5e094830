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
 * Shows the "Code" and "Name" entries of each map in the given list. The list is held by
 * reference, not copied.
 */
public class AdapterForGenericSearch extends BaseAdapter{
	
	private Activity activity;
    private ArrayList < HashMap < String,String > > DataListGlobal;
    /**
     * Static, so every new adapter overwrites the inflater shared by all instances.
     */
    private static LayoutInflater inflater=null;
	
	public AdapterForGenericSearch(Activity actividad,
			ArrayList < HashMap <String, String > > TheDataList) {
		super();
		activity = actividad;
        DataListGlobal = TheDataList;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
        return DataListGlobal.size();
    }

    /**
     * Returns the position itself rather than the map. Callers index their own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
	
	 public View getView(int position, View convertView, ViewGroup parent) {
	        // Reuses recycled rows and inflates only when none is given. Both fields are always
	        // reset.
	        View vi=convertView;
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.genericsearchrow, null);
	 
	        
	        TextView WNamCode = (TextView)vi.findViewById(R.id.WNamCode);
	        TextView WNamName = (TextView)vi.findViewById(R.id.WNamName);
	       
	        
	        HashMap < String, String > OnePair = DataListGlobal.get(position);
	        
	        WNamCode.setText(OnePair.get("Code"));
	        WNamName.setText(OnePair.get("Name"));
	        
	        return vi;
	    }

}
