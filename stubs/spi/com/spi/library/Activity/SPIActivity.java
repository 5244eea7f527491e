/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the base of the screens that host fragments. A key (a position or a view id) picks the fragment
 * class and its arguments; each key's fragment is made once, put in the container and then shown
 * or hidden. Showing a paged list fragment again (a tab chosen again, the screen come back to)
 * reloads its first page.
 */
package com.spi.library.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.spi.library.fragment.PageListFragment;

public abstract class SPIActivity extends SPIBaseActivity {
    private Fragment current;

    protected abstract Class<? extends Fragment> getFragmentClass(int key);

    protected abstract Bundle getFragmentArguments(int key);

    protected abstract int getContainerId();

    /** Runs once after onCreate, so the subclass's content view is set; it shows the first fragment. */
    protected abstract void initContent();

    /** Told of the fragment each showFragment puts on screen. */
    public void onFragmentCreated(Fragment fragment, int key) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initContent();
    }

    /** Shows the fragment of this key in the container, hiding the one shown before. */
    public void showFragment(int key) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = "spi_fragment_" + key;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            Class<? extends Fragment> cls = getFragmentClass(key);
            if (cls == null) {
                return;
            }
            fragment = Fragment.instantiate(this, cls.getName(), getFragmentArguments(key));
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null && current != fragment) {
            ft.hide(current);
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(getContainerId(), fragment, tag);
        }
        boolean again = fragment.isAdded();
        ft.commitNowAllowingStateLoss();
        current = fragment;
        if (again && fragment instanceof PageListFragment) {
            ((PageListFragment) fragment).loadPage(1);
        }
        onFragmentCreated(fragment, key);
    }
}
