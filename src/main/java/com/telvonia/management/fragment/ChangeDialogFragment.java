/*
 * Shows a titleless dialog on a transparent background with a single confirm button, closable by
 * touching outside. A tap on the button goes to the listener given through
 * setOnDialogClickListener, which then decides whether to dismiss; with no listener the tap just
 * dismisses.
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
 * 只带确定按钮的对话框
 */
public class ChangeDialogFragment extends DialogFragment{
    /**
     * Stored by the one-argument constructor but not read in the shown code.
     */
    private Activity mContext;
    public ChangeDialogFragment(Activity context) {
        mContext = context;
    }
    // 系统重建时用
    public ChangeDialogFragment() {
    }
    /**
     * The button of this instance's view.
     */
    TextView mTvQueding;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog gets its content, which is why it sits in onCreateView rather
        // than after the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // Inflated with a null parent, so layout parameters declared on the root view are not
        // applied.
        View v = inflater.inflate(R.layout.change_dialog_fragment, null);
        mTvQueding =  v.findViewById(R.id.tv_queding);
        // This is the only button; otherwise the dialog closes by touching outside or pressing
        // back. A dialog the system recreated has no listener, so the button just closes it.
        mTvQueding.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onConfirmClickListener();
                } else {
                    dismiss();
                }
            }
        });

        return v;
    }

    /**
     * 设置点击监听
     */
    private OnDialogClickListener onDialogClickListener;

    /**
     * Held only in a field, so it must be set again on any new instance, including one the system
     * recreates.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * 确定按钮点击事件的监听接口
     */
    public interface OnDialogClickListener {
        void onConfirmClickListener();
    }
    public interface  mTakePhotoCkuck{
        void onClick(View view);
    }
}
