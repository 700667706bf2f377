/*
 * Initialises the SDK with the host activity, then registers the listeners that turn SDK callbacks
 * into ActionScript status events named "pay", "ad", "nativeAd", "showVideoAd" and "recommends".
 * Results of later calls, such as the reward for KengSDKShowVideoAd, reach ActionScript through
 * these listeners. Every listener reads the stored context field, so events go to the context of
 * the most recent init call.
 */
package flash.dorletor.agent.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.ADNativeData;
import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.AdRewarListener;
import rentebex.ipk.ad.NativeDataListener;
import rentebex.ipk.agent.KengSDK;
import rentebex.ipk.agent.taskhandler.AdTaskHandler;
import rentebex.ipk.agent.taskhandler.PayTaskHandler;
import rentebex.ipk.agent.taskhandler.RecommendTaskHandler;
import rentebex.ipk.event.RecommendListener;
import rentebex.ipk.general.BitmapDataHandler;
import rentebex.ipk.pay.OnPayListener;

public class KengSDKInit implements FREFunction {
	private FREContext _context;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		_context = context;
		Log.i("KengSDK", "init sdk");
		// The SDK is initialised before any task handler below is configured.
		KengSDK.init(context.getActivity());
		PayTaskHandler.getInstance().initPay(new OnPayListener() {
			@Override
			public void onPostQuery(boolean isSuccess, int id) {
				// The JSON is built by hand with both values as strings; for example, a successful
				// query for id 7 sends {"isSuccess":"success","id":"7"}.
				_context.dispatchStatusEventAsync("pay", "{\"isSuccess\":\"" + (isSuccess ? "success" : "error") + "\",\"id\":\"" + id + "\"}");
			}

			@Override
			public void onPostPay(boolean isSuccess, int id) {
				// This is the same event and payload as onPostQuery, so ActionScript cannot tell a
				// query result from a purchase result.
				_context.dispatchStatusEventAsync("pay", "{\"isSuccess\":\"" + (isSuccess ? "success" : "error") + "\",\"id\":\"" + id + "\"}");
			}
		});
		AdTaskHandler.getInstance().initAD(new AdListener() {
			@Override
			public void onDismissed() {
				_context.dispatchStatusEventAsync("ad", "ad_close");
			}

			@Override
			public void onShow() {
				_context.dispatchStatusEventAsync("ad", "ad_show");
			}

			@Override
			public void onError(String msg) {
				_context.dispatchStatusEventAsync("ad", "ad_error");
			}

			// The download, data-request, click and activation callbacks send nothing to
			// ActionScript.
			@Override
			public void onDownload() {
			}

			@Override
			public void onDataResuest() {
			}

			@Override
			public void onClick() {
			}

			@Override
			public void onActive() {
			}
		});
		AdTaskHandler.getInstance().setNativeDataListener(new NativeDataListener() {
			@Override
			public void onNativeData(ADNativeData nativeData) {
				try {
					JSONObject data = new JSONObject();
					data.put("adName", nativeData.adName);
					data.put("content", nativeData.content);
					data.put("title", nativeData.title);
					data.put("url", nativeData.imagePath);
					// The raw imagePath goes out as "url", while "imagePath" holds the file path
					// BitmapDataHandler derives from it.
					data.put("imagePath", BitmapDataHandler.getFilePath(nativeData.imagePath));
					_context.dispatchStatusEventAsync("nativeAd", data.toString());
				} catch (JSONException e) {
					// A JSON failure is only printed, and no "nativeAd" event is sent for that
					// data.
					e.printStackTrace();
				}
			}
		});
		AdTaskHandler.getInstance().setAdRewardListener(new AdRewarListener() {
			@Override
			public void onRewar() {
				_context.dispatchStatusEventAsync("showVideoAd", "success");
			}

			@Override
			public void onError() {
				_context.dispatchStatusEventAsync("showVideoAd", "error");
			}
		});
		RecommendTaskHandler.init(context.getActivity(), new RecommendListener() {

			@Override
			public void onFinish(int code, JSONObject object) {
				_context.dispatchStatusEventAsync("recommends", object.toString());
			}

			@Override
			public void onFailure(String msg) {
				// A failure still sends "recommends", with an empty JSON object, so the
				// ActionScript side receives JSON either way.
				_context.dispatchStatusEventAsync("recommends", "{}");
			}
		});
		return null;
	}
}
