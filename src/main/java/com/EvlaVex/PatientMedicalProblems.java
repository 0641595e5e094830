/*
 * Holds one patient's medical-problem entry: patient number, start and end Date, note and problem
 * code. Setters store arguments unchanged and getters return them, and the public fields can also
 * be written directly.
 */
package com.EvlaVex;

import java.util.Date;

public class PatientMedicalProblems {
    public int NumPatientNumber;
    public Date DatInitial;
    public Date DatEnd;
    public String NamNote;
    public String NamMedicalProblemCode;

    public void setNumPatientNumber(int NumPatientNumber) {
        this.NumPatientNumber = NumPatientNumber;
    }

    /**
     * Stores the caller's Date reference, not a copy, so later changes to that object show here
     * too.
     */
    public void setDatInitial(Date DatInitial) {
        this.DatInitial = DatInitial;
    }

    public void setDatEnd(Date DatEnd) {
        this.DatEnd = DatEnd;
    }

    public void setNamNote(String NamNote) {
        this.NamNote = NamNote;
    }

    public void setNamMedicalProblemCode(String NamMedicalProblemCode) {
        this.NamMedicalProblemCode = NamMedicalProblemCode;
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

    public String getNamMedicalProblemCode() {
        return NamMedicalProblemCode;
    }

}
