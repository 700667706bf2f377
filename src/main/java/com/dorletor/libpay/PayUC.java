/*
 * Connects the shared Pay framework to the UC game SDK. onInit registers an event receiver and,
 * one second later on a Handler, starts the SDK with the game id from the manifest's UC_APPID
 * metadata and the screen orientation. The receiver's init events set the static isInit flag, and
 * pay checks that flag before it builds an order from the "UC" pay-code JSON and a carrier pay
 * code chosen from the SIM's operator code. pay keeps the item id in static _id so that the
 * receiver's success and failure events can report it to the listener on the UI thread.
 */
package com.dorletor.libpay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;
import cn.uc.paysdk.SDKCore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.pay.OnPayListener;
import rentebex.ipk.pay.Pay;
import rentebex.ipk.pay.PayCodeManager;
import rentebex.ipk.pay.PayExtraFeatures;
import rentebex.ipk.pay.PayOrderIDManager;
import rentebex.ipk.pay.manager.PayManager;

/**
 * UC支付功能
 */
public class PayUC extends Pay implements PayExtraFeatures {

	/**
	 * Id of the latest pay call; because it is static, a second pay before the first result
	 * arrives changes the id that both result callbacks report.
	 */
	private static int _id;
	private static Handler handler;
	/**
	 * Set only by the receiver's init success and failure events; pay refuses to start an order
	 * while it is false.
	 */
	private static Boolean isInit = false;

	public PayUC(Context pContext, OnPayListener pOnPayListener) {
		super(pContext, pOnPayListener);
	}

	/**
	 * 初始化阿里的环境
	 */
	public static void initSDK(Context pContext) {
		// The cast requires the Application object itself; passing any other Context throws
		// ClassCastException.
		SDKCore.registerEnvironment((Application) pContext);
		Log.i("KengSDK", "初始化：UC OK");
	}

	/**
	 * Copies the stream one byte at a time until read returns -1, then returns everything read as
	 * one array.
	 */
	private static byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * Extract all files from the specified ZIP file to the output directory.
	 */
	private static void Unzip(Context context, String zipFile,
			String targetDir) {
		Log.i("KengSDK", "解压处理:" + zipFile + " 目标：" + targetDir);
		try {
			int BUFFER = 4096;
			// 获得APK中的资源AssetManager:
			InputStream is = null;
			AssetManager am = context.getAssets();
			// 先将压缩文件读取成InputStream:
			is = am.open(zipFile);
			// 从InputStream到ZipInputStream:
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));

			while (true) {
				// 遍历ZipEntry:
				ZipEntry ze = zis.getNextEntry();
				if (ze == null)
					break;
				try {
					Log.i("KengSDK", "解压：" + ze);
					byte[] inbuffer = new byte[BUFFER];
					String strEntry = ze.getName(); // 获取放入zip文件夹的路径
					Log.i("KengSDK", "解压文件：" + (targetDir + strEntry));
					// The entry name is appended to targetDir with no separator added, so
					// targetDir must end with one, e.g. "/sdcard/x/" + "a/b.txt" gives
					// "/sdcard/x/a/b.txt".
					File entryFile = new File(targetDir + strEntry);
					File entryDir = new File(entryFile.getParent());

					// 检测目标文件夹是否存在
					if (!entryDir.exists()) {
						// 不存在，则创建
						Log.i("KengSDK", "创建：" + entryDir.getPath());
						entryDir.mkdirs();
					}

					Log.i("KengSDK", "文件状态：" + entryFile.getPath() + "("
							+ ze.isDirectory() + ")");

					// Write data:
					if (ze.isDirectory()) {
						Log.i("KengSDK", "创建：" + entryFile.getPath());
						entryFile.mkdir();
					} else {

						FileOutputStream fos = new FileOutputStream(entryFile);
						BufferedOutputStream dest = new BufferedOutputStream(
								fos, BUFFER);
						int count = -1;

						// 读取压缩包文件
						try {
							// zis.read returns -1 at the end of the current entry, not the
							// archive, so this copies just one file.
							while ((count = zis.read(inbuffer, 0, BUFFER)) != -1) {
								dest.write(inbuffer, 0, count);
							}

							// flush:
							dest.flush();
							dest.close();

						} catch (Exception e) {
							Log.e("KengSDK", "解压失败：" + ze);
						}
					}
				} catch (Exception e) {
					// A failing entry is logged and skipped, and the loop goes on with the next
					// entry.
					Log.e("KengSDK", "解压失败：" + ze);
					continue;
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 回调接口函数
	public void okCall() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOnPayListener.onPostPay(true, _id);
			}
		});
	}

	@Override
	protected void onInit() {
		// 是否起用第三方退出,false:使用第三方退出
		RuleHandler.addRule("isDisableThirdPartyExit", false);
		// The Handler belongs to the calling thread's looper, so SDK initialization runs there
		// 1000 ms later.
		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.i("KengSDK", "初始化UC支付模块");
				// The receiver is registered before initSdk so the init success or failure event
				// reaches it.
				UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
				// 创建游戏参数
				GameParamInfo gameParamInfo = new GameParamInfo();
				gameParamInfo.setGameId(Integer.valueOf(RUtils.getMetaDataKey(
						mContext, "UC_APPID")));
				if (RUtils.getIsLandScape()) {
					gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
				} else {
					gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
				}
				// 创建SDK参数集合
				SDKParams sdkParams = new SDKParams();
				sdkParams.put("gameParams", gameParamInfo);

				// 调用初始化接口进行初始化
				try {
					UCGameSdk.defaultSdk().initSdk((Activity) mContext,
							sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		}, 1000);

		// 设置支付成功后延时回调
		PayManager.getInstance().setDelayCallBack(500);
		// 设置UC一定要支付的点
		PayManager.getInstance().setMandatoryPayString("UC");
	}

	@Override
	public int getPayChannel() {
		return 0;
	}

	@Override
	public void pay(int id) {
		// Until the init success event arrives, pay only shows a toast and returns, and the
		// listener gets no callback.
		if (!isInit) {
			RUtils.showLongToast(mContext, "正在进行初始化，稍后再试");
			return;
		}

		_id = id;
		Intent payIntent = new Intent();
		payIntent.putExtra("cp_order_id", ""
				+ System.currentTimeMillis());
		// 找到Json
		JSONObject payCode = PayCodeManager.getObjectPayCode("UC", id);

		try {
			String pPayCode = getPaycode(mContext.getApplicationContext(), id);
			Log.i("KengSDK", "运营商支付码：" + pPayCode);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put(
					"app_name",
					payCode.getString("appName"));
			sdkParams.put("product_name",
					payCode.getString("productName"));
			// alpha测试时金额固定为0.01
			sdkParams.put(
					"order_amount",
					(PayManager.getInstance().getPayAtName("alpha") != null) ? "0.01"
							: payCode.getString("amount"));

			// The order id sent to the SDK comes from PayOrderIDManager, not from the timestamp
			// placed in payIntent.
			String orderId = PayOrderIDManager.getOrderID();
			sdkParams.put("cp_order_id", orderId);
			// pPayCode is an empty string when the carrier is not recognized.
			sdkParams.put("pay_code", pPayCode);

			// 调起游戏支付页
			UCGameSdk.defaultSdk().pay((Activity) mContext, sdkParams);
		} catch (JSONException e) {
			Log.e("KengSDK", "UC支付代码不存在，请检查参数是否齐全");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.d("pay", "charge failed - Exception: " + e.toString() + "\n");
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			Log.d("pay", "charge failed - Exception: " + e.toString() + "\n");
		} catch (AliNotInitException e) {
			e.printStackTrace();
			Log.d("pay", "charge failed - Exception: " + e.toString() + "\n");
		}
	}

	@Override
	public void query(int id) {

	}

	@Override
	public void destroy() {
	}

	// 电话的适配
	private static final int SIM_CMCC = 1; // 移动
	private static final int SIM_CUCC = 2; // 联通
	private static final int SIM_CTCC = 3; // 电信

	/**
	 * 获取移动电话类型的支付key的id<br>
	 * <ol>
	 * <li>-1: 无法识别</li>
	 * <li>1: SIM卡为移动</li>
	 * <li>2: SIM卡为联通</li>
	 * <li>3: SIM卡为电信</li>
	 * </ol>
	 */
	public static int getOperatorType(Context ctx) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telephonyManager.getSubscriberId();

			String mccmnc;
			// The first five digits of the IMSI are the country code plus the network code, e.g.
			// "460001234567890" gives "46000", which maps to SIM_CMCC; with no IMSI,
			// getSimOperator supplies the code.
			if (TextUtils.isEmpty(imsi)) {
				mccmnc = telephonyManager.getSimOperator();
			} else {
				mccmnc = imsi.substring(0, 5);
			}
			if (!TextUtils.isEmpty(mccmnc)) {
				// Codes not listed fall out of the switch and yield -1; a non-numeric code throws
				// NumberFormatException, which the catch turns into -1.
				switch (Integer.valueOf(mccmnc)) {
					case 46000:
					case 46002:
					case 46007:
					case 46008:
					case 46020:
						return SIM_CMCC;
					case 46001:
					case 46006:
					case 46009:
						return SIM_CUCC;
					case 46003:
					case 46005:
					case 46011:
						return SIM_CTCC;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Picks the table by carrier: the "AndGame" string code for CMCC, the Unicom code for CUCC,
	 * the Telecom object's "alias" for CTCC; an unknown carrier, a missing Telecom entry or a
	 * missing alias yields "".
	 */
	private static String getPaycode(Context ctx, int id) {
		int operatorCode = getOperatorType(ctx);
		String paycode = "";
		switch (operatorCode) {
			case SIM_CMCC:
				paycode = PayCodeManager.getStringPayCode("AndGame", id);
				break;
			case SIM_CUCC:
				paycode = PayCodeManager.getUnicomPayCode(id);
				break;
			case SIM_CTCC:
				JSONObject pObject = PayCodeManager.getTelecomPayCode(id);
				if (pObject != null)
					try {
						paycode = pObject.getString("alias");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				break;
			default:
				break;
		}
		return paycode;
	}

	public static String getOperator(Context ctx) {
		String type = "";

		// The operator code is read only when the SIM state is READY; otherwise "" is returned.
		if (getSimState(ctx)) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			if (operator != null) {
				type = operator;
			}
		}
		return type;
	}

	public static boolean getSimState(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}

	@Override
	public Boolean openMoreGame() {
		return false;
	}

	private SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 15)
		private void onExit(String data) {
			// Ends the whole process at once, without calling back the listener.
			System.exit(0);
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			RUtils.showLongToast(mContext, "继续游戏");
		}

		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.i("KengSDK", ">> 初始化成功");
			isInit = true;
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			Log.i("KengSDK", ">> 初始化失败：" + data);
			isInit = false;
		}

		@Subscribe(event = 7)
		private void onPaySucc(Bundle data) {
			Log.i("KengSDK", ">> 支付成功！");
			// Adds result "00" to the SDK's bundle before reporting success.
			data.putString("result", "00");
			okCall();
		}

		@Subscribe(event = 8)
		private void onPayFail(String data) {
			Log.i("KengSDK", ">> 支付失败1！：" + data);
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PayUC.this.mOnPayListener.onPostPay(false, _id);
				}
			});
			Log.i("KengSDK", ">> 支付失败2！：" + data);
			Log.i("KengSDK", "pay exit");
		}
	};

	@Override
	public Boolean exit() {
		try {
			UCGameSdk.defaultSdk().exit((Activity) mContext, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
		// Returns true even when the SDK exit call throws; those exceptions are only printed.
		return true;
	}

	@Override
	public Boolean login() {
		return false;
	}
}
