/*
 * Supplies a list of guide pages to a ViewPager and sets up the start button on the last page,
 * which ends the guide. When that page is created, a stored JSON string is parsed to find the
 * first promoted app that is not installed. That app's entry is kept in downloadData and its text
 * labels the checkbox; otherwise the checkbox is made transparent. Pressing start records that the
 * guide was seen and opens VideoStartActivity. It also downloads the promoted APK, but only when
 * the checkbox is checked and fully opaque.
 */
package rentebex.ipk.agent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorletor.agent.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.taskhandler.GameTaskHandler;
import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.apk.ApkHandler;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.general.TaskData;

@SuppressLint("NewApi")
public class ViewPagerAdapter extends PagerAdapter {

	// 界面列表
	private List<View> views;
	/**
	 * Used to read SharedPreferences and to start and finish the guide screen.
	 */
	private Activity activity;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	/**
	 * Removes the view by position, matching instantiateItem, which returns that same view as the
	 * page key.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	/**
	 * Stays null until tryGetDownloadData finds an uninstalled app, and the click handler
	 * downloads nothing while it is null.
	 */
	private JSONObject downloadData;// 用于记录下载的推广下载数据

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Only the last page holds the start button and checkbox, so the lookups below run for
		// that page alone.
		if (position == views.size() - 1) {
			// 最后一页
			String jsonString = ShareManager.getString("k_guide");
			if (jsonString == null) {
				// 木有推广数据，隐藏复选框
				disableAdInstallation(container);
			} else {
				tryGetDownloadData(container, jsonString);
			}

			ImageView startButton = (ImageView) container
					.findViewById(R.id.iv_start);
			startButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setGuided();

					CheckBox ck = (CheckBox) container.findViewById(R.id.checkBox1);
					// disableAdInstallation hides the checkbox by setting alpha to 0, so this
					// alpha test stops a hidden but still checked box from starting a download.
					if (ck.isChecked() && ck.getAlpha() == 1
							&& downloadData != null) {
						Log.i("KengSDK", "引导下载中...");
						try {
							// 下载APK
							goHome();
							// The task carries only the package name from projectKey. A missing
							// projectKey or downloadUrl throws JSONException, which is printed and
							// skips the download after goHome has already run.
							TaskData task = new TaskData(null);
							task.pkgName = downloadData.getString("projectKey");
							ApkHandler.download(
									downloadData.getString("downloadUrl"),
									task);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// 进入主界面
						goHome();
					}

				}
			});
		}

		// Returning the view itself lets isViewFromObject match pages by identity.
		return views.get(position);
	}

	/**
	 * 尝试获取推广下载的数据
	 *
	 * @param container
     */
	public void tryGetDownloadData(View container, String jsonData) {

		// 审核期间，取消所有推广
		if (OnlineTaskHandler.isReview()) {
			disableAdInstallation(container);
			return;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(jsonData);

			// Expects {data:{apps:[{projectKey,text,downloadUrl}]}}. Any missing level throws and
			// lands in the catch, which hides the checkbox.
			JSONArray apps = json.getJSONObject("data").getJSONArray("apps");
			if (apps.length() == 0) {
				disableAdInstallation(container);
			} else {
				// 检测所有app中，是否有未安装过的
				for (int i = 0; i < apps.length(); i++) {
					// The first app not reported as installed wins: with apps A (installed) and B
					// (not installed), B is chosen and the method returns.
					String pkg = apps.getJSONObject(i).getString("projectKey");
					if (!GameTaskHandler.getInstance().cheakApp(pkg)) {
						// 如果该项目未安装，取其数据，并列出到页面中
						downloadData = apps.getJSONObject(i);
						CheckBox ck = (CheckBox) container.findViewById(R.id.checkBox1);
						ck.setText(downloadData.getString("text"));
						return;
					}
				}
				// 所有app都已安装
				disableAdInstallation(container);

			}

		} catch (JSONException e) {
			disableAdInstallation(container);
			e.printStackTrace();
		}

	}

	/**
	 * Hides the checkbox through alpha instead of visibility, so it still takes space. The click
	 * handler treats any alpha other than 1 as disabled.
	 */
	public void disableAdInstallation(View container) {
		CheckBox ck = (CheckBox) container.findViewById(R.id.checkBox1);
		ck.setAlpha(0);
	}

	private void goHome() {
		// Marks the guide as shown in ShareManager, separately from the isFirstIn flag that
		// setGuided writes.
		ShareManager.updateKey("k_show_guide", "showed");
		Intent intent = new Intent(activity, VideoStartActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	private void setGuided() {

		SharedPreferences preferences = activity.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously, so the flag is stored before goHome finishes the activity.
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No page state is kept, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
