package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.general.RUtils;

/**
 * Shows the text args[0] as a long toast.
 */
public class KengSDKShowAirText implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Uses RUtils' stored context; a missing args[0] is printed and ignored.
			RUtils.showLongToast(RUtils.getContext(), args[0].getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
