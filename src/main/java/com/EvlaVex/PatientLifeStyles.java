/*
 * Holds the lifestyle answers of one patient as plain data: the patient number, seven int fields
 * with the Log prefix and nine text fields with the Nam prefix. Each has a setter and getter that
 * only assign or return the field. The ints and texts are set independently, and no method keeps a
 * flag in step with the text of the same topic. For example, LogCoffee can stay 0 while NamCoffee
 * holds text. A fresh instance holds 0 in every int and null in every string.
 */
package com.EvlaVex;

public class PatientLifeStyles {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber; 
		 	public int LogCoffee; 
		 	public int LogAlcohol; 
		 	public int LogDrus; 
		 	public int LogEmtionalHelp; 
		 	public int LogExercise; 
		 	public int LogDemandingPhysicalActivities; 
		 	/**
		 	 * Like the other Log fields, it accepts any int; nothing here limits it to 0 or 1.
		 	 */
		 	public int LogCigarrette; 
		 	public String NamCoffee; 
		 	public String NamAlcohol; 
		 	public String NamDrugs; 
		 	public String NamEmotionalHelp; 
		 	public String NamExercise; 
		 	public String NamDemandingPhysicalActivities; 
		 	/**
		 	 * NamSleeping and NamSafetyBelt have no int counterpart among the Log fields, so those
		 	 * answers exist only as text.
		 	 */
		 	public String NamSleeping; 
		 	public String NamSafetyBelt; 
		 	public String NamCigarrette;
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
		
		public void setNumPatientNumber(int numPatientNumber) {
			NumPatientNumber = numPatientNumber;
		}

		/**
		 * Only assigns; setting it neither clears nor fills NamCoffee.
		 */
		public void setLogCoffee(int logCoffee) {
			LogCoffee = logCoffee;
		}

		public void setLogAlcohol(int logAlcohol) {
			LogAlcohol = logAlcohol;
		}

		public void setLogDrus(int logDrus) {
			LogDrus = logDrus;
		}

		public void setLogEmtionalHelp(int logEmtionalHelp) {
			LogEmtionalHelp = logEmtionalHelp;
		}

		public void setLogExercise(int logExercise) {
			LogExercise = logExercise;
		}

		public void setLogDemandingPhysicalActivities(
				int logDemandingPhysicalActivities) {
			LogDemandingPhysicalActivities = logDemandingPhysicalActivities;
		}

		public void setLogCigarrette(int logCigarrette) {
			LogCigarrette = logCigarrette;
		}

		public void setNamCoffee(String namCoffee) {
			NamCoffee = namCoffee;
		}

		public void setNamAlcohol(String namAlcohol) {
			NamAlcohol = namAlcohol;
		}

		public void setNamDrugs(String namDrugs) {
			NamDrugs = namDrugs;
		}

		public void setNamEmotionalHelp(String namEmotionalHelp) {
			NamEmotionalHelp = namEmotionalHelp;
		}

		public void setNamExercise(String namExercise) {
			NamExercise = namExercise;
		}

		public void setNamDemandingPhysicalActivities(
				String namDemandingPhysicalActivities) {
			NamDemandingPhysicalActivities = namDemandingPhysicalActivities;
		}

		public void setNamSleeping(String namSleeping) {
			NamSleeping = namSleeping;
		}

		public void setNamSafetyBelt(String namSafetyBelt) {
			NamSafetyBelt = namSafetyBelt;
		}

		/**
		 * Stores the string as given, null or empty included, and leaves LogCigarrette untouched.
		 */
		public void setNamCigarrette(String namCigarrette) {
			NamCigarrette = namCigarrette;
		}	
		
	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------	
		
		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public int getLogCoffee() {
			return LogCoffee;
		}

		public int getLogAlcohol() {
			return LogAlcohol;
		}

		public int getLogDrus() {
			return LogDrus;
		}

		public int getLogEmtionalHelp() {
			return LogEmtionalHelp;
		}

		public int getLogExercise() {
			return LogExercise;
		}

		public int getLogDemandingPhysicalActivities() {
			return LogDemandingPhysicalActivities;
		}

		/**
		 * Returns 0 both when set to 0 and when never set, so a caller cannot tell the two apart
		 * from this value.
		 */
		public int getLogCigarrette() {
			return LogCigarrette;
		}

		public String getNamCoffee() {
			return NamCoffee;
		}

		public String getNamAlcohol() {
			return NamAlcohol;
		}

		public String getNamDrugs() {
			return NamDrugs;
		}

		public String getNamEmotionalHelp() {
			return NamEmotionalHelp;
		}

		public String getNamExercise() {
			return NamExercise;
		}

		public String getNamDemandingPhysicalActivities() {
			return NamDemandingPhysicalActivities;
		}

		/**
		 * Returns the stored text as is; no default replaces null.
		 */
		public String getNamSleeping() {
			return NamSleeping;
		}

		public String getNamSafetyBelt() {
			return NamSafetyBelt;
		}

		/**
		 * Returns null until the setter runs or the public field is assigned.
		 */
		public String getNamCigarrette() {
			return NamCigarrette;
		}		
		
}	// Fin de la Clase
