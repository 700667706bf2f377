/*
 * Does the same weighted draw as the general ad config, but for video ads and without a display
 * interval or native path. Each show call picks one name by weight, looks up the VideoAd with that
 * name and calls its show. If that fails, priorityShow tries the other names in insertion order
 * until one succeeds. Lines tagged KengSDKEvent log each attempt.
 */
package rentebex.ipk.ad.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import rentebex.ipk.ad.VideoAd;

/**
 * 视频广告商业配置
 *
 * 备注：<br/>
 * addWeight添加广告的权重参与广告权重的计算比例<br/>
 * show展示广告
 */
public class VideoAdWeightConfig {
    /**
     * 广告位
     */
    public String adPos;
    /**
     * 广告配置集合
     */
    private final ArrayList<AdWeight> mAdWeightDataList;
    /**
     * 全部广告的权重总和
     */
    private int  mSumWeight;
    public VideoAdWeightConfig( String _adPos ){
        adPos = _adPos;
        mAdWeightDataList = new ArrayList<AdWeight>();
        mSumWeight = 0;
    }

    /**
     * 给广告权重配置中添加广告
     * @param adWeight
     */
    public void addWeight( AdWeight adWeight ) {
        mAdWeightDataList.add(adWeight);
        mSumWeight = mSumWeight + adWeight.getWeight();
    }

    /**
     * 展示广告
     * @param random
     * @param adList
     */
    public void show(Random random, ArrayList<VideoAd> adList){
        // A zero total means no weights were added, or all of them were zero; nothing is shown
        // then.
        if(mSumWeight <=0 )
        {Log.i("KengSDK", "sum weight: 0");
            Log.i("KengSDKEvent", "视频广告_无法展示，未成功初始化任何一个视频广告");
            return;}
        int size = mAdWeightDataList.size();
        // rand is in [0, sum). With weights 1 and 4, rand 0 picks the first entry and rand 1–4 the
        // second.
        int rand = random.nextInt(mSumWeight);
        int currSumWeight = 0;
        AdWeight item = null;
        Log.i("KengSDK", "rand num: "+rand);
        for (int i = 0; i < size; i++) {
            item = mAdWeightDataList.get(i);
            // The running sum is advanced inside the condition, so each entry covers the range
            // [previous total, previous total plus its weight).
            if (rand >= currSumWeight && rand < (currSumWeight = currSumWeight + item.getWeight())) {
                Log.i("KengSDKEvent", "视频广告_尝试展示" + item.getAdName() + "广告");
                // An ad missing from the list, as after the manager's destroy, counts as a failed show.
                VideoAd ad = getAdAtName(item.getAdName(),adList);
                Boolean isCall = ad != null && ad.show();
                if(isCall != true){
                    priorityShow(adList,item.getAdName());
                }else{
                    Log.i("KengSDK", "adShow");
                }
                // Stops after the drawn entry whether or not it or a fallback showed, so each call
                // makes at most one primary attempt.
                break;
            }
        }
    }

    /**
     * 根据名字来获取广告对象
     * @param name
     * @param adList
     * @return
     */
    public VideoAd getAdAtName(String name,ArrayList<VideoAd> adList){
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
    private void priorityShow(ArrayList<VideoAd> adList,String oldAdName) {
        // Fallbacks follow insertion order, not weight, and stop at the first ad whose show
        // returns true.
        int _size = mAdWeightDataList.size();
        VideoAd ad = null;
        for (int j = 0; j < _size; j++) {
            // Every entry sharing the failed name is skipped, including duplicates, and so is a name
            // with no ad in the list.
            if(!oldAdName.equals(mAdWeightDataList.get(j).getAdName())){
                ad = getAdAtName(mAdWeightDataList.get(j).getAdName(),adList);
                if(ad != null && ad.show()){
                    Log.i("KengSDK", "priorityShow");
                    Log.i("KengSDKEvent", "视频广告_二次尝试展示"+mAdWeightDataList.get(j).getAdName()+"广告");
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
        // True once the summed weights are nonzero, meaning show has something to draw from.
        if(mSumWeight != 0)
            return true;
        return false;
    }
}
