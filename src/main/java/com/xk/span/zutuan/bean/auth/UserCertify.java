/*
 * Real-name verification beans. Resonse is what is fetched about the user's current verification:
 * the stored record, the verified flag, a remark and the agreement links to show. Param is the
 * submission with name, ID number, photos, phone, redirect and SMS code. PostResponse is the reply
 * to that submission.
 */
package com.xk.span.zutuan.bean.auth;

import java.util.List;

public class UserCertify {

    /**
     * isRealNameAuth is the int flag to test, while tbMgUserRealName holds the stored details
     * behind it.
     */
    public static class Resonse {
        public TbMgUserRealNameBean tbMgUserRealName;
        public int isRealNameAuth;
        public String remark;
        public List<ListAgreementBean> listAgreement;


        public static class TbMgUserRealNameBean {
            /**
             * id : 17
             * userId : 6
             * RealName : 测试用户
             * IdNo : 000000000000000000
             * PositiveImage :
             * BackImage :
             * tkId : 180
             * cTime : 1588134065
             * uTime : 1588133933
             * Mobile :
             * isTrue : 1
             */

            public int id;
            public int userId;
            public String RealName;
            public String IdNo;
            public String PositiveImage;
            public String BackImage;
            public int tkId;
            /**
             * cTime and uTime are kept as strings even though the sample values are numeric
             * timestamps.
             */
            public String cTime;
            public String uTime;
            public String Mobile;
            public int isTrue;
        }

        public static class ListAgreementBean {
            /**
             * name : 网络交互信息协议
             * jumpUrl :
             */

            public String name;
            public String jumpUrl;
        }
    }

    public static class Param {
        public String RealName; //真实姓名
        public String IdNo; // 身份证
        public String PositiveImage; // 正面
        public String BackImage; // 反面
        public String Mobile; // 手机号
        public String RedirectUrl; // 跳转方式，用于区分认证成功后1，跳转专题页，2，回到淘宝详情页
        public String VCode; // 短信验证码（旧实名页不传照片时）
    }

    /**
     * Uses lower-case keys code, data and msg, unlike the capitalised Param fields.
     */
    public static class PostResponse {
        public int code;
        public String data;
        public String msg;
    }
}
