/*
 * Builds a full-width dialog pinned to the bottom of the window, with one centred text row per
 * item in list order. Tapping a row dismisses the dialog first and then passes that row's item to
 * the listener, if one is set. The rows read the listener field at click time, so it may be set
 * after construction.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog at the screen's bottom listing the items; a tap dismisses it and reports the item.
 */
public class BottomDialog extends Dialog {

    public interface OnBottomDialogClickListener {
        void onClick(BottomDialogItem item);
    }

    private OnBottomDialogClickListener mListener;

    public BottomDialog(Context context, List<BottomDialogItem> items) {
        super(context);
        // Must run before setContentView, or Dialog refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels, e.g. 32 px on a screen with density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        for (final BottomDialogItem item : items) {
            TextView textView = new TextView(context);
            textView.setText(item.getTitle());
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs; with no listener set, a tap only
                    // closes it.
                    dismiss();
                    if (mListener != null) {
                        mListener.onClick(item);
                    }
                }
            });
            layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        Window window = getWindow();
        // Bottom gravity and a match-parent width turn the window into a full-width sheet at the
        // foot of the screen.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnBottomDialogClickListener(OnBottomDialogClickListener listener) {
        mListener = listener;
    }
}
