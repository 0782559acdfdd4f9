/*
 * Abstract base for publish editors. onCreate stores a self reference and reads the "circleID"
 * extra. initToolbar styles the bar and inflates the publish and finish buttons. bindListeners
 * attaches a keyboard touch listener and a content watcher. updateLengthHint shows how far the
 * content runs past maxLength. Subclasses must set title before initToolbar, assign keyboardBar
 * and contentEdit before bindListeners, set maxLength and lengthHint, and implement initViews,
 * publish and onContentLengthChanged.
 */
package com.netease.gacha.module.publish.article.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.view.EmoticonsEditText;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.presenter.BasePresenterContract;

public abstract class PublishBaseActionBarActivity<T extends BasePresenterContract> extends BaseActionBarActivity<T> {
    protected Activity activity;
    protected String circleId;
    protected ImageButton publishButton;
    protected Button finishButton;
    protected XhsEmoticonsKeyBoardBar keyboardBar;

    protected EmoticonsEditText titleEdit;
    protected EmoticonsEditText contentEdit;

    /**
     * Defaults to 0 unless a subclass sets it; at 0, any content longer than zero characters shows
     * the hint.
     */
    protected int maxLength;
    protected TextView lengthHint;
    protected String title;

    protected int contentLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        circleId = getIntent().getStringExtra("circleID");
    }

    protected void initToolbar() {
        toolbarLayout.setBackgroundResource(R.color.green_light_actionbar);
        // Uses the title field as it is now, so a subclass must set it before calling.
        titleBar.setTitle(title);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setSepLineVisible(true);


        View rightView = (View) getLayoutInflater().inflate(R.layout.view_publish_button, null);
        publishButton = (ImageButton) rightView.findViewById(R.id.btn_publish);
        finishButton = (Button) rightView.findViewById(R.id.btn_finish);

        titleBar.setRightView(rightView);
    }

    protected void bindListeners(){
        // Both keyboardBar and contentEdit must already be assigned, typically by initViews.
        keyboardBar.setOnTouchListener(new PublishKeyboardTouchListener(this));

        contentEdit.addTextChangedListener(new PublishContentWatcher(this));
    }

    protected void updateLengthHint(int length) {
        // For example, with maxLength 1000 and length 1005 the hint becomes visible and shows 5;
        // at exactly 1000 it is hidden.
        if (length > maxLength) {
            lengthHint.setVisibility(View.VISIBLE);
            lengthHint.setText(String.format(
                    ResourceUtil.getString(R.string.edit_text_beyond_length), length - maxLength));
        } else {
            lengthHint.setVisibility(View.GONE);
        }
    }
    protected abstract void onContentLengthChanged(int length);
    protected abstract void publish();
    protected abstract void initViews();
}
