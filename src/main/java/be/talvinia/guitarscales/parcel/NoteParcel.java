/*
 * Lets a Note travel in intents and bundles as one int, its index. The public constructor copies
 * the index from any Note, and CREATOR rebuilds one from a parcel.
 */
package be.talvinia.guitarscales.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import be.talvinia.guitarscales.support.Note;

public final class NoteParcel extends Note implements Parcelable{

	public NoteParcel(Note aNote) {
		super(aNote.getIndex());
	}

	private NoteParcel(Parcel aParcel) {
		super(aParcel.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel aOut, int aFlags) {
		// Must stay in step with the Parcel constructor, which reads back exactly this one int.
		aOut.writeInt(getIndex());
	}

	// Creator
    public static final Parcelable.Creator<NoteParcel> CREATOR = new Parcelable.Creator<NoteParcel>() {
        @Override
		public NoteParcel createFromParcel(Parcel in) {
            return new NoteParcel(in);
        }

        @Override
		public NoteParcel[] newArray(int size) {
            return new NoteParcel[size];
        }
    };
}
