/*
 * Request body that carries only the Id of a clicked navigation entry.
 */
package com.xk.span.zutuan.bean.navigation;

public class SupperNavigateClickPostBean {
    public int Id;

    public SupperNavigateClickPostBean(int id) {
        Id = id;
    }
}
