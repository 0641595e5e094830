/*
 * Records a patient's family disease history as one String field per condition, keyed by the
 * patient number. Setters and getters pass values straight through to the public fields, and
 * nothing checks what text a field holds.
 */
package com.EvlaVex;

public class PatientRelativesDiseases {

    public int NumPatientNumber;
    /**
     * Each condition field accepts any String, including null or empty, and the class attaches no
     * meaning to particular values.
     */
    public String NamCancer;
    public String NamTuberculosis;
    public String NamDiabetes;
    public String NamHighPressure;
    public String NamHeartProblems;
    public String NamClot;
    public String NamEpilepsy;
    public String NamMentalProblems;
    public String NamSuicide;

    /**
     * The patient number is a plain int with no range check, so zero or a negative value is stored
     * like any other.
     */
    public void setNumPatientNumber(int NumPatientNumber) {
        this.NumPatientNumber = NumPatientNumber;
    }

    public void setNamCancer(String NamCancer) {
        this.NamCancer = NamCancer;
    }

    public void setNamTuberculosis(String NamTuberculosis) {
        this.NamTuberculosis = NamTuberculosis;
    }

    public void setNamDiabetes(String NamDiabetes) {
        this.NamDiabetes = NamDiabetes;
    }

    public void setNamHighPressure(String NamHighPressure) {
        this.NamHighPressure = NamHighPressure;
    }

    public void setNamHeartProblems(String NamHeartProblems) {
        this.NamHeartProblems = NamHeartProblems;
    }

    public void setNamClot(String NamClot) {
        this.NamClot = NamClot;
    }

    public void setNamEpilepsy(String NamEpilepsy) {
        this.NamEpilepsy = NamEpilepsy;
    }

    public void setNamMentalProblems(String NamMentalProblems) {
        this.NamMentalProblems = NamMentalProblems;
    }

    public void setNamSuicide(String NamSuicide) {
        this.NamSuicide = NamSuicide;
    }

    /**
     * An object whose number was never set reports 0, the default for an int field.
     */
    public int getNumPatientNumber() {
        return NumPatientNumber;
    }

    public String getNamCancer() {
        return NamCancer;
    }

    public String getNamTuberculosis() {
        return NamTuberculosis;
    }

    public String getNamDiabetes() {
        return NamDiabetes;
    }

    public String getNamHighPressure() {
        return NamHighPressure;
    }

    public String getNamHeartProblems() {
        return NamHeartProblems;
    }

    public String getNamClot() {
        return NamClot;
    }

    public String getNamEpilepsy() {
        return NamEpilepsy;
    }

    public String getNamMentalProblems() {
        return NamMentalProblems;
    }

    public String getNamSuicide() {
        return NamSuicide;
    }

}
