package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.FunctionLimitHandler;

/**
 * Returns whether the function named args[0] is open (see FunctionLimitHandler).
 */
public class KengSDKIsOpen implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// A missing name or a failed lookup is printed and gives null rather than false.
		try {
			return FREObject.newObject(FunctionLimitHandler.isOpen(args[0].getAsString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
