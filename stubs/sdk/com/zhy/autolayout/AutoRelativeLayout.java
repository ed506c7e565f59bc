// Stand-in for AutoLayout's AutoRelativeLayout (not served by any registry): a plain RelativeLayout that
// BaseActivity puts in place of RelativeLayout tags.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
