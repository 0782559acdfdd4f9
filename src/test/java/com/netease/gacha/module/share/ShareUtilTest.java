/*
 * Opens the app's share dialog over a bare FragmentActivity and taps grid cells by position: cell
 * 5 is expected to copy the app link to the clipboard, and cell 0 to share to WeChat and toast
 * success. openGrid shows the dialog and finds its grid, and tap performs an item click as a
 * user's touch would, so each test only picks a position and checks the result.
 */
package com.netease.gacha.module.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.netease.gacha.module.postdetail.PostsStandIn.settle;
import static org.junit.Assert.assertEquals;

/**
 * The app's share grid: "copy link" puts the app link on the clipboard, and a share to a platform
 * that completes tells the user so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class ShareUtilTest {

    /**
     * Host activity created fresh for each test; the dialog, clipboard and strings are all taken
     * from it.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup runs the activity's lifecycle, so views inflated later for
        // the dialog resolve the app's theme attributes.
        controller.get().setTheme(R.style.GachaTheme);
        host = controller.setup().get();
    }

    private GridView openGrid() {
        ShareUtil.showShareDialog(host);
        // The dialog is found as the newest one shown, so this must run right after
        // showShareDialog and before any other dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (GridView) dialog.findViewById(R.id.grid_share);
    }

    private static void tap(GridView grid, int position) {
        // getView builds the cell for the position so performItemClick gets a real view; the
        // position doubles as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void copiesTheAppLink() {
        tap(openGrid(), 5);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(host.getString(R.string.share_gacha_circle), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingToWechatReportsSuccess() {
        tap(openGrid(), 0);
        // settle lets queued work run so the share's result and its toast arrive before the check.
        settle();
        // The toast uses a custom view, so its text is read from tv_content inside that view.
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals(host.getString(R.string.share_success), text.getText().toString());
    }
}
