/*
 * Checks for, launches and kills external programs by building shell commands and running them
 * through ShellProcess. Searching and killing first try "ps | grep psArg" and then "ps -Af | grep
 * psArg", checking each result value for the filter text. They use the map returned by execCommand
 * with its keys taken as process ids. LaunchExternalProcess runs a binary where it is, or copies
 * it to a second directory and marks it executable there.
 */
package com.brivatia.sunlogin.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class ProcessHelper {
    public static final String FILTER_SCREENAGENT = "orayscreen";
    public static final String FILTER_INPUTAGENT = "orayinput";

    private static final String TAG = "Sunlogin";

    /**
     * Returns the file's executable state after the attempt. A path that does not exist gives
     * false.
     */
    public static boolean setExecutable(String process, boolean executable) {
        try {
            File file = new File(process);

            if (file != null) {
                if (file.exists())
                    file.setExecutable(executable);
                return file.canExecute();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }

    public static boolean canExecutable(String process) {
        try {
            File file = new File(process);

            if (file != null) {
                return file.canExecute();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }

    public static void copyProcess(String src, String dst) {
        ShellProcess.execCommand("cp " + src + " " + dst, false);
    }

    /**
     * The "-Af" listing is tried only when the plain listing has no line matching the filter.
     */
    public static boolean searchProcess(String filter, String psArg, boolean isRoot) {
        boolean found = searchProcessImpl(filter, psArg, isRoot);
        if (found) {
            return found;
        }

        found = searchProcessImplWithAf(filter, psArg, isRoot);
        return found;
    }

    private static boolean searchProcessImpl(String filter, String psArg, boolean isRoot) {
        String cmd = "ps | grep " + psArg;
        HashMap<String, String> cmdResult = ShellProcess.execCommand(cmd, isRoot);
        if (!cmdResult.isEmpty()) {
            Set<String> processId = cmdResult.keySet();
            // Iteration order of a HashMap is unspecified. When several entries match, which one
            // is found first is not fixed.
            for (String id : processId) {
                String info = cmdResult.get(id);
                if (!TextUtils.isEmpty(info) && info.contains(filter)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean searchProcessImplWithAf(String filter, String psArg, boolean isRoot) {
        String cmd = "ps -Af | grep " + psArg;
        HashMap<String, String> cmdResult = ShellProcess.execCommand(cmd, isRoot);
        if (!cmdResult.isEmpty()) {
            Set<String> processId = cmdResult.keySet();
            for (String id : processId) {
                String info = cmdResult.get(id);
                if (!TextUtils.isEmpty(info) && info.contains(filter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the key of the first matching entry as the process id, or null when nothing matches.
     */
    private static String getProcessId(String filter, String psArg, boolean isRoot) {
        String cmd = "ps | grep " + psArg;
        HashMap<String, String> cmdResult = ShellProcess.execCommand(cmd, isRoot);
        if (!cmdResult.isEmpty()) {
            Set<String> processId = cmdResult.keySet();
            for (String id : processId) {
                String info = cmdResult.get(id);
                if (!TextUtils.isEmpty(info) && info.contains(filter)) {
                    return id;
                }
            }
        }
        return null;
    }

    private static String getProcessIdWithAf(String filter, String psArg, boolean isRoot) {
        String cmd = "ps -Af | grep " + psArg;
        HashMap<String, String> cmdResult = ShellProcess.execCommand(cmd, isRoot);
        if (!cmdResult.isEmpty()) {
            Set<String> processId = cmdResult.keySet();
            for (String id : processId) {
                String info = cmdResult.get(id);
                if (!TextUtils.isEmpty(info) && info.contains(filter)) {
                    return id;
                }
            }
        }
        return null;
    }

    public static boolean searchAndKillProcess(String filter, String psArg, boolean isRoot) {
        // The "-Af" lookup runs only when the plain lookup finds nothing. A true result means a
        // kill was issued, not that it succeeded.
        String processId = getProcessId(filter, psArg, isRoot);
        if (processId != null) {
            killCommand(processId, isRoot);
        } else {
            processId = getProcessIdWithAf(filter, psArg, isRoot);
            if (processId == null)
                return false;
            killCommand(processId, isRoot);
        }
        return true;
    }

    // kill -9 <process_id>
    public static String killCommand(String processId, boolean isRoot) {
        // Returns the text that ShellProcess.executeCommand gives back.
        return ShellProcess.executeCommand("kill -9 " + processId, isRoot);
    }

    // chmod 777 file // grant read write and executable rights, anybody can access the program
    public static String chmodCommand(String process, boolean isRoot) {
        return ShellProcess.executeCommand("chmod 777 " + process, isRoot);
    }

    /**
     * Logs the command before running it, and the execCommand result is discarded.
     */
    public static void executeCommand(String cmd, boolean isRoot) {
        Log.i(TAG, "execCommand >>>" + cmd);
        ShellProcess.execCommand(cmd, isRoot);
    }

    public static void executeCommandNoResult(String cmd, boolean isRoot) {
        ShellProcess.executeCommandNoResult(cmd, isRoot);
    }

    /**
     * Paths are joined by plain concatenation, so src and dst need a trailing separator, and
     * parameters must start with a space. For example, src "/a/", process "bin" and parameters "
     * -x" give "/a/bin -x".
     */
    public static void LaunchExternalProcess(String src, String dst, String process, String parameters, boolean isRoot) {
        String cmd;
        if (!canExecutable(src + process)) {
            setExecutable(src + process, true);
        }
        // If the binary still cannot run in place after setExecutable, it is copied to dst and run
        // from there.
        if (canExecutable(src + process)) {
            cmd = src + process + parameters;
        } else {
            copyProcess(src + process, dst + process);
            setExecutable(dst + process, true);
            cmd = dst + process + parameters;
        }
        executeCommand(cmd, isRoot);
    }
}
