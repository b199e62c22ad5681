/*
 * Hands out one cached instance per known name and sets its handedness on each call, so all
 * callers share and reconfigure the same objects; unknown names give null.
 */
package be.talvinia.guitarscales.instruments;

public class InstrumentFactory {
	public static String guitar24 = "guitar24";
	public static String bass4 = "bass4";
	
	private static Guitar6String24 guitar24cache = new Guitar6String24();
	private static Bass4String bass4cache = new Bass4String();
	
	public static Instrument create(String name, boolean isLeftHanded) {
		InstrumentImpl result = null;
		if(guitar24.equals(name)) {
			guitar24cache.setLeftHanded(isLeftHanded);
			result = guitar24cache;
		} else if(bass4.equals(name)) {
			bass4cache.setLeftHanded(isLeftHanded);
			result = bass4cache;
		}
		return result;
	}
}
