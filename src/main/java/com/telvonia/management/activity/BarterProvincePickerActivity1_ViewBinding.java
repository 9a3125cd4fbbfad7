/*
 * Binds the province picker's list, location header, location texts and index bar to the
 * activity's fields, and routes taps on the location line to the activity's onClick. The base
 * binding handles the toolbar views first. unbind reverses all of this and removes the click
 * listener.
 */
package com.telvonia.management.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.telvonia.management.R;

public class BarterProvincePickerActivity1_ViewBinding extends BaseNyhActivity_ViewBinding {
  private BarterProvincePickerActivity1 target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View view7f0800ae;

  @UiThread
  public BarterProvincePickerActivity1_ViewBinding(BarterProvincePickerActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarterProvincePickerActivity1_ViewBinding(final BarterProvincePickerActivity1 target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLocationHeader = Utils.findRequiredViewAsType(source, R.id.location_header, "field 'mLocationHeader'", LinearLayout.class);
    // The location line is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.hot_location, "field 'mhotLocation' and method 'onClick'");
    target.mhotLocation = Utils.castView(view, R.id.hot_location, "field 'mhotLocation'", TextView.class);
    view7f0800ae = view;
    // The debouncing listener ignores repeat clicks until the main thread runs its posted reset,
    // so a burst of taps triggers one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mNowLocation = Utils.findRequiredViewAsType(source, R.id.now_location, "field 'mNowLocation'", TextView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
  }

  @Override
  public void unbind() {
    BarterProvincePickerActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLocationHeader = null;
    target.mhotLocation = null;
    target.mNowLocation = null;
    target.mIndexBar = null;

    // The listener is detached before the reference is dropped, so the view no longer calls into
    // the released activity.
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;

    // The base unbind runs last and clears the toolbar fields.
    super.unbind();
  }
}
