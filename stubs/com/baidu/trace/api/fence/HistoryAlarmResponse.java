/*
 * Replacement for the Baidu trace SDK's com.baidu.trace.api.fence.HistoryAlarmResponse: the answer
 * type of a fence alarm history query, which the local replacement never makes.
 */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.BaseResponse;

public class HistoryAlarmResponse extends BaseResponse {
    HistoryAlarmResponse(int tag, String message) {
        super(tag, message);
    }
}
