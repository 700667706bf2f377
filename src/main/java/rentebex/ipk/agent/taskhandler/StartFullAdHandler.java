/*
 * Handles the start-screen ad. It fetches the own "getBeginAd" creative into local storage, shows
 * third-party start ads chosen by tag, and fetches launch-page guide data. It is a lazily created
 * singleton, and init runs the own-ad fetch at most once per instance, guarded by _isGet. Fetch
 * results are not returned: they are cached in ShareManager under "k_start_json", with the image
 * saved as "k_start.png". resultOtherAd maps a tag to a class name, checks that the class loads,
 * creates the ad through AdInstanceFactory and forwards its events to AdMonitoring under that tag.
 * The caller's listener hears only failure or dismissal.
 */
package rentebex.ipk.agent.taskhandler;

import android.util.Log;

import rentebex.ipk.ad.AdListener;
import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.factory.AdInstanceFactory;
import rentebex.ipk.ad.monitoring.AdMonitoring;
import rentebex.ipk.ad.monitoring.AdMonitoringAction;
import rentebex.ipk.general.BitmapDataHandler;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.general.TaskData;
import rentebex.ipk.general.TaskDataCallBack;
import rentebex.ipk.listener.CommonCallListener;

public class StartFullAdHandler
{
	private TaskData _data; // 缓存数据
	/**
	 * Set before the request is sent and never cleared, so even a failed fetch blocks later init
	 * calls.
	 */
	private Boolean _isGet = false; // 是否获取远程数据

	private static StartFullAdHandler mSingleAdTask;

	public static StartFullAdHandler getInstance()
	{
		if (mSingleAdTask == null)
			mSingleAdTask = new StartFullAdHandler();
		return mSingleAdTask;
	}

	/**
	 * 初始化请求广告以及缓存数据
	 */
	public void init()
	{
		if (_isGet) // 防止重复初始化
			return;
		resultIpeakAD();
	}

	// 获取iPeak开屏自售广告
	private void resultIpeakAD()
	{
		
		// Set first, so an init call made while this request is pending returns early.
		_isGet = true;
		_data = new TaskData(null);
		_data.load("getBeginAd", new TaskDataCallBack()
		{
			@Override
			public void onImageComplete(TaskData task)
			{
				BitmapDataHandler
						.saveToPNG(task.getBitmap(), "k_start.png");
				// The image and complete callbacks both write k_start_json, so the JSON is stored
				// whichever of them runs.
				ShareManager.updateKey("k_start_json", task.getJSONString());
				Log.i("KengSDK", "开屏自售：" + task.getJSONString());
			}

			@Override
			public void onError(TaskData task, String error)
			{
				Log.i("KengSDK", "StartFullAd Error:" + error);
			}

			@Override
			public void onComplete(TaskData task)
			{
				ShareManager.updateKey("k_start_json", task.getJSONString());
			}
		});
		// The request event is recorded as soon as loading starts, whatever its outcome.
		AdMonitoring.pushAction("ipeak", AdMonitoring.START,
				AdMonitoringAction.REQUEST);
	}

	/**
	 * 请求其他广告
	 * @param adTag
	 * @param listener
	 */
	public void resultOtherAd(final String adTag,
			final CommonCallListener listener)
	{

		// 查询Class 广告类名字
		String pClass = AdClassMapControler.getStartClassName(adTag);
		try
		{
			if (pClass == null)
			{
				listener.onFailure();
				return;
			}
			else
			{
				// Only confirms that the class can be loaded; the factory creates the instance. A
				// null name and a missing class both report failure without creating anything.
				Class.forName(pClass);
			}
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			listener.onFailure();
			return;
		}
		// A false result from start means the ad could not begin, and the listener is told at
		// once.
		if (!AdInstanceFactory.newStartFullAdInstance(pClass).start(new AdListener()
		{
			@Override
			public void onShow()
			{
				AdMonitoring.pushAction(adTag, AdMonitoring.START,
						AdMonitoringAction.SHOW);
			}

			@Override
			public void onError(String msg)
			{
				AdMonitoring.pushAction(adTag, AdMonitoring.START,
						AdMonitoringAction.ERROR);
				Log.e("KengSDK", "StartError:" + msg);
				listener.onFailure();
			}

			@Override
			public void onDismissed()
			{
				// Dismissal counts as success; show, click, download and active events go only to
				// monitoring.
				listener.onSuccessful();
			}

			@Override
			public void onClick()
			{
				AdMonitoring.pushAction(adTag, AdMonitoring.START,
						AdMonitoringAction.CLICK);
			}

			@Override
			public void onDataResuest()
			{
				AdMonitoring.pushAction(adTag, AdMonitoring.START,
						AdMonitoringAction.REQUEST);
			}

			@Override
			public void onDownload()
			{
				AdMonitoring.pushAction(adTag, AdMonitoring.START,
						AdMonitoringAction.DOWNLOAD);
			}

			@Override
			public void onActive()
			{
				AdMonitoring.pushAction(adTag, AdMonitoring.START,
						AdMonitoringAction.ACTIVE);
				
			}
		}))
		{
			listener.onFailure();
		}
	}

	/**
	 * 请求iPeak自售引导资源
	 */
	public void guideData()
	{
		Log.i("KengSDK", "Get guideData");
		// A new TaskData for each call, separate from _data; each completed call overwrites
		// "k_guide".
		TaskData data = new TaskData(null);
		data.load("getLaunchPage", new TaskDataCallBack()
		{
			@Override
			public void onImageComplete(TaskData task)
			{
				
			}

			@Override
			public void onError(TaskData task, String error)
			{
				Log.e("KengSDK", "Get guideData Error");
			}

			@Override
			public void onComplete(TaskData task)
			{
				Log.e("KengSDK", "Get guideData onComplete");
				ShareManager.updateKey("k_guide", task.getJSONString());
			}

		});
	}
}
