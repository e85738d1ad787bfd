/*
 * Wraps a view in a RecyclerView holder. obtainDefaultHolder builds one around a fresh, empty
 * UnKnownItemView, giving a holder that shows nothing of its own.
 */
package com.xk.span.zutuan.common.ui.widget.unknown;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UnKnownViewHolder extends RecyclerView.ViewHolder {

    public UnKnownViewHolder(View itemView) {
        super(itemView);
    }

    public static UnKnownViewHolder obtainDefaultHolder(Context ctx) {
        View view = new UnKnownItemView(ctx);
        return new UnKnownViewHolder(view);
    }
}
