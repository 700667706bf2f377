// Stand-in for the Adobe AIR runtime's FREObject: an ActionScript value handed to or returned by
// an FREFunction. Here it holds a Java Boolean, Integer or String.
package com.adobe.fre;

public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	/**
	 * These never check the thread; AIR throws FREWrongThreadException off its thread.
	 */
	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	/** The value as a String; another type throws, as with the runtime. */
	public String getAsString() throws FRETypeMismatchException, FREWrongThreadException {
		if (!(value instanceof String)) {
			throw new FRETypeMismatchException("not a String: " + value);
		}
		return (String) value;
	}

	/** The value as an int; another type throws, as with the runtime. */
	public int getAsInt() throws FRETypeMismatchException, FREWrongThreadException {
		if (!(value instanceof Integer)) {
			throw new FRETypeMismatchException("not an int: " + value);
		}
		return (Integer) value;
	}

	/** The value as text, so a host can print an answer. */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
