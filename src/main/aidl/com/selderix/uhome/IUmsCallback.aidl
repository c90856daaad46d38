package com.selderix.uhome;

// Result of an IUmsFunction call: the server's code, data and message.
interface IUmsCallback {
    void onSuccess(String code, String data, String msg);
    void onFailure(String code, String data, String msg);
}
