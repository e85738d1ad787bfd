/*
 * Generic server reply holding a success flag, a status code, a message and a typed payload, plus
 * paging fields. Code/Msg and code/msg are separate fields, each set on its own, and toString
 * prints only the capitalized pair.
 */
package com.xk.span.zutuan.bean;

public class BaseResponseBean<T> {

    public boolean Result;
    public int Code;
    public String Msg;
    public T Data;
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "BaseResponseBean{Result=" + this.Result + ", Code=" + this.Code + ", Msg='" + this.Msg + '\'' + ", " +
                "Data=" + Data +
                ", PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", TotalCount=" + TotalCount +
                '}';
    }

    public int PageIndex;
    public int PageSize;
    public int TotalCount;//总数据条数
}
