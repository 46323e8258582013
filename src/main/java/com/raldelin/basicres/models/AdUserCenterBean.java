package com.raldelin.basicres.models;

import java.util.List;

/**
 * Banner config of the user center from remote config. region lists the country codes, joined by
 * ",", where the banners are shown.
 */
public class AdUserCenterBean {
    private String region;
    private List<AdsCenterBean> centerAds;

    public String getRegion() {
        return region;
    }

    public List<AdsCenterBean> getCenterAds() {
        return centerAds;
    }

    /**
     * One banner: the image to show and the URL opened on a tap.
     */
    public static class AdsCenterBean {
        private String imageUrl;
        private String toUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getToUrl() {
            return toUrl;
        }
    }
}
