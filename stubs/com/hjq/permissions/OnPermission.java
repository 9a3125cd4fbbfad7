// Stand-in for XXPermissions (old OnPermission API, not served by any registry): the outcome of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * @param granted 已授予的权限
     * @param isAll   是否全部授予
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied 被拒绝的权限
     * @param quick  是否有权限被永久拒绝（不再询问）
     */
    void noPermission(List<String> denied, boolean quick);
}
