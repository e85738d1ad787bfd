/*
 * Supplies the picker's mime-type filter, where returning true rejects an item: any type
 * containing jpeg, jpg or png in any letter case is kept, and every other type, including a null
 * one, is dropped.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import com.yanzhenjie.album.Filter;

// 相册选择的过滤条件: keeps jpeg/jpg/png, filters out everything else
class JpegPngExcludeFilter implements Filter<String> {

    final AlbumPermissionResult callback;

    JpegPngExcludeFilter( AlbumPermissionResult callback) {
        this.callback = callback;
    }

    @Override
    public boolean filter(String attributes) {
        if (attributes != null) {
            String temp = attributes.toLowerCase();
            return !(temp.contains("jpeg") || temp.contains("jpg") || temp.contains("png"));
        }
        return true;
    }
}
