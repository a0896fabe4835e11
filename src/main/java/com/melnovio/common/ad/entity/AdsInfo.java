/*
 * Holds the parsed ad config: for each placement name, the list of SDK sources that can fill that
 * placement.
 */
package com.melnovio.common.ad.entity;

import java.util.List;

public class AdsInfo {
    private List<AdListBean> ad_list;

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public static class AdListBean {
        private String ad_place;
        private List<AdSourceBean> ad_source;

        public String getAd_place() {
            return ad_place;
        }

        public List<AdSourceBean> getAd_source() {
            return ad_source;
        }

        public static class AdSourceBean implements Comparable<AdSourceBean> {
            /**
             * type names the SDK and ad_type names the format within it, as BackHomeAdLoader's
             * checks on the two fields show.
             */
            private String type;
            private String ad_type;
            private String unit_id;
            private int priority;

            public String getType() {
                return type;
            }

            public String getAd_type() {
                return ad_type;
            }

            public String getUnit_id() {
                return unit_id;
            }

            @Override
            public int compareTo(AdSourceBean other) {
                // Orders sources by ascending priority, so priorities 3 and 1 sort as 1, 3.
                // priority has no getter and is read only here.
                return Integer.compare(priority, other.priority);
            }
        }
    }
}
