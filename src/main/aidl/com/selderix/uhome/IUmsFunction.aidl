package com.selderix.uhome;

import com.selderix.uhome.IUmsCallback;

// What other apps call on UmsFuncService.
interface IUmsFunction {
    void uploadConfig(String configCode, String configName, String configContent, IUmsCallback callback);
    void syncConfigFeedback(String configCode, String feedbackContent, IUmsCallback callback);
    String getConnectStatus();
    void getBindStatus(IUmsCallback callback);
    String getUmsVersion();
}
