package rentebex.ipk.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 图片缓存，存于应用缓存目录下的keng_images
 */
public class BitmapDataHandler {

	/**
	 * key（常为URL）对应的缓存文件路径
	 */
	public static String getFilePath(String key) {
		File dir = new File(RUtils.getContext().getCacheDir(), "keng_images");
		return new File(dir, key.replaceAll("[^a-zA-Z0-9._-]", "_")).getAbsolutePath();
	}

	public static void saveToPNG(Bitmap bitmap, String key) {
		File file = new File(getFilePath(key));
		// Creates keng_images on the first save.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// bitmap must not be null, because the NullPointerException is not caught here. PNG is
			// lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Boolean isExis(String key) {
		return new File(getFilePath(key)).exists();
	}

	public static Bitmap getDiskBitmap(String key) {
		if (!isExis(key)) {
			return null;
		}
		return BitmapFactory.decodeFile(getFilePath(key));
	}

	/**
	 * 下载图片并缓存，完成后回调本地路径
	 */
	public static void loadImage(final String url, final LoadedCallBack callBack) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Bytes that do not decode give null, which is reported as an error with nothing
				// cached.
				Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
				if (bitmap == null) {
					callBack.onError("图片无法解析");
					return;
				}
				saveToPNG(bitmap, url);
				// Cached under the URL as key, so getDiskBitmap(url) finds it later.
				callBack.onComplete(getFilePath(url));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("KengSDK", "图片下载失败：" + url);
				callBack.onError("网络异常：" + statusCode);
			}
		});
	}
}
