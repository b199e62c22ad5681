/*
 * Plain mutable holder tying a guide label text to an x and y coordinate.
 */
package be.talvinia.guitarscales.instruments;

public class FretGuide {
	public int x;
	public int y;
	public String guideText;
	
	public FretGuide(int x, int y, String guideText) {
		this.x = x;
		this.y = y;
		this.guideText = guideText;
	}
}
