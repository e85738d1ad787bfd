/*
 * Each value here is the index of its name in DataBinderMapper's InnerBrLookup.sKeys, so the two
 * must change together.
 */
package com.xk.span.zutuan;

/**
 * Ids of the bindable data-binding variables, written by hand in the form the data-binding compiler
 * generates; the values are the ones the binding classes in databinding/ use.
 */
public class BR {
    public static final int _all = 0;
    public static final int clickImpl = 1;
    public static final int addTextPromptStr = 2;
}
