package be.talvinia.guitarscales.support;

/**
 * Combination of Tuning and Scale to produce ascii representation of scale (upside down)
 */
public class Fretboard
{
    private Tuning mTuning = null;
    private Scale mScale = null;

    /**
     * Only the tuning is set; isInScale and toString read mScale, so they need the two-argument
     * constructor.
     */
    public Fretboard(Tuning aTuning)
    {
        mTuning = aTuning;
    }


    public Fretboard(Tuning aTuning, Scale aScale)
    {
        mTuning = aTuning;
        mScale = aScale;
    }


    public Tuning getTuning()
    {
        return mTuning;
    }


    public Scale getScale()
    {
        return mScale;
    }

    /**
     * Check to see if the note on given fretboard position is part of the scale
     * @param stringNumber
     * @param aPos
     * @param leftySupport
     * @return true if note on given position is part of the scale
     */
    public boolean isInScale(int stringNumber, int aPos, boolean leftySupport)
    {
        // Open-string index plus fret count, wrapped to 0..11. For example, E (4) at fret 8 gives
        // 12 % 12 = 0, which is C.
        Note note = new Note((this.mTuning.getTuningNote(stringNumber, leftySupport).getIndex() + aPos) % 12);
        return this.mScale.contains(note);
    }

    public int positionOnStringToNote(int aString, int aPos, boolean leftySupport)
    {
        return ((this.mTuning.getTuningNote(aString, leftySupport).getIndex() + aPos) % 12);
    }

    /**
     * Produces an Upside down ASCII representation of the potential scalenotes, taking into account the
     * Tuning.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Highest-numbered string first, which is why the diagram comes out upside down.
        for (int stringnbr = mTuning.getTuning().length - 1; stringnbr > -1; stringnbr--) {
            // find the rootnote on this string
            String rootName = this.mTuning.getTuningNote(stringnbr, false).toString();
            sb.append(rootName);
            // add the spaces to align the header
            int numberspaces = 3 - rootName.length();
            for (int j = 0; j != numberspaces; j++) {
                sb.append(" ");
            }
            // add the scale index of the open string on fret 0 if it is part of the scale
            Note firstnote = new Note(mTuning.getTuningNote(stringnbr, false).getIndex() % 12);
            if (isInScale(stringnbr, 0, false)) {
                // The open-string cell is one character wide, so a two-digit scale index widens
                // that row.
                sb.append(String.valueOf(mScale.getNoteIndex(firstnote)));
            } else {
                sb.append(" ");
            }
            sb.append("|");

            // go through all frets of the string and sign all scalenotes
            for (int k = 1; k < 25; k++) {
                Note note = new Note((mTuning.getTuningNote(stringnbr, false).getIndex() + k) % 12);
                if (isInScale(stringnbr, k, false)) {
                    int noteIndex = mScale.getNoteIndex(note);
                    // Keeps the cell at four characters: "--5|" or "-10|".
                    if (noteIndex > 9) {
                        sb.append("-");
                    } else {
                        sb.append("--");
                    }
                    sb.append(String.valueOf(noteIndex));
                    sb.append("|");
                } else {
                    sb.append("---|");
                }
            }
            sb.append("\n");
        }
        // Add last line continuing where we left in the for loops
        sb.append("   0  ");
        sb.append("  1       3       5");
        sb.append("       7");
        sb.append("       9");
        sb.append("          12");
        sb.append("          15");
        sb.append("      17");
        sb.append("      19");
        return sb.toString();
    }
}
