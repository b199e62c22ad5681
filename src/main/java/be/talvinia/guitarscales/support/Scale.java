/*
 * Models a scale as a root note plus a pattern of flags over pitch classes, and builds its note
 * list lazily from the two. getScaleNotes walks the pattern from the root's index, wraps modulo
 * the pattern length, and caches the result. Both setters clear that cache so the next read
 * rebuilds it. contains and getNumberOfNotes both read through the cached list.
 */
package be.talvinia.guitarscales.support;

import java.util.ArrayList;
import java.util.List;

public class Scale{
	protected Scale(){}
	
	/**
	 * Cached result of getScaleNotes; null means it must be rebuilt.
	 */
	private ArrayList<Note> scaleNotes; 
	private Note mRoot;
	private ScalePattern mScalePattern;
	
	public Scale(Note aRoot, ScalePattern aScalePattern){
		mRoot = aRoot;
		mScalePattern = aScalePattern;
	}
	
	public Note getRootNote(){
		return mRoot;
	}
	
	public void setRootNote(Note rootNote){
		mRoot = rootNote;
		scaleNotes = null;
	}
	
	public ScalePattern getScalePattern(){
		return mScalePattern;
	}
	
	public void setScalePattern(ScalePattern scalePattern){
		mScalePattern = scalePattern;
		scaleNotes = null;
	}
	
	/**
	 * Flag i maps to pitch class (root + i) % length, and notes keep pattern order, not pitch
	 * order. Example: root 10 with flags at 0 and 4 of 12 gives notes 10 and (10+4)%12 = 2.
	 */
	public List<Note> getScaleNotes(){
		if(scaleNotes != null){
			 return scaleNotes;
		}
		int index = mRoot.getIndex();
		scaleNotes = new ArrayList<Note>();
		
		boolean[] pattern = mScalePattern.getPattern();
		for(int i = 0;i < pattern.length;i++){
			if(pattern[i]){
				scaleNotes.add(new Note(index % pattern.length));
			}
			index++;
		}
		return scaleNotes;
	}
	
	/**
	 * Counts set flags from the root up to and including the step whose wrapped index equals
	 * aNote's index, so the root gives 1 when its flag is set. Example: root 0, flags at 0, 2, 4,
	 * note 4 gives 3. Returns -1 only when no step matches.
	 */
	public int getNoteIndex(Note aNote){
		int index = mRoot.getIndex();
		int origNoteIndex = aNote.getIndex();
		boolean[] pattern = mScalePattern.getPattern();
		int noteindex = 0;
		for(int i = 0;i < pattern.length;i++){
			if(pattern[i]){
				noteindex++;
			}
			if(index % pattern.length == origNoteIndex){
				return noteindex;
			}
			index++;
		}
		return -1;
	}
	
	public boolean contains(Note aNote){
		return getScaleNotes().contains(aNote);
	}
	
	public int getNumberOfNotes(){
		return getScaleNotes().size();
	}

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer(toShortString());
		sb.append("\t\t\t\t: ");
		sb.append(getScaleNotes().toString());
		return sb.toString();
	}

	public String toShortString(){
		StringBuffer sb = new StringBuffer();
		sb.append(mScalePattern.getName());
		sb.append(" ");
		sb.append(mRoot.toString());
		return sb.toString();
	}
}
