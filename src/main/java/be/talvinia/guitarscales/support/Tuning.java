/*
 * Holds a named array of open-string notes, lowest string first, and derives an id from the name
 * plus the string count. A lefty flag reverses the string order when notes are read or printed.
 */
package be.talvinia.guitarscales.support;

import be.talvinia.guitarscales.parcel.NoteParcel;

import java.util.ArrayList;

public class Tuning{
	//tuning starts from the 6th string  eAdgbe
	private Note[] tuning;
	private String name;
	private String id;

	public Tuning(){
	}
	
	/**
	 * The id is computed only here, from the name and the array length at construction.
	 */
	public Tuning(String name, Note[] tuning){
		this.name = name;
		this.tuning = tuning;
		setId();
	}
	
	public Note[] getTuning(){
		return tuning;
	}
	
	public ArrayList<NoteParcel> getTuningAsParcelable(){
		ArrayList<NoteParcel> result = new ArrayList<NoteParcel>();
		for(int i=0;i<tuning.length;i++){
			result.add(new NoteParcel(tuning[i]));
		}
		return result;
	}
	
	/**
	 * With lefty on, the index is mirrored. For 6 strings, index 0 reads element 5.
	 */
	public Note getTuningNote(int index,boolean leftySupport){
		return tuning[leftySupport ? tuning.length - index - 1 : index];
	}
	
	public void setTuning(Note[] tuning){
		this.tuning = tuning;
	}
	
	public String toNotesString(boolean leftySupport){
		StringBuffer sb = new StringBuffer();
		// With lefty on, noteNr runs from -(n-1) up to 0, so Math.abs yields n-1 down to 0 and
		// reverses the order. For 6 strings that gives 5, 4, 3, 2, 1, 0.
		int noteNr = leftySupport ? -tuning.length + 1 : 0;
		
		for(int i = 0;i < tuning.length;i++){
	  		sb.append(tuning[Math.abs(noteNr)].toString()).append(" ");
	  		noteNr++;
		}
		return sb.toString();
	}
	
	public String toString(boolean leftySupport){
		StringBuffer sb = new StringBuffer();
		sb.append(name).append(" : ")
		.append(toNotesString(leftySupport));
	  	return sb.toString();
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}

	public int getNumberOfStrings(){
		return tuning.length;
	}

	/**
	 * "Standard" with 6 strings gives "Standard6". This lets the 6- and 4-string Standard tunings
	 * share a name yet have distinct ids.
	 */
	private void setId(){
		id = name + getNumberOfStrings();
	}
	
	public String getId(){
		return id;
	}

}
