/*
 * Material share payload: a long Ticks value and a list of share models.
 */
package com.xk.span.zutuan.bean.oks;

import java.util.List;

/**
 * 随享赚素材分享实体类
 */
public class MaterailBean {
    public long Ticks;
    public List<MaterailShareBean> ShareModel;
}
