/*
 * Butter Knife binding for PictureBrowseFragment. The constructor finds photo_view in the given
 * view and assigns it to mPhotoView, and unbind clears that field, throwing if it is called a
 * second time.
 */
package com.telvonia.management.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.telvonia.management.R;

public class PictureBrowseFragment_ViewBinding implements Unbinder {
  private PictureBrowseFragment target;

  public PictureBrowseFragment_ViewBinding(PictureBrowseFragment target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    PictureBrowseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
  }
}
