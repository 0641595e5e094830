/*
 * Holds one consultation as plain data: the patient number, consultation and appointment numbers,
 * a date, and four free-text notes for subjective and objective findings, diagnosis and plan. Each
 * has a setter and getter that only assign or return the field. Nothing is checked, so any int and
 * any string, null included, is kept as given.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientConsultation {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber; 
		 	public int NumConsultation; 
		 	/**
		 	 * Refers by number only. Nothing here checks that a PatientAppointments entry with
		 	 * this number and patient exists, and 0 is both the default and an accepted value.
		 	 */
		 	public int NumAppointment; 
		 	public Date DatConsultation; 
		 	public String NamSubjectiveNote; 
		 	public String NamObjectiveNote; 
		 	public String NamDiagnosis; 
		 	public String NamPlan; 
		
		// ---------------------------------------------------------------------------------------
		// Setters
		// ---------------------------------------------------------------------------------------    
		 			
		public void setNumPatientNumber(int numPatientNumber) {
			NumPatientNumber = numPatientNumber;
		}

		public void setNumConsultation(int numConsultation) {
			NumConsultation = numConsultation;
		}

		public void setNumAppointment(int numAppointment) {
			NumAppointment = numAppointment;
		}

		/**
		 * Stores the Date reference itself, so a caller that later changes that object changes
		 * this consultation's date as well.
		 */
		public void setDatConsultation(Date datConsultation) {
			DatConsultation = datConsultation;
		}

		public void setNamSubjectiveNote(String namSubjectiveNote) {
			NamSubjectiveNote = namSubjectiveNote;
		}

		public void setNamObjectiveNote(String namObjectiveNote) {
			NamObjectiveNote = namObjectiveNote;
		}

		public void setNamDiagnosis(String namDiagnosis) {
			NamDiagnosis = namDiagnosis;
		}

		public void setNamPlan(String namPlan) {
			NamPlan = namPlan;
		}
		
	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------	
		
		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public int getNumConsultation() {
			return NumConsultation;
		}

		public int getNumAppointment() {
			return NumAppointment;
		}

		public Date getDatConsultation() {
			return DatConsultation;
		}

		public String getNamSubjectiveNote() {
			return NamSubjectiveNote;
		}

		public String getNamObjectiveNote() {
			return NamObjectiveNote;
		}

		public String getNamDiagnosis() {
			return NamDiagnosis;
		}

		public String getNamPlan() {
			return NamPlan;
		}
 	
		
		
}	// Fin de la Clase
