/*
 * An item for BottomDialog: an id for the listener, a title shown as the row text, and a style
 * value.
 */
package com.taltevo.android.sdk.widget.dialog;

public class BottomDialogItem {
    private final int id;
    private final String title;
    private final int style;

    public BottomDialogItem(int id, String title, int style) {
        this.id = id;
        this.title = title;
        this.style = style;
    }

    public int getId() {
        return id;
    }

    String getTitle() {
        return title;
    }
}
