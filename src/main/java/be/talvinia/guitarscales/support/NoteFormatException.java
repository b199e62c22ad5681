/*
 * Checked exception with a message, thrown when note text names no known note.
 */
package be.talvinia.guitarscales.support;

public class NoteFormatException extends Exception {

	public NoteFormatException(String aMsg)
    {
        super(aMsg);
    }
}
