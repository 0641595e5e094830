package com.EvlaVex;

import java.util.Date;

/**
 * Interface para realizar callbacks de las distintas opciones de los diálogos.
 *
 */
public interface MyDialogFragmentListener
{

	public void onResultDialogCancel(String Value);

	public void onResultDialogExit(String Value);
	
	public boolean isInsert();
	
	/**
	 * NumDate identifies which date was edited; MedicineActivity passes 1 for the start date and 2
	 * for the end date.
	 */
	public boolean onResultDialogDate(Date Value, int NumDate);

	
}
