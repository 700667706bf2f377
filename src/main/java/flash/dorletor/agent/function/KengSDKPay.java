package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.agent.taskhandler.PayTaskHandler;

/**
 * Pays for the pay id in args[0]; the result comes as a "pay" status event.
 */
public class KengSDKPay implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// args[0] is read as an int. The return is always null, and the outcome arrives only
			// as a "pay" event.
			PayTaskHandler.getInstance().pay(args[0].getAsInt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
