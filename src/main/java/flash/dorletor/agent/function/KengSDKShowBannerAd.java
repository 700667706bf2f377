package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.AdTaskHandler;

/**
 * ActionScript bridge that shows the banner ad; always returns null.
 */
public class KengSDKShowBannerAd implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// There is no try block, so an exception from the handler is not caught here.
		AdTaskHandler.getInstance().showBannerAd();
		return null;
	}

}
