package be.talvinia.guitarscales.support;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Console front end: loads scale patterns, reads notes, lists matching scales and prints the
 * chosen one on a fretboard.
 */
public class Resolve
{
    private Tuning mTuning = TuningManager.STANDARD;
    private List<ScalePattern> mScalePatterns = new ArrayList<ScalePattern>();
    // One reader for every prompt, so lines that it has buffered ahead are not lost.
    private final BufferedReader mInput = new BufferedReader(new InputStreamReader(System.in));


    public Resolve(InputStream in)
        throws IOException, ScaleFormatException
    {
        Hashtable<String, String> ht = FileReader.readFile(in);
        parseScales(ht);
    }

    private void parseScales(Hashtable<String, String> aKeyValuePairs)
        throws ScaleFormatException
    {
        // go through all the entries and recreate the scalepatterns
        Enumeration<String> keys = aKeyValuePairs.keys();
        while (keys.hasMoreElements()) {
            String scalename = keys.nextElement().trim();
            String bitstring = aKeyValuePairs.get(scalename).trim();
            // Values that are not 12 characters are skipped silently. Only a 12-character value
            // with characters other than 0 and 1 throws.
            if (bitstring.length() == 12) {
                mScalePatterns.add(new ScalePattern(scalename, getBooleanArray(scalename, bitstring)));
            }
        }
    }


    /**
     * Get a Bitfield given a stringrepresentation
     * @param aScaleName name of the scale, used in error messages
     * @param aBitString String of 1's and 0's representing the pattern we want
     * @return boolean array with one entry per character
     * @throws ScaleFormatException if the string does not have 12 characters or contains other characters than 0 and 1
     */
    private static boolean[] getBooleanArray(String aScaleName, String aBitString)
        throws ScaleFormatException
    {
        if (aBitString.length() != 12) {
            throw new ScaleFormatException("Scale " + aScaleName
                + " does not contain 12 notes. Please check you scales definition file.");
        }
        boolean result[] = new boolean[aBitString.length()];
        for (int i = 0; i != aBitString.length(); i++) {
            char c = aBitString.charAt(i);
            if (c != '0' && c != '1') {
                throw new ScaleFormatException("Scale definition of " + aScaleName
                    + " should only contain 0's and 1's.");
            }
            // Character i marks the note i semitones above the root; character 0 is the root
            // itself.
            result[i] = (aBitString.charAt(i) == '1');
        }
        return result;
    }


    private void setTuning()
        throws IOException
    {
        System.out.println("\nPlease select tuning:");
        System.out.println("1) Standard Tuning");
        System.out.println("2) Dropped Half Step Tuning");
        System.out.println("3) Dropped D");
        System.out.println("4) Dropped D + Dropped Half Step Tuning");
        System.out.println("5) DADGAD Tuning");
        System.out.println("\n");
        String input = mInput.readLine();
        if (input == null) {
            throw new EOFException("No more input");
        }

        // A non-numeric entry and numbers other than 1 to 5 keep the current tuning.
        int result;
        try {
            result = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            result = 0;
        }
        switch (result) {
            case 1:
                mTuning = TuningManager.STANDARD;
                break;
            case 2:
                mTuning = TuningManager.DROPPEDHALFSTEP;
                break;
            case 3:
                mTuning = TuningManager.DROPPEDD;
                break;
            case 4:
                mTuning = TuningManager.DROPPEDDHALFSTEP;
                break;
            case 5:
                mTuning = TuningManager.DADGAD;
                break;
        }
    }

    /**
     * Receives a string with notes separated by whitespaces e,g "C A# B"
     * @param aNotesString
     * @return List of notes
     */
    public static List<Note> parseNotes(String aNotesString)
        throws NoteFormatException
    {
        List<Note> notes = new ArrayList<Note>();
        // Splits on whitespace without producing empty tokens. Blank input returns an empty list,
        // which matches every root in CoreImpl.
        StringTokenizer tok = new StringTokenizer(aNotesString);
        while (tok.hasMoreTokens()) {
            String notestring = tok.nextToken();
            // An unrecognised name has index -1 and is refused.
            Note note = new Note(notestring);
            if (note.getIndex() < 0) {
                throw new NoteFormatException("Unknown note: " + notestring);
            }
            notes.add(note);
        }
        return notes;
    }


    public List<Note> getInputNotes()
        throws IOException, NoteFormatException
    {
        System.out.println("Enter input notes (t for tunings):");
        String input = mInput.readLine();
        if (input == null) {
            throw new EOFException("No more input");
        }
        // An empty line, like a blank one, gives no notes. Only a lowercase 't' opens the tuning
        // menu; the null return tells start() to ask for notes again.
        if (input.startsWith("t")) {
            setTuning();
            return null;
        }
        return parseNotes(input.trim());
    }


    /**
     * let's rock.
     */
    public void start()
        throws IOException, NoteFormatException
    {
        System.out.println("==========================");
        System.out.println("Resolve 0.1 (Java Version)");
        System.out.println("==========================\n");
        System.out.println("Loaded Scales:");
        System.out.println("--------------\n" + mScalePatterns);

        List<Note> notes;
        // Null means the tuning was just changed, so the notes are asked for again.
        do {
            notes = getInputNotes();
        } while (notes == null);

        Core algo = new CoreImpl();
        ScaleSet scales = algo.resolve(notes, mScalePatterns);
        System.out.println("\nFound:\n");
        Iterator<Scale> e = scales.iterator();
        int counter = 1;
        while (e.hasNext()) {
            Scale scale = e.next();
            // Numbering starts at 1 to match the selection loop below.
            System.out.println(counter++ + ") " + scale);
        }

        System.out.println("\nEnter Scale Number:");
        String input = mInput.readLine();
        if (input == null) {
            throw new EOFException("No more input");
        }
        int selectedScale;
        try {
            selectedScale = Integer.parseInt(input);
        } catch (NumberFormatException nfe) {
            selectedScale = 0;
        }
        Iterator<Scale> it = scales.iterator();
        // Skips selectedScale - 1 entries so that next() returns the chosen one. A number of 0 or
        // above the count, or a non-number, prints nothing.
        for (int i = 1; it.hasNext() && i != selectedScale; i++) {
            it.next();
        }
        if (it.hasNext()) {
            Scale scale = it.next();
            Fretboard fb = new Fretboard(mTuning, scale);
            System.out.println("\n" + scale + "\n\n" + fb);
        }
    }


    /**
     * Starts the resolver on the scales file named by the first argument.
     */
    public static void main(String[] args)
        throws IOException, ScaleFormatException, NoteFormatException
    {
        new Resolve(new FileInputStream(args[0])).start();
    }

}
