// Stand-in for the UC game SDK's AliNotInitException: a call made before initSdk.
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {

	public AliNotInitException() {
		super("sdk not initialized");
	}
}
