package be.talvinia.guitarscales.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import be.talvinia.guitarscales.ScalesApplication;

import java.util.Arrays;

/**
 * Karplus-Strong plucked-string synthesizer. run() streams the generated samples to an AudioTrack
 * until unload() is called.
 */
public class GuitarString implements Runnable {
		
	/** ringbuffer buffer size. Value depends on the fundamental 
	 *  frequency of the wave */
	private int ringBufferSize;

	/** buffer size of the audio track */
	private int audioBufferRendersize;

	/** ringbuffer buffer for holding the wave */
	private RingBuffer ringBuffer;

	/** buffer for rendering new audio track*/
	private short[] audioBuffer;
	
	private short[] emptyAudioBuffer;


	/** the audio output track */
	AudioTrack audioTrack;
	
	/** sampling rate */
	private int fs = 44100;

	/** duration of the current note playing*/
	private int duration;

	/** milliseconds the current note has played; a new note starts it again */
	private int playedSecs;

	/** playback toggle state */
	private boolean isPlaying = false;

	/** unloads the whole engine*/
	private volatile boolean unload = false;

	/** algoritm parameter : Attenuation factor of the sound per sample*/
	private float EnergyDecayFactor = 0.996f;

    /** 
     * Create a string of the given frequency, using a sampling rate
     * of 44,100.
     */
    public GuitarString(int frequency) {
	// create an empty ringbuffer holding one period of the wave
    	    this.audioBufferRendersize =  fs/1000 * 150; //6600
    	    // The ring holds one period in samples, for example 44100 / 441 = 100. Integer
    	    // division, so the frequency must be between 1 and 44100; 0 throws
    	    // ArithmeticException.
    	    this.ringBufferSize = this.fs / frequency;
	    this.ringBuffer = new RingBuffer(this.ringBufferSize);
	
	    // populate the ring buffer with zeros
    	    for (int i = 0; i < ringBufferSize; i++) {
    		// Filling to capacity wraps last back to 0, leaving a full ring. tic() pairs each
    		// dequeue with an enqueue, so its length stays fixed.
    		ringBuffer.enqueue((short) 0);
    	    }
    }
    
    /**
     * Create a string with the initial values of <tt>init[]</tt>. 
     * The string length (and frequency) is determined by the length of 
     * <tt>init[]</tt>. This constructor can be used to make
     * non-Karplus-Strong sounds.
     */
    public GuitarString(short[] init) {
	// create an empty RingBuffer of init.length
    	this.audioBufferRendersize =  fs/1000 * 150; //6600
    	// The length of init sets the pitch: 44100 / init.length Hz.
    	this.ringBufferSize = init.length;
	this.ringBuffer = new RingBuffer(this.ringBufferSize);
	
	// populate the ring buffer with the values of init
    	for (int i = 0; i < init.length; i++) {
    		ringBuffer.enqueue(init[i]);
    	}
    }
    
    /**
     * sets the energy decay factor.
     */
    public void setEnergyDecayFactor(float newdf){
	this.EnergyDecayFactor = newdf;
    }

    /**
     * Set the current guitar wave (frequency). This will clear, and rebuild the ringbuffer.
     * @param frequency
     */
    public synchronized void changeGuitarString(int frequency){
    // Same period arithmetic as the constructor. pluck() then fills the new ring completely, so
    // tic() sees a full ring.
    this.ringBufferSize = this.fs / frequency;
    this.ringBuffer = new RingBuffer(this.ringBufferSize);
    this.playedSecs = 0;
    this.pluck();
    }
    
    /** 
     * populate the ringbuffer witth random values, simulating the wave
     */
    public void pluck() {
		for (int i = 0; i < ringBufferSize; i++) {
				// Values lie in 0..32767, because 65535 * random / 2 stays below 32767.5. The cast
				// to short therefore never goes negative.
				short pluck = (short) ((65535.0 * Math.random()) / 2.0);
				this.ringBuffer.enqueue(pluck);
		    }
    }

    /**
     * The Karplus-Strong update. A single time-tick of the Karplus-Strong
     * model consists of removing the first sample in the ring buffer
     * and adding to the end of the ring buffer the average of the front
     * two samples, multiplied by the energy decay factor.
     */
    public void tic() {
    		// The two shorts are summed as int, so the addition cannot overflow. For example, 1000
    		// and 2000 average 1500, and 1500 * 0.996 gives 1494. A decay factor of 1 or less
    		// keeps results inside the short range.
    		double average = (this.ringBuffer.dequeue() + this.ringBuffer.peek()) * 0.5; // get & avg the first 2
    		this.ringBuffer.enqueue((short) (this.EnergyDecayFactor * average)); // re insert the average's damped value
    }

    /**
     * Return the sample at the front of the ring buffer.
     */
    public short sample() {
    	return this.ringBuffer.peek();
    }

    /** 
     * Always returns 0.
     */ 
    public int time() {
    	return 0;
    }

	/**
	 * Runs on its own thread and loops until unload() sets the flag. Tones are written while the
	 * counter is below duration; silence is written after that.
	 */
	public void run() {
	    //calc min buffer size
	    int minbuffersize =  AudioTrack.getMinBufferSize(fs, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    Log.d (ScalesApplication.LOG_TAG, "minbuffersize = " + minbuffersize);

	    // create AudioTrack
	    // (music stream, sampling rate fs, mono, use 16 bits,
	    // buffer of audioBufferRendersize, streaming AudioTrack mode)
	    this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, fs,
	    		AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioBufferRendersize,
			AudioTrack.MODE_STREAM);

	    // Blocks are 6600 samples, about 150 ms at 44.1 kHz. Zeros are written after duration so
	    // the stream keeps being fed.
	    this.emptyAudioBuffer = new short[audioBufferRendersize];
	    Arrays.fill(this.emptyAudioBuffer, (short) 0);
		
	    this.audioBuffer = new short[audioBufferRendersize];
	    this.playedSecs = 0;
	    
	    this.audioTrack.play();
	    while(!unload){
	    		if(playedSecs < this.duration){
	    			// The same lock as changeGuitarString, so a block never tics a ring being swapped.
	    			synchronized(this)
	    			{
	    				for (int i = 0; i < audioBufferRendersize; i++) {
	    					tic();
	    					this.audioBuffer[i] = sample();
	    				}
	    				// write the sound to the playback stream
	    				this.audioTrack.write(this.audioBuffer, 0, this.audioBufferRendersize);
	    				Log.d (ScalesApplication.LOG_TAG, "writing audiotrack");
	    				// Counted under the lock, so a new note's restart of the count is not lost.
	    				playedSecs += (int) (this.audioBufferRendersize * 1000.0 / this.fs);
	    			}
	    		}
	    		else{
	    			// just fill the stream with 0 values
	    			this.audioTrack.write(this.emptyAudioBuffer, 0, audioBufferRendersize);
	    		}
	    }
	    // The track is stopped and released on this thread, only after the loop ends.
	    this.audioTrack.stop();
	    this.audioTrack.release();
	    this.audioTrack = null;
	    this.audioBuffer = null;
	}

	/**
	 * run() does not read this flag; playback is governed by duration and unload.
	 */
	public void togglePlayback() {
		this.isPlaying = !this.isPlaying;
		Log.d (ScalesApplication.LOG_TAG, "isPlaying = " + this.isPlaying);
	}

	/**
	 * Only sets the flag. The playback thread finishes its current block, then stops and releases
	 * the track.
	 */
	public void unload(){
		// First, stop playing.
		this.unload = true;
		Log.d (ScalesApplication.LOG_TAG, "unloaded");
	}

	/**
	 * Duration is in milliseconds.
	 */
	public void setDuration(int durationInMs) {
		this.duration = durationInMs;
	}

}
