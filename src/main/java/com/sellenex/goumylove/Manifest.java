/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.sellenex.goumylove;

public final class Manifest {
    /**
     * 声明权限相关资源
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.easemob.chatuidemo.permission.C2D_MESSAGE";
    }
}
