package rentebex.ipk.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import rentebex.ipk.ad.AdRewarListener;
import rentebex.ipk.agent.taskhandler.ButtonTaskHandler;
import rentebex.ipk.agent.taskhandler.data.ButtonData;
import rentebex.ipk.general.RUtils;

/**
 * Floating button over the app: a tap fires the HOME_SUSPENSION task, a drag moves it, and a
 * release docks it to a screen edge.
 */
@SuppressLint("ClickableViewAccessibility")
public class ResearchRoomService extends Service implements Runnable {
	/**
	 * Set on every onStartCommand and cleared in onDestroy; show() compares against it.
	 */
	public static ResearchRoomService self;

	public static Boolean isStart = false;
	public static AdRewarListener _listener = null;
	private static final String TAG = "KengSDK";

	private Handler _handler;

//	每帧让悬浮窗的 x 坐标向贴边目标 _tox 靠拢
	@SuppressLint("NewApi")
	private Runnable _run = new Runnable() {
		@Override
		public void run() {
			// Without a context the loop ends for good, because it is not posted again.
			if (RUtils.getContext() == null) {
				return;
			}
			// Polls every 16 ms, about 60 times a second, until the window exists.
			if(mFloatLayout==null){
				 _handler.postDelayed(this, 16);
				return;
			}
			if (isStart == false || self == null) {
				 _handler.postDelayed(this, 16);
				return;
			}
			if(wmParams==null){
				 _handler.postDelayed(this, 16);
				return;
			}
			// During a drag the touch handler positions the window directly.
			if (_isMove) {
				 _handler.postDelayed(this, 16);
				return;
			}
			// Closes 35% of the gap each tick: from x=0 toward _tox=980, the first step is 343. A
			// gap of 2 px or less truncates to 0, so the window can settle up to 2 px short.
			wmParams.x += (int) ((_tox - wmParams.x) * 0.35);
			mWindowManager.updateViewLayout(mFloatLayout, wmParams);
			 _handler.postDelayed(this, 16);
		}
	};

	private OnClickListener pClickEvent = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!_isMove) {
				ButtonTaskHandler.event("HOME_SUSPENSION");
			} else {
				_isMove = false;
			}
		}
	};

	/* ***************数据**************** */
	WindowManager mWindowManager;
	WindowManager.LayoutParams wmParams;

	AbsoluteLayout mFloatLayout;
	ImageButton mFloatView;
	TextView mTextView;
	/**
	 * A move must exceed 10 px on either axis to count as a drag.
	 */
	private int dragSlopX = 10;
	private int dragSlopY = 10;
	private Boolean _isMove = false;

	private int _attention = 3;

	@SuppressLint("NewApi")
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		return null;
	}

	@SuppressLint({ "NewApi" })
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "Room onStartCommand");
		self = this;
		createFloatView();
		// Handler() binds to the Looper of the thread running onStartCommand, so _run runs on that
		// thread.
		_handler = new Handler();
		_handler.postDelayed(_run, 16);
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("NewApi")
	private void createFloatView() {
		Log.i(TAG, "上下文 createFloatView");

		if (RUtils.getContext() == null) {
			Log.i(TAG, "上下文已丢失");

			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The button lookup and icon fetch run on a worker thread; only show() is posted
				// back to the UI thread.
				ButtonData btnData = ButtonTaskHandler.getButton("HOME_SUSPENSION");
				// With no HOME_SUSPENSION button data nothing is shown, and _run keeps polling.
				if(btnData != null) {
					// showType 1 uses the fetched bitmap; any other value keeps the layout's own
					// image.
					if(btnData.showType == 1) {
						final Bitmap bitmap = RUtils.getHttpBitmap(btnData.buttonIcon);
						((Activity) RUtils.getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								show(bitmap);
							}
						});
					}else {
						((Activity) RUtils.getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								show(null);
							}
						});
					}
				}
			}
		}).start();
	}

	public void show(Bitmap bitmap) {
		Log.i(TAG, "show service");
		// A service destroyed while its icon loaded shows nothing.
		if (self != this) {
			return;
		}
		wmParams = new LayoutParams();

		mWindowManager = (WindowManager) RUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
		Log.i(TAG, "mWindowManager--->" + mWindowManager);

		wmParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		
		wmParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// startService sets these to the left edge at half the screen height.
		wmParams.x = _x;
		wmParams.y = _y;
		wmParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		wmParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		mFloatLayout = (AbsoluteLayout) inflater.inflate(RUtils.getIdByName(RUtils.getContext(), "layout", "research_activity"), null);
		mWindowManager.addView(mFloatLayout, wmParams);
		mFloatView = (ImageButton) mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_imageButton1"));

		// TranslateAnimation 位移动画
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, // fromXDelta
				Animation.RELATIVE_TO_SELF, 0, // toXDelta
				Animation.RELATIVE_TO_SELF, 0, // fromYDelta
				Animation.RELATIVE_TO_SELF, 0.1f); // toYDelta

		animation.setDuration(1000); // 移动时长(毫秒)
		// REVERSE moves the button down by 10% of its own height and back each second, repeating
		// 999999 times.
		animation.setRepeatCount(999999); // 重复次数
		animation.setRepeatMode(Animation.REVERSE); // 往返模式
		mFloatView.startAnimation(animation);
		
		if(bitmap != null) {
			ImageButton iconBtn = (ImageButton) mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_imageButton1"));
			iconBtn.setImageBitmap(bitmap);
			ViewGroup.LayoutParams params = iconBtn.getLayoutParams();
			params.width = bitmap.getWidth();
			params.height = bitmap.getHeight() + 22;
		}
		// Measured up front so the drag code can centre the window on the finger.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		OnTouchListener pEvent = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_attention = 3;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The press point is kept in the same static fields that startService uses for
					// the start position.
					_x = (int) event.getRawX();
					_y = (int) event.getRawY();
					_isMove = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					int maxWidth = RUtils.getWindowWidth(RUtils.getContext());
					Log.i(TAG, "宽度" + maxWidth + "," + getWallpaperDesiredMinimumWidth());
					
					// Docks right when the left x is past mid-screen. With width 1080 and a
					// navigation bar, the target is 980; without one it is 1080.
					_tox = (wmParams.x > maxWidth / 2 ? maxWidth - (RUtils.checkDeviceHasNavigationBar(RUtils.getContext()) ? 100 : 0) : 0);
					if (_isMove) {
						// 拖动时不触发事件
						_isMove = false;
						return true;
					}
				} else {
					if (Math.abs((int) event.getRawX() - _x) > dragSlopX || Math.abs((int) event.getRawY() - _y) > dragSlopY) {
						_isMove = true;

						// Centres the button under the finger.
						wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
						wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2;
						mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					}
				}
				// Returning false lets the click listener still receive the gesture.
				return false;
			}
		};

		mFloatView.setOnTouchListener(pEvent);
		mFloatView.setOnClickListener(pClickEvent);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "ResearcbRoom onDestroy");
		if (self != null) {
			self = null;
		}
		if (_handler != null) {
			_handler.removeCallbacks(_run);
		}
		if (mFloatLayout != null) {
			// The window is removed only if show() created it.
			mWindowManager.removeView(mFloatLayout);
			mWindowManager = null;
		}
		super.onDestroy();
	}

	/**
	 * 停止悬浮窗口服务
	 */
	public static void stop() {
		isStart = false;
		// Stopping leads to onDestroy, which clears self and removes the window.
		RUtils.getContext().stopService(new Intent(RUtils.getContext(), ResearchRoomService.class));
	}

	public static void onPuase() {

	}

	public static void onResume() {

	}

	/**
	 * 启动悬浮窗口服务（已禁用时不启动）
	 */
	public static void start() {
		if(_enabled==false){
			Log.i(TAG, "悬浮窗口已禁用");
			return;
		}
		startService();
	}

	public void runStart() {
		Log.i(TAG, "runStart");
		// _handler exists only after onStartCommand has run.
		_handler.postDelayed(_run, 16);
	}

	/**
	 * 视频播放完毕后此方法
	 */
	public static void onVideoDestroy() {
		stop();
		isStart = false;
		_listener = null;
		Log.i(TAG, "Video Over");
	}

	public static void onError() {
		// setListener must have been given a non-null listener first.
		_listener.onError();
	}

	/**
	 * 设置广告监听者
	 * @param listener
	 */
	public static void setListener(AdRewarListener listener) {
		_listener = listener;
	}

	private static int _x = 0;
	private static int _y = 0;
	private static int _tox = 0;
	private static Boolean _enabled = true;
	/**
	 * 启动坑爹研究所悬浮活动
	 */
	private static void startService() {
		if(_enabled==false){
			Log.i(TAG, "坑爹研究所悬浮活动禁用");
			return;
		}
		Log.i(TAG, "启动坑爹研究所悬浮活动" + RUtils.getContext());
		isStart = true;
		_x = 0;
		
		_y = RUtils.getWindowHeight(RUtils.getContext()) / 2;
		_tox = _x;

		Intent intent = new Intent(RUtils.getContext(), ResearchRoomService.class);
		// The service is stopped before it is started, so it is brought down and started again
		// rather than reused.
		RUtils.getContext().stopService(intent);
		RUtils.getContext().startService(intent);
	}
	
	/**
	 * 启用或禁用悬浮窗口活动
	 */
	public static void setEnble(Boolean enabled) {
		_enabled = enabled;
	}

	@Override
	public void run() {
		Log.i(TAG, "run");
	}

}
