package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;

/**
 * Returns the online parameter named args[0] ("error json" when there is none).
 */
public class KengSDKGetOnlineString implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Any exception, including a missing args[0], gives null rather than the "error json"
			// string.
			return FREObject.newObject(OnlineTaskHandler.getOnlineString(args[0].getAsString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
