/*
 * Process-wide holder for one Timer and one RefreshTask. getInstance lazily creates the single
 * instance under a class lock, and cancelTasks stops and clears both.
 */
package com.alrerix.core.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK定时任务管理类
 */
public class TimerManager {

    public Timer timer;
    public RefreshTask task;

    public static TimerManager instance;


    public static TimerManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }


    /**
     * 取消定时任务
     */
    public void cancelTasks() {
        // Each field is nulled after it is cancelled, so a second call finds nothing and returns
        // without work; any exception is printed and swallowed.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (task != null) {
                task.cancel();
                task = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 定时任务
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
        }
    }
}
