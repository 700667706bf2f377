/*
 * Tracks whether an ad SDK has initialized: starts false, and subclasses implement onInit and call
 * inited.
 */
package rentebex.ipk.ad;

/**
 * 抽象类：广告初始化
 */
public abstract class InitAd {
    private Boolean isInit;

    public InitAd(){
        isInit = false;
    }
    public abstract void onInit();

    public Boolean getIsInit(){
        return this.isInit;
    }

    public void inited(){
        this.isInit = true;
    }
}
