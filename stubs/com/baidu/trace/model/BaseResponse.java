/*
 * Replacement for the Baidu trace SDK's response base: the request's tag and the answer's message,
 * "成功" when the request succeeded, else what went wrong.
 */
package com.baidu.trace.model;

public class BaseResponse {
    public static final String SUCCESS = "成功";

    private final int tag;
    private final String message;

    protected BaseResponse(int tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
