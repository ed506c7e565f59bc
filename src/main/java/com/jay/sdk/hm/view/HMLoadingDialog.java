package com.jay.sdk.hm.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request to the account server is on its way.
 */
public class HMLoadingDialog extends Dialog {

    public HMLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
