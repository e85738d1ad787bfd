/* Stand-in for SmartRefreshLayout 1.1.x, which is not served at the version the app uses:
 * makes the header of every SmartRefreshLayout that was given none. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
