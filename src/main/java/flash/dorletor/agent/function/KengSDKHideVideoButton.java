package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.service.VideoAdService;

/**
 * Switches the floating video button off and stops its service; always returns null.
 */
public class KengSDKHideVideoButton implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// There is no try here, so an exception from either call is not caught in this method.
		VideoAdService.setEnble(false);
		VideoAdService.stop();
		return null;
	}

}
