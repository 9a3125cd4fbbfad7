// Stand-in for XXPermissions (old OnPermission API, not served by any registry): checks and requests runtime
// permissions through Android's own API; a headless fragment asks and reports what the user decided.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks runtime permissions and asks for them through a headless fragment. `permission()` must be
 * called before `request()`. `request()` reports at once when every permission is already granted
 * or the activity is no FragmentActivity; otherwise the fragment asks in onCreate and removes
 * itself when the result comes. `report()` calls `hasPermission` for any granted permissions
 * (isAll when none was denied), then `noPermission` for any denied ones, with quick set when one
 * no longer shows a rationale.
 */
public final class XXPermissions {

    private Activity activity;
    private String[] permissions;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 是否全部已授予
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(OnPermission call) {
        if (isHasPermission(activity, permissions) || !(activity instanceof FragmentActivity)) {
            // Nothing to ask, or no fragment host to ask from: report the current state.
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            }
            report(activity, permissions, results, call);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.call = call;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    private static void report(Activity activity, String[] permissions, int[] results, OnPermission call) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < permissions.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // Refused with "don't ask again": the system no longer shows a rationale.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    quick = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            call.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            call.noPermission(denied, quick);
        }
    }

    public static final class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 1024;

        private String[] permissions;
        private OnPermission call;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (call == null) {
                // Recreated by the system without its caller: nothing to report to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(activity, permissions, grantResults, call);
        }
    }
}
