/*
 * Stand-in for the maker's widget library (not served): its EditText, usable in layouts.
 */
package com.app.infideap.stylishwidget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class AEditText extends AppCompatEditText {
    public AEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
