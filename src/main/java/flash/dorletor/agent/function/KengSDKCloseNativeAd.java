/*
 * Exposes a native call that ignores its arguments, asks the shared AdTaskHandler singleton to
 * close the native ad, and returns null.
 */
package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.AdTaskHandler;

public class KengSDKCloseNativeAd implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		AdTaskHandler.getInstance().closeNativeAd();
		return null;
	}

}
