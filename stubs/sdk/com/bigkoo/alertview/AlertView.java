// Stand-in for the AlertView library (com.bigkoo:alertview, no registry serves it): the action
// sheet the app opens, as a plain dialog built in code.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen: the title, the message, the destructive and other buttons
 * and the cancel button, one under the other. A tap dismisses it and reports the button to the
 * listener (see OnItemClickListener for the positions).
 */
public class AlertView extends Dialog {

    private static final int CANCEL_POSITION = -1;

    /** Marks a line that is no button. */
    private static final int NO_BUTTON = -2;

    public enum Style {
        ActionSheet
    }

    private final OnItemClickListener onItemClickListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addText(content, title, NO_BUTTON);
        addText(content, msg, NO_BUTTON);
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addText(content, text, position++);
            }
        }
        if (others != null) {
            for (String text : others) {
                addText(content, text, position++);
            }
        }
        addText(content, cancel, CANCEL_POSITION);
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Adds a line of text, a button unless its position is NO_BUTTON. */
    private void addText(LinearLayout content, String text, final int position) {
        if (text == null) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 30, 0, 30);
        if (position != NO_BUTTON) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                }
            });
        }
        content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
