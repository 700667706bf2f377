/*
 * Keeps one ad slot's weighted list of ad names and picks one by weighted random draw on each show
 * call. The countdown set by setAdShowInterval lets only every Nth call display an ad. Calls in
 * between still try to hand native data from the drawn ad to the listener, or else to preload one.
 * At display time, native data is tried first; otherwise, for slot types other than 6, the drawn
 * ad's show is called, and on failure priorityShow tries the other names. isInitedAd reports
 * whether any nonzero weight total has been added.
 */
package rentebex.ipk.ad.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import rentebex.ipk.ad.ADNativeData;
import rentebex.ipk.ad.Ad;
import rentebex.ipk.ad.NativeDataListener;
import rentebex.ipk.ad.NativeGetAd;
import rentebex.utils.KSDK;

/**
 * 广告商业配置
 *
 * 备注：<br/>
 * 首先在当前类中添加广告对象，setAdShowInterval设置当前广告位弹出的间隔时间<br/>
 * addWeight添加广告的权重参与广告权重的计算比例<br/>
 * show展示广告
 */
public class AdWeightConfig {
    /**
     * 广告位
     */
    public String adPos;
    private int adType;
    /**
     * 广告配置集合
     */
    private final ArrayList<AdWeight> mAdWeightDataList;
    /**
     * 全部广告的权重总和
     */
    public int  mSumWeight;
    /**
     * 弹出间隔
     */
    private int times;
    /**
     * 用作计算弹出间隔时间
     */
    private int _mathTimes;
    public AdWeightConfig( String _adPos,int _adType){
        adPos = _adPos;
        mAdWeightDataList = new ArrayList<AdWeight>();
        mSumWeight = 0;
        times = 0;
        _mathTimes = 0;
        adType = _adType;
    }

    public void setAdShowInterval(int time){
        KSDK.logAd("广告位弹出间隔["+adPos+"|"+time+"]");
        this.times = time;
        // The countdown starts full. With interval 3, calls 1 and 2 lower it to 2 and 1 and
        // return, and call 3 sees 1, resets it to 3 and displays. An interval of 0 or 1 displays
        // on every call.
        this._mathTimes = time;
    }

    /**
     * 给广告权重配置中添加广告
     * @param adWeight
     */
    public void addWeight( AdWeight adWeight ) {
        mAdWeightDataList.add(adWeight);
        // Each weight is added as given, with no check on its sign.
        mSumWeight = mSumWeight + adWeight.getWeight();
    }

    /**
     * 展示广告
     * @param random
     * @param adList
     * @param isUseNativeAd 是否使用原生广告
     * @param listener 原生广告监听
     */
    public void show(Random random,ArrayList<Ad> adList,Boolean isUseNativeAd,NativeDataListener listener){
        if(mSumWeight <=0 ){
            KSDK.waringAd("广告权重为0");
            return;
        }
        int size = mAdWeightDataList.size();
        // rand is in [0, sum). With weights A=2 and B=3, rand 0–1 picks A and rand 2–4 picks B.
        int rand = random.nextInt(mSumWeight);
        int currSumWeight = 0;
        AdWeight item = null;
        Ad itemCore = null;
        for (int i = 0; i < size; i++) {
            item = mAdWeightDataList.get(i);
            // The running sum is advanced inside the condition. An earlier entry fails only when
            // rand is past its upper bound, so the left test holds for each later entry.
            if (rand >= currSumWeight && rand < (currSumWeight = currSumWeight + item.getWeight())) {
                itemCore = getAdAtName(item.getAdName(),adList);
                break;
            }
        }
        // This native attempt comes before the interval check, so it runs on every call, including
        // skipped ones.
        if(showNativeAd(itemCore,isUseNativeAd,listener)){
            KSDK.logAd("调用原生广告成功["+item.getAdName()+"]");
        }
        else
        {
            if(isUseNativeAd){
                if(itemCore instanceof NativeGetAd){
                    ((NativeGetAd) itemCore).loadNativeAd();
                }
            }
        }
        // Only after the countdown reaches 1 does the code below display an ad.
        if(_mathTimes > 1){
            _mathTimes--;
            KSDK.logAd(adPos+"弹出间隔剩余"+_mathTimes+"次");
            return;
        }else
            _mathTimes = times;

        KSDK.logAd("展示广告["+item.getAdName()+"]");
        // A second native attempt happens at display time, before falling back to a normal show.
        if(showNativeAd(itemCore,isUseNativeAd,listener)){
            KSDK.logAd("调用原生广告成功["+item.getAdName()+"]");
        }
        else
        {
            if(isUseNativeAd){
                if(itemCore instanceof NativeGetAd){
                    ((NativeGetAd) itemCore).loadNativeAd();
                }
            }
            // 类型6为原生广告，不走插屏展示
            if(this.adType != 6) {
                // An ad missing from the list counts as a failed show.
                Boolean isCall = itemCore != null && itemCore.show();
                if (!isCall) {
                    priorityShow(adList,item.getAdName());
                } else
                    KSDK.logAd("调用插屏广告成功[" + item.getAdName() + "]");
            }
            else{
                KSDK.logAd("调用原生广告失败["+item.getAdName()+"]");
            }
        }
    }
    /**
     * 展示原生广告
     * @param itemCore
     */
    private Boolean showNativeAd(Ad itemCore,Boolean isUseNativeAd,NativeDataListener listener)
    {
        // Both the flag and a listener are required. The data gets the ad's name before it reaches
        // the listener, and the ad's showNativeAd is called after the listener.
        if(isUseNativeAd == true && listener != null) {
            if (itemCore instanceof NativeGetAd) {
                if(((NativeGetAd) itemCore).isReadyNativeAd())
                {
                    ADNativeData data = ((NativeGetAd) itemCore).getNativeData();
                    data.adName = itemCore.adName;
                    listener.onNativeData(data);
                    ((NativeGetAd) itemCore).showNativeAd();
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 根据名字来获取广告对象
     * @param name
     * @param adList
     * @return
     */
    public Ad getAdAtName(String name,ArrayList<Ad> adList){
        // Exact-name linear search: the first match is returned, or null if there is none.
        int _size = adList.size();
        for (int i = 0; i < _size; i++) {
            if ( adList.get(i).adName.equals(name) ) {
                return adList.get(i);
            }
        }
        return null;
    }

    /**
     * 广告优先展示,第一次展示失败后可以采用展示其他广告的机制
     */
    private void priorityShow(ArrayList<Ad> adList,String oldAdName) {
        // Tries the other ads in insertion order, not by weight, and stops at the first that
        // shows; a name with no ad in the list is passed over.
        int _size = mAdWeightDataList.size();
        Ad ad = null;
        for (int j = 0; j < _size; j++) {
            if(!oldAdName.equals(mAdWeightDataList.get(j).getAdName()))
            {
                ad = getAdAtName(mAdWeightDataList.get(j).getAdName(),adList);
                if(ad != null && ad.show())
                {
                    Log.i("KengSDK", "priorityShow");
                    KSDK.logAd("二次展示广告["+mAdWeightDataList.get(j).getAdName()+"]");
                    break;
                }
            }
        }

    }

    /**
     * 返回当前广告位是否被初始化了广告
     * @return
     */
    public Boolean isInitedAd(){
        // True once the summed weights are nonzero.
        if(mSumWeight != 0)
            return true;
        return false;
    }
}
