package rentebex.ipk.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.TaskData;

/**
 * APK下载并安装
 */
public class ApkHandler {
	private static Context mContext;

	/**
	 * Must run before download, because mContext is used both for the file path and in the
	 * callbacks.
	 */
	public static void init(Context context) {
		mContext = context;
	}

	public static void download(String url) {
		download(url, null);
	}

	/**
	 * 下载到应用的外部文件目录，完成后打开安装界面
	 */
	public static void download(final String url, TaskData task) {
		// Without a package name, the file is named after the absolute URL hash: a hashCode of
		// -123 gives "123.apk". Integer.MIN_VALUE stays negative under Math.abs.
		String name = (task != null && task.pkgName != null ? task.pkgName : String.valueOf(Math.abs(url.hashCode())));
		File file = new File(mContext.getExternalFilesDir(null), name + ".apk");
		Log.i("KengSDK", "开始下载：" + url);
		// Downloading the same url again writes to the same file.
		new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Log.i("KengSDK", "下载完成：" + file.getAbsolutePath());
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK is needed because mContext may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					RUtils.showLongToast(mContext, "无法安装");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				Log.e("KengSDK", "下载失败：" + url);
				RUtils.showLongToast(mContext, "下载失败");
			}
		});
	}
}
