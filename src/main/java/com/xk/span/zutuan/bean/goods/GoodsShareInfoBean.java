/*
 * Share settings split by platform: an ItemType plus four ShareInfoBean blocks, TBShareInfo,
 * JDShareInfo, PDDShareInfo and SuningShareInfo. Each block holds ShareText, a list of copyable
 * rows, a ShareConfig of show flags and a MiniProgramConfig, so every platform is read through the
 * same shape.
 */
package com.xk.span.zutuan.bean.goods;

import java.util.List;

public class GoodsShareInfoBean {

    /**
     * ItemType : 1
     * TBShareInfo : {"ShareText":"长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看######","ShareCopyInfo":[{"CopyTitleText":"宝贝标题","CopyContentText":"售品牌 新款 男鞋透气潮皮鞋商务休闲鞋英皇时尚春季店","CopyButtonText":"复制"},{"CopyTitleText":"分享文案","CopyContentText":"长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看","CopyButtonText":"复制分享文案"}],"ShareConfig":{"IsShowRecommend":0,"IsShowItemUrl":1,"IsShowTKL":1,"IsShowInviteCode":1,"IsShowDownloadLink":0,"IsShowMiniProgram":0,"IsShowShareEarning":1,"IsShowHighestEarning":0},"MiniProgramConfig":{"UserName":"123456","Path":"123456","AppId":"123456"}}
     * JDShareInfo : {"ShareText":"长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看","ShareCopyInfo":[{"CopyTitleText":"宝贝标题","CopyContentText":"售品牌 新款 男鞋透气潮皮鞋商务休闲鞋英皇时尚春季店","CopyButtonText":"复制"},{"CopyTitleText":"分享文案","CopyContentText":"长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看","CopyButtonText":"复制分享文案"}],"ShareConfig":{"IsShowRecommend":0,"IsShowItemUrl":1,"IsShowTKL":1,"IsShowInviteCode":1,"IsShowDownloadLink":0,"IsShowMiniProgram":0,"IsShowShareEarning":1,"IsShowHighestEarning":0},"MiniProgramConfig":{"UserName":"123456","Path":"123456","AppId":"123456"}}
     * PDDShareInfo : {"ShareText":"长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看","ShareCopyInfo":[],"ShareConfig":{"IsShowRecommend":0,"IsShowItemUrl":1,"IsShowTKL":1,"IsShowInviteCode":1,"IsShowDownloadLink":0,"IsShowMiniProgram":0,"IsShowShareEarning":1,"IsShowHighestEarning":0},"MiniProgramConfig":{"UserName":"123456","Path":"123456","AppId":"123456"}}
     * SuningShareInfo : {"ShareText":"长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看","ShareCopyInfo":[],"ShareConfig":{"IsShowRecommend":0,"IsShowItemUrl":1,"IsShowTKL":1,"IsShowInviteCode":1,"IsShowDownloadLink":0,"IsShowMiniProgram":0,"IsShowShareEarning":1,"IsShowHighestEarning":0},"MiniProgramConfig":{"UserName":"123456","Path":"123456","AppId":"123456"}}
     */

    public int ItemType;
    public ShareInfoBean TBShareInfo;
    public ShareInfoBean JDShareInfo;
    public ShareInfoBean PDDShareInfo;
    public ShareInfoBean SuningShareInfo;

    /**
     * One platform's share content. All four platform fields reuse this class, so any change here
     * affects every one of them.
     */
    public static class ShareInfoBean {
        /**
         * ShareText : 长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看######
         * ShareCopyInfo : [{"CopyTitleText":"宝贝标题","CopyContentText":"售品牌 新款 男鞋透气潮皮鞋商务休闲鞋英皇时尚春季店","CopyButtonText":"复制"},{"CopyTitleText":"分享文案","CopyContentText":"长按复制这条信息￥kreiYpWdw3aK￥后打开手机淘宝即可查看","CopyButtonText":"复制分享文案"}]
         * ShareConfig : {"IsShowRecommend":0,"IsShowItemUrl":1,"IsShowTKL":1,"IsShowInviteCode":1,"IsShowDownloadLink":0,"IsShowMiniProgram":0,"IsShowShareEarning":1,"IsShowHighestEarning":0}
         * MiniProgramConfig : {"UserName":"123456","Path":"123456","AppId":"123456"}
         */

        public String ShareText;
        public ShareConfigBean ShareConfig;
        /**
         * The field has the same name as its nested class. Inside ShareInfoBean, a bare
         * MiniProgramConfig in an ambiguous spot resolves to the field, because Java prefers a
         * variable over a type.
         */
        public MiniProgramConfig MiniProgramConfig;
        /**
         * ShareCopyInfo can be an empty list, as it is in the PDD and Suning samples, so code that
         * iterates it must handle zero rows.
         */
        public List<ShareCopyInfoBean> ShareCopyInfo;

        /**
         * One copyable row: a title label, the text to copy and the caption for its button.
         */
        public static class ShareCopyInfoBean {
            /**
             * CopyTitleText : 宝贝标题
             * CopyContentText : 售品牌 新款 男鞋透气潮皮鞋商务休闲鞋英皇时尚春季店
             * CopyButtonText : 复制
             */

            public String CopyTitleText;
            public String CopyContentText;
            public String CopyButtonText;

        }

        /**
         * Eight int flags, each 0 or 1 in the sample. The sample sets 1 for IsShowItemUrl,
         * IsShowTKL, IsShowInviteCode and IsShowShareEarning, and 0 for the rest.
         */
        public static class ShareConfigBean {
            /**
             * IsShowRecommend : 0
             * IsShowItemUrl : 1
             * IsShowTKL : 1
             * IsShowInviteCode : 1
             * IsShowDownloadLink : 0
             * IsShowMiniProgram : 0
             * IsShowShareEarning : 1
             * IsShowHighestEarning : 0
             */

            public int IsShowRecommend;
            public int IsShowItemUrl;
            public int IsShowTKL;
            public int IsShowInviteCode;
            public int IsShowDownloadLink;
            public int IsShowMiniProgram;
            public int IsShowShareEarning;
            public int IsShowHighestEarning;


        }

        /**
         * UserName, Path and AppId are all Strings, even where the sample holds digits.
         */
        public static class MiniProgramConfig {
            /**
             * UserName : 123456
             * Path : 123456
             * AppId :
             */

            public String UserName;
            public String Path;
            public String AppId;


        }
    }
}
