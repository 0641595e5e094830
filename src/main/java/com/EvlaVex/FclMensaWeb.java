/*
 * Plain holder of four public strings, with no methods.
 */
package com.EvlaVex;

public class FclMensaWeb {
		public String CveUsua1, CveUsua2, FecMensa, DesAsunt;
}
