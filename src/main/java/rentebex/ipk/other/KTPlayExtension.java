package rentebex.ipk.other;

import android.content.Context;

public interface KTPlayExtension {

	/**
	 * Single setup hook, given the Context the extension should use.
	 */
	public void init(Context context);

}
