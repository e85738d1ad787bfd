/*
 * Holds Status, JumpUrl and Remark. It is Serializable so that NewTbGoodsDetailsBean.DataBean,
 * which holds it as ItemNullConfig, can also be serialized.
 */
package com.xk.span.zutuan.bean.goods;

import java.io.Serializable;

public class GoodsDetailsNullConfigBean implements Serializable {



        /**
         * Status : 0
         * JumpUrl : null
         * Remark : null
         */

        public int Status;
        public String JumpUrl;
        public String Remark;

}
