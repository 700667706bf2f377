/*
 * Opens the products screen through ProductsTaskHandler.show and reports its outcome as an
 * "exchange" status event. It uses the same event name and payload format as KengSDKExchange, so
 * one ActionScript listener can handle both calls.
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

public class KengSDKExchangeMenu implements FREFunction {
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Kept for the callbacks; unlike KengSDKExchange, nothing here catches exceptions thrown
		// by the show call.
		_context = context;
		ProductsTaskHandler.show(RUtils.getContext(), new ProductsListener() {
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
		return null;
	}

}
