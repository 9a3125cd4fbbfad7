/*
 * Shows a titleless delete confirmation dialog on a transparent background with delete and cancel
 * buttons, closable by touching outside. Each tap is passed to the listener set through
 * setOnDialogClickListener; neither button dismisses the dialog itself, so the listener has to
 * call dismiss.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvonia.management.R;

/**
 * 删除确认对话框
 */
public class DeleDialogFragment extends DialogFragment{
    /**
     * Set by the one-argument constructor but not read in the shown code.
     */
    private Activity mContext;
    public DeleDialogFragment(Activity context) {
        mContext = context;
    }
    // 系统重建时用
    public DeleDialogFragment() {
    }
    /**
     * Kept as a plain View because only its click is used.
     */
    private View mtvQuXiao;
    /**
     * The confirm button of this instance's view.
     */
    TextView mTvQueding;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // Inflated with a null parent, so layout parameters declared on the root view are not
        // applied.
        View v = inflater.inflate(R.layout.dele_dialog_fragment, null);
        mTvQueding =  v.findViewById(R.id.tv_queding);
        mtvQuXiao =   v.findViewById(R.id.tv_quxiao);
        mTvQueding.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {
                // With no listener, as after the system recreates the dialog, both taps do nothing
                // and only an outside touch or back closes it.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDeleClickListener();
                }
            }
        });


        mtvQuXiao.setOnClickListener(new View.OnClickListener() {//取消

            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancelClickListener();
                }
            }
        });
        return v;
    }

    /**
     * 设置删除对话框的点击监听
     */
    private OnDialogClickListener onDialogClickListener;

    /**
     * Kept only in a field, so set it again on each new instance.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /*
    删除、取消两个点击事件的监听接口
     */
    public interface OnDialogClickListener {
        void onDeleClickListener();

        void onCancelClickListener();

    }
    public interface  mTakePhotoCkuck{
        void onClick(View view);
    }
}
