/*
 * Holds the family history of one patient as plain data: the patient number and five free-text
 * ailment fields, NamFathersAilments through NamWifesAilments. These are exposed as public fields
 * and through setters and getters that only assign or return them.
 */
package com.EvlaVex;

public class PatientFamilyHistory {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber; 
		 	/**
		 	 * Each text is kept whole as given, so several ailments written into one field stay a
		 	 * single string; nothing splits, trims or checks it.
		 	 */
		 	public String NamFathersAilments; 
		 	public String NamMothersAilments;
		 	public String NamSiblingsAilments;
		 	public String NamChildrensAilments;
		 	public String NamWifesAilments;		 
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
		
		public void setNumPatientNumber(int numPatientNumber) {
			// Accepts any int; nothing here keeps to one history record per patient number.
			NumPatientNumber = numPatientNumber;
		}

		public void setNamFathersAilments(String namFathersAilments) {
			NamFathersAilments = namFathersAilments;
		}

		public void setNamMothersAilments(String namMothersAilments) {
			NamMothersAilments = namMothersAilments;
		}

		public void setNamSiblingsAilments(String namSiblingsAilments) {
			NamSiblingsAilments = namSiblingsAilments;
		}

		public void setNamChildrensAilments(String namChildrensAilments) {
			NamChildrensAilments = namChildrensAilments;
		}

		public void setNamWifesAilments(String namWifesAilments) {
			NamWifesAilments = namWifesAilments;
		}
		
	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------	

		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public String getNamFathersAilments() {
			return NamFathersAilments;
		}

		public String getNamMothersAilments() {
			return NamMothersAilments;
		}

		public String getNamSiblingsAilments() {
			return NamSiblingsAilments;
		}

		public String getNamChildrensAilments() {
			return NamChildrensAilments;
		}

		/**
		 * Returns null until a value is set.
		 */
		public String getNamWifesAilments() {
			return NamWifesAilments;
		}		
		
}	// Fin de la Clase
