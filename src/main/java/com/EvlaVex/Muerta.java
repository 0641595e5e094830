package com.EvlaVex;

import android.util.SparseBooleanArray;
import android.widget.ListView;

/**
 * Holds a list view and the checked positions read from it when an instance is created; null
 * while it has no list view.
 */
public class Muerta
{

	// ------------------------------------------------------------------------	
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	ListView listView;
		
	SparseBooleanArray checked = listView == null ? null : listView.getCheckedItemPositions();
}
