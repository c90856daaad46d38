/*
 * Subclasses the library's NormalDialog so its left, right and middle button labels can be changed
 * after creation, and carries an optional package name for callers.
 */
package com.selderix.uhome.utills.dialoag;

import android.content.Context;

import com.flyco.dialog.widget.NormalDialog;

public class OrderDialog extends NormalDialog {
    public String packageName;

    public OrderDialog(Context context) {
        super(context);
    }

    public OrderDialog(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    public void setBtnRightText(String name){
        mTvBtnRight.setText(name);
    }

    public void setBtnLeftText(String name){
        mTvBtnLeft.setText(name);
    }

    /**
     * This also shows the dialog, so every one-button countdown tick calls show() again.
     */
    public void setBtnMidText(String name){
        mTvBtnMiddle.setText(name);
        show();
    }


}
