/*
 * Holds one string's {x, y} fret points and its position index. The input is copied, so several
 * strings built from one array stay independent.
 */
package be.talvinia.guitarscales.instruments;

import java.io.Serializable;

public class InstrumentString implements Serializable { 

	private static final long serialVersionUID = 1L;

	private int size;
	private int pos;
	private int[][] frets;

	public InstrumentString(int[][] frets, int pos) {
		this.size = frets.length;
		this.frets = new int[frets.length][frets[0].length];
		for (int i = 0; i < frets.length; i++) {
			for (int j = 0; j < frets[0].length; j++) {
				this.frets[i][j] = frets[i][j];
			}
		}
		this.pos = pos;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Returns the internal array, so edits such as mirroring change this string.
	 */
	public int[][] getFrets() {
		return frets;
	}

	public int getPos() {
		return pos;
	}
	
	public void setPos(int newPos) {
		this.pos = newPos;
	}
}
