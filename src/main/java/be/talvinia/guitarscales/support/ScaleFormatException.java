/*
 * Checked exception that only passes a caller-supplied message to its superclass.
 */
package be.talvinia.guitarscales.support;

public class ScaleFormatException extends Exception{
	public ScaleFormatException(String aMsg)
	{
		super(aMsg);
	}
}
