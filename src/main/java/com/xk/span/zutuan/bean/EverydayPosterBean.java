/*
 * Describes daily poster data, where PosterList holds lists of XsqgShareModel, one inner list per
 * poster group. PosterListBean separately models a poster element with a type, an image mark and a
 * text block, each placed by x, y, width and height.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.share.XsqgShareModel;

import java.util.List;

public class EverydayPosterBean {
    public List<List<XsqgShareModel>> PosterList;
    public static class PosterListBean{


        private int type;
        private MarkBean mark;
        private TextBean text;


        public static class MarkBean {
            private String url;
            private SiteModelBean siteModel;
            private int isItemPic;
            private String name;

            public static class SiteModelBean {
                private int x;
                private int y;
                private int width;
                private int height;
            }
        }

        public static class TextBean {
            private int size;
            private int position;
            private String color;
            /**
             * SiteModelBeanX repeats SiteModelBean's four fields under a distinct name, so the two
             * nested classes stay independent of each other.
             */
            private SiteModelBeanX siteModel;
            private int specialType;

            private String text;

            public static class SiteModelBeanX {
                private int x;
                private int y;
                private int width;
                private int height;
            }
        }
    }

}
