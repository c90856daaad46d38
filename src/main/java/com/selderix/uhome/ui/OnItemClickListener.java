/*
 * Callback that receives the row position of a clicked item button; AppListAdapter calls it.
 */
package com.selderix.uhome.ui;

public interface OnItemClickListener {
    void onClick(int position);
}
