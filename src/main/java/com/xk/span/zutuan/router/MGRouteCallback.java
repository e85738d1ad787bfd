/*
 * Callback that receives the ExecuteResult of a routed command.
 */
package com.xk.span.zutuan.router;

import com.xk.span.zutuan.router.model.ExecuteResult;

public interface MGRouteCallback {
    void callback(ExecuteResult executeResult);
}
