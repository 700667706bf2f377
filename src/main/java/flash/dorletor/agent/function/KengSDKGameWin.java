package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.GameTaskHandler;

/**
 * Reports a won level (args[0], optional) to the game handler.
 */
public class KengSDKGameWin implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// With no arguments the overload without a level is called. Only args[0] is read, and
			// extra arguments are ignored.
			if (args.length > 0) {
				GameTaskHandler.getInstance().gameWin(args[0].getAsString());
			} else {
				GameTaskHandler.getInstance().gameWin();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
