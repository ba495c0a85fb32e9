/*
 * Ends the app. It collects the pids of running processes whose name exactly equals the package
 * name, finishes the calling activity if one was passed, kills each collected pid, and finally
 * calls System.exit. Any exception along the way is printed and swallowed.
 */
package com.alrerix.package_.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppProcessKiller {

    public static void killAppProcesses(Context context) {
        try {
            int pid;
            ArrayList<Integer> pids = new ArrayList<>();

            // A null iterator means no process list was available. In that case pids stays empty
            // and only System.exit ends the app.
            Iterator<RunningAppProcessInfo> iterator = getRunningProcessIterator(context);
            if (iterator != null) {
                String packageName = context.getPackageName();

                while (iterator.hasNext()) {
                    RunningAppProcessInfo process = iterator.next();
                    // Exact name match, so processes named with a suffix after the package name
                    // are not collected.
                    if (process.processName.equals(packageName)) {
                        pids.add(process.pid);
                    }
                }
            }

            // The activity is finished before the processes are killed.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

            for (Integer processId : pids) {
                pid = processId.intValue();
                // Skips pid 0 so no kill is sent for it.
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }

            // Final stop that runs if the kills did not already end the current process, for
            // example when no pid was collected.
            System.exit(0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static Iterator<RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        List<RunningAppProcessInfo> procList = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();

        // Returns null instead of an empty iterator, so every caller must null-check, as
        // killAppProcesses does.
        return procList != null && !procList.isEmpty() ? procList.iterator() : null;
    }

}
