/*
 * Plain holder for one native ad's name, title, text and image path.
 */
package rentebex.ipk.ad;

public class ADNativeData {
    public String adName;
    public String title;
    public String content;
    /**
     * 图片地址
     */
    public String imagePath;
}
