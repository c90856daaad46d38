/*
 * Base activity for screens with a title bar. `setContentView` inflates the layout, binds the
 * three title-bar views, and shows both back views. Clicking either back view finishes the
 * activity. `setTitle` and `setBackVisibility` only work after `setContentView`, because the
 * fields are null until binding.
 */
package com.selderix.uhome.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selderix.uhome.R;

/**
 * Activity with a title bar that has a back button and a title.
 */
public class BaseTitleActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);

        // Binding must come after `super.setContentView`, because the views are looked up in the
        // window's decor view. The layout must contain `iv_back`, `tv_back` and `tv_title`, since
        // the generated binding treats all three as required.
        ButterKnife.bind(this);

        ivBack.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * This takes a `String`, so it overloads rather than overrides
     * `Activity.setTitle(CharSequence)`. Calls with a `String` argument land here and write
     * straight into `tv_title`.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBackVisibility(int visibility) {
        tvBack.setVisibility(visibility);
        ivBack.setVisibility(visibility);
    }
}
