/*
 * Holds custom permission names as string constants in the nested permission class, so code can
 * refer to a field instead of repeating the literal.
 */
package com.online.market;

/**
 * 应用一些权限声明
 */

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.online.market.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE = "com.online.market.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.online.market.push.permission.MESSAGE";
    }
}
