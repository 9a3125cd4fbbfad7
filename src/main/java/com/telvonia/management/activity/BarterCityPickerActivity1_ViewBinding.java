/*
 * Links BarterCityPickerActivity1 to its layout: the recyclerView and index_bar views are looked
 * up and stored in its fields, and unbind clears them. Without a view argument, the window's decor
 * view is used as the root.
 */
package com.telvonia.management.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.telvonia.management.R;

public class BarterCityPickerActivity1_ViewBinding extends BaseNyhActivity_ViewBinding {
  private BarterCityPickerActivity1 target;

  public BarterCityPickerActivity1_ViewBinding(BarterCityPickerActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public BarterCityPickerActivity1_ViewBinding(BarterCityPickerActivity1 target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if a view with this id is missing or has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
  }

  @Override
  public void unbind() {
    BarterCityPickerActivity1 target = this.target;
    // A second unbind throws IllegalStateException, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIndexBar = null;

    super.unbind();
  }
}
