package com.xk.span.zutuan.bean.share;

/**
 * One poster layer; type decides which of the nested objects is read, and the rest may be null.
 */
public class XsqgShareModel {
    //       1.纯色背景  2.文字 3.单独的url 4.邀请码 5 邀请人名字 6邀请二维码 7logo地址 8逻辑是否是本地static下的地址，     9.小程序
    public int type;
    public Qrcode qrcode;
    public Text text;
    public Mark mark;
    public wxcode wxcode;
    public Canvas canvas;

    public static class Canvas{
        public SiteModel siteModel;
        public String color;
    }

    public static class Mark {
        public String url;      //图像路径
        public SiteModel siteModel;//背景坐标
        public int isItemPic;   //是否是商品图片
        public String name;     //若是内置图，assets路径
        public int cornerRadius; //圆角弧形度
    }

    public static class Text {
        public String text;     //文本内容
        public SiteModel siteModel;//画在背景坐标
        public String color;    //文字色值
        public int size;        //字体大小
        /**
         * Values 2 and 3 both mean single-line centred.
         */
        public int position;        //1左下 2单行居中 3 单行居中 4 单行居中靠左
        public int specialType;  //1:用户名，2：商品名
    }
    //type 二维码
    public static class Qrcode {
        public String url;
        public SiteModel siteModel;
        public String logoUrl; //logo 如果有
        public int isShortUrl;
    }
    //小程序
    public static class wxcode {
        /**
         * Uses its own coordinate class, with the same four fields as SiteModel.
         */
        public SiteModleBean siteModel;
        public String base64str;   //mp/getwxacodeunlimit 接口的base64
        /**
         * Pass 0 for the phone-number barcode.
         */
        public int type;   //接口类别  手机号条形码传 0

        public static class SiteModleBean {
            public int x;
            public int y;
            public int width;
            public int height;
        }
    }

    //    背景坐标
    public static class SiteModel {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
