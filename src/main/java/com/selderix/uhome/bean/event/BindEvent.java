package com.selderix.uhome.bean.event;

public class BindEvent {
    /**
     * False until set, so an unfilled event reads as failure.
     */
    public boolean status;
    public String msg;//Message or TLV
}
