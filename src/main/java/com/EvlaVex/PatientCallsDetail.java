/*
 * Holds one call line as plain data: the patient number, a master number, a detail number, the
 * phone number, a float duration, a type text, the call date and a selection flag. Each has a
 * setter and getter that only assign or return the field.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientCallsDetail {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber;
		    public int NumMaster;
		    /**
		     * NumMaster also appears in PatientCallsMaster. This class does not check that a
		     * matching master exists or that NumDetail is unique under it.
		     */
		    public int NumDetail;
		    public String NamPhoneNumber;
		    /**
		     * Stored as a float with no unit enforced; no method rounds it or rejects a negative
		     * value.
		     */
		    public float NumDuration;
		    public String NamType;
		    public Date DatCall;
		    public int LogSelected;
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
		
		public void setNumPatientNumber(int numPatientNumber) {
			NumPatientNumber = numPatientNumber;
		}

		public void setNumMaster(int numMaster) {
			NumMaster = numMaster;
		}

		public void setNumDetail(int numDetail) {
			NumDetail = numDetail;
		}

		public void setNamPhoneNumber(String namPhoneNumber) {
			NamPhoneNumber = namPhoneNumber;
		}

		public void setNumDuration(float numDuration) {
			NumDuration = numDuration;
		}

		public void setNamType(String namType) {
			NamType = namType;
		}

		public void setDatCall(Date datCall) {
			DatCall = datCall;
		}
		
		/**
		 * Accepts any int; no method limits it to 0 or 1.
		 */
		public void setLogSelected(int logSelected) {
			LogSelected = logSelected;
		}

	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------
		
		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public int getNumMaster() {
			return NumMaster;
		}

		public int getNumDetail() {
			return NumDetail;
		}

		public String getNamPhoneNumber() {
			return NamPhoneNumber;
		}

		public float getNumDuration() {
			return NumDuration;
		}

		public String getNamType() {
			return NamType;
		}

		public Date getDatCall() {
			return DatCall;
		}
		
		public int getLogSelected() {
			return LogSelected;
		}		
		
}	// Fin de la Clase
