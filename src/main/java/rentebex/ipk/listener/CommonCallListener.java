/*
 * Callback pair reporting whether an operation succeeded or failed.
 */
package rentebex.ipk.listener;

public interface CommonCallListener{
	public void onSuccessful();
	public void onFailure();
}
