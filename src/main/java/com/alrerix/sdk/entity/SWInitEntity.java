/*
 * Holds one flag that the game sets; this class has a setter for it but no getter.
 */
package com.alrerix.sdk.entity;

/**
 * 游戏传入的初始化参数
 */
public class SWInitEntity {
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
