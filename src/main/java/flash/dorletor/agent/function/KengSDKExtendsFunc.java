package flash.dorletor.agent.function;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import rentebex.ipk.extension.ExtensionHandler;

/**
 * Calls an extension: args[0] class name, args[1] method, the rest its String arguments.
 */
public class KengSDKExtendsFunc implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Everything after the class and method names is passed on, e.g. 4 args give 2 params.
			// With fewer than 2 args the size is negative, and the exception is caught and
			// printed.
			String[] params = new String[args.length - 2];
			for (int i = 0; i < params.length; i++) {
				params[i] = args[i + 2].getAsString();
			}
			ExtensionHandler.extension(args[0].getAsString(), args[1].getAsString(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
