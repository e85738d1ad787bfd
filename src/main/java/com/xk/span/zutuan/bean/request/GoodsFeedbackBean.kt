/*
 * Plain class, not a data class, so it has no value equality or copy: the constructor assigns its
 * six arguments to mutable, nullable PascalCase properties that callers may later reassign or set
 * to null.
 */
package com.xk.span.zutuan.bean.request

class GoodsFeedbackBean(errorType: Int,
                        itemId: String?,
                        desc: String,
                        userToken: String,
                        tkId: Int,
                        picUrl: ArrayList<String>?) {
    var ErrorType: Int? = errorType
    var ItemId: String? = itemId
    var Desc: String? = desc
    var UserToken: String? = userToken
    var TkId: Int? = tkId
    var PicUrl: List<String>? = picUrl
}
