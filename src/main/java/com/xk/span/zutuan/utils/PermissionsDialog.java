/*
 * PermissionBean is one row of a permission-explanation list: its type mask, display name and
 * system permission string. permissionListByType creates one bean per missing system permission,
 * so several beans can share the same type and name.
 */
package com.xk.span.zutuan.utils;

/**
 * 权限说明弹框的数据：PermissionsUtils.permissionListByType按权限类型填入
 */
public class PermissionsDialog {

    /**
     * 一项需要申请的权限
     */
    public static class PermissionBean {
        /**
         * 权限类型（PermissionsUtils.TYPE_*）
         */
        public int type;
        /**
         * 权限名称，如"定位"
         */
        public String name;
        /**
         * 系统权限
         */
        public String permission;

        public PermissionBean(int type, String name, String permission) {
            this.type = type;
            this.name = name;
            this.permission = permission;
        }
    }
}
