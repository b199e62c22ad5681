package be.talvinia.guitarscales.support;

import be.talvinia.guitarscales.instruments.Fret;

import java.util.List;

/**
 * Helpers to show notes and to find the note that a fret sounds.
 */
public class NoteUtil
{
    /**
     * The names of the notes in index order, C = 0..B = 11.
     */
    public static String[] allNotesString = new String[] { "C", "C#", "D", "D#", "E", "F", "F#", "G",
        "G#", "A", "A#", "B" };


    /**
     * The note names separated by spaces, e.g. "C E G".
     */
    public static String toString(List<Note> aNotes)
    {
        StringBuffer sb = new StringBuffer();
        for (Note note : aNotes) {
            sb.append(note.toString()).append(" ");
        }
        return sb.toString().trim();
    }


    /**
     * The open note of the fret's string plus the fret's position on it, wrapped to 0..11. The
     * string's pos is its own number on either hand, so the left-handed board gives the same note.
     */
    public static Note getNoteForFret(Fret aFret, Tuning aTuning, boolean leftySupport)
    {
        Note open = aTuning.getTuningNote(aFret.getString().getPos(), false);
        return new Note((open.getIndex() + aFret.getPosOnString()) % 12);
    }
}
