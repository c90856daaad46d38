/*
 * Switches the system default input method to one whose id contains the keyword, by running "ime
 * set" through ShellProcess, and later switches back. setAdbInputMethod saves the previous default
 * in a static field that restoreInputMethod reads. Restoring therefore works best after a set call
 * in the same process. Without one, it acts only if the current method contains the keyword, and
 * then falls back to the first method without it. The two broadcast methods send text and key
 * events under fixed action names, carrying the "msg" or "code" extras.
 */
package com.brivatia.sunlogin.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class ImeUtils {

    private static String TAG = "SunloginIme";

    private static String targetKeyword = "AdbSimpleIME";

    private static String defaultInputMethod;

    public static boolean setAdbInputMethod(Context context, boolean isRoot) {
        String inputMethodId = "";
        String[] methods = getInputMethodIdList(context);
        if (methods == null || methods.length == 0) {
            Log.w(TAG, String.format("Input method not found."));
            return false;
        }

        // The loop does not break, so if several ids contain the keyword, the last one in the list
        // is chosen.
        for (String id : methods) {
            Log.d(TAG, String.format("find : %s", id));
            if (id.contains(targetKeyword)) {
                inputMethodId = id;
            }
        }

        if (inputMethodId == "") {
            Log.w(TAG, String.format("didn't find " + targetKeyword));
            return false;
        }

        // The current default is saved before switching so restoreInputMethod can put it back.
        defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        Log.w(TAG, String.format("default input method: %s", defaultInputMethod));

        // It switches only when a default exists and differs from the target. If the target is
        // already the default, nothing runs and the method returns false.
        if(!TextUtils.isEmpty(defaultInputMethod) && !defaultInputMethod.equals(inputMethodId)) {
            ShellProcess.execCommand("ime set " + inputMethodId, isRoot);
            // The setting is read again after the command, so true means the switch has actually
            // taken effect.
            String currentInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            Log.w(TAG, String.format("current input method: %s", currentInputMethod));
            if(currentInputMethod.equals(inputMethodId)) {
                return true;
            }
        }

        return false;
    }

    public static String[] getInputMethodIdList(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String[] inputMethodIds;

        if (imm == null || imm.getInputMethodList() == null) {
            inputMethodIds = new String[0];
        } else {
            // Each id is copied in list order. An absent service or a null list gives an empty
            // array instead of null.
            inputMethodIds = new String[imm.getInputMethodList().size()];
            for (int i = 0; i < imm.getInputMethodList().size(); i++) {
                inputMethodIds[i] = imm.getInputMethodList().get(i).getId();
            }
        }
        return inputMethodIds;
    }

    public static boolean restoreInputMethod(Context context, boolean isRoot) {
        String currentInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        Log.w(TAG, String.format("current input method: %s", currentInputMethod));

        // Work is needed when the saved default is no longer current, or when the keyword method
        // is still active.
        if ((!TextUtils.isEmpty(defaultInputMethod) && !defaultInputMethod.equals(currentInputMethod)) || currentInputMethod.contains(targetKeyword)) {

            // A saved default that itself contains the keyword is skipped, so the switch never
            // goes back to the same method.
            if (defaultInputMethod != null && !defaultInputMethod.equals(currentInputMethod) && !defaultInputMethod.contains(targetKeyword)) {
                ShellProcess.execCommand("ime set " + defaultInputMethod, isRoot);
                String newInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                Log.w(TAG, String.format("current input method: %s", newInputMethod));
                // the input method changed, so the saved default is back
                if (!newInputMethod.equals(currentInputMethod)) {
                    return true;
                }
            }

            // fall back to the first input method that is not the adb one
            String[] methods = getInputMethodIdList(context);
            if (methods == null || methods.length == 0) {
                Log.w(TAG, String.format("Input method not found."));
            } else {
                // Only the first id without the keyword is tried. The method returns after that
                // single attempt, whether or not the switch worked.
                for (String id : methods) {
                    if (!id.contains(targetKeyword)) {
                        ShellProcess.execCommand("ime set " + id, isRoot);
                        String newInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                        Log.w(TAG, String.format("current input method: %s", newInputMethod));
                        return !newInputMethod.equals(currentInputMethod);
                    }
                }
            }
        }
        return false;
    }

    public static void sendBroadcastString(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction("ADB_INPUT_TEXT");
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcastKey(Context context, int code, boolean isDown) {
        // Down and up events use separate action names, and the same key code is carried for both.
        String intentAction = isDown ? "ADB_INPUT_KEYDOWN" : "ADB_INPUT_KEYUP";
        Intent intent = new Intent();
        intent.setAction(intentAction);
        intent.putExtra("code", code);
        context.sendBroadcast(intent);
    }
}
