package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.AdTaskHandler;

/**
 * Shows an interstitial ad, at the ad position args[0] when given.
 */
public class KengSDKShowInterstitial implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Without an argument the overload without a position is used. Only args[0] is ever
			// read.
			if (args.length > 0) {
				AdTaskHandler.getInstance().showInterstitial(args[0].getAsString());
			} else {
				AdTaskHandler.getInstance().showInterstitial();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
