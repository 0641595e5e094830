/*
 * Holds one appointment of a patient as plain data: the patient number, a date, free-text notes
 * and an appointment number. These are exposed both as public fields and through setters and
 * getters that only assign or return them.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientAppointments {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber; 
		 	public Date DatAppointment; 
		 	public String NamNotes; 
		 	/**
		 	 * PatientConsultation carries a field of the same name. Nothing in either class checks
		 	 * that the two numbers match or that the appointment exists.
		 	 */
		 	public int NumAppointment;
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
			
		public void setNumPatientNumber(int numPatientNumber) {
			NumPatientNumber = numPatientNumber;
		}

		public void setDatAppointment(Date datAppointment) {
			DatAppointment = datAppointment;
		}

		public void setNamNotes(String namNotes) {
			NamNotes = namNotes;
		}

		/**
		 * Accepts any int, including 0 and negatives.
		 */
		public void setNumAppointment(int numAppointment) {
			NumAppointment = numAppointment;
		}
		
	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------	
		
		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public Date getDatAppointment() {
			return DatAppointment;
		}

		public String getNamNotes() {
			return NamNotes;
		}

		public int getNumAppointment() {
			return NumAppointment;
		}		
		
}	// Fin de la Clase
