/*
 * Binds a list of AppDownloadStateBean entries to rows showing name, version, APK icon and a
 * button whose clicks go to an OnItemClickListener by position. The list is held by reference, so
 * changes the owner makes appear after notifyDataSetChanged.
 */
package com.selderix.uhome.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.selderix.uhome.R;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.utills.common.AppUtils;

import java.io.File;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private final List<AppDownloadStateBean> appList;
    private final Context mContext;
    LayoutInflater mInflater;
    private final OnItemClickListener onFinishTodo;

    public AppListAdapter(Context context, List<AppDownloadStateBean> appList, OnItemClickListener onFinishTodo){
        this.appList = appList;
        mContext = context;
        this.onFinishTodo = onFinishTodo;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the live list size on every call, so callers that mutate the list must call
        // notifyDataSetChanged before the ListView re-queries.
        return appList.size();
    }

    @Override
    public Object getItem(int i) {
        return appList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when entries are removed.
        return i;
    }

    private static class ViewHolder {
        private TextView versionText;
        private TextView textView;
        private MaterialButton btn;
        private ImageView imageView;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup){
        ViewHolder viewHolder;

        // Recycled rows reuse the ViewHolder stored in the tag and skip inflation and
        // findViewById; new rows cache theirs before first use.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.adapter_list_app, null);
            viewHolder = new AppListAdapter.ViewHolder();
            viewHolder.textView = view.findViewById(R.id.view_app_name);
            viewHolder.btn = view.findViewById(R.id.view_app_btn);
            viewHolder.imageView = view.findViewById(R.id.iv_icon);
            viewHolder.versionText = view.findViewById(R.id.tv_version_code);
            view.setTag(viewHolder);
        }
        AppDownloadStateBean appDownloadStateBean = appList.get(position);
        viewHolder.textView.setText(appDownloadStateBean.appName);
        viewHolder.versionText.setText(mContext.getString(R.string.version) + " : "+appDownloadStateBean.versionName);

        // The file name is the last '/'-separated segment of appUrl, e.g. "a/b/app.apk" gives
        // "app.apk"; ToBeInstallActivity uses the same rule, so the icon comes from the file that
        // will be deployed.
        String filename = appDownloadStateBean.appUrl.split("/")[appDownloadStateBean.appUrl.split("/").length - 1];
        File file = new File(Environment.getExternalStorageDirectory() + "/UHome/apk", filename);
        Drawable drawable = AppUtils.getApkIcon(mContext,file.getAbsolutePath());
        // When no icon can be read from that path, a bundled default is shown.
        if (drawable == null){
            drawable = mContext.getDrawable(R.drawable.ic_android);
        }
        viewHolder.imageView.setImageDrawable(drawable);

        // The listener is replaced on every bind, so a recycled row reports its current position,
        // not the one it was created for.
        viewHolder.btn.setOnClickListener((v)->{
            onFinishTodo.onClick(position);
        });
        return view;
    }
}
