/*
 * Static holders letting SDK callbacks reach the active login fragment.
 */
package com.jay.sdk.hm.control;

import com.jay.sdk.hm.base.BaseFragment;

public class UIInstance {

    public static LoginControl loginControl;
    public static BaseFragment baseFrag;

}
