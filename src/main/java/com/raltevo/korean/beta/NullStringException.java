/*
 * Checked exception signalling a missing request string or endpoint address.
 */
package com.raltevo.korean.beta;

public class NullStringException extends Exception {
	private static final long serialVersionUID = 1L;
	
}
