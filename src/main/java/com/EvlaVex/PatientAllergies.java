/*
 * Holds one allergy entry of a patient as plain data, with a start and end date, a note and an
 * allergy code. Each is reachable by its public field or by a setter and getter that only assign
 * or return it.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientAllergies {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber; 
		 	public Date DatInitial; 
		 	/**
		 	 * Nothing checks that DatEnd falls on or after DatInitial. Either may be null, which
		 	 * is also its value until set.
		 	 */
		 	public Date DatEnd; 
		 	public String NamNote; 
		 	public String NamAllergyCode; 
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
	
		public void setNumPatientNumber(int numPatientNumber) {
			NumPatientNumber = numPatientNumber;
		}

		public void setDatInitial(Date datInitial) {
			DatInitial = datInitial;
		}

		public void setDatEnd(Date datEnd) {
			DatEnd = datEnd;
		}

		public void setNamNote(String namNote) {
			NamNote = namNote;
		}

		public void setNamAllergyCode(String namAllergyCode) {
			NamAllergyCode = namAllergyCode;
		}
		
	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------	
		
		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public Date getDatInitial() {
			return DatInitial;
		}

		public Date getDatEnd() {
			return DatEnd;
		}

		public String getNamNote() {
			return NamNote;
		}

		/**
		 * Returns the code exactly as it was set; no case or whitespace is normalised.
		 */
		public String getNamAllergyCode() {
			return NamAllergyCode;
		}		
			
}	// Fin de la Clase
