/*
 * Starts an asynchronous products request for the string passed as the first ActionScript
 * argument. The call itself returns null at once. The outcome arrives later as an "exchange"
 * status event: the result JSON text on success, or the literal "error" on failure.
 */
package flash.dorletor.agent.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

import rentebex.ipk.agent.taskhandler.ProductsTaskHandler;
import rentebex.ipk.event.ProductsListener;
import rentebex.ipk.general.RUtils;

public class KengSDKExchange implements FREFunction {
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Stored so the callbacks, which can run after call returns, dispatch on this context;
		// each call overwrites it.
		_context = context;
		try {
			ProductsTaskHandler.products(RUtils.getContext(), args[0].getAsString(), new ProductsListener() {
				@Override
				public void onFinish(int code, JSONObject result) {
					_context.dispatchStatusEventAsync("exchange", result.toString());
				}

				@Override
				public void onFailure(int code, String msg) {
					Log.i("KengSDK", msg);
					_context.dispatchStatusEventAsync("exchange", "error");
				}
			});
		} catch (Exception e) {
			// A missing or non-string first argument ends up here, and then no "exchange" event is
			// sent.
			e.printStackTrace();
		}
		return null;
	}

}
