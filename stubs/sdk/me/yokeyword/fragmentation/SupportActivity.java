// Stand-in for the Fragmentation library's SupportActivity (not served by any registry): the
// members that the SDK calls, on the support library's FragmentActivity.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends FragmentActivity {
    private static final String TAG = "Fragmentation";

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the top screen, or closes the activity when only one is left. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    /** The visible fragment in the activity's fragment manager, or null. */
    public SupportFragment getTopFragment() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = manager.getFragments().size() - 1; i >= 0; i--) {
            Fragment fragment = manager.getFragments().get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    public void showFragmentStackHierarchyView() {
        logFragmentStackHierarchy(TAG);
    }

    public void logFragmentStackHierarchy(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            Log.i(tag, "back stack " + i + ": " + manager.getBackStackEntryAt(i));
        }
        for (Fragment fragment : manager.getFragments()) {
            Log.i(tag, "fragment: " + fragment);
        }
    }
}
