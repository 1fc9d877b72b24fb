/*
 * FrameLayout subclass with no behaviour of its own; its two constructors pass straight to
 * FrameLayout, so it can be built in code or inflated from XML.
 */
package app.auto.runner.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HttpFrameLayout extends FrameLayout {

    public HttpFrameLayout(Context context) {
        super(context);
    }

    public HttpFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
