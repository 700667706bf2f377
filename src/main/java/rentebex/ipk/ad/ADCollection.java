/*
 * Keeps one scene key and a JSON array of ad entries shaped as {name, weight}. The array is either
 * replaced whole from a JSON string or grown one entry at a time, with duplicate names skipped.
 * initAd walks the array and asks AdClassMapControler for a class name for each entry's name, then
 * has AdInstanceFactory create that init instance. JSON errors are printed, and the loop goes on
 * to the next entry.
 */
package rentebex.ipk.ad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.factory.AdClassMapControler;
import rentebex.ipk.ad.factory.AdInstanceFactory;

/**
 * 广告数据集合
 * @category app class
 */
public class ADCollection {
    /**
     * 场景key
     */
    private String _sceneKey;
    /**
     * 广告数组
     */
    private JSONArray _array;

    public ADCollection(){
        _sceneKey = "default";
        _array = new JSONArray();
    }
    /**
     * The given key is stored as is as the scene key; the no-argument constructor uses "default"
     * instead.
     */
    public ADCollection(String key){
        _sceneKey = key;
        _array = new JSONArray();
    }

    /**
     * 根据json字符串初始化广告
     * @param strJSONArray
     */
    public void parsing(String strJSONArray){
        try {
            // Replaces the whole array rather than merging, with no duplicate check; if parsing
            // fails, the previous array is kept.
            this._array = new JSONArray(strJSONArray);
        } catch (JSONException e) {
            System.out.print("初始化：广告数据格式有误");
            e.printStackTrace();
        }
    }

    /**
     * 给当前广告集合添加数据
     *{
     *      "name":"ad name",
     *      "weight":"5"
     *}
     * @param name
     * @param weight
     */
    public void pushADConfig(String name,int weight){
        try {
            // The first entry with a name wins, so pushing the same name again never changes its
            // weight.
            if(!cheakAd(name)){
                // The weight is stored as a string, so weight 5 becomes "5".
                this.getJSONArray().put(new JSONObject().put("name", name).put("weight", String.valueOf(weight)));
            }
        } catch (JSONException e) {
            System.out.print("初始化：广告数据格式有误");
            e.printStackTrace();
        }
    }

    /**
     * Linear scan by exact name; an entry without a string "name" throws, is caught and counts as
     * no match.
     */
    public Boolean cheakAd(String name){
        for(int i = 0;i < this.getJSONArray().length();i++){
            try{
                if(this.getJSONArray().getJSONObject(i).getString("name").equals(name))
                    return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public JSONArray getJSONArray(){
        return this._array;
    }

    public String getSceneKey(){
        return this._sceneKey;
    }

    public void initAd(){
        for (int i = 0; i < this.getJSONArray().length(); i++) {
            try {
                String key = this.getJSONArray().getJSONObject(i).getString("name");
                // A failure for one entry is caught below, so the remaining entries are still
                // initialized.
                String adClassName = AdClassMapControler.getInitClassName(key);
                AdInstanceFactory.newInitAdInstance(adClassName);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
