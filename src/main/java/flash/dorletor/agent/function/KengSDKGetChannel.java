package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.general.RUtils;

/**
 * Returns the channel (meta-data KENG_CHANNEL).
 */
public class KengSDKGetChannel implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Reads through RUtils' stored context, not the AIR context passed to call.
			return FREObject.newObject(Utils.getChannel(RUtils.getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
