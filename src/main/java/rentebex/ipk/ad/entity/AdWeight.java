package rentebex.ipk.ad.entity;

/**
 * 一个广告平台的权重
 */
public class AdWeight {
	private final String adName;
	private final int weight;

	/**
	 * The weight is not checked here; both managers skip entries of zero or less.
	 */
	public AdWeight(String adName, int weight) {
		this.adName = adName;
		this.weight = weight;
	}

	public String getAdName() {
		return adName;
	}

	public int getWeight() {
		return weight;
	}
}
