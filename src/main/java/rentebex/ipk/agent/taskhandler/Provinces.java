/*
 * Looks up the device's region name in two network steps and caches it. init first fetches the
 * public IP from API.getIPUrl and checks that the reply has four dot-separated parts.
 * initProvinces then queries API.getProvincesUrl with that IP, and parsing reads data.region from
 * the JSON reply and stores it under the ShareManager key "provinces". Once that key holds a
 * value, init skips the network and answers at once from the cache. The one static mListener
 * serves every step, receiving code 0 with the region or code 1 with an error text.
 */
package rentebex.ipk.agent.taskhandler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.API;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.listener.ProvincesCallListener;

public class Provinces
{
	/**
	 * Shared by every callback and replaced by each init call, so a pending request reports to the
	 * most recent listener; it may be null, and each report checks for that first.
	 */
	static ProvincesCallListener mListener;
	// 判断是否初始化过
	private static boolean isInit()
	{
		// Only a null lookup counts as not initialized; any stored value makes init answer from
		// the cache.
		if (ShareManager.getString("provinces") != null)
		{
			return true;
		}
		else return false;
	}

	/**
	 * KEY : provinces 返回省名称
	 * @return
	 */
	public static String getProvincesName()
	{
		return ShareManager.getString("provinces");
		
	}

	/**
	 * 加载服省
	 * @param listener
	 */
	public static void init(ProvincesCallListener listener)
	{
		mListener = listener;
		// 是否已经初始化过省份信息
		if (!isInit())
		{
			// 没有初始化加载从网络获取IP
			AsyncHttpClient client = new AsyncHttpClient();
			String URL = API.getIPUrl();
			if (OnlineTaskHandler.isCanDebug())
				Log.i("KengSDK", "初始化IP");
			client.get(URL, new AsyncHttpResponseHandler()
			{
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error)
				{
					Log.e("KengSDK", "IP获取失败");
					if (mListener != null)
					{
						mListener.call(1, "网络异常");
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody)
				{
					// Decoded with the platform default charset.
					String ip = new String(responseBody);
					Log.i("KengSDK", "IP：" + ip);
					if (ip.split("\\.").length == 4)
					{
						// 解析到
						initProvinces(ip);
					}
					else
					{
						if (mListener != null)
						{
							mListener.call(1, "无效IP");
						}
					}

				}
			});

		}
		else
		{
			if (mListener != null)
				mListener.call(0, getProvincesName());
		}
	}

	/**
	 * 加载服省
	 */
	public static void initProvinces(String ip)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		// Public, so it can be called with an IP directly, skipping init's cache check; results
		// still go to whatever mListener currently holds.
		String URL = API.getProvincesUrl(ip);
		if (OnlineTaskHandler.isCanDebug())
			Log.i("KengSDK", "初始化省份");
		client.get(URL, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				Log.e("KengSDK", "省份获取失败");
				if (mListener != null)
				{
					mListener.call(1, "网络异常");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				String data = new String(responseBody);
				Log.i("KengSDK", "省份：" + data);
				// parsing both caches the region and reports it, so nothing more is needed here.
				Provinces.parsing(data);

			}
		});
	}

	// 解析省份数据
	private static void parsing(String data)
	{
		try
		{
			Log.i("KengSDK", "数据" + data);
			JSONObject json = new JSONObject(data);
			// Encodes the region as UTF-16 bytes and decodes them with the charset named
			// "Unicode"; if that name is unsupported, the UnsupportedEncodingException branch
			// reports it.
			String region = new String(json.getJSONObject("data")
					.getString("region").getBytes("UTF-16"), "Unicode");
			Log.i("KengSDK", "省份：" + region);
			// Stored before notifying, so the listener and any later init call see the same value.
			ShareManager.updateKey("provinces", region);
			if (mListener != null)
			{
				mListener.call(0, region);
			}
		}
		catch (JSONException e)
		{
			Log.e("KengSDK", "省份数据无法解析");
			if (mListener != null)
			{
				mListener.call(1, "无法解析");
			}
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("KengSDK", "转码解析错误");
			if (mListener != null)
			{
				mListener.call(1, "无法解析");
			}
		}
	}

}
