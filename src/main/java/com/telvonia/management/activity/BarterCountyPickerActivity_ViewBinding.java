/*
 * Binds the county picker's list view and index bar into the activity's fields after the base
 * binding has bound the toolbar views, and clears both layers again on unbind.
 */
package com.telvonia.management.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.telvonia.management.R;

public class BarterCountyPickerActivity_ViewBinding extends BaseNyhActivity_ViewBinding {
  private BarterCountyPickerActivity target;

  @UiThread
  public BarterCountyPickerActivity_ViewBinding(BarterCountyPickerActivity target) {
    // Without an explicit source view, views are searched in the window's decor view, which holds
    // the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarterCountyPickerActivity_ViewBinding(BarterCountyPickerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
  }

  @Override
  public void unbind() {
    BarterCountyPickerActivity target = this.target;
    // Because target is nulled just below, a second unbind fails here instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIndexBar = null;

    super.unbind();
  }
}
