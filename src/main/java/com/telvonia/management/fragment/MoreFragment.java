/*
 * Shows a transparent, titleless dialog with three text actions: name, cancel and delete. Each
 * forwards to one method of OnDialogClickListener set by the caller. An outside tap cancels the
 * dialog, but none of the three buttons dismiss it themselves.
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

import androidx.fragment.app.DialogFragment;

import com.telvonia.management.R;

public class MoreFragment extends DialogFragment {
    private Activity mContext;
    private OnDialogClickListener onDialogClickListener;
    private TextView mTvName;
    private TextView mTvCancel;
    private TextView mTvDele;

    public MoreFragment(Activity mContext) {
        this.mContext = mContext;
    }

    // 系统重建时用
    public MoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is configured before the view is returned: no title, a transparent background
        // so only the layout's shapes show, and an outside tap cancels.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // A null parent means the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_more, null);
        mTvName = view.findViewById(R.id.tv_name);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvDele = view.findViewById(R.id.tv_dele);
        // Each of the three clicks checks for a listener first, so with none set a tap does
        // nothing.
        mTvDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDeleClickListener();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancelClickListener();
                }
            }
        });
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onSeeClickListener();
                }
            }
        });
        return view;
    }

    public interface mTakePhotoCkuck {
        void onClick(View v);
    }

    /**
     * The listener is read at click time, so it can be set before or after show.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * tv_name calls onSeeClickListener, tv_cancel calls onCancelClickListener and tv_dele calls
     * onDeleClickListener. Each implementation must close the dialog itself if needed.
     */
    public interface OnDialogClickListener {
        void onSeeClickListener();

        void onCancelClickListener();

        void onDeleClickListener();
    }
}
