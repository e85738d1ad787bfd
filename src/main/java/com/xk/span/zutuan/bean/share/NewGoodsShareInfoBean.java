package com.xk.span.zutuan.bean.share;

import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: NewGoodsShareInfoBean
 * @Description: 商品赚分享弹窗
 */
public class NewGoodsShareInfoBean extends BaseResponseBean<NewGoodsShareInfoBean> {

    /**
     * Response for the goods share dialog; list and map fields are null, not empty, when missing.
     */
    public HomeCardGoodsBean ItemInfo; //商品信息
    /**
     * The template is kept raw; its placeholders are filled wherever it is shown.
     */
    public String CopyTemplate; //领取文案模板 替换 ID 字段
    public GroupShareTemplateBean GroupShareTemplate; //拼团分享模板
    public CircleShareTemplateBean CircleShareTemplate; //圈子分享模板
    /**
     * 1 shows the button and 0 hides it; any other value matches neither.
     */
    public int OpenYfdShare;  //是否显示"赚佣分享"按钮 1：显示 0:隐藏
    public int OpenCircleShare;  //是否显示"发圈"按钮 1：显示 0:隐藏

    public List<CommentsBean> Comments;

    public List<MaterialsBean> Materials;


    public List<ShareUrlsBean> MiniProgramInfos;//多图好物圈


    /**
     * Maps a placeholder key to candidate texts, one of which is picked at random; a key may be
     * missing.
     */
    public Map<String, List<String>> RandomReplaceText;

    public static class GroupShareTemplateBean {
        public String Template;    //拼团分享模板 {{title}} 标题 {{price}} 原价 {{minPrice}} 超多省 {{maxPrice}} 超多赚 {{rest}} 还差人数 {{ads}} 佣金随机话术
        /**
         * Source of random texts for {{ads}}; an empty list leaves nothing to pick from.
         */
        public List<String> ReplaceTextList; // {{ads}} 佣金随机话术列表
    }

    public static class CircleShareTemplateBean {
        public String Template;    //圈子分享模板 {{title}} 标题 {{price}} 原价 {{buyPrice}} 拼团价 {{ads}} 佣金随机话术
        public List<String> ReplaceTextList;// {{ads}} 佣金随机话术列表
    }

    public static class CommentsBean {
        public String Title;//tab标题
        public String CopyButtonText;//按钮名称
        public String Template;//个性评价文案模板 {{content}} 内容 {{ads}} 佣金
        public String content;
    }

    public static class MaterialsBean {
        public String Cover;// 素材封面图
        /**
         * Cover applies to the video types; Url holds the video address when MaterialType is 2.
         */
        public int MaterialType;// 素材类型 1：文本 2：短视频（url为视频地址） 3：图片 4：长图
        public String Url;// 素材地址
        public int IsSelected;// 是否默认选中 1：选中 0：未选中
        public String text;
    }

    public static class ShareUrlsBean {
        public String TagName;
        public String Name;//            小程序名称
        /**
         * The WeChat original id, not the display name.
         */
        public String UserName;//            微信原始id
        public String Path;//            小程序链接
        public String IconUrl;//            图标
    }
}
