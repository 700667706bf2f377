/*
 * Exposes a native call to ActionScript that ignores its arguments, tells the shared AdTaskHandler
 * singleton to register a native-ad click, and returns null.
 */
package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.AdTaskHandler;

public class KengSDKClickNativeAd implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		AdTaskHandler.getInstance().clickNativeAd();
		return null;
	}

}
