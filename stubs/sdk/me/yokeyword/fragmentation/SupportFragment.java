// Stand-in for the Fragmentation library's SupportFragment (not served by any registry): the
// members that the SDK calls, on the support library's Fragment.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    /** Goes back to the screen under this one. */
    public void pop() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /** Hook for the result of a screen started for result; none is started here. */
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
