/*
 * Holds the header of one prescription: patient number, prescription number, Date and notes. These
 * are exposed through public fields and pass-through setters and getters.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientPrescription {
    public int NumPatientNumber;
    /**
     * Nothing here makes this number unique, so a duplicate value is stored like any other.
     */
    public int NumPrescription;
    public Date DatPrescription;
    public String NamNotes;

    public void setNumPatientNumber(int NumPatientNumber) {
        this.NumPatientNumber = NumPatientNumber;
    }

    public void setNumPrescription(int NumPrescription) {
        this.NumPrescription = NumPrescription;
    }

    public void setDatPrescription(Date DatPrescription) {
        this.DatPrescription = DatPrescription;
    }

    public void setNamNotes(String NamNotes) {
        this.NamNotes = NamNotes;
    }

    public int getNumPatientNumber() {
        return NumPatientNumber;
    }

    public int getNumPrescription() {
        return NumPrescription;
    }

    public Date getDatPrescription() {
        return DatPrescription;
    }

    public String getNamNotes() {
        return NamNotes;
    }

}
