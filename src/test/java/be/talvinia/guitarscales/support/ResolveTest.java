/*
 * Runs the Resolve console program with System.in and System.out swapped for test streams. Each
 * helper run supplies one typed line per bulk read, like a terminal, and returns everything
 * printed. The tests cover the scale list, the printed fretboard, the tuning menu, bad choices,
 * end of input, and how note spellings are parsed. The original streams are restored after every
 * test.
 */
package be.talvinia.guitarscales.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class ResolveTest {

    /**
     * The fields capture the real streams when the test object is made, so `restore` can put back
     * whatever a test replaced.
     */
    private final InputStream in = System.in;
    private final PrintStream out = System.out;

    @After
    public void restore() {
        System.setIn(in);
        System.setOut(out);
    }

    /** Runs Resolve's main on the scales file, typing one line at each read as a terminal does. */
    static String run(String... typed) throws Exception {
        final Deque<String> lines = new ArrayDeque<String>(Arrays.asList(typed));
        // Single-byte reads throw, so only bulk reads are served, each returning exactly one
        // queued line. An empty queue returns -1, which is end of stream.
        System.setIn(new InputStream() {
            public int read() {
                throw new UnsupportedOperationException();
            }

            public int read(byte[] b, int off, int len) {
                if (lines.isEmpty()) {
                    return -1;
                }
                byte[] line = (lines.poll() + "\n").getBytes();
                System.arraycopy(line, 0, b, off, line.length);
                return line.length;
            }
        });
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so that everything printed is already in the buffer when main returns.
        System.setOut(new PrintStream(printed, true));
        Resolve.main(new String[]{"src/main/res/raw/scales_minimal"});
        return printed.toString();
    }

    @Test
    public void printsMatchingScalesAndTheChosenFretboard() throws Exception {
        String printed = run("C E G", "1");
        assertTrue(printed.contains("\n28) "));
        assertTrue(printed.contains("\n1) "));
        // The board is the text after the last blank line: six string rows, then the fret numbers.
        // Rows 0 and 5 are the high and low E strings.
        String[] board = printed.substring(printed.lastIndexOf("\n\n") + 2).split("\n");
        assertEquals(7, board.length);
        assertTrue(board[0].startsWith("E  "));
        assertTrue(board[5].startsWith("E  "));
    }

    @Test
    public void tuningMenuChoosesDroppedDAndABadNumberPrintsNoBoard() throws Exception {
        // The last line is the fret numbers, so the second-to-last line is the lowest string, here
        // tuned to D.
        String[] board = run("t", "3", "D", "1").split("\n");
        assertTrue(board[board.length - 2].startsWith("D  "));
        // Only 28 matches are listed, so choice 29 prints no board and the output ends at the
        // prompt.
        String printed = run("C E G", "29");
        assertTrue(printed.trim().endsWith("Enter Scale Number:"));
    }

    @Test
    public void anEmptyLineListsEveryScaleAndANonNumberChoosesNothing() throws Exception {
        String[] board = run("", "1").split("\n");
        assertTrue(board[board.length - 2].startsWith("E  "));
        // "x" at the tuning prompt leaves the tuning unchanged, so the low string stays E.
        board = run("t", "x", "D", "1").split("\n");
        assertTrue(board[board.length - 2].startsWith("E  "));
        assertTrue(run("C E G", "x").trim().endsWith("Enter Scale Number:"));
    }

    @Test(timeout = 10000)
    public void pipedLinesReachEachPromptAndTheirEndEndsTheRun() throws Exception {
        // A piped stream can deliver all lines in a single read, yet each line must still reach
        // its own prompt. The run ends with the fret numbers row.
        System.setIn(new ByteArrayInputStream("C E G\n1\n".getBytes()));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Resolve.main(new String[]{"src/main/res/raw/scales_minimal"});
        assertTrue(printed.toString().trim().endsWith("17      19"));
        try {
            // Only one line is queued, so the read at the scale-number prompt hits end of stream
            // and EOFException escapes main.
            run("C E G");
            fail();
        } catch (EOFException e) {
        }
    }

    @Test
    public void parsesNoteSpellings() throws Exception {
        // Sharps add a semitone and flats subtract one, wrapping around the octave: B# is 0 and Cb
        // is 11. Extra spaces yield no notes, so six spellings give six notes.
        List<Note> notes = Resolve.parseNotes(" C  c# Bb B# Cb Eb ");
        int[] expected = {0, 1, 10, 0, 11, 3};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], notes.get(i).getIndex());
        }
        assertEquals(6, notes.size());
        assertEquals(-1, Note.getIndex("H"));
        try {
            Resolve.parseNotes("C H");
            fail();
        } catch (NoteFormatException e) {
        }
    }
}
