/*
 * Holds one contact's id, phone number, email and display name as public strings.
 */
package com.EvlaVex;

public class Contacts
{
	public String Id;
    public String PhoneNumber;
    public String Email;
    public String DisplayName;
}
