/*
 * Places the screen's fragment in onPostCreate, after the subclass has set its layout. On a first
 * start it calls initFragments, which uses showFragment to add the position-0 fragment. A
 * recreated screen reuses the fragment already in the container. Both paths end in
 * onFragmentAttached.
 */
package com.dalribex.template.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A screen that shows one fragment (position 0) in a container of its layout.
 */
public abstract class BaseFragmentGroupActivity extends BaseActivity {

    protected abstract Class<? extends Fragment> getFragmentClass(int position);

    protected abstract Bundle getFragmentArguments(int position);

    protected abstract int getContainerId();

    /** Puts the fragment in place; runs once the subclass has set its layout. */
    protected abstract void initFragments();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A recreated screen gets its fragment back from the fragment manager.
        Fragment shown = getSupportFragmentManager().findFragmentById(getContainerId());
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would stack two in the container.
        if (shown == null) {
            initFragments();
        } else {
            onFragmentAttached(shown, 0);
        }
    }

    protected void showFragment(int containerId) {
        Fragment fragment = Fragment.instantiate(this, getFragmentClass(0).getName(), getFragmentArguments(0));
        // commit() runs the transaction later, so onFragmentAttached receives the fragment before
        // it is attached.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        onFragmentAttached(fragment, 0);
    }

    public void onFragmentAttached(Fragment fragment, int position) {
    }
}
