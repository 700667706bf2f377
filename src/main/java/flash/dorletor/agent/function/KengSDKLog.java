package flash.dorletor.agent.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Writes the message in args[0] to the log.
 */
public class KengSDKLog implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Uses the same "KengSDK" tag as the SDK's own log lines.
			Log.i("KengSDK", args[0].getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
