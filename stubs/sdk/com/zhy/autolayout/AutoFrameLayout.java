// Stand-in for AutoLayout's AutoFrameLayout (not served by any registry): a plain FrameLayout that
// BaseActivity puts in place of FrameLayout tags.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
