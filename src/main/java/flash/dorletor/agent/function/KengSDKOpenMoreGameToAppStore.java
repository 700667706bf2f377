/*
 * Forwards a request to open more games in the app store to the GameTaskHandler singleton. An
 * IllegalStateException is printed and swallowed, and null is returned either way.
 */
package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.GameTaskHandler;

public class KengSDKOpenMoreGameToAppStore implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			GameTaskHandler.getInstance().openMoreGameToAppStore();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return null;
	}

}
