package com.raldelin.basicres.models;

/**
 * Native ad config from remote config: num is the row interval between ads, and ads holds the ad
 * unit ids for the "lol" screens and for all others (def).
 */
public class AdMobBean {
    private int num;
    private CombBean ads;

    public int getNum() {
        return num;
    }

    public CombBean getAds() {
        return ads;
    }

    public static class CombBean {
        private AdsBean lol;
        private AdsBean def;

        public AdsBean getLol() {
            return lol;
        }

        public AdsBean getDef() {
            return def;
        }

        /**
         * fid is the Facebook placement id and gid the Google ad unit id; either may be empty.
         */
        public static class AdsBean {
            private String fid;
            private String gid;

            public String getFid() {
                return fid;
            }

            public String getGid() {
                return gid;
            }
        }
    }
}
