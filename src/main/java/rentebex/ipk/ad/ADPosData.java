package rentebex.ipk.ad;

import org.json.JSONObject;

/**
 * 广告的结构
 */
 public class ADPosData {
	 /**
	  * 广告位
	  */
	 public String adPos;
	 /**
	  * 广告位的配置
	  */
    public JSONObject adConfig;
	 /**
	  * 广告类型
	  */
	 public int adType;
	 /**
	  * 广告集合{name:,weight:}
	  */
	 public ADCollection collection;
 }
