/*
 * Shows a draggable floating countdown button over the app and lets the user open a video ad once
 * a server-timed wait has run out. The static start() syncs server time, then startService() waits
 * 5 seconds and starts the service; onStartCommand works out the remaining seconds from the stored
 * deadline, builds the overlay and starts a 16 ms loop in _run. That loop counts down, dims the
 * button when idle and slides it to the nearest screen edge. The static fields _time, _x, _y, _tox
 * and self are shared between the static entry points, the async time callbacks and the running
 * instance, and "keng_video_init" ("false", "true" or "error") gates the countdown and the click.
 */
package rentebex.ipk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import rentebex.ipk.ad.AdRewarListener;
import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.manager.VideoAdManager;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.general.TimeLine;

public class VideoAdService extends Service implements Runnable {
	public static VideoAdService self;
	public static Boolean isStart=false;	//是否开始服务中
	public static AdRewarListener _listener=null;
	private static final String KengSDK_TAG = "KengSDK";
	//开始
	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(KengSDK_TAG,"VideoAd onStartCommand");
		self=this;
		 // The title comes from shared storage, so a new title takes effect the next time the
		 // service is started.
		 _title=ShareManager.getString("VIDEO_TITLE");
		if(_title==null)_title="神秘礼物";
		 //读取本地缓存时间
		String _ktime=ShareManager.getString("keng_video_time");
		// With no stored deadline, the wait comes from VIDEO_INTERVAL and is persisted through
		// updateTime. The factor is 6 on the first ever start, which is then marked by
		// "keng_video_ones", and 60 on later starts.
		if(_ktime==null)
		{
			Log.i(KengSDK_TAG, "初次奖励处理");
			String t=ShareManager.getString("VIDEO_INTERVAL");
			if(t!=null)
			{
				if(ShareManager.getString("keng_video_ones")==null)
				{
					 _time=( int) (Float.parseFloat(t.trim())*6);
					 ShareManager.updateKey("keng_video_ones", "over");
				} else
					{
						 _time=(int) (Float.valueOf(t)*60);
					}
			}else
				{
					 _time=60;
				}
			updateTime(_time);
		}else
			{
			//计算时间差
			_time=Integer.valueOf(_ktime)-TimeLine.getDate();
			Log.i(KengSDK_TAG, "已存在时间戳："+_time+" 绑定time:"+Integer.valueOf(_ktime));
			if(_time<0) _time=0;
			if(_time>60)_time=60;
			}
		//创建浮动菜单
		createFloatView();
		// The handler is created here on the service's thread, and onDestroy removes _run from it.
		_handler=new Handler();
		_handler.postDelayed(_run, 16);	
		 return super.onStartCommand(intent, flags, startId);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
	}
	
	WindowManager.LayoutParams wmParams;
	WindowManager mWindowManager;
	AbsoluteLayout mFloatLayout;
	ImageButton mFloatView;
	
	TextView mTextView;
	/**
	 * Movement in pixels from the touch-down point that must be exceeded on either axis before a
	 * touch counts as a drag.
	 */
	private int dragSlopX=10;
	private int dragSlopY=10;
	/**
	 * Raw touch-down coordinates. startService() also uses them to set the window's starting
	 * position.
	 */
	private static int _x=0;
	private static int _y=0;
	/**
	 * The x edge, 0 or screen width, that _run slides the window toward.
	 */
	private static int _tox=0;
	private static int _time=10;	//剩余等待时间 秒
	/**
	 * Counts 16 ms ticks of _run, so reaching 60 is roughly one second of countdown.
	 */
	private static int _mtime=0;
	private Boolean _isMove=false;
	private String _title="神奇宝贝";
	/**
	 * Idle counter: touches reset it to 3, each countdown second lowers it by one, and at 0 _run
	 * dims the overlay to half alpha.
	 */
	private int _attention=3;
	
	/**
	 * Formats _time as zero-padded minutes and seconds. For example, 125 gives minutes 2 and
	 * seconds 5, which is "02:05s".
	 */
	private String getTimer() {
		String s="";
		//10分0s
		int minutes=_time/60;
		if(minutes<10)s+="0";
		s+=minutes+":";
		int seconds=_time-minutes*60;
		if(seconds<10)s+="0";
		s+=seconds+"s";
		return s;
	}
	
	//菜单UI点击事件
	private View.OnClickListener pClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click that ends a drag only clears the flag and does not open the ad.
			if(!_isMove)
			{	
				if(getCanGet())
				{
					VideoAdManager.getInstance().show();
				}else
					{
						Toast.makeText(VideoAdService.this, "耐心再等等儿，待会就能领了！", Toast.LENGTH_SHORT).show();
					}
			}else
			{
				_isMove=false;
			}
		}
	};
	//移动
	private View.OnTouchListener pEvent =new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v,MotionEvent event) {
			// Any touch wakes the overlay back to full alpha on the next tick.
			_attention=3;
			//取消静止等待
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				_x = (int) event.getRawX();
	            _y = (int) event.getRawY();
	            _isMove=false;
	            // Returning false on down lets the view still deliver a click if no drag follows.
	            return false;
			}
			Log.i(KengSDK_TAG, "onTouch");
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				//找到要消靠近的位置
				int w=RUtils.getWindowWidth(RUtils.getContext());
				// Release picks the nearer side: a window x past half the width snaps right,
				// otherwise left.
				if(wmParams.x>w/2)
				{
					_tox=w;
				}else
					_tox=0;
				if(_isMove)
				{
					_isMove=false;
					// Consuming the up after a drag keeps the click listener from firing.
					return true;
				}else
					return false;
			}
			if ((Math.abs((int) event.getRawX() - _x)> dragSlopX)
					|| (Math.abs((int) event.getRawY() - _y)> dragSlopY)) 
			{
				_isMove=true;
				// Centres the button under the finger by offsetting half its measured size, which
				// is known because createFloatView measured the layout.
				wmParams.x = (int) event.getRawX()
		                - mFloatView.getMeasuredWidth() / 2;
		            wmParams.y = (int) event.getRawY()
		                - mFloatView.getMeasuredHeight() / 2;
		            //刷新
		            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
			}
			return false;
		}
	};
	
	private Handler _handler;
	@SuppressLint("NewApi")
	private Runnable _run=new Runnable() {
		@Override
		public void run() {
			// The loop only runs, and only reschedules itself, while the service is started and
			// the overlay exists. Once stop() clears isStart it ends on its next tick.
			if(isStart&&self!=null&&wmParams!=null)
			{
				//读取是否初始化失败
				String s=ShareManager.getString("keng_video_init");
				// While time is unsynced or failed, the tick counter is reset every tick, so the
				// countdown stays frozen and a status message shows instead.
				if(s.equals("false")||s.equals("error"))
				{//没有初始化
					_mtime=0;
					setText(s.equals("error")?"网络异常":"刷新中");
				}
				_mtime++;
				if(_mtime>=60)
				{
					// At zero the title replaces the timer, and _attention is set to 5 so the
					// overlay stays fully visible.
					if(_time==0)
					{
						setText(_title);
						_attention=5;
					}else
					{
						_mtime=0;
						_time--;
						_attention-=(_attention>0?1:0);
						setText(getTimer());
					}
				}
				if(_attention==0)
				{
					if(mTextView!=null)mTextView.setAlpha(0.5f);
					if(mFloatView!=null)mFloatView.setAlpha(0.5f);
					if(mFloatLayout!=null)mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_textView2")).setAlpha(0.5f);
				}else
				{
					if(mTextView!=null)mTextView.setAlpha(1f);
					if(mFloatView!=null)mFloatView.setAlpha(1f);
					if(mFloatLayout!=null)mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_textView2")).setAlpha(1f);
				}
				// While dragging, edge snapping is skipped so the finger controls the position.
				if(_isMove)
				{
					_handler.postDelayed(this, 16);
					return;
				}
				// Moves 35% of the remaining distance each tick. For example, from x=100 toward 0
				// it steps to 65, then 43, and stops once the truncated step becomes 0 within 2 px
				// of the target.
				wmParams.x+=(int) ( (_tox-(RUtils.checkDeviceHasNavigationBar(RUtils.getContext())?wmParams.width:0)-wmParams.x )* 0.35 );
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				_handler.postDelayed(this, 16);
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(KengSDK_TAG, "onBind");
		return null;
	}

	@SuppressLint("NewApi")
	private void createFloatView() {
		// Without a context no window is added, leaving wmParams null, which keeps _run from doing
		// anything.
		if(RUtils.getContext()==null)
		{
			Log.i(KengSDK_TAG, "上下文已丢失");
			return;
		}
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager)RUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
		Log.i(KengSDK_TAG, "mWindowManager--->" + mWindowManager);
		//设置LayoutParams(全局变量）相关参数
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		
		//设置窗口初始停靠位置
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
	    wmParams.x = _x;
	    wmParams.y = _y;
		//设置悬浮窗口长宽数据
	    
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    
	    LayoutInflater inflater = LayoutInflater.from(getApplication());
	    //获取浮动窗口视图所在布局
	    mFloatLayout = (AbsoluteLayout) inflater.inflate(RUtils.getIdByName(RUtils.getContext(), "layout", "video_activity"), null);
	    //添加mFloatLayout
	    mWindowManager.addView(mFloatLayout, wmParams);
	    //浮动窗口按钮
	    mFloatView = (ImageButton)mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_imageButton1"));
	    // Measuring with UNSPECIFIED specs gives the button a measured size before layout, which
	    // the drag centring uses.
	    mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
	            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
	            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    //浮动
	    mFloatView.setOnTouchListener(this.pEvent);
	    mTextView=( (TextView) mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_textView1")));
	    
	    //进行边框设置
	    ((TextView) mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_textView2"))).getPaint().setStrokeWidth(3);
	    ((TextView) mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_textView2"))).getPaint().setStyle(Paint.Style.STROKE);
	    mTextView.setOnClickListener(pClickEvent);
	    mFloatView.setOnClickListener(pClickEvent);
	    setText("获取中");

	    // The text and the outlined second label also forward touches, so the whole overlay can be
	    // dragged.
	    mTextView.setOnTouchListener(pEvent);
	    mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_textView2")).setOnTouchListener(pEvent);
	}
	
	
	@Override
	public void onDestroy() {
		Log.i(KengSDK_TAG, "VideoService onDestroy");
		// self is cleared so startService can launch again.
		if(self!=null)self=null;
		if (mFloatLayout != null) {
			_handler.removeCallbacks(_run);
			// The window is removed only if it was created.
			mWindowManager.removeView(mFloatLayout);
			mWindowManager=null;
		}
		super.onDestroy();
	}

	//是否可以获取
	public Boolean getCanGet() {
		String s=ShareManager.getString("keng_video_init");
		if(!s.equals("false")&&!s.equals("error"))
		{
			return _time<=0;
		}
		return false;
	}
	
	//显示前调用
	public static void start()
	{

		//隐藏条件消失
		if(!_enabled||(RUtils.getIsReview()&&!RuleHandler.getRule("ignoreAdReview")))
		{
			Log.i(KengSDK_TAG, "悬浮窗口已禁用");
			if(VideoAdManager.getInstance().getAdAtName(AdClassMapControler.adTarget)==null)return;
		}
		if(!TimeLine.getIsRuning())
		{
			// Marking the state "false" first freezes the countdown until the server time result
			// arrives. Both success and failure then start the service, and failure sets "error".
			ShareManager.updateKey("keng_video_init", "false");
			 TimeLine.getServerTime(new AsyncHttpResponseHandler() {
				@Override public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody)
				{
					if(statusCode!=200)return;	//时间同步失败
					Log.i(KengSDK_TAG, "TimeLine:获取时间戳成功");
					Log.i(KengSDK_TAG, "TimeLine:"+TimeLine.getDate());
					ShareManager.updateKey("keng_video_init", "true");
					VideoAdService.startService();
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					Log.e(KengSDK_TAG, "TimeLine:获取时间戳失败");
					ShareManager.updateKey("keng_video_init", "error");
					VideoAdService.startService();
					}
				});
		}else
		{
			startService();
		}
		
	}
	
	//播放暂停
	public static void onPuase()
	{
	}
	
	//播放继续
	public static void onResume() 
	{
	}
	
	//停止服务
	public static void stop()
	{
		// Clearing isStart before stopping the service makes _run stop rescheduling itself.
		isStart=false;
		RUtils.getContext().stopService(new Intent(RUtils.getContext(), VideoAdService.class));
	}

	//广告播放完成调用服务
	public static void onVideoDestroy() 
	{
		stop();
		isStart=false;
		_listener=null;
		TimeLine.destroy();
		Log.i("KengSDKEvent","视频广告_视频活动结束");
	}


	/**
	 * Starts a fresh wait after a reward: VIDEO_INTERVAL minutes as seconds (for example "1.5"
	 * gives 90), or 60 when it is unset or empty.
	 */
	public static void reward() {
		//刷新数据并从新绑定时间戳
		String s=ShareManager.getString("VIDEO_INTERVAL");
		if(s==null||s.isEmpty())
		{
			updateTime(60);
		}else
			{
				updateTime((int)(Float.valueOf(s)*60.0));
			}
		if(_listener!=null)_listener.onRewar();
		Log.i("KengSDKEvent","视频广告_获取广告的奖励");
	}
	
	

	/**
	 * Fetches server time and stores the deadline as server date plus seconds. On a non-200
	 * success nothing is stored and the state stays "false". On failure the deadline is cleared,
	 * so the next onStartCommand takes the no-deadline branch again.
	 */
	private static void updateTime(int seconds) {
		ShareManager.updateKey("keng_video_init", "false");
		 TimeLine.getServerTime(new AsyncHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				if(statusCode!=200)return;	//时间同步失败
				Log.i(KengSDK_TAG, "TimeLine:获取时间戳成功");
				// The deadline is persisted as server date plus seconds, and onStartCommand later
				// subtracts the current date from it.
				ShareManager.updateKey("keng_video_time", String.valueOf(TimeLine.getDate()+seconds));
				ShareManager.updateKey("keng_video_init", "true");
				// Also updates the live countdown, so a running overlay restarts its timer
				// immediately.
				_time=seconds;
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Log.e(KengSDK_TAG, "TimeLine:获取时间戳失败");
				ShareManager.updateKey("keng_video_init", "error");
				ShareManager.updateKey("keng_video_time",null);
				}
			});
	}

	public static void onError()
	{
		if(!RUtils.getIsReview()&&_listener!=null) _listener.onError();
		Log.i("KengSDKEvent","视频展示失败");
	}
	
	public static void setListener(AdRewarListener value)
	{
		_listener=value;
	}
	//开始服务
	private static void startService()
	{
		// The 5 second delay gives the sync state time to settle. The self check means only one
		// overlay is started while an instance is alive.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(VideoAdService.self!=null)
				{
					Log.i(KengSDK_TAG, "已存在视频服务");
					return;
				}
				if(!_enabled)
				{
					Log.i("KengSDKEvent","视频广告_启动悬浮活动禁用");
					return;
				}
				Log.i("KengSDKEvent","视频广告_开始启动视频悬浮");
				isStart=true;
				// New overlays start at the right edge, one sixth of the way down the screen, and
				// snap toward that edge.
				_x=RUtils.getWindowWidth(RUtils.getContext());
				_y=RUtils.getWindowHeight(RUtils.getContext())/6;
				_tox=_x;
				Intent i= new Intent(
						RUtils.getContext(),
						VideoAdService.class);
				// Stopping before starting makes sure a stale service instance does not keep
				// running alongside the new one.
				RUtils.getContext().stopService(i);
				RUtils.getContext().startService(i);	
			}
		}, 5000);
	}
	
	private void setText(String msg)
	{
		// Both labels get the same text; the second one is drawn as an outline stroke.
		mTextView.setText(msg);
		((TextView) mFloatLayout.findViewById(RUtils.getIdByName(RUtils.getContext(), "id", "v_a_x_textView2"))).setText(msg);
	}
	
	/**总开关开启或关闭悬浮小*/
	private static Boolean _enabled=true;
	public static void setEnble(Boolean enabled)
	{	
		_enabled=enabled;
	}


	public static void destroyService() {
		// Unlike onVideoDestroy, this keeps the listener and time sync and only clears the
		// instance reference.
		stop();
		self=null;
	}

	@Override
	public void run() {
		Log.i(KengSDK_TAG, "run");
	}
}
