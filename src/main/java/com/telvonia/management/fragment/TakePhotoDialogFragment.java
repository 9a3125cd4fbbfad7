/*
 * Shows a dialog with no title and a transparent window background, holding two tappable rows: one
 * for taking a photo and one for picking from the album. Each tap is forwarded to the listener the
 * host registers through setOnDialogClickListener. Both click handlers read that field at tap
 * time, so the listener can be set before or after the dialog is shown. With no listener set, taps
 * do nothing.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.telvonia.management.R;

public class TakePhotoDialogFragment extends DialogFragment {

    LinearLayout mTakePhoto;
    LinearLayout mAlbum;
    private Activity mContext;
    private OnDialogClickListener onTakePhotoDialogClickListener;
    public TakePhotoDialogFragment(Activity context){
        mContext = context;
    }
    // 系统重建时用
    public TakePhotoDialogFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An all-zero ARGB value is fully transparent, so only the inflated layout's own
        // background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Tapping outside the content dismisses the dialog without calling either listener method.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.take_photo_dialog_fragment,null);
        mTakePhoto = view.findViewById(R.id.take_photo);
        mAlbum = view.findViewById(R.id.album);

        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTakePhotoDialogClickListener != null)
                    onTakePhotoDialogClickListener.onTakePhotoClickListener();
            }
        });

        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTakePhotoDialogClickListener != null)
                    onTakePhotoDialogClickListener.onAlbumClickListener();
            }
        });

        return view;
    }

    /**
     * Replaces any earlier listener; passing null makes both rows do nothing when tapped.
     */
    public void setOnDialogClickListener(OnDialogClickListener onTakePhotoDialogClickListener) {
        this.onTakePhotoDialogClickListener = onTakePhotoDialogClickListener;
    }

    public interface OnDialogClickListener {
        // 拍照
        void onTakePhotoClickListener();
        // 相册
        void onAlbumClickListener();

    }

    public interface mTakePhotoCkuck {
        void onClick(View view);
    }
}
