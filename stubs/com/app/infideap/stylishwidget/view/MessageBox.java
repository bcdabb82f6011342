/*
 * Stand-in for the maker's widget library (not served): a message strip for layouts, showing its
 * android:text and, once set, an action button.
 */
package com.app.infideap.stylishwidget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageBox extends LinearLayout {
    private final Button actionButton;

    public MessageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView messageView = new TextView(context);
        messageView.setText(array.getText(0));
        array.recycle();
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionButton = new Button(context);
        actionButton.setVisibility(GONE);
        addView(actionButton);
    }

    public void setActionButton(int textRes, View.OnClickListener listener) {
        actionButton.setText(textRes);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(VISIBLE);
    }
}
