/*
 * A TextView built only from a Context, whose getTextSize override returns the superclass value
 * unchanged.
 */
package com.renvidor.messaging;

import android.content.Context;
import android.widget.TextView;

public class ExtendedTextView extends TextView {
    public float getTextSize() {
        return super.getTextSize();
    }

    public ExtendedTextView(Context context) {
        super(context);
    }
}
