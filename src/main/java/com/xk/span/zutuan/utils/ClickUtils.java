/*
 * A builder that attaches one XswOnClickListener to several views. register creates it,
 * addOnClickLister and addItemClickLister choose which callbacks fire, and addView collects the
 * views. submit then installs a click handler on every view collected so far.
 */
package com.xk.span.zutuan.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xk.span.zutuan.listener.XswOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量设置点击：ClickUtils.register(listener).addOnClickLister().addView(v1).addView(v2).submit()
 * addOnClickLister 回调 onClick(view)；addItemClickLister 回调 onItemClick(view, position)，
 * listener为ViewHolder时position为其adapter位置
 */
public class ClickUtils {

    private final XswOnClickListener listener;
    /**
     * Null views are dropped, and views added after submit get no handler.
     */
    private final List<View> views = new ArrayList<>();
    private boolean onClick;
    private boolean onItemClick;

    private ClickUtils(XswOnClickListener listener) {
        this.listener = listener;
    }

    public static ClickUtils register(XswOnClickListener listener) {
        return new ClickUtils(listener);
    }

    public ClickUtils addOnClickLister() {
        onClick = true;
        return this;
    }

    public ClickUtils addItemClickLister() {
        onItemClick = true;
        return this;
    }

    public ClickUtils addView(View view) {
        if (view != null) {
            views.add(view);
        }
        return this;
    }

    public void submit() {
        if (listener == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(v -> {
                // The flags are read when the click happens, not at submit. With both set, onClick
                // runs before onItemClick; with neither set, clicks do nothing.
                if (onClick) {
                    listener.onClick(v);
                }
                if (onItemClick) {
                    // Gives -1 when the listener is not a ViewHolder. The position is read at
                    // click time, so it follows the holder after rebinding.
                    int position = listener instanceof RecyclerView.ViewHolder
                            ? ((RecyclerView.ViewHolder) listener).getAdapterPosition() : -1;
                    listener.onItemClick(v, position);
                }
            });
        }
    }
}
