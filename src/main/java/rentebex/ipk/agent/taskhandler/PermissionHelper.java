package rentebex.ipk.agent.taskhandler;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * 启动时申请基本权限（电话状态、存储）；无论是否授予，应答后都通知监听继续启动
 */
public class PermissionHelper {

	private static final int REQUEST_CODE = 1001;
	private static final String[] PERMISSIONS = new String[] {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private Activity mActivity;
	private OnApplyPermissionListener mListener;

	public interface OnApplyPermissionListener {
		void onAfterApplyAllPermission();
	}

	public PermissionHelper(Activity activity) {
		mActivity = activity;
	}

	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		mListener = listener;
	}

	public Boolean isAllRequestedPermissionGranted() {
		return getDeniedPermissions().length == 0;
	}

	/**
	 * 申请尚未获得的权限，结果由onRequestPermissionsResult返回
	 */
	public void applyPermissions() {
		ActivityCompat.requestPermissions(mActivity, getDeniedPermissions(), REQUEST_CODE);
	}

	/**
	 * Other request codes are ignored. The listener goes on whether or not permissions were
	 * granted, and it must be set before a result arrives.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		// Both bounds are checked because the two arrays may differ in length.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			Log.i("KengSDK", "权限" + permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "已授予" : "被拒绝"));
		}
		mListener.onAfterApplyAllPermission();
	}

	/**
	 * Only permissions not yet granted are listed, in PERMISSIONS order.
	 */
	private String[] getDeniedPermissions() {
		ArrayList<String> denied = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied.toArray(new String[denied.size()]);
	}

}
