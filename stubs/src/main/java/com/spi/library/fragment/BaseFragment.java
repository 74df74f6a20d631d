// Stands in for the in-house UI library's base fragment (com.spi.library, on no registry).
package com.spi.library.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.spi.library.Activity.SPIBaseActivity;

public class BaseFragment extends Fragment {

    public static boolean isNetworkAvailable(Context context) {
        return SPIBaseActivity.isNetworkAvailable(context);
    }

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    /** Puts the fragment into the host's container, in place of what was there, also while the host is stopped. */
    public void showIn(FragmentActivity host, Fragment fragment, int containerId) {
        host.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
