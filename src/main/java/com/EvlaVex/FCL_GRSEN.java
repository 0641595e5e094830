/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.EvlaVex;

public class FCL_GRSEN {}
