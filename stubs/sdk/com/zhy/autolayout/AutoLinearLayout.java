// Stand-in for AutoLayout's AutoLinearLayout (not served by any registry): a plain LinearLayout that
// BaseActivity puts in place of LinearLayout tags.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
