package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.GameTaskHandler;

/**
 * Returns whether the app with package args[0] is installed.
 */
public class KengSDKCheakAPK implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// A missing argument or a failed lookup is printed, and null comes back instead of a
		// Boolean.
		try {
			return FREObject.newObject(GameTaskHandler.getInstance().cheakApp(args[0].getAsString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
