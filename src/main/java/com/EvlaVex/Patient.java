/*
 * Holds one patient record as plain data: identity, address, family contacts, phone numbers, work
 * and linked-contact details. Each is kept in a public field with a setter and a getter that only
 * assign or return it. No method checks, trims or converts a value, so null, empty or out-of-range
 * input passes straight through. Code that writes the public fields directly has the same effect
 * as the setters. A fresh instance holds 0 in its two int fields and null in all others.
 */
package com.EvlaVex;

import java.util.Date;

public class Patient {
	
		// ---------------------------------------------------------------------------------------
		// Table Attributes
		// --------------------------------------------------------------------------------------   
		    public int NumPatientNumber; 
		 	public String NamFirstName; 
		 	public String NamLastName; 
		 	public String NamAlias; 
		 	/**
		 	 * A mutable java.util.Date held by reference, since the setter and getter only assign
		 	 * and return it. Changing the Date object a caller passed in, or got back, changes
		 	 * this record's birth date too.
		 	 */
		 	public Date DatDateOfBirth; 
		 	public String NamAddress; 
		 	public String NamGenre; 
		 	public String NamCivilStatus; 
		 	public String NamCity; 
		 	/**
		 	 * Held as an int, so a zip written 01234 is the number 1234 and reads back without the
		 	 * zero. A code with letters or a dash cannot be stored here.
		 	 */
		 	public int NumZipCode; 
		 	public String NamState; 
		 	public String NamMothersName; 
		 	public String NamGuardiansName; 
		 	public String NamEmergencyContact; 
		 	/**
		 	 * Phone numbers stay text, so leading zeros, spaces and plus signs are kept exactly as
		 	 * given. No format is checked.
		 	 */
		 	public String NamContactPhoneNumber; 
		 	public String NamHomePhoneNumber; 
		 	public String NamWorkPhoneNumber; 
		 	public String NamMobilePhoneNumber; 
		 	public String NamElectronicMail; 
		 	public String NamOccupation; 
		 	public String NamEmployerName;
		 	/**
		 	 * NamContactId and NamContactDisplayName are plain strings set like the rest. Nothing
		 	 * in this class ties them to each other or to the name fields above.
		 	 */
		 	public String NamContactId;
		 	public String NamContactDisplayName;
		
	// ---------------------------------------------------------------------------------------
	// Setters
	// ---------------------------------------------------------------------------------------    
		
		public void setNumPatientNumber(int numPatientNumber) {
			// Only assigns. Nothing here keeps the number unique or nonzero, and 0 is also the
			// value of a record whose number was never set.
			NumPatientNumber = numPatientNumber;
		}

		public void setNamFirstName(String namFirstName) {
			NamFirstName = namFirstName;
		}

		public void setNamLastName(String namLastName) {
			NamLastName = namLastName;
		}

		public void setNamAlias(String namAlias) {
			NamAlias = namAlias;
		}

		/**
		 * Accepts null, and nothing rejects a birth date in the future.
		 */
		public void setDatDateOfBirth(Date datDateOfBirth) {
			DatDateOfBirth = datDateOfBirth;
		}

		public void setNamAddress(String namAddress) {
			NamAddress = namAddress;
		}

		public void setNamGenre(String namGenre) {
			NamGenre = namGenre;
		}

		public void setNamCivilStatus(String namCivilStatus) {
			NamCivilStatus = namCivilStatus;
		}

		public void setNamCity(String namCity) {
			NamCity = namCity;
		}

		public void setNumZipCode(int numZipCode) {
			NumZipCode = numZipCode;
		}

		public void setNamState(String namState) {
			NamState = namState;
		}

		public void setNamMothersName(String namMothersName) {
			NamMothersName = namMothersName;
		}

		public void setNamGuardiansName(String namGuardiansName) {
			NamGuardiansName = namGuardiansName;
		}

		public void setNamEmergencyContact(String namEmergencyContact) {
			NamEmergencyContact = namEmergencyContact;
		}

		public void setNamContactPhoneNumber(String namContactPhoneNumber) {
			NamContactPhoneNumber = namContactPhoneNumber;
		}

		public void setNamHomePhoneNumber(String namHomePhoneNumber) {
			NamHomePhoneNumber = namHomePhoneNumber;
		}

		public void setNamWorkPhoneNumber(String namWorkPhoneNumber) {
			NamWorkPhoneNumber = namWorkPhoneNumber;
		}

		public void setNamMobilePhoneNumber(String namMobilePhoneNumber) {
			NamMobilePhoneNumber = namMobilePhoneNumber;
		}

		public void setNamElectronicMail(String namElectronicMail) {
			NamElectronicMail = namElectronicMail;
		}

		public void setNamOccupation(String namOccupation) {
			NamOccupation = namOccupation;
		}

		public void setNamEmployerName(String namEmployerName) {
			NamEmployerName = namEmployerName;
		}
		
		public void setNamContactId(String namContactId) {
			NamContactId = namContactId;
		}
		
		public void setNamContactDisplayName(String namContactDisplayName) {
			NamContactDisplayName = namContactDisplayName;
		}

	// ---------------------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------------------	
					
		public int getNumPatientNumber() {
			return NumPatientNumber;
		}

		public String getNamFirstName() {
			return NamFirstName;
		}

		public String getNamLastName() {
			return NamLastName;
		}

		public String getNamAlias() {
			return NamAlias;
		}

		public Date getDatDateOfBirth() {
			return DatDateOfBirth;
		}

		public String getNamAddress() {
			return NamAddress;
		}

		public String getNamGenre() {
			return NamGenre;
		}

		public String getNamCivilStatus() {
			return NamCivilStatus;
		}

		public String getNamCity() {
			return NamCity;
		}

		/**
		 * Returns 0 both for a zip code never set and for one set to 0.
		 */
		public int getNumZipCode() {
			return NumZipCode;
		}

		public String getNamState() {
			return NamState;
		}

		public String getNamMothersName() {
			return NamMothersName;
		}

		public String getNamGuardiansName() {
			return NamGuardiansName;
		}

		public String getNamEmergencyContact() {
			return NamEmergencyContact;
		}

		public String getNamContactPhoneNumber() {
			return NamContactPhoneNumber;
		}

		public String getNamHomePhoneNumber() {
			return NamHomePhoneNumber;
		}

		public String getNamWorkPhoneNumber() {
			return NamWorkPhoneNumber;
		}

		public String getNamMobilePhoneNumber() {
			return NamMobilePhoneNumber;
		}

		public String getNamElectronicMail() {
			return NamElectronicMail;
		}

		public String getNamOccupation() {
			return NamOccupation;
		}

		public String getNamEmployerName() {
			return NamEmployerName;
		}
		
		public String getNamContactId() {
			return NamContactId;
		}
		
		/**
		 * Returns null until the setter runs or the public field is assigned.
		 */
		public String getNamContactDisplayName() {
			return NamContactDisplayName;
		}
		
}	// Fin de la Clase
