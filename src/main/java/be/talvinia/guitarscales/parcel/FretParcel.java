/*
 * Wraps a Fret so it can be passed in an Android Parcel. writeToParcel stores the x and y
 * coordinates, the position on the string and the string itself. CREATOR then rebuilds a Fret with
 * the same values from those four fields.
 */
package be.talvinia.guitarscales.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import be.talvinia.guitarscales.instruments.Fret;
import be.talvinia.guitarscales.instruments.InstrumentString;

public final class FretParcel extends Fret implements android.os.Parcelable{
	
	public FretParcel(int x, int y, int aPosOnString, InstrumentString aString) {
		super(x, y, aPosOnString, aString);
	}
	
	/**
	 * Java evaluates arguments left to right, so the three ints are read back as x, y and
	 * position, in the same order they were written.
	 */
	private FretParcel(Parcel aParcel) {
		super(aParcel.readInt(),
				aParcel.readInt(),
				aParcel.readInt(),
				(InstrumentString) aParcel.readSerializable());
	}
	
	public FretParcel(Fret oldFret) {
		this(oldFret.getXCoord(), 
				oldFret.getYCoord(), 
				oldFret.getPosOnString(), 
				oldFret.getString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel aParcel, int aFlags) {
        // The private constructor reads these four values back in this order, so the write order
        // and the read order must change together.
        aParcel.writeInt(getXCoord());
        aParcel.writeInt(getYCoord());
        aParcel.writeInt(getPosOnString());
        aParcel.writeSerializable(getString());
	}
	
	
	// For generating FretParcel objects from a Parcel
    public static final Parcelable.Creator<FretParcel> CREATOR
	        = new Parcelable.Creator<FretParcel>() {
    	@Override
		public FretParcel createFromParcel(Parcel in) {
	        return new FretParcel(in); 
	    }
	
	    @Override
		public FretParcel[] newArray(int size) {
	        return new FretParcel[size];
	    }
	};
}
