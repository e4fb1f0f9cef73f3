/*
 * Pairs one advertiser with its ordered list of content items. AdvertisingAdapter renders each
 * AdContentsBean, reading only one of content, img or video according to its type string.
 */
package com.example.ydudapplication.bean;

import java.util.List;

public class AdvertisingShow {
    private Advertiser advertising;
    private List<AdContentsBean> adContents;

    public Advertiser getAdvertising() {
        return advertising;
    }

    public List<AdContentsBean> getAdContents() {
        return adContents;
    }

    /**
     * One content item. type is kept as a String, and AdvertisingAdapter compares it against "2"
     * and "3".
     */
    public static class AdContentsBean {
        private String type;
        private String content;
        private String img;
        private String video;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getVideo() {
            return video;
        }
    }
}
