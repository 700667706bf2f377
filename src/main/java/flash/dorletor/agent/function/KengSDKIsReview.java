/*
 * Synchronously returns a Boolean FREObject telling ActionScript whether OnlineTaskHandler reports
 * review mode.
 */
package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;

public class KengSDKIsReview implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			if (!OnlineTaskHandler.isReview())
				return FREObject.newObject(false);
			else
				return FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			// If the FREObject cannot be created on this thread, the call returns null instead of
			// a Boolean.
			e.printStackTrace();
		}
		return null;
	}

}
