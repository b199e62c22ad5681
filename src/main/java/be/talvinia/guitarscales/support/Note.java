package be.talvinia.guitarscales.support;

/**
 * A Note of a scale where C = 0..B = 11
 * All indexes should be >= 0 and < 12.
 */
public class Note
{
    int mIndex;

    /**
     * The index is not range-checked; toString prints values outside 0..11 as plain numbers.
     */
    public Note(int aIndex)
    {
        mIndex = aIndex;
    }


    public Note(String aNoteString)
    {
        mIndex = getIndex(aNoteString);
    }


    public int getIndex()
    {
        return mIndex;
    }


    /**
     * Calculates the chromatic semitone index of the given notestring
     * @param aNoteString
     * @return the semitone index, or -1 if the first character is not a note name
     */
    public static int getIndex(String aNoteString)
    {
        // Only the first two characters are read, so "C#m" gives 1. Upper-casing makes "Bb" into
        // "BB", whose second B counts as flat: (11 + 11) % 12 = 10. An empty string throws
        // StringIndexOutOfBoundsException.
        String noteStringUpperCase = aNoteString.toUpperCase();
        // the first character is the note name
        char firstchar = noteStringUpperCase.charAt(0);
        int index = -1;
        if (firstchar == 'C') {
            index = 0;
        } else if (firstchar == 'D') {
            index = 2;
        } else if (firstchar == 'E') {
            index = 4;
        } else if (firstchar == 'F') {
            index = 5;
        } else if (firstchar == 'G') {
            index = 7;
        } else if (firstchar == 'A') {
            index = 9;
        } else if (firstchar == 'B') {
            index = 11;
        } else {
            // invalid string or first char
            return -1;
        }
        // an optional accidental may follow the note name
        if (noteStringUpperCase.length() > 1) {
            char sign = noteStringUpperCase.charAt(1);
            if (sign == '#') {
                // Wraps around the octave: B# is (11 + 1) % 12 = 0, and Cb is (0 + 11) % 12 = 11.
                index = (index + 1) % 12;
            } else if (sign == 'B') {
                index = (index + 11) % 12;
            }
        }
        return index;
    }


    public String toString()
    {
        String s;
        switch (mIndex) {
            case 0:
                s = "C";
                break;
            case 1:
                s = "C#";
                break;
            case 2:
                s = "D";
                break;
            case 3:
                s = "D#";
                break;
            case 4:
                s = "E";
                break;
            case 5:
                s = "F";
                break;
            case 6:
                s = "F#";
                break;
            case 7:
                s = "G";
                break;
            case 8:
                s = "G#";
                break;
            case 9:
                s = "A";
                break;
            case 10:
                s = "A#";
                break;
            case 11:
                s = "B";
                break;
            default:
                s = String.valueOf(mIndex);
                break;
        }
        return s;
    }



    /**
     * Matches equals, so notes compare by pitch class whatever the spelling; "A#" and "Bb" are
     * equal.
     */
    public int hashCode()
    {
        return mIndex;
    }

    /**
     * Returns true if the aObject is a note and that note equals this one semitoneindex
     */
    public boolean equals(Object aObject)
    {
        return (aObject != null && aObject instanceof Note && (((Note) aObject).getIndex() == mIndex));
    }
}
