/*
 * Exposes a native call that ignores its arguments, forwards an exit request to the
 * GameTaskHandler singleton, and returns null.
 */
package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.GameTaskHandler;

public class KengSDKExit implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		GameTaskHandler.getInstance().exit();
		return null;
	}

}
