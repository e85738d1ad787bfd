/*
 * Category-sharing reply: Data holds a flat CatList and a PlatformList whose entries each carry
 * their own CatList of the same CatListBean type.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 * 分享类目
 */
public class ShareCatClassBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public DataBean Data;

    public static class DataBean {


        public List<CatListBean> CatList;
        public List<PlatformListBean> PlatformList;

        public static class CatListBean {

            public int Id;
            public String Name;
            public int Sort;
            /**
             * A boolean that starts false until code sets it.
             */
            public boolean isSelect;
        }

        public static class PlatformListBean {

            public int Id;
            public String Name;
            public int Sort;
            public List<CatListBean> CatList;


        }


    }
}
