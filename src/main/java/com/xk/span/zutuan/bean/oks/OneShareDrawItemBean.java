/*
 * Describes how a share picture is laid out: listDrawItem holds layers, and each layer may carry a
 * canvas, a mark image, a wxcode, a qrcode and a text. Every part places itself with its own
 * siteModel box of width, height, x and y. In the samples the canvas is 530 by 908 from 0,0, and a
 * mark box of 106 by 106 sits at 31,142 inside it.
 */
package com.xk.span.zutuan.bean.oks;

import java.util.List;

public class OneShareDrawItemBean {

    public List<ListDrawItemBean> listDrawItem;

    public static class ListDrawItemBean {

        public CanvasBean canvas;

        /**
         * Background layer: a colour string plus the box that sets the canvas size, such as
         * #FFFFFF over 530 by 908 in the sample.
         */
        public static class CanvasBean {
            /**
             * color : #FFFFFF
             * siteModel : {"width":530,"height":908,"x":0,"y":0}
             */

            public String color;
            public SiteModleBean siteModel;

            /**
             * Each part declares its own box class with the same four ints. These are separate
             * types, so a box from one part cannot be assigned to another part's siteModel without
             * copying the values.
             */
            public static class SiteModleBean {
                /**
                 * width : 530
                 * height : 908
                 * x : 0
                 * y : 0
                 */

                public int width;
                public int height;
                public int x;
                public int y;
            }
        }

        public MarkBean mark;

        /**
         * Image layer located by url, with a cornerRadius (5 in the sample) and its own box.
         */
        public static class MarkBean {
            /**
             * cornerRadius : 5
             * siteModel : {"width":106,"height":106,"x":31,"y":142}
             */

            public int cornerRadius;
            public SitemodleBeanX siteModel;
            public String url;

            /**
             * 是否是商品主图
             */
            public int IsItemPic;

            public static class SitemodleBeanX {
                /**
                 * width : 106
                 * height : 106
                 * x : 31
                 * y : 142
                 */

                public int width;
                public int height;
                public int x;
                public int y;
            }
        }

        /**
         * The field shares its name with its type, which Java allows because type names and field
         * names are looked up separately.
         */
        public wxcode wxcode;

        public static class wxcode {
            /**
             * siteModel : {"width":170,"height":169,"x":31,"y":361}
             * type : 1
             */

            public SiteModleBean siteModel;
            public int type;
            public String base64str;


            public static class SiteModleBean {
                /**
                 * width : 170
                 * height : 169
                 * x : 31
                 * y : 361
                 */

                public int width;
                public int height;
                public int x;
                public int y;
            }
        }

        public QrcodeBean qrcode;

        /**
         * Code layer holding a url and its box; isShortUrl selects between the two link kinds.
         */
        public static class QrcodeBean {
            public int isShortUrl;//0 长链，1短链（小程序码）
            public String url;
            public SitemodleBeanXXX siteModel;

            public static class SitemodleBeanXXX {
                /**
                 * width : 530
                 * height : 908
                 * x : 0
                 * y : 0
                 */

                public int width;
                public int height;
                public int x;
                public int y;
            }
        }

        public TextBean text;

        public static class TextBean {
            //默认0   1.商品标题 2.商品奖励 3.商品价格 4.商品券后价
            public int specialType;
            /**
             * size : 24
             * text : 2018FW狐狸同款收纳滤网厨房洗菜盆马桶蓄电池滤水篮淘米筐沥水盆网兜
             * color : #6d6d6d
             * siteModel : {"width":0,"height":0,"x":531,"y":543}
             * position : 0
             */

            public int size;
            public String text;
            public String color;
            public SitemodleBeanXX siteModel;
            public int position;

            public static class SitemodleBeanXX {
                /**
                 * width : 0
                 * height : 0
                 * x : 531
                 * y : 543
                 */

                public int width;
                public int height;
                public int x;
                public int y;
            }
        }

    }
}
