/*
 * Shared base for publish screens that subclasses fill in. onCreate stores the activity and the
 * "circleID" extra. initPublishBar puts draft-save and next buttons on the navigation bar, using
 * the title that the subclass set beforehand. bindListeners needs keyboardBar, contentEdit and
 * beyondLengthText already assigned. After each edit it measures the trimmed content in full-width
 * characters, refreshes the over-length hint and passes the count to the subclass's
 * onLengthChanged.
 */
package com.netease.gacha.module.publish.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.view.EmoticonsEditText;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.presenter.BaseView;

public abstract class PublishBaseActionBarActivity<T extends BaseView> extends BaseActionBarActivity<T> {

    protected int maxLength;

    protected ImageView draftSaveButton;
    protected TextView publishNextButton;
    protected View publishButtonsView;
    protected TextView beyondLengthText;
    protected String title;
    protected EmoticonsEditText inputEdit;
    protected EmoticonsEditText contentEdit;
    protected XhsEmoticonsKeyBoardBar keyboardBar;
    protected String circleId;

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        circleId = getIntent().getStringExtra("circleID");

    }

    protected void initPublishBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle(title);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        publishButtonsView = getLayoutInflater().inflate(R.layout.view_publish_button, null);
        draftSaveButton = (ImageView) publishButtonsView.findViewById(R.id.btn_draft_save);
        publishNextButton = (TextView) publishButtonsView.findViewById(R.id.btn_publish_next);
        // The next button starts unselected; subclasses decide when to select it.
        publishNextButton.setSelected(false);
        navigationBar.setRightView(publishButtonsView);
    }

    protected void bindListeners(){
        // Returning true consumes every touch on the keyboard bar after hiding the soft keyboard.
        keyboardBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(v);
                return true;
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.logWarning("onTextChanged:",s+"--"+start+"-"+before+"-"+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so leading and trailing whitespace never counts toward the limit.
                int length = StringUtil.getFullWidthLength(contentEdit.getText().toString().trim());
                updateLengthHint(length);
                onLengthChanged(length);
            }
        });
    }

    protected void updateLengthHint(int length) {
        // Shows how far the text is over maxLength; for example maxLength 100 and length 105 shows
        // 5. Either branch touches beyondLengthText, so it must be set even when the hint is
        // turned off.
        if (limitType != 7 && length > maxLength) {
            beyondLengthText.setVisibility(View.VISIBLE);
            beyondLengthText.setText(String.format(ResourceUtil.getString(R.string.edit_text_beyond_length), length - maxLength));
        } else {
            beyondLengthText.setVisibility(View.GONE);
        }
    }

    protected abstract void onLengthChanged(int length);

    // 7 turns the length hint off
    protected int limitType = 7;

    protected abstract void initData();
    protected abstract void requestLeave();

    public abstract void onPhotoSelected(PhotoInfo photoInfo);
    public abstract void onPublish();

}
