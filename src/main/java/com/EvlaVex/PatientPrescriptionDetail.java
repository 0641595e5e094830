/*
 * Holds one line of a prescription: patient and prescription numbers, a line number, medicine text
 * and code, a quantity with its unit code, and notes. Every setter assigns its argument unchanged
 * and every getter returns the field, so no range or null checks apply.
 */
package com.EvlaVex;

public class PatientPrescriptionDetail {

    public int NumPatientNumber;
    /**
     * PatientPrescription has the same patient and prescription number fields, but no code here
     * ties a detail to its header.
     */
    public int NumPrescription;
    public int NumDetail;
    public String NamMedicineText;
    public String NamMedicineCode;
    /**
     * Kept as a float, so decimal quantities are approximate: 0.1f is stored as about 0.100000001.
     */
    public float NumQuantity;
    public String NamUnityCode;
    public String NamNotes;

    public void setNumPatientNumber(int NumPatientNumber) {
        this.NumPatientNumber = NumPatientNumber;
    }

    public void setNumPrescription(int NumPrescription) {
        this.NumPrescription = NumPrescription;
    }

    public void setNumDetail(int NumDetail) {
        this.NumDetail = NumDetail;
    }

    public void setNamMedicineText(String NamMedicineText) {
        this.NamMedicineText = NamMedicineText;
    }

    public void setNamMedicineCode(String NamMedicineCode) {
        this.NamMedicineCode = NamMedicineCode;
    }

    public void setNumQuantity(float NumQuantity) {
        this.NumQuantity = NumQuantity;
    }

    public void setNamUnityCode(String NamUnityCode) {
        this.NamUnityCode = NamUnityCode;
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

    public int getNumDetail() {
        return NumDetail;
    }

    public String getNamMedicineText() {
        return NamMedicineText;
    }

    public String getNamMedicineCode() {
        return NamMedicineCode;
    }

    public float getNumQuantity() {
        return NumQuantity;
    }

    public String getNamUnityCode() {
        return NamUnityCode;
    }

    public String getNamNotes() {
        return NamNotes;
    }

}
