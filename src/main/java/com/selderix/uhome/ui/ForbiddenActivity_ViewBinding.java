/*
 * Wires ForbiddenActivity's four view fields and two click handlers to views found under a root
 * view, and clears them again in unbind. Clicks go through DebouncingOnClickListener, which drops
 * a second click that comes in quick succession.
 */
package com.selderix.uhome.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selderix.uhome.R;
import com.selderix.uhome.ui.base.BaseTitleActivity_ViewBinding;

public class ForbiddenActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private ForbiddenActivity target;

  private View ivRefreshView;

  private View ivWifiView;

  public ForbiddenActivity_ViewBinding(ForbiddenActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForbiddenActivity_ViewBinding(final ForbiddenActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the exception message names the field and
    // method.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // Kept so that unbind can detach the listener after the field has been cleared.
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wifi, "field 'ivWifi' and method 'onViewClicked1'");
    target.ivWifi = Utils.castView(view, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    ivWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1();
      }
    });
    target.ivSn = Utils.findRequiredViewAsType(source, R.id.tv_device_sn, "field 'ivSn'", TextView.class);
    target.ivWarn = Utils.findRequiredViewAsType(source, R.id.text_warn, "field 'ivWarn'", TextView.class);
  }

  @Override
  public void unbind() {
    ForbiddenActivity target = this.target;
    // A second unbind fails fast, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRefresh = null;
    target.ivWifi = null;
    target.ivSn = null;
    target.ivWarn = null;

    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    ivWifiView.setOnClickListener(null);
    ivWifiView = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
