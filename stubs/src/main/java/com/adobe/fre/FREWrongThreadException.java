// Stand-in for the Adobe AIR runtime's FREWrongThreadException: thrown by FREObject calls made
// off the runtime's thread.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {

	public FREWrongThreadException() {
		super();
	}
}
