/*
 * Plays a scale note by note through one GuitarString that runs on its own thread. A chromatic
 * frequency table is built upward from a 65 Hz base. Each scale note retunes the string, which
 * plucks it, and the engine then waits 150 ms before the next note. After the last note the string
 * is told to unload, which ends its audio loop.
 */
package be.talvinia.guitarscales.sound;

import android.util.Log;

import be.talvinia.guitarscales.ScalesApplication;
import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.Scale;

import java.util.Arrays;
import java.util.List;

public class KarplusEngine implements Runnable {

	// Core data
	int root = 65;
	int numberOfNotes = 13; // 12 semitones plus the octave
        GuitarString guitarString; // The guitarstring we will play.
	Thread guitarStringThread; // the thread holding it...
	Scale givenScale;
	
	private int currentEDFIndex = 0;  
	private int prevEDFIndex = 0;
	
	int prevString;
	int currentString;


	int oneGuitarStringHeight; 
	
	int oneEDFDivisionWidth;
	private int[] ChromaticScaleFrequencies;
	private List<Float> EDFTable =  Arrays.asList(new Float[] {0.85f, 0.9f ,  0.91f ,  0.92f ,  0.95f ,  0.955f ,  0.96f ,  0.965f ,  0.975f ,  0.985f ,  0.995f ,  0.998f ,  1f });

        public KarplusEngine(Scale aScale){
            this.currentString = 0;
    	    this.prevString = 0;
    	    
            this.numberOfNotes = 13;
            givenScale = aScale;
            
            // plays the scale right away, on the calling thread
            run();
        }    
	
	private void commonInit(){
		// Entry i is root times 2^(i/12), truncated: index 0 gives 65, index 1 gives 68 and index
		// 12 gives 130.
		ChromaticScaleFrequencies = new int[numberOfNotes];
		for (int i = 0; i< numberOfNotes;i++){
			ChromaticScaleFrequencies[i] = (int) (root * Math.pow(2, i / 12.0));
		}
		Log.i(ScalesApplication.LOG_TAG, "KarplusEngine started");   
	}
	public static void main(String[] args){
	}
	

	public void run() {
	    List<Note> notes = this.givenScale.getScaleNotes();
	    this.commonInit();
	    this.guitarString = new GuitarString(600);
	    // Each rendered block is 6600 samples and counts as 149 ms, so a 100 ms duration lets
	    // exactly one block play after each retune.
	    this.guitarString.setDuration(100);
	    this.guitarStringThread = new Thread(this.guitarString);
	    this.guitarStringThread.start();
			
	    this.guitarString.setEnergyDecayFactor(0.999f);
		
	    this.guitarString.togglePlayback();

	    for(Note note : notes){
		this.guitarString.changeGuitarString( this.ChromaticScaleFrequencies[note.getIndex()]);
			
		Log.d(ScalesApplication.LOG_TAG, "note = " + note.toString()+ " changing freq to: " + this.ChromaticScaleFrequencies[note.getIndex()]);
		try {
		    // Roughly the length of one rendered block, which gives each note time to sound before
		    // the next retune resets the count.
		    Thread.sleep(150);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
	    }
	    this.guitarString.unload();
	}

}
