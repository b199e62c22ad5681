/*
 * Value type for one hit fret: its x and y point, its index along the string, and the
 * InstrumentString that owns it. Equality, hashing and ordering use only the two coordinates, so
 * frets at the same point are equal whatever their string or index.
 */
package be.talvinia.guitarscales.instruments;

public class Fret implements Comparable<Fret>{
	private int xCoord;
	private int yCoord;
	private int posOnString;
	private InstrumentString string;
	
	public Fret(int xCoord, int yCoord, int posOnString, InstrumentString string) {
		this.xCoord = xCoord;
		this.yCoord = yCoord;
		this.posOnString = posOnString;
		this.string = string;
	}
	
	public int getXCoord() {
		return xCoord;
	}

	public void setXCoord(int xCoord) {
		this.xCoord = xCoord;
	}

	public int getYCoord() {
		return yCoord;
	}

	public void setYCoord(int yCoord) {
		this.yCoord = yCoord;
	}

	public int getPosOnString() {
		return posOnString;
	}

	public void setPosOnString(int posOnString) {
		this.posOnString = posOnString;
	}

	public InstrumentString getString() {
		return string;
	}

	public void setString(InstrumentString string) {
		this.string = string;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Combines x, then y: x 66 and y 18 give (31 + 66) * 31 + 18 = 3025. The setters change
		// these fields, so a Fret must not be moved while it sits in a hashed collection.
		return (prime +  xCoord) * prime + yCoord;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			Fret other = (Fret) obj;
			if (xCoord != other.xCoord) {
				result = false;
			} else if (yCoord != other.yCoord) {
				result = false;
			}
		}
		return result;
	}
	
	@Override
	public int compareTo(Fret o) {
		// Orders by x first, then y: (56, 900) comes before (58, 10), and equal points return 0,
		// which matches equals.
		int result = -1;
		if(xCoord < o.getXCoord()) {
			result = -1;
		} else if(xCoord == o.getXCoord()) {
			if(yCoord < o.getYCoord()) {
				result = -1;
			} else if(yCoord == o.getYCoord()) {
				result = 0;
			} else {
				result = 1;
			}
		} else {
			result = 1;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Fret [xCoord=");
		builder.append(xCoord);
		builder.append(", yCoord=");
		builder.append(yCoord);
		builder.append(", posOnString=");
		builder.append(posOnString);
		builder.append(", string=");
		builder.append(string);
		builder.append("]");
		return builder.toString();
	}
	
	
}
