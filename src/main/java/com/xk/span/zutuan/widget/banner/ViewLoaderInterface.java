/*
 * Contract BannerView uses for every page: it calls createView and then display right away, once
 * per page, loop copies included.
 */
package com.xk.span.zutuan.widget.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Builds and fills the page views of a BannerView: createView makes an empty page, display puts one
 * data item into it (loading through the fragment when given, else the context).
 */
public interface ViewLoaderInterface<T, V extends View> {

    V createView(Context context);

    /**
     * path is one element of the banner's data, of whatever type T is.
     */
    void display(Fragment fragment, Context context, T path, V view);
}
