/*
 * Holds the option values that the options screen reads back from its service: two integer flags
 * for the checkboxes, a group name and a lapse cost. Each value sits in a public field and is also
 * reached through a setter and a getter, which only assign or return that field.
 */
package com.EvlaVex;

public class OptionsClass {

// ---------------------------------------------------------------------------------------
// Table Attributes
// --------------------------------------------------------------------------------------   
    public int LogAutomaticCreateContact;
    public String NamGroupName;
    /**
     * Shown on screen through String.valueOf, so 1250.5f appears as "1250.5". A new instance holds
     * 0, which appears as "0.0".
     */
    public float NumLapseCost;
    public int LogAutomaticCreateCalendar;
	
// ---------------------------------------------------------------------------------------
// Setters
// ---------------------------------------------------------------------------------------    
	public void setLogAutomaticCreateContact(int logAutomaticCreateContact) {
		LogAutomaticCreateContact = logAutomaticCreateContact;
	}

	public void setNamGroupName(String namGroupName) {
		NamGroupName = namGroupName;
	}
	
	public void setNumLapseCost(float numLapseCost) {
		NumLapseCost = numLapseCost;
	}
	
	public void setLogAutomaticCreateCalendar(int logAutomaticCreateCalendar) {
		LogAutomaticCreateCalendar = logAutomaticCreateCalendar;
	}

// ---------------------------------------------------------------------------------------
// Getters
// ---------------------------------------------------------------------------------------	

	public int getLogAutomaticCreateContact() {
		// The options screen treats 0 as unchecked and any other value, such as 1 or -1, as
		// checked.
		return LogAutomaticCreateContact;
	}

	public String getNamGroupName() {
		return NamGroupName;
	}
	
	public float getNumLapseCost() {
		return NumLapseCost;
	}
		
	public int getLogAutomaticCreateCalendar() {
		return LogAutomaticCreateCalendar;
	}
	
}	// Fin de la Clase
