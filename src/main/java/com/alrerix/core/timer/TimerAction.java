package com.alrerix.core.timer;

/**
 * 定时动作接口
 */
public interface TimerAction {
}
