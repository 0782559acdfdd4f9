/*
 * Nickname editing screen: NicknamePresenter handles the navigation bar's left and right buttons,
 * clicks on the content area, text changes and focus changes. The presenter reads the typed text
 * through getNicknameText. Results come back through the ResultListener methods, which drive the
 * reminder text under the field.
 */
package com.netease.gacha.module.settings.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.ResultListener;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.clearedittext.ClearEditText;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.settings.presenter.NicknameContract;
import com.netease.gacha.module.settings.presenter.NicknamePresenter;

public class NicknameFragment extends BaseActionBarFragment<NicknameContract> implements ResultListener {

    /** Constants **/

    public static String PAGE_NAME = "NicknamePage";

    /** UI Fields **/

    ClearEditText nicknameInput;
    TextView remindText;

    /** override methods **/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initNavigationBar();
        initContentView(inflater);
        return rootView;
    }

    /** Private Methods **/

    private void initNavigationBar() {
        String title = ResourceUtil.getString(R.string.nickname);
        navigationBar.setTitle(title);
        // Both bar buttons share the presenter as click listener, so the presenter tells them
        // apart itself.
        navigationBar.setLeftButtonClick(presenter);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightButtonClick(presenter);
    }

    private void initContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_nickname, null);
        this.contentView.addView(contentView);
        this.contentView.setOnClickListener(presenter);
        remindText = (TextView) contentView.findViewById(R.id.nickname_remind);
        // Looked up in the container rather than the inflated view; this works only because the
        // inflated layout was added to the container above.
        nicknameInput = (ClearEditText) this.contentView.findViewById(R.id.text_input);
        nicknameInput.setText(SessionCache.getNickname());
        nicknameInput.addTextChangedListener(presenter);
        nicknameInput.setOnFocusChangeListener(presenter);
        nicknameInput.setSingleLine();
    }

    /** override methods **/

    @Override
    public void initPresenter() {
        presenter = new NicknamePresenter(this);
    }

    public String getNicknameText() {
        return nicknameInput.getText().toString();
    }

    @Override
    public void onResult(boolean finish) {
        // A false result restores the default reminder in gray; a true result leaves the text as
        // it is.
        if (!finish) {
            String content = ResourceUtil.getString(R.string.nickname_remind);
            remindText.setText(content);
            remindText.setTextColor(ResourceUtil.getColor(R.color.gray_a6));
        }
    }

    @Override
    public void onResultWithMessage(boolean finish, String message) {
        // A finished call with no message shows the generic network error toast. Every other case
        // shows the message in red under the field, including a null message when finish is false.
        if (finish && message == null) {
            ToastUtil.showToast(R.string.http_error);
        } else {
            remindText.setText(message);
            remindText.setTextColor(ResourceUtil.getColor(R.color.text_red));
        }
    }
}
