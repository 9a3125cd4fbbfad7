/*
 * Full-screen viewer for a single image. newInstance puts the url in the arguments, and onCreate
 * copies it into the url field. onInitViews then has Glide load that url into the PhotoView bound
 * from picture_browse_fragment.
 */
package com.telvonia.management.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.telvonia.management.R;

/**
 * 图片浏览类
 */

public class PictureBrowseFragment extends BaseFragment {

    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    private String url;

    public static PictureBrowseFragment newInstance(String url) {
        PictureBrowseFragment fragment = new PictureBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        Glide.with(getActivity())
                .load(url).into(mPhotoView);
    }

    @Override
    protected void setLazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the fragment lifecycle onCreate runs before the view is created, so url is already
        // set when the view is built.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout_ params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.picture_browse_fragment, null);
        return view;
    }


}
