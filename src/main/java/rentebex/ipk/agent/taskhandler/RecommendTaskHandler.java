/*
 * Loads the recommendation-wall list and prepares each entry's icon before handing the whole list
 * to the RecommendListener. init resets the static cursor _index, fetches the "getRecommends"
 * JSON, keeps it in _object and starts loadAssets. loadAssets walks the "data" array one entry at
 * a time, adding a local icon path and an install state to each and downloading any icon that is
 * not on disk yet. The walk continues from the download's success callback, so entries are handled
 * strictly in order. Once _index passes the end, onFinish receives the changed _object. All of
 * this state is static, so a second init resets _index under any walk already in progress.
 */
package rentebex.ipk.agent.taskhandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.event.RecommendListener;
import rentebex.ipk.general.API;
import rentebex.ipk.general.BitmapDataHandler;

@SuppressLint("SdCardPath")
public class RecommendTaskHandler
{
	private static Context _context;
	private static RecommendListener _listener;
	private static JSONObject _object;
	/**
	 * Index of the next entry in the data array to prepare.
	 */
	private static int _index = 0;
	/**
	 * Icon URL of the entry being prepared; the download callback reads it again when saving the
	 * image.
	 */
	private static String _iconUrl = null;

	public static void init(Context context, RecommendListener pListener)
	{
		_context = context;
		_listener = pListener;
		_index = 0;

		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getRecommends");

		// The literal "error" marks a URL that could not be built; _context must be set above
		// because the toast uses it.
		if (URL.equals("error"))
		{
			Log.e("KengSDK", "AndroidManfest配置信息不完整");
			Utils.showLongToast(_context, "AndroidManfest配置信息不完整");
			_listener.onFailure("AndroidManfest配置信息不完整");
		}
		else
		{
			client.get(URL, new JsonHttpResponseHandler()
			{
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error)
				{
					Log.e("KengSDK", "推荐墙初始化失败");
					_listener.onFailure("推荐墙初始化失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response)
				{
					// Only status 200 is used; any other success status is reported as a format
					// error.
					if (statusCode == 200)
					{
						if (OnlineTaskHandler.isCanDebug())
							Log.i("KengSDK", "推荐墙开始加载资源");
						_object = response;
						loadAssets();
					}
					else
					{
						_listener.onFailure("推荐墙初始格式出错");
					}
				}
			});
		}
	}

	// 开始加载资源
	private static void loadAssets()
	{
		try
		{
			JSONArray pArray = _object.getJSONArray("data");

			if (_index < pArray.length())
			{
				JSONObject pObject = pArray.getJSONObject(_index);
				_iconUrl = pObject.getString("icon");
				// iconUrl gets the local file path for the remote icon, so consumers can load the
				// cached copy.
				pObject.put("iconUrl", BitmapDataHandler.getFilePath(_iconUrl));

				String pkg = pObject.getString("projectKey");
				Boolean isInstalled = GameTaskHandler.getInstance()
						.cheakApp(pkg);
				// State codes: 0 not installed, 1 installed, -1 when the installed package is this
				// app's own package; an installed entry whose projectKey equals this app's package
				// name ends as -1.
				int state = 0;// 未安装
				if (isInstalled)
				{
					state = 1;// 已安装
					if (pkg.equals(_context.getApplicationContext()
							.getPackageName()))
					{
						state = -1;// 游戏正在运行
					}
				}
				pObject.put("state", state);

				// A cached icon advances and recurses synchronously, adding one stack frame per
				// consecutive cached entry.
				if (BitmapDataHandler.isExis(_iconUrl))
				{
					_index++;
					loadAssets();
					return;
				}
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(_iconUrl, new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						if(statusCode == 200){
							Bitmap pBitmap = BitmapFactory.decodeByteArray(
									responseBody, 0, responseBody.length);
							// Saved under the same URL that isExis checks, so a later init skips
							// this download.
							BitmapDataHandler.saveToPNG(pBitmap, _iconUrl);
							loadAssets();	
						}else{
							Log.i("KengSDK", "无法加载推荐资源");
							_listener.onFailure("无法加载推荐资源");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						Log.i("KengSDK", "无法加载推荐资源");
						error.printStackTrace();
						_listener.onFailure("无法加载推荐资源");
					}
				});
				// The index moves on right after the download is started, so the success callback
				// continues with the next entry; a failed or non-200 download stops the walk and
				// reports onFailure.
				_index++;
			}
			else
			{
				if (OnlineTaskHandler.isCanDebug())
					Log.i("KengSDK", "推荐墙加载完毕");
				// The listener gets the same _object, with iconUrl and state added to each entry.
				_listener.onFinish(200, _object);
			}
		}
		catch (JSONException e)
		{
			// A missing "data" array, icon or projectKey is reported as a failure.
			Log.e("KengSDK", "推荐墙无Data数据");
			_listener.onFailure("推荐墙无Data数据");
			return;
		}
	}
}
