/*
 * Checked exception that carries only a caller-supplied message.
 */
package org.valbelix.jqs.ms2;

public class AccessionStringNotFoundException extends Exception {
	public AccessionStringNotFoundException(String msg) {
		super(msg);
	}
}
