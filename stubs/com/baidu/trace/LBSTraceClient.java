/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.LBSTraceClient (the SDK is not served by any
 * registry), written from FenceService's calls: local circle fences are kept on the device by
 * LocalFences, and each request is answered through the given OnFenceListener on the main thread,
 * after the call returns, as the SDK answers asynchronously.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.CreateFenceResponse;
import com.baidu.trace.api.fence.DeleteFenceRequest;
import com.baidu.trace.api.fence.DeleteFenceResponse;
import com.baidu.trace.api.fence.LocalFences;
import com.baidu.trace.api.fence.MonitoredStatusByLocationRequest;
import com.baidu.trace.api.fence.MonitoredStatusByLocationResponse;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.fence.UpdateFenceRequest;
import com.baidu.trace.api.fence.UpdateFenceResponse;

public class LBSTraceClient {
    private final LocalFences fences = new LocalFences();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    public void createFence(CreateFenceRequest request, OnFenceListener listener) {
        CreateFenceResponse response = fences.create(request);
        handler.post(() -> listener.onCreateFenceCallback(response));
    }

    public void updateFence(UpdateFenceRequest request, OnFenceListener listener) {
        UpdateFenceResponse response = fences.update(request);
        handler.post(() -> listener.onUpdateFenceCallback(response));
    }

    public void deleteFence(DeleteFenceRequest request, OnFenceListener listener) {
        DeleteFenceResponse response = fences.delete(request);
        handler.post(() -> listener.onDeleteFenceCallback(response));
    }

    public void queryMonitoredStatusByLocation(MonitoredStatusByLocationRequest request, OnFenceListener listener) {
        MonitoredStatusByLocationResponse response = fences.status(request);
        handler.post(() -> listener.onMonitoredStatusByLocationCallback(response));
    }
}
