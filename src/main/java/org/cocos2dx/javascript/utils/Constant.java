/*
 * Holds the string key ISSECOND as the shared constant isSecond.
 */
package org.cocos2dx.javascript.utils;

public class Constant {
    // 是否第二次进入刮刮卡
    public static final String isSecond = "ISSECOND";
}
