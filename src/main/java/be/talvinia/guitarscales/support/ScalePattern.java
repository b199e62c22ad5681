/*
 * Pairs a name with a flag array in which each set index marks a pitch class of the scale. The
 * array is stored as given and returned as is, so Scale and any caller share it.
 */
package be.talvinia.guitarscales.support;

import java.util.ArrayList;
import java.util.List;

public class ScalePattern{
	
	private String mName;
	private boolean[] mScalePattern;
	
	public ScalePattern(String aScalePatternName,boolean[] aScalePattern){
		mName = aScalePatternName;
		mScalePattern = aScalePattern;
	}
	
	public String getName(){
		return mName;
	}
	
	public boolean[] getPattern(){
		return mScalePattern;
	}
	
	/**
	 * Builds notes from the raw set indices, which is the pattern rooted at index 0, and prints
	 * them after the name and ": ".
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer(getName());
		List<Note> noteset = new ArrayList<Note>();
		for(int i = 0;i < mScalePattern.length;i++){
			if(mScalePattern[i]){
				noteset.add(new Note(i));
			}
		}
		sb.append(": "); 
		sb.append(noteset.toString());
		return sb.toString();
	}
}
