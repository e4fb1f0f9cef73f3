// Stands in for ShareSDK's OnekeyShare: collects the share content and only logs it; nothing is sent.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private String platform;
    private String title;
    private String text;
    private String url;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /**
     * ShareSDK's show opens its share panel; this one only logs the platform, title, text and url.
     */
    public void show(Context context) {
        Log.e("aaa", "(OnekeyShare) " + platform + ": " + title + " " + text + " " + url);
    }
}
