/*
 * A TextView that draws a solid bar along its bottom edge. The color and height come from the
 * underline_color and underline_height attributes, defaulting to the text color and 1dp.
 * setPadding adds the bar height to the bottom padding so the text sits above the bar.
 */
package com.jay.sdk.hm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jay.sdk.hm.R;

@SuppressLint("AppCompatCustomView")
public class UnderLineTextView extends TextView {

    // 下划线 颜色
    private int underLineColor;
    private final Paint paint = new Paint();
    // 下划线 高度
    private int underlineHeight = 0;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor reads the attributes. The one-argument constructor reaches it with
     * null attrs. Calling the three-argument constructor directly leaves both height and color at
     * 0, so the drawn bar has no height.
     */
    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView);
        underLineColor = ta.getColor(R.styleable.UnderLineTextView_underline_color, this.getTextColors().getDefaultColor());
        // getDimension returns pixels, and the 1dp default is converted to pixels too (for
        // example, 3px at density 3) before truncation to int.
        underlineHeight = (int) ta.getDimension(R.styleable.UnderLineTextView_underline_height,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The bar height is added to every bottom padding set through this method, keeping the bar
        // clear of the text.
        super.setPadding(left, top, right, bottom + underlineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(underLineColor);
        // The bar spans the full width and fills the last underlineHeight pixels of the view's
        // height.
        canvas.drawRect(0, this.getHeight() - underlineHeight, this.getWidth(), this.getHeight(), paint);
    }
}
