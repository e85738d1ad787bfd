/*
 * Makes app files shareable through content URIs, using FileProvider's behavior unchanged.
 */
package com.xk.span.zutuan;

import android.support.v4.content.FileProvider;

public class PermissionProvider extends FileProvider {
}
