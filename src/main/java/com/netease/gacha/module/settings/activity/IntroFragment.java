/*
 * Edits the user's intro text. The navigation bar's left and save buttons and taps on the content
 * area all use the presenter as their click listener. getIntroText gives callers the trimmed text.
 * The field starts with the intro from SessionCache, and a watcher keeps a counter of display
 * length against a limit of 60.
 */
package com.netease.gacha.module.settings.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.settings.presenter.IntroContract;
import com.netease.gacha.module.settings.presenter.IntroPresenter;

public class IntroFragment extends BaseActionBarFragment<IntroContract> {

    public static String PAGE_NAME = "IntroPage";

    EditText introInput;
    TextView lengthCounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initNavigationBar();
        initContentView(inflater);
        return rootView;
    }

    private void initNavigationBar() {
        String title = ResourceUtil.getString(R.string.individual_intro);
        navigationBar.setTitle(title);
        // The left and right buttons share one listener, so the presenter must tell them apart by
        // the clicked view.
        navigationBar.setLeftButtonClick(presenter);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightButtonClick(presenter);
    }

    private void initContentView(LayoutInflater inflater) {
        // The layout is inflated with no parent and then added to contentView, so its root layout_
        // attributes are not applied at inflate time.
        View view = inflater.inflate(R.layout.fragment_intro, null);
        contentView.addView(view);
        contentView.setOnClickListener(presenter);
        introInput = (EditText) view.findViewById(R.id.txt_input_intro_content);
        introInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLengthCounter();
            }
        });
        lengthCounter = (TextView) view.findViewById(R.id.txt_intro_length);
        // setText here fires the watcher, so the counter shows the stored intro's length right
        // away. lengthCounter is assigned just above for that reason. With no stored intro, the
        // counter keeps its layout default.
        String intro = SessionCache.getIntro();
        if (intro != null) {
            introInput.setText(intro);
        }
    }

    /**
     * The limit is 60 in StringUtil display length. Above the limit the counter shows the
     * overflow as a red negative, e.g. 65 shows "-5". At or below, it shows the length used.
     */
    private void updateLengthCounter() {
        String introContent = introInput.getText().toString();
        int length = StringUtil.getDisplayLength(introContent);
        if (length > 60) {
            lengthCounter.setText("" + (60 - length));
            lengthCounter.setTextColor(ResourceUtil.getColor(R.color.text_red));
        } else {
            lengthCounter.setText("" + length);
            lengthCounter.setTextColor(ResourceUtil.getColor(R.color.gray_ca));
        }
    }

    @Override
    public void initPresenter() {
        presenter = new IntroPresenter(this);
    }

    public String getIntroText() {
        // The text returned here is trimmed, but the counter measures the untrimmed text. Leading
        // and trailing spaces therefore count toward the limit of 60 but are not returned.
        return introInput.getText().toString().trim();
    }

}
