package be.talvinia.guitarscales.sound;

/**
 * Fixed-capacity circular queue of shorts with no bounds checks. Enqueue on a full ring overwrites
 * the front slot, so callers keep it full by pairing each dequeue with an enqueue.
 */
public class RingBuffer {

	private short[] buffer;
	
	private int first;
	private int last;
	private int size;
	
	public RingBuffer(int capacity) {
	    this.first = 0;
	    this.last = 0;
	    this.buffer = new short[capacity];
	}
	
	public int getSize() {  // Number of items in this queue
	    return this.size;
	}
	
	public boolean isEmpty() {              // Is the queue empty? 
		return getSize() == 0; }
	  
	public boolean isFull()
	{ return getSize() == this.buffer.length; }
	
	public void enqueue(short sample) {
		    buffer[this.last] = sample;
		    // On a full ring the front slot is overwritten, so the count stays at capacity.
		    this.size = Math.min(this.size + 1, buffer.length);
		    this.last++;
		    if (this.last == buffer.length){
			this.last = 0; }
	    }
	
		
	public short dequeue() {
	   
	    short item = this.buffer[this.first];
	    this.size--;
	    this.first++;
		if (this.first == this.buffer.length){
			this.first = 0; }
	    
	    return item;
	}

	public short peek(){
		return this.buffer[this.first]; 
	}

}
