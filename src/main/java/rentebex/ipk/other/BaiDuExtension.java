/*
 * Hooks an extension implements for application and SDK setup, stage start, pause, resume, exit
 * and a separate pause request.
 */
package rentebex.ipk.other;

import android.app.Application;
import android.content.Context;

public interface BaiDuExtension {
	
	public void onInitApplication(Application application);
	
	public void onInitSDK(Context context);
	
	public void onInitStage(Context context);
	
	public void onPause(Context context);
	
	public void onResume(Context context);
	
	public void exit(Context context);

	public void pause(Context context);
	
}
