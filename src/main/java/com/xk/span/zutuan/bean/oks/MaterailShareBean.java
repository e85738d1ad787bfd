package com.xk.span.zutuan.bean.oks;

import java.util.List;

/**
 * 随享赚素材model
 */
public class MaterailShareBean {

    /**
     * Id : 143
     * ShareType : 1
     * Content :  ☘一口气涂6层，甄美丽
     * ☘你这是去了非洲嘛？
     * ☘男生女生都可以涂的哟
     * <p>
     * 【活动细节】打开淘宝任意链上APP下单即可，规则如下，
     * ①好评返现满10元可提现
     * ☂图文好评，不刷单，
     * ☕不能用礼品卡、支付宝/微信付款、货到付款付款，
     * ❤MOCC不要参与，
     * ❤虚假交易(如刷信誉、免费送等)不参与
     * ---------------
     * 没有达到以上标准的亲，订单会被退款或取消领资格~
     * <p>
     * ------------
     * 【操作流程】購買完→填地址→等發貨→晒圖評論→打開微信審核(微信审核大概半小时)→等1~2天提现
     * ------------
     * 【务必注意】
     * 1：这个返利了只支持 淘宝APP、淘宝客户端使用，手机用浏览器也不好使~
     * 2：这款鞋子有36~40四个尺码，现在价格比下架价格还便宜，利润摆在这也才56%，非常不错啦
     * 3: 同款接下来几天就返利10块了
     * <p>
     * 【购买流程】
     * 打开→淘宝领券并购→填地址→等发货→晒图评论→打开客户端审核→1天后微信提现~～
     * <p>
     * <p>
     * &lt;br/&gt;
     * 点击“打开淘宝”按钮 （内容已自动复制😜)
     * <p>
     * 下单→收货→好评→晒图评论→点击打开客户端审核。
     * <p>
     * [文案来源：其他来源]
     * <p>
     * Title : 淘宝二楼 | 返10元文章
     * PicModel : [{"PicW":500,"PicH":500},{"PicW":500,"PicH":500}]
     * VideoModel : {}
     * CreateTime : 2018-07-11
     * Comment : ["淘宝欧美韩风潮流美妆衣服包包分享链接","淘宝欧美韩风潮流美妆衣服包包分享链接"]
     * InviteCodeReplaceStr : &lt;br/&gt;<br/>点击“打开淘宝”按钮 （内容已自动复制😜)<br/><br/>下单→收货→好评→晒图评论→点击打开客户端审核。
     * ShareHaibao : 0
     * ShareCount : 62
     * ShareHaibaoModel : {"Pic":"","CodeW":0,"CodeH":0,"CodeX":0,"CodeY":0,"PicW":0,"PicH":0}
     */

    public int Id;
    public int ShareType;
    public String Content;
    public String Title;
    public List<PicModelBean> PicModel;
    public VideoModelBean VideoModel;
    public String CreateTime;
    /**
     * Holds text with HTML break tags, as the sample shows.
     */
    public String InviteCodeReplaceStr;
    public int ShareHaibao;
    public int ShareCount;
    public ShareHaibaoModelBean ShareHaibaoModel;
    public List<String> Comment;

    /**
     * Size of one picture; the sample gives 500 by 500.
     */
    public static class PicModelBean {
        /**
         * PicW : 500
         * PicH : 500
         */

        public String Pic;
        public int PicW;
        public int PicH;
    }

    /**
     * Original video file link plus the size of its snapshot image.
     */
    public static class VideoModelBean {
        /**
         * Pic : 视频截图原始大小的链接;
         * PicW : 视频截图原始大小的图片的宽度;
         * PicH : 视频截图原始大小的图片的高度;
         * Video : 视频原始文件链接;
         */

        public String Pic;
        public int PicW;
        public int PicH;
        public String Video;
    }

    /**
     * Where the QR code sits on the poster: CodeX and CodeY are its top-left corner, CodeW and
     * CodeH its size, and PicW and PicH the poster size.
     */
    public static class ShareHaibaoModelBean {

        /**
         * CodeX : 微信二维码左上角在海报上的X值
         * CodeY : 微信二维码左上角在海报上的Y值
         * CodeW : 微信二维码在海报上的宽度
         * CodeH : 微信二维码在海报上的高度
         * PicW : 海报宽度
         * PicH : 海报高度
         * Pic : 海报链接
         */

        public int CodeX;
        public int CodeY;
        public int CodeW;
        public int CodeH;
        public int PicW;
        public int PicH;
        public String Pic;
    }
}
