/*
 * A response type whose payload is a list of CategoryBean. It adds no fields of its own.
 */
package com.xk.span.zutuan.bean.home;

import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.CategoryBean;

import java.util.List;

public class HomeCategoryInfoBean extends BaseResponseBean<List<CategoryBean>> {
}
