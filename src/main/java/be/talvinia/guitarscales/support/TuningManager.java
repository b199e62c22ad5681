/*
 * Defines the built-in tunings as static constants and indexes them by id in a 6-string map, a
 * 4-string map and a combined map. All of them are filled once by the static initializer. The
 * per-count lists are copied from map values, so their order follows HashMap iteration, not
 * declaration order. Lookup by id goes through the combined map, and lookup by string count
 * returns the shared lists.
 */
package be.talvinia.guitarscales.support;

import android.util.Log;

import be.talvinia.guitarscales.ScalesApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuningManager{
	
	/**
	 * Built from tuningSet6 values when the class loads, in unspecified order; callers get this
	 * same list object.
	 */
	private static List<Tuning> tunings6;
	
	private static List<Tuning> tunings4;

	public static Tuning STANDARD = new Tuning("Standard", new Note[]
		{new Note("E"), new Note("A"), new Note("D"), new Note("G"), new Note("B"),
			new Note("E"), });
	
	public static Tuning DROPPEDHALFSTEP = new Tuning("Dropped halfstep", new Note[]
		{new Note("Eb"), new Note("Ab"), new Note("Db"), new Note("Gb"), new Note("Bb"),
			new Note("Eb") });
	
	public static Tuning DROPPEDD = new Tuning("Dropped D",new Note[]
		{new Note("D"), new Note("A"), new Note("D"), new Note("G"), new Note("B"),
			new Note("E") });
	
	public static Tuning DROPC = new Tuning("Drop C",new Note[]
		{new Note("C"), new Note("G"), new Note("C"), new Note("F"), new Note("A"),
			new Note("D") });
	
	public static Tuning DROPB = new Tuning("Drop B",new Note[]
		{new Note("B"), new Note("F#"), new Note("B"), new Note("E"), new Note("G#"),
			new Note("C#") });
	
	public static Tuning DROPPEDDHALFSTEP = new Tuning("Dropped D halfstep",new Note[]
		{new Note("Db"), new Note("Ab"), new Note("Db"), new Note("Gb"), new Note("Bb"),
			new Note("Eb") });
	
	public static Tuning DADGAD = new Tuning("DADGAD", new Note[]
		{new Note("D"), new Note("A"), new Note("D"), new Note("G"), new Note("A"),
			new Note("D") });
	
	public static Tuning NEWSTANDARD = new Tuning("New Standard", new Note[]
	    {new Note("C"), new Note("G"), new Note("D"), new Note("A"), new Note("E"),
	    	new Note("G") });

	public static Tuning SIXSTRINGBASS = new Tuning("6 String Bass", new Note[]
		  {new Note("B"), new Note("E"), new Note("A"), new Note("D"), new Note("G"),
		  	new Note("C") });

	public static Tuning STANDARD4 = new Tuning("Standard", new Note[]
		  {new Note("E"), new Note("A"), new Note("D"), new Note("G"), });
	
	public static Tuning DROPPEDD4 = new Tuning("Dropped D", new Note[]
		{new Note("D"), new Note("A"), new Note("D"), new Note("G"),});
	
	/**
	 * Keyed by Tuning id. It is filled by putUniqueTuning, which makes it the place where
	 * duplicate ids are detected.
	 */
	private static Map<String,Tuning> tuningSetAll = new HashMap<String,Tuning>();
	private static Map<String,Tuning> tuningSet6 = new HashMap<String,Tuning>();	
	
	private static Map<String,Tuning> tuningSet4 = new HashMap<String,Tuning>();	
	
	static{
		// Static initializers run in source order, so this block must stay below the constants and
		// maps. Placed earlier, it would see null maps.
		createTuningMaps();
	}
	
	public static List<Tuning> get6StringTunings(){
		return tunings6;
	}

	public static List<Tuning> get4StringTunings(){
		return tunings4;
	}

	/**
	 * Only 6 and 4 are supported. Any other count logs an error and returns null, so callers must
	 * handle null.
	 */
	public static List<Tuning> getStringTunings(int nrOfStrings){
		switch(nrOfStrings){
		case(6):
			return get6StringTunings();
		case(4):
			return get4StringTunings();
		default:{
			Log.e(ScalesApplication.LOG_TAG,"incorrect nr of strings passed");
			return null;
			}
		}
	}
	
	public static Tuning get6StringStandard(){
		return STANDARD;
	}
	
	public static Tuning get4StringStandard(){
		return STANDARD4;
	}
	
	/**
	 * Each tuning must be added exactly once. A second constant with the same name and string
	 * count throws during class initialization.
	 */
	private static void createTuningMaps(){
		putUniqueTuning(tuningSet6,STANDARD);
		putUniqueTuning(tuningSet6,DROPPEDD);
		putUniqueTuning(tuningSet6,DROPC);
		putUniqueTuning(tuningSet6,DROPB);
		putUniqueTuning(tuningSet6,DROPPEDDHALFSTEP);
		putUniqueTuning(tuningSet6,DROPPEDHALFSTEP);
		putUniqueTuning(tuningSet6,DADGAD);
		putUniqueTuning(tuningSet6,NEWSTANDARD);
		putUniqueTuning(tuningSet6,SIXSTRINGBASS);
		
		putUniqueTuning(tuningSet4,STANDARD4);
		putUniqueTuning(tuningSet4,DROPPEDD4);
		
		tuningSetAll.putAll(tuningSet6);
		tuningSetAll.putAll(tuningSet4);
		
		// The lists are snapshots taken after the maps are filled; later map changes would not
		// show in them.
		tunings6 = new ArrayList<Tuning>(tuningSet6.values());
		tunings4 = new ArrayList<Tuning>(tuningSet4.values());			
	}
	
	/**
	 * Puts the tuning into the given map and into the combined map. A non-null previous value from
	 * the combined map means the id is already taken. Example: two 6-string tunings both named
	 * "Dropped D" would both get "Dropped D6". The exception surfaces as a failure of class
	 * initialization, which makes TuningManager unusable.
	 */
	private static void putUniqueTuning(Map<String,Tuning> map,Tuning value){
		map.put(value.getId(),value);

		Tuning result = tuningSetAll.put(value.getId(),value);
		if(result != null){
			throw new RuntimeException("duplicate tuning names");
		}
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static Tuning getTuning(String id){
		  return tuningSetAll.get(id);
	}

}
