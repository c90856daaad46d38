/*
 * Starts installing the package file at path through an ApplicationManager built on the
 * application context, with an InstallPackageObserverImpl forwarding the result. If building the
 * manager or starting the install throws, the failure is reported at once: false goes to the
 * listener, and an "after_install" event is posted whose msg is the exception text.
 */
package com.selderix.uhome.utills.install.impl;

import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.RecommendAppModel;
import com.selderix.uhome.bean.event.AppMsgEvent;
import com.selderix.uhome.utills.install.iface.ResultListener;
import com.selderix.uhome.utills.log.DLog;

import org.greenrobot.eventbus.EventBus;

public class InstallTool {
	
	public static void installApp(String path, ResultListener listener, RecommendAppModel model){
		try{
			final ApplicationManager applicationManager = new ApplicationManager(
					MainApplication.context());
			// 安装监听
			applicationManager.setOnInstallPackagedObserver(new InstallPackageObserverImpl(listener, model));
			applicationManager.installPackage(path);
		}catch(Exception e){
			e.printStackTrace();
			DLog.e("异常1:"+e.toString());
			listener.onResultListener(false);
			AppMsgEvent event = new AppMsgEvent();
			event.type = "after_install";
			event.result = false;
			event.model = model;
			event.msg = e.toString();
			EventBus.getDefault().post(event);
		}

	}

}
