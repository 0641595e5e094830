/*
 * Holds one ailment entry of a patient as plain data: the patient number, an ailment code,
 * situation and note text, a date and an int flag. Each field has a setter and getter that only
 * assign or return it. Nothing is validated, so nulls and any int value pass through unchanged,
 * and a fresh instance holds 0 and null.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientAilments {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber; 
		 	public String NamAilmentCode; 
		 	public String NamAilmentSituation; 
		 	public String NamAilmentNote; 
		 	/**
		 	 * A mutable Date stored by reference, so later changes to the caller's object show up
		 	 * here too.
		 	 */
		 	public Date DatAilmentDate; 
		 	/**
		 	 * Stored as given; no method limits it to 0 and 1.
		 	 */
		 	public int LogAilmentVar;
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
		
		public void setNumPatientNumber(int numPatientNumber) {
			NumPatientNumber = numPatientNumber;
		}

		public void setNamAilmentCode(String namAilmentCode) {
			NamAilmentCode = namAilmentCode;
		}

		public void setNamAilmentSituation(String namAilmentSituation) {
			NamAilmentSituation = namAilmentSituation;
		}

		public void setNamAilmentNote(String namAilmentNote) {
			NamAilmentNote = namAilmentNote;
		}

		public void setDatAilmentDate(Date datAilmentDate) {
			DatAilmentDate = datAilmentDate;
		}

		public void setLogAilmentVar(int logAilmentVar) {
			LogAilmentVar = logAilmentVar;
		}
		
	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------	
		
		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public String getNamAilmentCode() {
			return NamAilmentCode;
		}

		public String getNamAilmentSituation() {
			return NamAilmentSituation;
		}

		public String getNamAilmentNote() {
			return NamAilmentNote;
		}

		public Date getDatAilmentDate() {
			return DatAilmentDate;
		}

		public int getLogAilmentVar() {
			return LogAilmentVar;
		}		
		
}	// Fin de la Clase
