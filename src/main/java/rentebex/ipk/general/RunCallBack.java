package rentebex.ipk.general;

/**
 * Callback with no arguments and no result; the caller decides when run fires.
 */
public interface RunCallBack {
	void run();
}
