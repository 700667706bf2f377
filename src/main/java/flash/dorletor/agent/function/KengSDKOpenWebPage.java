package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.general.RUtils;

/**
 * Opens the url args[0] in the SDK's web page.
 */
public class KengSDKOpenWebPage implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Uses RUtils' stored context rather than the AIR context passed to call.
			Utils.openWebView(RUtils.getContext(), args[0].getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
