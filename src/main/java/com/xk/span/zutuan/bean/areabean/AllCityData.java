/*
 * Serializable region node whose SubDistricts list holds children of the same type, so regions
 * nest to any depth as a tree.
 */
package com.xk.span.zutuan.bean.areabean;

import java.io.Serializable;
import java.util.List;

public class AllCityData implements Serializable {
    public String Name;
    public List<AllCityData> SubDistricts;
    public String Initial;
    public String Pinyin;
    public String FullName;
    public String Code;
    public String FullInitial;
    public int position;
    public boolean isChoose;
}
