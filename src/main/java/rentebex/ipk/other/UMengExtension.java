/*
 * Hooks for an extension set up with a Context and an ActivityLifeCycle, fed activity results, and
 * asked to sync or open feedback.
 */
package rentebex.ipk.other;

import android.content.Context;
import android.content.Intent;

import rentebex.ipk.vector.ActivityLifeCycle;

public interface UMengExtension{
	
	public void initUMeng(Context context, ActivityLifeCycle lifeCycle);
	
	public void onActivityResult(int requestCode, int resultCode, Intent i);
	
	public void sync();
	
	public void openFeedback();
	
}
