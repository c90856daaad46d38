/*
 * Stand-in for the USDKPlus profile service's shell callback type (com.obrovik.usdkplus.ShellTodo).
 * The app only hands it through DeviceManagerEx.shellExec to the profile service, which this
 * stand-in device does not run, so the type carries no members.
 */
package com.obrovik.usdkplus;

public interface ShellTodo {
}
