/*
 * Holds one message's two text values, DesAsunt and CveUsuar, filled by MyDataBaseInteraction from
 * each parsed return element; the fields are public, so the accessors are plain reads and writes.
 */
package com.EvlaVex;

/**
 * Clase para manejar los datos de mensajes.
 *
 */
public class Message
{

	public String 					DesAsunt,
									CveUsuar;

	// ---------------------------------------------------------
	public String getDesAsunt()
	{
		return DesAsunt;
	}

	// ---------------------------------------------------------
	public String getCveUsuar()
	{
		return CveUsuar;
	}
	

	// ---------------------------------------------------------
	public void setDesAsunt(String DesAsunt)
	{
		this.DesAsunt = DesAsunt;
	}

	// ---------------------------------------------------------
	public void setCveUsuar(String CveUsuar)
	{
		this.CveUsuar = CveUsuar;
	}

	
}
