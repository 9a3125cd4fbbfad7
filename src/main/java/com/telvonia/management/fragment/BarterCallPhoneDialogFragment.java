package com.telvonia.management.fragment;

import android.content.Context;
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
 * 带确定和取消按钮的拨打电话对话框
 */
public class BarterCallPhoneDialogFragment extends DialogFragment{
    private Context mContext;
    private String content;
    /**
     * The context is kept but never read in the shown code. The content also goes into the
     * arguments, so a dialog the system recreates shows it again.
     */
    public BarterCallPhoneDialogFragment(Context context,String content) {
        mContext = context;
        this.content = content;
        Bundle args = new Bundle();
        args.putString("content", content);
        setArguments(args);
    }
    // 系统重建时用
    public BarterCallPhoneDialogFragment() {
    }
    TextView mContent;
    TextView mSure;
    TextView mCancle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the view is returned, because a window feature can only be requested
        // before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        content = getArguments().getString("content");
        View v = inflater.inflate(R.layout.barter_call_phone_dialog_frgment, null);
        mContent = v.findViewById(R.id.content);
        mCancle =  v.findViewById(R.id.cancel);
        mSure =  v.findViewById(R.id.sure);
        // content must not be null or this line throws; an empty string keeps the layout's own
        // default text.
        if (!content.equals("")){
            mContent.setText(content);
        }
        // Neither button dismisses the dialog itself; the listener must do that. A dialog the
        // system recreated has no listener, so either button just closes it.
        mSure.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onSureClickListener();
                } else {
                    dismiss();
                }
            }
        });


        mCancle.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancelClickListener();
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

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onSureClickListener();

        void onCancelClickListener();
    }
}
