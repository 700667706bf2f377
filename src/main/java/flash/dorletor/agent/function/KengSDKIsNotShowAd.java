package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.PayTaskHandler;

/**
 * Returns whether ads are off because the player has paid enough.
 */
public class KengSDKIsNotShowAd implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// On any exception null comes back, so ActionScript gets neither true nor false.
		try {
			return FREObject.newObject(PayTaskHandler.getInstance().isNotShowAd());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
