package rentebex.ipk.agent.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletor.agent.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.ADCollection;
import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.monitoring.AdMonitoring;
import rentebex.ipk.ad.monitoring.AdMonitoringAction;
import rentebex.ipk.agent.taskhandler.AdvertisingAllianceHandler;
import rentebex.ipk.agent.taskhandler.ButtonTaskHandler;
import rentebex.ipk.agent.taskhandler.GameTaskHandler;
import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.agent.taskhandler.PermissionHelper;
import rentebex.ipk.agent.taskhandler.StartFullAdHandler;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import rentebex.ipk.agent.util.PushTools;
import rentebex.ipk.agent.util.Utils;
import rentebex.ipk.general.API;
import rentebex.ipk.general.BitmapDataHandler;
import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.RunCallBack;
import rentebex.ipk.general.ShareManager;
import rentebex.ipk.general.TaskData;
import rentebex.ipk.listener.CommonCallListener;
import rentebex.utils.KSDK;

public class StartActivity extends SplashMainActivity {
    public static StartActivity start = null;
    Boolean isDebug = false;
    RelativeLayout mContainer = null;
    TaskData _fullAdData = null;
    Timer _durationTime = null;
    Handler _handler = null;
    int _time = 0;
    Boolean isShowAd = false;
    Boolean currentLandscape = false;
    String startFullAdTag="none";
    Boolean isShowGameMessaged = false;
    Boolean isShowVideo = false;
    float[] touchs;
    PermissionHelper myPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("KengSDK","finish start");
        touchs = new float[4];
        start = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.keng_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUIMenu();


        // The flag is used to restore the orientation after the ad forces its own orientation.
        currentLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        myPermission = new PermissionHelper(this);

        myPermission.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                Log.i("KengSDK","权限已应用！");
                initApp();
            }
        });




        // On SDK levels below 23, permissions are granted at install time, so initialisation
        // starts at once. On newer levels, initApp runs either now or from the listener after the
        // permission request completes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initApp();
        } else {
            if (myPermission.isAllRequestedPermissionGranted()) {
                // 全部权限已获得
                Log.i("KengSDK","已获得基本权限！");
                initApp();
            } else {
                Log.i("KengSDK","正在申请基本权限！");
                myPermission.applyPermissions();
            }

        }

        // This broadcast is sent on every creation, even before permissions are granted or initApp
        // has run.
        Intent intent = new Intent();
        intent.setAction("rentebex.ipk.start.app");
        sendBroadcast(intent);
    }



    private void initApp() {

        // A non-null context means the SDK was already initialised in this process. The splash
        // then hands the game activity back through setResult and finishes, without initialising
        // or showing ads again.
        if (RUtils.getContext() != null) {
            Log.i("KengSDK", "恢复Game");
            // Both flags are set first so that a later showGameMessage or runActivity call does
            // nothing a second time.
            isShowGameMessaged = true;
            isShowAd = true;

            String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");

            try {
                Intent intentTo = new Intent(StartActivity.this, Class.forName(pActivity));

                StartActivity.this.setResult(100, intentTo);
                StartActivity.this.finish();

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return;
        }
        API.init(StartActivity.this);

        RUtils.init(this);

        GameTaskHandler.init(this);


        StartFullAdHandler.getInstance().guideData();

        AdvertisingAllianceHandler.init(new CommonCallListener() {
            @Override
            public void onSuccessful() {
                ADCollection pAd = AdvertisingAllianceHandler.getSceneAdCollection("StartFullAd", null);

                if (pAd != null) {
                    JSONArray arr = pAd.getJSONArray();
                    int weight = 0;
                    for (int index = 0; index < arr.length(); index++) {
                        try {
                            weight += arr.getJSONObject(index).getInt("weight");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The random point is drawn in [0, total weight), and the loop below picks the
                    // first entry whose running weight sum passes it. With weights 30, 50 and 20
                    // the total is 100, so a draw of 65 passes 30 and then 80, which selects the
                    // second entry.
                    int mathRandom = (int) (Math.random() * weight);
                    int current = 0;


                    for (int i = 0; i < arr.length(); i++) {

                        try {
                            String pname = arr.getJSONObject(i).getString("name");
                            String pclass = AdClassMapControler.getStartClassName(pname);

                            Log.i("KengSDK", "开屏："+pname+" class:"+pclass);
                            try {

                                current += arr.getJSONObject(i).getInt("weight");
                                if (mathRandom < current) {
                                    if (pclass != null) {

                                        if (Class.forName(pclass) != null) {
                                            if ("ipeak".equals(pname)) {

                                                startFullAdTag = pname;
                                                StartFullAdHandler.getInstance().init();

                                            } else {
                                                startFullAdTag = pname;
                                                Log.i("KengSDK","开屏准备："+startFullAdTag);
                                            }

                                            return;
                                        }
                                    }
                                }
                            } catch (ClassNotFoundException e) {

                                Log.e("KengSDK", "开屏失败：" + arr.getJSONObject(i).getString("name"));
                                continue;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    // This is reached only when the weighted pass returned nothing, for example
                    // when the chosen class is absent or every weight is zero. A uniformly random
                    // entry is then tried, and the tag falls back to "none" if that entry has no
                    // mapped class or its class cannot be loaded.
                    try {

                        startFullAdTag = arr.getJSONObject((int)(arr.length()*Math.random())).getString("name");
                        String pclass = AdClassMapControler.getStartClassName(startFullAdTag);

                        if (pclass == null) {

                            startFullAdTag="none";

                        } else {
                            try {

                                Class.forName(pclass);

                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                startFullAdTag="none";

                            }
                        }

                        // Only the "ipeak" tag needs the local splash data prepared here, because
                        // other tags are handled later through resultOtherAd.
                        if (!"ipeak".equals(startFullAdTag)) {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StartFullAdHandler.getInstance().init();
                } else {
                    StartFullAdHandler.getInstance().init();
                }
            }

            @Override
            public void onFailure() {
                StartFullAdHandler.getInstance().init();
            }
        });


        _handler = new Handler();

        OnlineTaskHandler.loadOnlineData(this);
        ButtonTaskHandler.init();

        Intent pIntent = getIntent();

        if (pIntent != null) {
            Bundle pExtras = pIntent.getExtras();
            if (pExtras != null) {
                PushTools.paringJPushData(pExtras.getString("KENG_EXTRAS"));
            } else {
                Log.i("KengSDK", "JPush Activity 不存在Extras");
            }
        } else {
            Log.i("KengSDK", "JPush Activity 不存在Intent");
        }
        // The presence of this file in external storage root enables the debug flag that
        // runActivity logs.
        String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;


        File file = new File(SDCardRoot + "android.rentebex.debug.test");

        if (file.exists()){
            isDebug = true;
        }

    }

    @Override
    public void runActivity(String activityName) {

        Log.i("KengSDK", "runActivity");

        Log.i("KengSDK", "开屏Tag：" + startFullAdTag);
        Log.i("KengSDK", "online debug:" +isDebug );

        String lockMd5=RUtils.getMetaDataKey(mContext,"KENG_PUBLIC_KEY");

        String signMd5Str = RUtils.getSignMd5Str(StartActivity.this);

        // The check runs only when both the signature MD5 and a non-empty KENG_PUBLIC_KEY are
        // available. The key is normalised to lowercase hex without colons before comparison, and
        // a mismatch closes the app instead of launching the game.
        if (signMd5Str != null&&lockMd5!=null&&!"".equals(lockMd5)) {

            lockMd5=lockMd5.replaceAll(":","");
            lockMd5=lockMd5.toLowerCase();

            if (!signMd5Str.equals(lockMd5)) {
                RUtils.close(StartActivity.this);

                return;
            }
        }

        Log.i("KengSDK", "isShowAd："+ isShowAd);

        // The splash ad is skipped when one was already shown, when review mode is on, or when no
        // network was picked. The exception is review mode with a preferred adTarget: in that case
        // the flow falls through and that target replaces the picked tag.
        if (isShowAd || RUtils.getIsReview() || "none".equals(startFullAdTag)) {

            if (isShowAd || !RUtils.getIsReview() || AdClassMapControler.adTarget == null) {
                super.runActivity(activityName);
                return;
            }

            KSDK.waringAd("审核中状态，优先弹出开屏["+AdClassMapControler.adTarget+"]");
            startFullAdTag = AdClassMapControler.adTarget;
            Log.i("KengSDK", "优先开屏Tag：" + startFullAdTag);
        }


        if ("ipeak".equals(startFullAdTag)) {

            showDorletorStartFullAd();
        } else {

            _handler.post(new Runnable() {
                @Override
                public void run() {
                    StartFullAdHandler.getInstance().resultOtherAd(startFullAdTag, new CommonCallListener() {
                        @Override
                        public void onSuccessful() {
                            isShowAd = true;
                            closeStartAd();
                        }

                        @Override
                        public void onFailure() {
                            showDorletorStartFullAd();
                        }
                    });
                }
            });
        }

    }

    public void showDorletorStartFullAd() {

        if(_handler == null){
            _handler = new Handler();
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                AdMonitoring.pushAction("ipeak", AdMonitoring.START, AdMonitoringAction.SHOW);
                Bitmap bitmap = BitmapDataHandler.getDiskBitmap("k_start.png");
                String jsonString = ShareManager.getString("k_start_json");
                // The cached ad is shown only when the image, its JSON and no earlier shown ad are
                // all present. Otherwise the app proceeds directly.
                if (bitmap != null && jsonString != null&&!isShowAd) {
                    try {
                        _fullAdData = new TaskData(new JSONObject(jsonString));
                        // A TaskData without a data object cannot drive the ad, so startup
                        // continues without it.
                        if (_fullAdData.getData() == null) {
                            isShowAd = true;
                            closeStartAd(true);
                            return;
                        }

                        if (mContainer == null) {
                            mContainer = new RelativeLayout(mContext);
                            addContentView(mContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        }


                        // The layout is inflated into the container, which may already hold the
                        // game message views.
                        getLayoutInflater().inflate(R.layout.keng_start_full_ad, mContainer);


                        ImageView fullImage = (ImageView) mContainer.findViewById(R.id.full_ad);
                        fullImage.setImageBitmap(bitmap);


                        _fullAdData.doShowMonitorUrl();

                        // The icons are fetched over the network, so the work runs off the UI
                        // thread. The bitmaps are posted back to the handler to be applied to the
                        // views.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap leftIconBitmap = null;
                                Bitmap rightIconBitmap = null;
                                try {
                                    if (_fullAdData.getData().has("leftIcon")) {
                                        leftIconBitmap = RUtils.getHttpBitmap(_fullAdData.getData().getString("leftIcon"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (_fullAdData.getData().has("rightIcon")) {
                                        rightIconBitmap = RUtils.getHttpBitmap(_fullAdData.getData().getString("rightIcon"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                final Bitmap leftBmd = leftIconBitmap;
                                final Bitmap rightBmd = rightIconBitmap;

                                Looper.prepare();
                                _handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The download can finish after the activity has closed,
                                        // and then the views must not be touched.
                                        if (isFinishing()) {
                                            Log.i("KengSDK", "stop show icon");
                                            return;
                                        }
                                        ((ImageView) mContainer.findViewById(R.id.leftIcon)).setImageBitmap(leftBmd);
                                        ((ImageView) mContainer.findViewById(R.id.rightIcon)).setImageBitmap(rightBmd);

                                        // Icons are drawn at twice their bitmap size. A 40x40
                                        // bitmap, for example, becomes an 80x80 view.
                                        if (leftBmd != null) {

                                            mContainer.findViewById(R.id.leftIcon).getLayoutParams().width = leftBmd.getWidth() * 2;
                                            mContainer.findViewById(R.id.leftIcon).getLayoutParams().height = leftBmd.getHeight() * 2;
                                        }

                                        if (rightBmd != null) {
                                            mContainer.findViewById(R.id.rightIcon).getLayoutParams().width = rightBmd.getWidth() * 2;
                                            mContainer.findViewById(R.id.rightIcon).getLayoutParams().height = rightBmd.getHeight() * 2;
                                        }

                                        Log.i("KengSDK", "ICON LOADED");
                                    }
                                });
                            }
                        }).start();

                        // An image wider than it is tall is treated as landscape. The orientation
                        // is switched only when it differs from the current one.
                        Boolean isLandscapeImage = bitmap.getHeight() < bitmap.getWidth();
                        if (currentLandscape != isLandscapeImage) {
                            setRequestedOrientation(isLandscapeImage ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }


                        mContainer.findViewById(R.id.skip_image).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    touchs[0] = event.getX();
                                    touchs[1] = event.getY();
                                    return true;
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    touchs[2] = event.getX();
                                    touchs[3] = event.getY();
                                    closeStartAd();

                                    String downloadNum = ShareManager.getString("start_full_ad_forced_download");
                                    // downloadNum is a percentage from 0 to 100. A value of 30
                                    // opens the ad on roughly 30% of skips. A non-numeric stored
                                    // value makes Integer.valueOf throw.
                                    if (downloadNum != null && Integer.valueOf(downloadNum) > Math.random() * 100) {
                                        _fullAdData.open(touchs[0], touchs[1], touchs[2], touchs[3]);

                                        AdMonitoring.pushAction("ipeak", AdMonitoring.START, AdMonitoringAction.CLICK);
                                    }

                                }
                                return true;
                            }
                        });

                        mContainer.findViewById(R.id.skip_full_ad).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    touchs[0] = event.getX();
                                    touchs[1] = event.getY();
                                    return true;
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    touchs[2] = event.getX();
                                    touchs[3] = event.getY();
                                    closeStartAd();

                                    String downloadNum = ShareManager.getString("start_full_ad_forced_download");
                                    if (downloadNum != null && Integer.valueOf(downloadNum) > Math.random() * 100) {
                                        _fullAdData.open(touchs[0], touchs[1], touchs[2], touchs[3]);

                                        AdMonitoring.pushAction("ipeak", AdMonitoring.START, AdMonitoringAction.CLICK);
                                    }

                                }
                                return true;
                            }
                        });

                        mContainer.findViewById(R.id.full_ad).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Log.i("KengSDK", "open touch");
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    touchs[0] = event.getX();
                                    touchs[1] = event.getY();

                                    return true;
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    touchs[2] = event.getX();
                                    touchs[3] = event.getY();


                                    // The countdown is stopped before the ad opens, so auto-skip
                                    // cannot close the splash while the ad target is launching.
                                    _durationTime.cancel();
                                    _durationTime = null;

                                    // For download ads, the splash closes at once. Other ads close
                                    // only when RUtils calls the start callback back, and that
                                    // callback clears itself so it runs only once.
                                    if (_fullAdData.isDownload()) {
                                        closeStartAd();
                                    } else {

                                        RUtils.setStartRunCall(new RunCallBack() {
                                            @Override
                                            public void run() {
                                                RUtils.setStartRunCall(null);
                                                closeStartAd();
                                            }
                                        });
                                    }
                                    _fullAdData.open(touchs[0], touchs[1], touchs[2], touchs[3]);

                                    AdMonitoring.pushAction("ipeak", AdMonitoring.START, AdMonitoringAction.CLICK);

                                    // The listener is removed so that a second tap cannot open the
                                    // ad again.
                                    ImageView image = (ImageView) mContainer.findViewById(R.id.full_ad);
                                    if (image != null) {
                                        image.setOnTouchListener(null);
                                    }
                                    return true;

                                }
                                return true;


                            }
                        });


                        mContainer.findViewById(R.id.skip_image).setVisibility(View.GONE);
                        _durationTime = new Timer();
                        _durationTime.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                _handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The timer ticks once per second. When the counter
                                            // reaches the duration, the splash either closes, or,
                                            // when auto-skip is "false", the countdown text is
                                            // replaced by a visible skip image.
                                            if (_time == _fullAdData.getDuration()) {

                                                String autoSkip = ShareManager.getString("start_full_ad_auto_skip");

                                                if (!"false".equals(autoSkip)) {
                                                    closeStartAd();
                                                } else {
                                                    ((TextView) mContainer.findViewById(R.id.time_full_ad)).setText("");
                                                    ((TextView) mContainer.findViewById(R.id.skip_full_ad)).setText("");
                                                    mContainer.findViewById(R.id.skip_image).setVisibility(View.VISIBLE);

                                                    ((TextView) mContainer.findViewById(R.id.skip_full_ad)).setTextColor(Color.BLACK);
                                                }


                                                return;
                                            }
                                            // The remaining-seconds text counts down from the
                                            // duration. With a duration of 5, after 2 ticks the
                                            // label shows 3 seconds left.
                                            _time++;

                                            ((TextView) mContainer.findViewById(R.id.time_full_ad)).setText("剩余" + (_fullAdData.getDuration() - _time) + "秒");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }, 1000, 1000);
                        ((TextView) mContainer.findViewById(R.id.time_full_ad)).setText("剩余" + (_fullAdData.getDuration() - _time) + "秒");
                        isShowAd = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The ad is marked as shown even if the JSON failed to parse, so it is never
                    // retried in this session.
                    isShowAd = true;
                } else {
                    // Without a cached image and JSON, the ad is marked as shown and the game
                    // launches directly.
                    isShowAd = true;
                    closeStartAd(true);
                }
            }
        });
    }

    private Boolean isClose = false;

    public void closeStartAd(Boolean isRun) {

       Log.i("KengSDK","closeStartAd:"+hasWindowFocus());

        // When the window has no focus, the first call only records the request and returns.
        // onResume replays it through isClose, so the container is torn down once the activity is
        // visible again. A second call without focus proceeds immediately, because isClose is
        // already true.
        if(!hasWindowFocus() && !isClose) {
            isClose = true;
            return;
        }


        if (mContainer != null) {

            mContainer.removeAllViews();
        }

        if (_durationTime != null) {
            _durationTime.cancel();
            _durationTime = null;
        }

        // Passing false only tears down the ad views and timer, without launching the game
        // activity.
        if (isRun) {
            runApp();
        }
    }

    private void runApp() {
        permiss();
        Log.i("KengSDK", "权限申请结束！");
        String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");
        // The orientation recorded at creation is restored, in case the ad image had switched it.
        setRequestedOrientation(currentLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        runActivity(pActivity);
    }

    /**
     * This only logs the declared permissions and whether each is granted, and only when KSDK
     * debug is on.
     */
    private void permiss() {
        if(KSDK.isDebug) {
            PackageManager pm = this.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] packagePermissions = info.requestedPermissions;
                Log.i("name", info.packageName);
                if (packagePermissions == null) {
                    KSDK.log("权限配置[无法读取]");
                    return;
                }
                for (int j = 0; j < packagePermissions.length; j++) {
                    KSDK.log("权限配置[" + packagePermissions[j] + "|" + (check(packagePermissions[j]) ? "(可用)" : "(禁用)") + "]");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private Boolean check(String permission){
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // The helper is notified first so that its listener can call initApp after all permissions
        // are applied.
        if (myPermission != null) {
            myPermission.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Back is ignored so the splash cannot be left before the game launches.
     */
    @Override
    public void onBackPressed() {
        //返回键 不执行任何操作

    }

    /**
     * The message is shown at most once and can be disabled by a rule. A true result means
     * closeStartAd(true) is already scheduled after 2.5 seconds, so the caller must not launch the
     * game itself.
     */
    public Boolean showGameMessage() {

        Log.i("KengSDK", "showGameMessage:" + isShowGameMessaged + ",is_DisableGameMessage:" + RuleHandler.getRule("is_DisableGameMessage"));
        if (!isShowGameMessaged && !RuleHandler.getRule("is_DisableGameMessage")) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    // The container is created and faded in only when no ad has created it
                    // earlier.
                    if (mContainer == null) {
                        mContainer = new RelativeLayout(mContext);
                        addContentView(mContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        Animation fadeIn = AnimationUtils.loadAnimation(StartActivity.this, R.anim.alpha_anim);
                        mContainer.startAnimation(fadeIn);
                    }

                    getLayoutInflater().inflate(R.layout.keng_start_game_message, mContainer);

                }
            });


            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeStartAd(true);
                }
            }, 2500);
            isShowGameMessaged = true;

            return true;
        } else {
            return false;
        }
    }

    public void closeStartAd() {
        closeStartAd(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {

        Log.i("KengSDK", "StartActivity onDestroy");
        if (_durationTime != null) {
            _durationTime.cancel();
            _durationTime = null;
        }
        super.onDestroy();


    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i("KengSDK","Start onResume");
        // This completes a close that was deferred by closeStartAd while the window lacked focus.
        if(isClose){
            closeStartAd();
        }
    }
}
