/*
 * Shows a borderless, transparent dialog with one confirm button. Its click is forwarded to an
 * OnDialogClickListener that the caller sets.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telvonia.management.R;

public class IsFirstDialogFragment extends DialogFragment {

    private Activity mContext;
    private OnDialogClickListener onDialogClickListener;
    LinearLayout mAlbum;
    TextView mTvQueding;

    public IsFirstDialogFragment(Activity mContext) {
        this.mContext = mContext;
    }

    // 系统重建时用
    public IsFirstDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is set up before the view is returned: no title, a transparent background so
        // only the layout's own shapes show, and an outside tap cancels it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // A null parent means the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.isfirst_dialog_fragment, null);
        mTvQueding = view.findViewById(R.id.tv_queding);

        mTvQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click does nothing, and the dialog never dismisses
                // itself here.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onConfirmClickListener();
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

    public interface OnDialogClickListener {
        void onConfirmClickListener();
    }

}
