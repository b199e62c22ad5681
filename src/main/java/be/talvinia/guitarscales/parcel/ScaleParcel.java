/*
 * Lets a Scale be passed in a Parcel by reducing it to the root note's name, the pattern's name
 * and its boolean pattern. On read, new Note and ScalePattern objects are built from those values.
 */
package be.talvinia.guitarscales.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import be.talvinia.guitarscales.support.Note;
import be.talvinia.guitarscales.support.Scale;
import be.talvinia.guitarscales.support.ScalePattern;

public final class ScaleParcel extends Scale implements Parcelable{

	public ScaleParcel(Note aRoot, ScalePattern aScalePattern) {
		super(aRoot, aScalePattern);
	}
	
    /**
     * Starts from Scale's no-argument constructor, so the root and the pattern exist only once
     * readFromParcel has set them.
     */
    private ScaleParcel(Parcel aParcel) {
        readFromParcel(aParcel);
    }
    
	public ScaleParcel(Scale aScale) {
		this(aScale.getRootNote(),aScale.getScalePattern());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
    public void readFromParcel(Parcel aParcel) {
		// The root is rebuilt by parsing the name that Note.toString wrote, so "A#" comes back as
		// index 10.
		setRootNote(new Note(aParcel.readString()));
        setScalePattern(new ScalePattern(aParcel.readString(), aParcel.createBooleanArray()));
    }

	@Override
	public void writeToParcel(Parcel aOut, int aFlags) {
		// readFromParcel expects exactly this order: root string, then pattern name, then boolean
		// array.
		aOut.writeString(getRootNote().toString());
		aOut.writeString(getScalePattern().getName());
		aOut.writeBooleanArray(getScalePattern().getPattern());
	}
	
	// Creator
    public static final Parcelable.Creator<ScaleParcel> CREATOR = new Parcelable.Creator<ScaleParcel>() {
        @Override
		public ScaleParcel createFromParcel(Parcel in) {
            return new ScaleParcel(in); 
        }
    
        @Override
		public ScaleParcel[] newArray(int size) {
            return new ScaleParcel[size];
        }
    };
}
