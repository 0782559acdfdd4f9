/*
 * Lets the user write a report of up to 200 characters, counted after trimming, and sends it
 * through the presenter. A live counter below the input turns red when the text is too long.
 * Pressing send hides the keyboard and checks the trimmed length. An empty report or one over the
 * limit only shows a toast. Otherwise the trimmed text is submitted and the screen closes.
 */
package com.netease.gacha.module.postdetail.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.postdetail.presenter.PostContentView;
import com.netease.gacha.module.postdetail.presenter.PostDetailReportPresenter;

public class PostDetailReportActivity extends BaseActionBarActivity<PostContentView> {

    /**
     * Limit applied to the trimmed length, both by the counter colour and by the send check.
     */
    int maxLength = 200;
    EditText contentInput;
    TextView lengthView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.resetInputWindowToken(this);
    }

    protected void initActionBar() {
        navigationBar.setTitle(ResourceUtil.getString(R.string.title_report_details));
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setRightText(R.string.send);

        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(v);
                // Leading and trailing whitespace is not counted, so input of only spaces has
                // length 0 and is rejected as empty.
                int length = TextUtils.getTrimmedLength(contentInput.getText());
                if (length == 0) {
                    ToastUtil.showToast(ResourceUtil.getString(R.string.details_no_length));
                } else if (length > maxLength) {
                    ToastUtil.showToast(ResourceUtil.getString(R.string.details_beyond_length));
                } else {
                    presenter.submitReport(contentInput.getText().toString().trim());
                    // Closes immediately after handing the text to the presenter, without waiting
                    // for a result.
                    finish();
                }
            }
        });
    }

    protected void initContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_post_detail_report, null);
        contentInput = (EditText) view.findViewById(R.id.txt_content);
        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "  abc  " shows 3. At 201 trimmed characters the counter turns red,
                // and it goes back to gray once the text is at most 200.
                int length = TextUtils.getTrimmedLength(contentInput.getText());
                lengthView.setText(length + "");
                if (length > maxLength) {
                    lengthView.setTextColor(getResources().getColor(R.color.text_red));
                } else {
                    lengthView.setTextColor(getResources().getColor(R.color.gray_ca));
                }
            }
        });
        // Looked up after the watcher is attached. The watcher only reads it on a text change, and
        // that happens after this method returns.
        lengthView = (TextView) view.findViewById(R.id.txt_content_length);
        contentView.addView(view);
    }

    @Override
    protected void initPresenter() {
        presenter = new PostDetailReportPresenter(this);
    }
}
