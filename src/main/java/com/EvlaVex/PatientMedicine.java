/*
 * Holds one medicine entry for a patient: number, start and end Date, note and medicine code.
 * Plain setters and getters sit over public fields, with no validation.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientMedicine {
    public int NumPatientNumber;
    public Date DatInitial;
    public Date DatEnd;
    public String NamNote;
    public String NamMedicineCode;

    public void setNumPatientNumber(int NumPatientNumber) {
        this.NumPatientNumber = NumPatientNumber;
    }

    public void setDatInitial(Date DatInitial) {
        this.DatInitial = DatInitial;
    }

    /**
     * A null end Date, or one before DatInitial, is kept as given, since nothing compares the two
     * dates.
     */
    public void setDatEnd(Date DatEnd) {
        this.DatEnd = DatEnd;
    }

    public void setNamNote(String NamNote) {
        this.NamNote = NamNote;
    }

    public void setNamMedicineCode(String NamMedicineCode) {
        this.NamMedicineCode = NamMedicineCode;
    }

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

    public String getNamMedicineCode() {
        return NamMedicineCode;
    }
}
