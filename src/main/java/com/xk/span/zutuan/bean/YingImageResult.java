/*
 * Result holding a list of local ids as strings.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 * yin图片结果数据
 */
public class YingImageResult {
    public List<String> localId;
}
