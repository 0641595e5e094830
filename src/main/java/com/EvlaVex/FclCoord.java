/*
 * Holds a user key, two coordinate strings and a timestamp, with setters and getters for each.
 * Only the timestamp setter does work, parsing its text into a Date.
 */
package com.EvlaVex;

import java.text.ParseException;
import java.util.Date;

public class FclCoord {
		public String CveUsuar, NumCoorX, NumCoorY;
		public Date FecCoord;
		
		public void PoneCveUsuar(String CveUsuar){ this.CveUsuar= CveUsuar;}
		public void PoneNumCoorX(String NumCoorX){ this.NumCoorX = NumCoorX;}
		public void PoneNumCoorY(String NumCoorY){ this.NumCoorY = NumCoorY;}
		public void PoneFecCoord(String FecCoord){ 
			try {
				// Expects "yyyy-MM-dd HH:mm:ss" with English locale rules; on a ParseException the
				// trace is printed and FecCoord keeps its previous value.
				this.FecCoord = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).parse(FecCoord);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	    
	    public String TraeCveUsuar(){return CveUsuar;}
	    public String TraeNumCoorX(){return NumCoorX;}
	    public String TraeNumCoorY(){return NumCoorY;}
	    public Date TraeFecCoord(){return FecCoord;}
}
