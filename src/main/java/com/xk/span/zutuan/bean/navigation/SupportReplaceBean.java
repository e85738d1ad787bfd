/*
 * Groups a request carrying an entry Id with its result, which holds an IsOK flag, a message and a
 * jump URL.
 */
package com.xk.span.zutuan.bean.navigation;

public class SupportReplaceBean {
    public static class SupportReplacePostBean {
        public int Id;

        public SupportReplacePostBean(int id) {
            Id = id;
        }
    }

    public static class SupportReplaceResultBean {
        public int IsOK;
        public String Message;
        public String JumpUrl;
    }
}
