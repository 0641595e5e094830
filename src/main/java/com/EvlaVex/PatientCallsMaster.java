/*
 * Holds one charge summary for a patient's calls as plain data: the patient number, a master
 * number, three float amounts and two int flags. Each has a setter and getter that only assign or
 * return the field.
 */
package com.EvlaVex;

public class PatientCallsMaster {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber;
		    public int NumMaster;
		    /**
		     * The three amounts are independent. No method derives NumTotalCharged from
		     * NumExtraCharge or NumSummatoryCharge, so each holds exactly what was last set.
		     */
		    public float NumExtraCharge;
		    public float NumSummatoryCharge;
		    /**
		     * Being a float, 0.1f is held only as the nearest binary value. Whole numbers above
		     * 16777216 are not all exact; for example, 16777217 becomes 16777216.
		     */
		    public float NumTotalCharged;
		    public int LogPaid;
		    public int LogNotified;
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
		
		public void setNumPatientNumber(int numPatientNumber) {
			NumPatientNumber = numPatientNumber;
		}

		public void setNumMaster(int numMaster) {
			NumMaster = numMaster;
		}

		public void setNumExtraCharge(float numExtraCharge) {
			NumExtraCharge = numExtraCharge;
		}

		public void setNumSummatoryCharge(float numSummatoryCharge) {
			NumSummatoryCharge = numSummatoryCharge;
		}

		public void setNumTotalCharged(float numTotalCharged) {
			NumTotalCharged = numTotalCharged;
		}

		/**
		 * LogPaid and LogNotified accept any int; nothing here limits them to 0 or 1.
		 */
		public void setLogPaid(int logPaid) {
			LogPaid = logPaid;
		}

		public void setLogNotified(int logNotified) {
			LogNotified = logNotified;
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

		public float getNumExtraCharge() {
			return NumExtraCharge;
		}

		public float getNumSummatoryCharge() {
			return NumSummatoryCharge;
		}

		public float getNumTotalCharged() {
			return NumTotalCharged;
		}

		public int getLogPaid() {
			return LogPaid;
		}

		public int getLogNotified() {
			return LogNotified;
		}	
		
}	// Fin de la Clase
