// Stand-in for the UC game SDK's AliLackActivityException: a call that needs an activity got none.
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {

	public AliLackActivityException() {
		super("activity is null");
	}
}
