/*
 * Dialog that creates a new bill from a typed name and a public or private toggle. onCreateView
 * binds the views and the toggle and cancel clicks. onActivityCreated then adds the text watcher,
 * which caps the name length and enables or disables the complete button on each edit. Pressing
 * complete sends the create request with the inverted public flag as the private value. On success
 * it posts list-refresh events that make other screens reload.
 */
package com.netease.gacha.module.collect.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.module.collect.model.EventNotifyCollectList;
import com.netease.gacha.module.collect.request.CreateCollectRequest;
import com.netease.gacha.module.userpage.model.EventNotifyMyCreationList;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class CollectDialogFragment extends DialogFragment {

    private LinearLayout cancelContainer, completeContainer;
    private TextView completeText, cancelText, stateText, stateDesc;
    private RelativeLayout footerLayout;
    private EditText introEdit;
    private ApiRequest createCall;
    /**
     * Holds the in-flight request returned by execute, so onDestroyView can cancel it.
     */
    private Request<String> createRequest;
    private String collectName;
    private LinearLayout stateLayout;
    private ImageView stateIcon;
    /**
     * Not read anywhere in this class.
     */
    private boolean flag = true;
    /**
     * Starts true, so a new dialog shows the public state until toggled.
     */
    private boolean isPublic = true;

    public CollectDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
            R.style.add_collect);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog is shown, which is why it sits at the top of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_collect_to_g_bill, container);
        footerLayout = (RelativeLayout) view.findViewById(R.id.rl_footer);
        introEdit = (EditText)view.findViewById(R.id.et_intro);
        cancelContainer = (LinearLayout)view.findViewById(R.id.container_collect_cancel);
        completeContainer = (LinearLayout)view.findViewById(R.id.container_collect_complete);
        completeText = (TextView)view.findViewById(R.id.add_collect_complete);
        cancelText = (TextView)view.findViewById(R.id.add_collect_cancel);
        stateLayout = (LinearLayout) view.findViewById(R.id.ll_change_state);
        stateIcon = (ImageView) view.findViewById(R.id.iv_state);
        stateText = (TextView) view.findViewById(R.id.tv_state);
        stateDesc = (TextView) view.findViewById(R.id.tv_statedesc);
        // Draws the initial state from the field before any click handler is attached.
        updateState(isPublic);
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_gdan_privacytransition,
                    R.string.track_category_gdan, R.string.track_gbill_newgbill);
                // The flip happens before the redraw, and the flipped value is what the create
                // request later inverts into its private flag.
                isPublic = !isPublic;
                updateState(isPublic);
            }
        });

        cancelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard before dismissing, while the EditText is still attached.
                hideKeyboard();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A create request still unanswered is cancelled, so its answer does not reach the views
        // of a dialog that is gone.
        if (createRequest != null) {
            createRequest.cancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Added here rather than in onCreateView; onCreateView has already assigned introEdit by
        // this point.
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is measured by StringUtil.getLength on the trimmed text, with a cap of
                // 30.
                String str = introEdit.getText().toString().trim();
                int length = StringUtil.getLength(str);
                // The cursor position used below to remove the character just before it.
                int selectEnd = introEdit.getSelectionStart();
                if (length > 30) {
                    if (!str.equals("")) {
                        // Deleting fires this watcher again, so deletions repeat one character at
                        // a time until the measured length is 30 or less.
                        introEdit.getText().delete(selectEnd - 1, selectEnd);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so a name of only spaces has length 0 and keeps the complete
                // button disabled.
                collectName = introEdit.getText().toString().trim();
                updateCompleteState();
            }
        });
    }

    /**
     * Called only from afterTextChanged, which sets collectName first, so collectName is never
     * null here.
     */
    public void updateCompleteState() {
        if(collectName.length() > 0) {
            completeText.setTextColor(getResources().getColor(R.color.green_3c));
            completeContainer.setClickable(true);
            // A new listener is attached on every edit that leaves a non-empty name, and each
            // click reads the latest collectName.
            completeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fromType = AppSettings.getPageFrom();
                    // Disabled at once so repeated taps cannot send duplicate create requests;
                    // both callbacks turn it back on.
                    completeContainer.setClickable(false);
                    // The private flag is the inverse of isPublic, so a public bill is sent with
                    // false.
                    createCall = new CreateCollectRequest(collectName,!isPublic,fromType);
                    createRequest = createCall.execute(new ResultCallback() {
                        @Override
                        public void onSuccess(Object responseEntity) {
                            ToastUtil.showSuccessToast(ResourceUtil.getString(R.string.add_new_collect_success));
                            hideKeyboard();
                            dismiss();
                            // The first event makes CollectToGBillPresenter reset its counter and
                            // reload, which selects the first bill returned.
                            EventBus.getDefault().post(new EventNotifyCollectList());
                            EventBus.getDefault().post(new EventNotifyMyCreationList());
                            // Clearing the text runs afterTextChanged, which leaves collectName
                            // empty and greys out the button again.
                            introEdit.setText("");
                            completeContainer.setClickable(true);

                        }

                        @Override
                        public void onError(int errorCode, String errorDesc) {
                            Logger.logVerbose(errorDesc);
                            // Codes 400, 202 and 201 each map to their own message; every other
                            // code shows the generic network error.
                            switch (errorCode) {
                                case 400:
                                    ToastUtil.showErrorToast(ResourceUtil.getString(R.string.add_new_collect_failed));
                                    break;
                                case 202:
                                    ToastUtil.showErrorToast(ResourceUtil.getString(R.string.add_new_collect_name_repeat));
                                    break;
                                case 201:
                                    ToastUtil.showErrorToast(ResourceUtil.getString(R.string.add_new_collect_limit));
                                    break;
                                default:
                                    ToastUtil.showToast(R.string.http_error);
                                    break;
                            }
                            completeContainer.setClickable(true);
                        }
                    });
                }
            });
        }else {
            completeText.setTextColor(getResources().getColor(R.color.gray_88));
            // Turning off clickability blocks the listener attached in an earlier enabled state.
            completeContainer.setClickable(false);
        }
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(introEdit);
    }

    /**
     * 更新公开状态和文字描述
     */
    private void updateState(boolean isPublic) {
        // The parameter shadows the field; callers pass the field's current value.
        stateIcon.setImageDrawable(isPublic ? ResourceUtil.getDrawable(R.drawable.icon_gbill_public) : ResourceUtil.getDrawable(R.drawable.icon_gbill_privacy));
        stateText.setText(isPublic ? ResourceUtil.getString(R.string.collect_gbill_public) : ResourceUtil.getString(R.string.collect_gbill_privacy));
        stateDesc.setText(isPublic ? ResourceUtil.getString(R.string.collect_gbill_publicdesc) : ResourceUtil.getString(R.string.collect_gbill_privacydesc));
    }
}
