/*
 * ButterKnife binding for `BaseTitleActivity`. The constructor looks up the back image, back text
 * and title views in a root view and assigns them to the activity's fields. It routes clicks on
 * both back views to `onViewClicked` through the library's debouncing listener. `unbind` reverses
 * this: it nulls the fields and detaches the listeners, and it may run only once per binding.
 */
package com.selderix.uhome.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selderix.uhome.R;

public class BaseTitleActivity_ViewBinding implements Unbinder {
  private BaseTitleActivity target;

  private View ivBackView;
  private View tvBackView;

  public BaseTitleActivity_ViewBinding(BaseTitleActivity target) {
    // With only the activity given, the window's decor view is the root, so this works only after
    // the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public BaseTitleActivity_ViewBinding(final BaseTitleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is kept in a field only so that `unbind` can remove its click listener later.
    ivBackView = view;
    // Both back views share this pattern, and a click on either ends in `onViewClicked`, which
    // finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseTitleActivity target = this.target;
    // `target` is cleared first and acts as the "bound" flag, so a second `unbind` call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBack = null;
    target.tvTitle = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // captured through `target`.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
