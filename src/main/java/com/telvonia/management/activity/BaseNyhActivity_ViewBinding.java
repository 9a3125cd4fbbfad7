/*
 * Binds the four toolbar views of BaseNyhActivity screens into the activity's fields and clears
 * them on unbind. The subclass bindings call this constructor first and this unbind last.
 */
package com.telvonia.management.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvonia.management.R;

public class BaseNyhActivity_ViewBinding implements Unbinder {
  private BaseNyhActivity target;

  @UiThread
  public BaseNyhActivity_ViewBinding(BaseNyhActivity target) {
    // Without a source view, the whole window decor is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNyhActivity_ViewBinding(BaseNyhActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, so a BaseNyhActivity layout
    // must contain all four ids.
    target.mToolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'mToolbarSubTitle'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back_im, "field 'mBack'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * Marked CallSuper so subclass bindings chain to it; calling it after the target is cleared
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseNyhActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSubTitle = null;
    target.mToolbarTitle = null;
    target.mBack = null;
    target.mToolbar = null;
  }
}
