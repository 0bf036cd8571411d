/*
 * A TextView that always reports itself as focused. Marquee-ellipsized text therefore keeps
 * scrolling even while another view actually holds focus.
 */
package com.fenvidor.bus.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context){
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 始终视为已获得焦点，以保持跑马灯滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
