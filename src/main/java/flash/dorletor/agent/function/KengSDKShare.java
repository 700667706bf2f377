package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.GameTaskHandler;

/**
 * Shares through the share plug-in: platform, title, text, image url and link url.
 */
public class KengSDKShare implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// All five arguments are needed in this order. With fewer, the array access throws and
			// nothing is shared.
			GameTaskHandler.getInstance().share(args[0].getAsString(), args[1].getAsString(),
					args[2].getAsString(), args[3].getAsString(), args[4].getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
