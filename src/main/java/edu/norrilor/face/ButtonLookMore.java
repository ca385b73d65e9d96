package edu.norrilor.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @ClassName: ButtonLookMore
 * @Description: 链接到查看更多按钮；
 */
public class ButtonLookMore extends LinearLayout {
    private Activity activity;

    /**
     * @ClassName: ButtonLookMore
     * @Description: 构造方法；
     * @param context
     * @param attrs
     */
    public ButtonLookMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity  = (Activity)context;
    }
}
