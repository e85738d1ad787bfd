/*
 * Holds a nested, serializable result structure: the outer object carries a status, request id,
 * tracer and error list around one ResultBean, which carries a search time, three counts, a facet
 * list and a list of ItemsBean records. Data is reached top-down, from getResult to getItems to
 * each ItemsBean getter. No method computes, converts or validates anything, and every accessor
 * reads or writes exactly one field. Instances share no state and need no call order, but each
 * getter yields null, 0 or false until its setter runs or a deserializer fills the field.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.special.SpecialListBean;

import java.io.Serializable;
import java.util.List;

/**
 * The annotation makes javac report deprecation warnings at uses of this type; it does not change
 * how instances are built, serialized or read.
 */
@Deprecated
public class GoodsSearchData implements Serializable {

    /**
     * Stored as raw text; nothing here compares it to an expected value, so callers must interpret
     * it and allow for null when it was never set.
     */
    private String status;
    /**
     * The getter and setter keep this underscore, so property names derived from the accessors
     * match the field name exactly.
     */
    private String request_id;
    /**
     * The sole link to the counts and items; it is null until setResult runs, so a chain such as
     * getResult().getItems() needs a null check at each step.
     */
    private ResultBean result;
    /**
     * Opaque text, stored and returned unchanged; nothing here reads it.
     */
    private String tracer;
    /**
     * With a wildcard element type, elements can only be read as Object and nothing but null can
     * be added through this reference, though remove and clear still work.
     */
    private List<?> errors;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Stores the text as given; null or empty is accepted and replaces the previous value.
        this.status = status;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Returns the stored ResultBean itself, so changes made through it alter this object.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Accepts null and replaces any earlier result; nothing ties the result to status or errors.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getTracer() {
        return tracer;
    }

    public void setTracer(String tracer) {
        this.tracer = tracer;
    }

    /**
     * Returns the stored list, not a copy, so a caller's removals change this object's state.
     */
    public List<?> getErrors() {
        return errors;
    }

    /**
     * Keeps the caller's reference; later edits the caller makes to that list are visible here
     * without another set call.
     */
    public void setErrors(List<?> errors) {
        this.errors = errors;
    }

    /**
     * Like the outer class and ItemsBean, this nested type implements Serializable, so a
     * GoodsSearchData with a non-null result can be serialized.
     */
    @Deprecated
    public static class ResultBean implements Serializable {
        /**
         * 搜索总耗时
         */
        private String searchtime;
        /**
         * 结果总数
         */
        private int total;
        /**
         * 当前结果页结果数
         */
        private int num;
        /**
         * 详细结果item总数
         */
        private int viewtotal;
        /**
         * Same wildcard rule as errors: readable only as Object, and no element type is checked
         * when a list is set.
         */
        private List<?> facet;
        /**
         * Inside this class the simple name ItemsBean resolves to the nested ResultBean.ItemsBean,
         * not to the package's top-level ItemsBean, which implements MultiItemEntity and holds no
         * fields; imports elsewhere must name the one they mean.
         */
        private List<ItemsBean> items;

        public String getSearchtime() {
            return searchtime;
        }

        /**
         * The time is kept as text with no format check; any arithmetic on it needs parsing by the
         * caller.
         */
        public void setSearchtime(String searchtime) {
            this.searchtime = searchtime;
        }

        /**
         * Defaults to 0 when never set, which cannot be told apart from a real count of zero.
         */
        public int getTotal() {
            return total;
        }

        /**
         * Stored as given; no check relates total to num, viewtotal or items.size(), so
         * setTotal(500) beside a 20-element items list leaves both values unchanged.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        public int getNum() {
            return num;
        }

        /**
         * num is never recomputed from items: after setItems with 10 entries, getNum still returns
         * the last value passed here, or 0 if none was.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public int getViewtotal() {
            return viewtotal;
        }

        /**
         * Accepts any int, including negatives; viewtotal is independent of every other count.
         */
        public void setViewtotal(int viewtotal) {
            this.viewtotal = viewtotal;
        }

        /**
         * Returns the live list or null; callers iterating it must handle null and should not
         * assume its size equals num.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Stores the reference without copying, so the caller and this object share one list
         * afterwards.
         */
        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Returns the stored list or null; no empty default is created.
         */
        public List<?> getFacet() {
            return facet;
        }

        public void setFacet(List<?> facet) {
            this.facet = facet;
        }

        /**
         * The nested class is static, so an instance needs no enclosing object and is built as new
         * GoodsSearchData.ResultBean.ItemsBean().
         */
        @Deprecated
        public static class ItemsBean implements Serializable {
            /**
             * Public and without accessors, unlike the private fields below; it defaults to false
             * and is read and written directly.
             */
            public boolean isSpecial;
            /**
             * Also public with no accessors; serializing an ItemsBean whose specialBean is
             * non-null succeeds only if that object can itself be serialized, otherwise a
             * NotSerializableException is thrown.
             */
            public SpecialListBean specialBean;
            /**
             * 视频链接
             */
            private String vediourl;

            /**
             * Its getter and setter sit at the end of the class and keep the underscore, matching
             * the field name.
             */
            private String index_name;

            /**
             * extid, sellerid and ehyprice are long, so values above 2147483647 fit; every other
             * numeric field is int, and a caller must narrow larger values before setting them.
             */
            private long extid;
            /**
             * Flags such as jumptype and the is-prefixed fields are plain ints, not booleans: any
             * value is accepted, and 0 is both the default and a possible set value.
             */
            private int jumptype;
            private int isgyd;
            /**
             * itemid is a String while id is int and extid long; the class keeps all three
             * separately and converts between none of them.
             */
            private String itemid;
            private String selfcatid;
            private String pic;
            private String title;
            private String showtitle;
            private String shorttitle;
            private int istqg;
            /**
             * Prices are mixed: reserveprice and zkprice are Strings to be parsed, while
             * quanamount, quanstartfee, showprice and skuprice are ints, so comparing zkprice with
             * showprice needs a conversion first.
             */
            private String reserveprice;
            private String tbcatid;
            private String zkprice;
            private String recommend;
            private int ratetype;
            private int rate;
            private int isjinpai;
            private int isbaokuan;
            private int quanamount;
            private String tgurl;
            /**
             * Like thirtycmsettlenum, thirtycmsettleamt and thirtypubnum, this is held as text and
             * returned exactly as stored; none of these four String fields is parsed here.
             */
            private String thirtycmcommisionamt;
            private String thirtycmsettlenum;
            private String gapfahuo;
            private String gapfuwu;
            private String gapmiaoshu;
            private String thirtypubnum;
            /**
             * starttime, createtime and the quan and seal start and end times are free text;
             * nothing parses them or checks that a start precedes its end.
             */
            private String starttime;
            private String shopname;
            private String refundinfo;
            private long sellerid;
            private String sellerwangwang;
            private long ehyprice;
            private int ispinpai;
            private String scorefahuo;
            private String scorefuwu;
            private String scoremiaoshu;
            private int isjhs;
            private int istmall;
            private int isapply;
            private int istop;
            private int itemlevel;
            private int itemsource;
            private String sort;
            private String createtime;
            private String shopkeeperid;
            private String baokuansort;
            private String gapbottomfahuo;
            private String gapbottomfuwu;
            private String gapbottommiaoshu;
            private int id;
            private int isbaichuanjump;
            private int onedaysealcount;
            private String quanactivityid;
            private String quanendtime;
            /**
             * Stored independently of quantotalcount; nothing keeps the left count at or below the
             * total, so setQuanleftcount(50) after setQuantotalcount(10) keeps both values.
             */
            private int quanleftcount;
            private int quanstartfee;
            private String quanstarttime;
            private int quantotalcount;
            /**
             * sealcount, onedaysealcount and twohoursealcount are separate values; none is derived
             * from or checked against another.
             */
            private int sealcount;
            private String sealendtime;
            private String sealstarttime;
            private int sellerscore;
            private int showprice;
            private int skuprice;
            private String thirtycmsettleamt;
            private int twohoursealcount;


            /**
             * Returns the stored string or null; no URL format is checked on set.
             */
            public String getVediourl() {
                return vediourl;
            }

            public void setVediourl(String vediourl) {
                this.vediourl = vediourl;
            }

            public long getExtid() {
                return extid;
            }

            public void setExtid(long extid) {
                this.extid = extid;
            }

            public int getJumptype() {
                return jumptype;
            }

            public void setJumptype(int jumptype) {
                this.jumptype = jumptype;
            }

            public int getIsgyd() {
                return isgyd;
            }

            public void setIsgyd(int isgyd) {
                this.isgyd = isgyd;
            }

            public String getItemid() {
                return itemid;
            }

            public void setItemid(String itemid) {
                this.itemid = itemid;
            }

            public String getSelfcatid() {
                return selfcatid;
            }

            public void setSelfcatid(String selfcatid) {
                this.selfcatid = selfcatid;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            /**
             * title, showtitle and shorttitle are stored separately; no getter falls back from one
             * to another when a value is null.
             */
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShowtitle() {
                return showtitle;
            }

            public void setShowtitle(String showtitle) {
                this.showtitle = showtitle;
            }

            public String getShorttitle() {
                return shorttitle;
            }

            public void setShorttitle(String shorttitle) {
                this.shorttitle = shorttitle;
            }

            public int getIstqg() {
                return istqg;
            }

            public void setIstqg(int istqg) {
                this.istqg = istqg;
            }

            public String getReserveprice() {
                return reserveprice;
            }

            public void setReserveprice(String reserveprice) {
                this.reserveprice = reserveprice;
            }

            public String getTbcatid() {
                return tbcatid;
            }

            public void setTbcatid(String tbcatid) {
                this.tbcatid = tbcatid;
            }

            public String getZkprice() {
                return zkprice;
            }

            public void setZkprice(String zkprice) {
                this.zkprice = zkprice;
            }

            public String getRecommend() {
                return recommend;
            }

            public void setRecommend(String recommend) {
                this.recommend = recommend;
            }

            public int getRatetype() {
                return ratetype;
            }

            public void setRatetype(int ratetype) {
                this.ratetype = ratetype;
            }

            public int getRate() {
                return rate;
            }

            public void setRate(int rate) {
                this.rate = rate;
            }

            public int getIsjinpai() {
                return isjinpai;
            }

            public void setIsjinpai(int isjinpai) {
                this.isjinpai = isjinpai;
            }

            public int getIsbaokuan() {
                return isbaokuan;
            }

            public void setIsbaokuan(int isbaokuan) {
                this.isbaokuan = isbaokuan;
            }

            public int getQuanamount() {
                return quanamount;
            }

            public void setQuanamount(int quanamount) {
                this.quanamount = quanamount;
            }

            public String getTgurl() {
                return tgurl;
            }

            public void setTgurl(String tgurl) {
                this.tgurl = tgurl;
            }


            public String getThirtycmcommisionamt() {
                return thirtycmcommisionamt;
            }

            public void setThirtycmcommisionamt(String thirtycmcommisionamt) {
                this.thirtycmcommisionamt = thirtycmcommisionamt;
            }

            public String getThirtycmsettlenum() {
                return thirtycmsettlenum;
            }

            public void setThirtycmsettlenum(String thirtycmsettlenum) {
                this.thirtycmsettlenum = thirtycmsettlenum;
            }

            public String getGapfahuo() {
                return gapfahuo;
            }

            public void setGapfahuo(String gapfahuo) {
                this.gapfahuo = gapfahuo;
            }

            public String getGapfuwu() {
                return gapfuwu;
            }

            public void setGapfuwu(String gapfuwu) {
                this.gapfuwu = gapfuwu;
            }

            public String getGapmiaoshu() {
                return gapmiaoshu;
            }

            public void setGapmiaoshu(String gapmiaoshu) {
                this.gapmiaoshu = gapmiaoshu;
            }

            public String getThirtypubnum() {
                return thirtypubnum;
            }

            public void setThirtypubnum(String thirtypubnum) {
                this.thirtypubnum = thirtypubnum;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getRefundinfo() {
                return refundinfo;
            }

            public void setRefundinfo(String refundinfo) {
                this.refundinfo = refundinfo;
            }

            public long getSellerid() {
                return sellerid;
            }

            /**
             * Takes a long, so an int argument widens without loss; the value is stored as given.
             */
            public void setSellerid(long sellerid) {
                this.sellerid = sellerid;
            }

            public String getSellerwangwang() {
                return sellerwangwang;
            }

            public void setSellerwangwang(String sellerwangwang) {
                this.sellerwangwang = sellerwangwang;
            }

            public long getEhyprice() {
                return ehyprice;
            }

            public void setEhyprice(long ehyprice) {
                this.ehyprice = ehyprice;
            }

            public int getIspinpai() {
                return ispinpai;
            }

            public void setIspinpai(int ispinpai) {
                this.ispinpai = ispinpai;
            }

            public String getScorefahuo() {
                return scorefahuo;
            }

            public void setScorefahuo(String scorefahuo) {
                this.scorefahuo = scorefahuo;
            }

            public String getScorefuwu() {
                return scorefuwu;
            }

            public void setScorefuwu(String scorefuwu) {
                this.scorefuwu = scorefuwu;
            }

            public String getScoremiaoshu() {
                return scoremiaoshu;
            }

            public void setScoremiaoshu(String scoremiaoshu) {
                this.scoremiaoshu = scoremiaoshu;
            }

            public int getIsjhs() {
                return isjhs;
            }

            public void setIsjhs(int isjhs) {
                this.isjhs = isjhs;
            }

            public int getIstmall() {
                return istmall;
            }

            public void setIstmall(int istmall) {
                this.istmall = istmall;
            }

            public int getIsapply() {
                return isapply;
            }

            public void setIsapply(int isapply) {
                this.isapply = isapply;
            }

            public int getIstop() {
                return istop;
            }

            public void setIstop(int istop) {
                this.istop = istop;
            }

            public int getItemlevel() {
                return itemlevel;
            }

            public void setItemlevel(int itemlevel) {
                this.itemlevel = itemlevel;
            }

            public int getItemsource() {
                return itemsource;
            }

            public void setItemsource(int itemsource) {
                this.itemsource = itemsource;
            }

            /**
             * sort and baokuansort are Strings, so ordering by them is lexicographic unless the
             * caller parses them; for example "10" sorts before "9".
             */
            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getShopkeeperid() {
                return shopkeeperid;
            }

            public void setShopkeeperid(String shopkeeperid) {
                this.shopkeeperid = shopkeeperid;
            }

            public String getBaokuansort() {
                return baokuansort;
            }

            public void setBaokuansort(String baokuansort) {
                this.baokuansort = baokuansort;
            }

            public String getGapbottomfahuo() {
                return gapbottomfahuo;
            }

            public void setGapbottomfahuo(String gapbottomfahuo) {
                this.gapbottomfahuo = gapbottomfahuo;
            }

            public String getGapbottomfuwu() {
                return gapbottomfuwu;
            }

            public void setGapbottomfuwu(String gapbottomfuwu) {
                this.gapbottomfuwu = gapbottomfuwu;
            }

            public String getGapbottommiaoshu() {
                return gapbottommiaoshu;
            }

            public void setGapbottommiaoshu(String gapbottommiaoshu) {
                this.gapbottommiaoshu = gapbottommiaoshu;
            }

            /**
             * Returns 0 when unset, the same as an id of zero.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsbaichuanjump() {
                return isbaichuanjump;
            }

            public void setIsbaichuanjump(int isbaichuanjump) {
                this.isbaichuanjump = isbaichuanjump;
            }

            public int getOnedaysealcount() {
                return onedaysealcount;
            }

            public void setOnedaysealcount(int onedaysealcount) {
                this.onedaysealcount = onedaysealcount;
            }

            public String getQuanactivityid() {
                return quanactivityid;
            }

            public void setQuanactivityid(String quanactivityid) {
                this.quanactivityid = quanactivityid;
            }

            public String getQuanendtime() {
                return quanendtime;
            }

            public void setQuanendtime(String quanendtime) {
                this.quanendtime = quanendtime;
            }

            public int getQuanleftcount() {
                return quanleftcount;
            }

            public void setQuanleftcount(int quanleftcount) {
                this.quanleftcount = quanleftcount;
            }

            public int getQuanstartfee() {
                return quanstartfee;
            }

            public void setQuanstartfee(int quanstartfee) {
                this.quanstartfee = quanstartfee;
            }

            public String getQuanstarttime() {
                return quanstarttime;
            }

            public void setQuanstarttime(String quanstarttime) {
                this.quanstarttime = quanstarttime;
            }

            public int getQuantotalcount() {
                return quantotalcount;
            }

            public void setQuantotalcount(int quantotalcount) {
                this.quantotalcount = quantotalcount;
            }

            public int getSealcount() {
                return sealcount;
            }

            public void setSealcount(int sealcount) {
                this.sealcount = sealcount;
            }

            public String getSealendtime() {
                return sealendtime;
            }

            public void setSealendtime(String sealendtime) {
                this.sealendtime = sealendtime;
            }

            public String getSealstarttime() {
                return sealstarttime;
            }

            public void setSealstarttime(String sealstarttime) {
                this.sealstarttime = sealstarttime;
            }

            public int getSellerscore() {
                return sellerscore;
            }

            public void setSellerscore(int sellerscore) {
                this.sellerscore = sellerscore;
            }

            /**
             * Plain int as stored; no unit or scaling is applied, and it is not derived from
             * skuprice or the String prices.
             */
            public int getShowprice() {
                return showprice;
            }

            public void setShowprice(int showprice) {
                this.showprice = showprice;
            }

            public int getSkuprice() {
                return skuprice;
            }

            public void setSkuprice(int skuprice) {
                this.skuprice = skuprice;
            }

            public String getThirtycmsettleamt() {
                return thirtycmsettleamt;
            }

            public void setThirtycmsettleamt(String thirtycmsettleamt) {
                this.thirtycmsettleamt = thirtycmsettleamt;
            }

            public int getTwohoursealcount() {
                return twohoursealcount;
            }

            public void setTwohoursealcount(int twohoursealcount) {
                this.twohoursealcount = twohoursealcount;
            }


            public String getIndex_name() {
                return index_name;
            }

            public void setIndex_name(String index_name) {
                this.index_name = index_name;
            }
        }
    }
}
