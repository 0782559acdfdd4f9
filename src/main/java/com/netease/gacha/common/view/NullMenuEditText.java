/*
 * Every constructor calls disableMenu, which turns off long press and text selection and installs
 * a callback that refuses the selection action mode. onTextContextMenuItem also refuses every
 * context-menu command, so cut, copy and paste do nothing even when they are triggered some other
 * way, such as by key shortcuts.
 */
package com.netease.gacha.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * An EditText without the copy/cut/paste menu (used for passwords): long press and text
 * selection bring up no actions.
 */
public class NullMenuEditText extends EditText {

    public NullMenuEditText(Context context) {
        super(context);
        disableMenu();
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableMenu();
    }

    public NullMenuEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableMenu();
    }

    private void disableMenu() {
        setLongClickable(false);
        setTextIsSelectable(false);
        // Returning false from onCreateActionMode cancels the action mode, so no selection toolbar
        // appears.
        setCustomSelectionActionModeCallback(new NoMenuCallback());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false reports the item as unhandled and skips EditText's default cut, copy and
        // paste handling.
        return false;
    }

    static class NoMenuCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
