/*
 * Feedback form with a text box, a live length counter and a Send bar button. Send checks the
 * length, then passes the trimmed text to the presenter and to FeedbackLogger. The counter and
 * Send both measure length without leading or trailing whitespace, against maxLength of 500.
 */
package com.netease.gacha.module.settings.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.log.FeedbackLogger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.settings.presenter.FeedbackPresenter;
import com.netease.gacha.module.settings.presenter.FeedbackContract;

public class FeedbackActivity extends BaseActionBarActivity<FeedbackContract> {

	private EditText contentInput;
	private TextView lengthCounter;
	private int maxLength = 500;

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// getTrimmedLength ignores leading and trailing whitespace, so "  hi  " counts as 2.
			// The counter turns red only above maxLength, for example at 501.
			int length = TextUtils.getTrimmedLength(contentInput.getText());
			lengthCounter.setText("" + length);
			if (length > maxLength) {
				lengthCounter.setTextColor(getResources().getColor(R.color.text_red));
			} else {
				lengthCounter.setTextColor(getResources().getColor(R.color.gray_ca));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);
		setTitle(R.string.feedback);
		setNaviRightBtnTextLsn(R.string.send, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KeyboardUtils.hideKeyboard(view);
				int length = TextUtils.getTrimmedLength(contentInput.getText());
				// For example, input of only spaces has length 0 and gets the empty toast, and 501
				// characters get the too-long toast. Any other input is trimmed, sent, then
				// logged.
				if (length == 0) {
					ToastUtil.showToast(R.string.details_no_length);
				} else if (length > maxLength) {
					ToastUtil.showToast(R.string.details_beyond_length);
				} else {
					String content = contentInput.getText().toString().trim();
					presenter.submitFeedback(content);
					FeedbackLogger.log(content);
				}
			}
		});
		initViews();
	}

	private void initViews() {
		contentInput = (EditText) findViewById(R.id.txt_content);
		// The watcher uses lengthCounter, which is assigned just below, and no text change can
		// happen in between.
		contentInput.addTextChangedListener(textWatcher);
		lengthCounter = (TextView) findViewById(R.id.txt_content_length);
	}

	@Override
	protected void initPresenter() {
		presenter = new FeedbackPresenter(this);
	}
}
