/*
 * Displays and edits the profile in SessionCache: avatar, nickname, sex, location and an
 * introduction. Taps on the back button and on the avatar, nickname, sex and location cells go to
 * the presenter. The show methods open sex and city wheel pickers in reusable popups whose confirm
 * buttons update the label and save through the presenter. The intro is static text that swaps to
 * an editor with a live counter; Enter, Done and the back key check it against the cached intro
 * and a limit of 60 before saving. refreshUserInfo fills the labels from the cache after the views
 * exist and on each resume.
 */
package com.netease.gacha.module.settings.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.LocationData;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.wheelpicker.specificwheelpick.CityWheelPicker;
import com.netease.gacha.common.view.wheelpicker.specificwheelpick.SexWheelPicker;
import com.netease.gacha.common.widget.PopupWindowHelper;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.settings.presenter.UserInfoContract;
import com.netease.gacha.module.settings.presenter.UserInfoPresenter;
import com.netease.gacha.module.userpage.view.MultiLineIMELabelEditView;
import com.netease.gacha.network.ImageUrlBuilder;

//修改个人信息页面
public class UserInfoFragment extends BaseActionBarFragment<UserInfoContract> implements UserInfoActivity.KeyEventHandler {

    public static String MAIN_PAGE_TAG = "UserMainPage"; //标签

    private SimpleDraweeView avatarView; //头像控件
    TextView sexView; //性别
    TextView locationView; //位置
    TextView nicknameView; //昵称
    TextView introTextView; //介绍

    SexWheelPicker sexPicker;  //性别选取框
    CityWheelPicker cityPicker; //城市选取框
    PopupWindowHelper sexPopup; //性别弹出框
    PopupWindowHelper cityPopup;//城市选择弹出框
    /**
     * Names of the chosen province and city, not codes. Both stay null until the city picker
     * confirms or refreshUserInfo takes its non-placeholder branch. They decide the location label
     * and preselect the city picker when it is first built.
     */
    String province;  //省
    String city; //市

    private MultiLineIMELabelEditView introEdit; //界面介绍的输入框
    private TextView introCountView; //个人介绍计数的空间

    /**
     * lineView is the anchor above which both popups are placed. bgView and maskView are made
     * visible while a popup is open and are hidden again by its dismiss listener.
     */
    private View lineView, bgView, maskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar and content are built after the base call because they use navigationBar,
        // contentView and navigationBarContainer, which this fragment inherits.
        super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        initViews(inflater);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private void initActionBar() {
        navigationBar.setTitle(R.string.user_info);
        // The presenter is a click listener here and again for the avatar, nickname, sex and
        // location cells, so those taps are handled there rather than in this fragment.
        navigationBar.setLeftButtonClick(presenter);
    }

    private void initViews(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.fragment_user_info, null);
        contentView.addView(layout);

        lineView = layout.findViewById(R.id.line);
        bgView = layout.findViewById(R.id.view_bg);
        // Inflated with no parent; it joins the hierarchy only at the end of initViews, when it is
        // added to the navigation bar container.
        maskView = inflater.inflate(R.layout.view_mask_navigationbar, null);
        initAvatar(layout);
        initNicknameCell(layout);
        initSexCell(layout);
        initLocationCell(layout);
        initIntroCell(layout);
        // The intro click listener is set before introEdit is looked up; this works because
        // introEdit is only read when the click happens.
        initIntroText(layout);
        introEdit = (MultiLineIMELabelEditView) layout.findViewById(R.id.et_intro);
        String intro = SessionCache.getIntro();
        // A null or empty cached intro leaves the editor empty with a hint. Otherwise the cached
        // text is loaded and the cursor moves to its end.
        if (TextUtils.isEmpty(intro)) {
            introEdit.setHint(R.string.hint_user_intro);
        } else {
            introEdit.setText(intro);
        }
        introEdit.setSelection(introEdit.getText().length());
        introCountView = (TextView) layout.findViewById(R.id.txt_intro_length);
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts on every edit, so the counter and its colour follow the text as it is
                // typed.
                updateIntroCount();
            }
        });
        introEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Enter on press-down submits like the Done action. Returning true consumes
                // the key so the editor does not handle it too.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitIntro();
                    result = true;
                }
                return result;
            }
        });
        introEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitIntro();
                    result = true;
                }
                return result;
            }
        });
        // Runs only after every view above is assigned, since refreshUserInfo writes into all of
        // them.
        refreshUserInfo();
        navigationBarContainer.addView(maskView);
    }


    /**
     * 提交修改后的个人介绍，未修改则关闭页面
     */
    protected void submitIntro() {
        // Three independent checks run in order. A changed intro within the limit is saved but the
        // page stays open. An unchanged one closes the page. Text over 60 shows an error toast and
        // is not saved. The limit is tested on the untrimmed editor text, while the change test
        // uses the trimmed getIntroText. If the cached intro is null, equals returns false, so any
        // text counts as changed. Example: a changed intro of 61 gives no save, no finish, and a
        // toast.
        if (!getIntroText().equals(SessionCache.getIntro()) && StringUtil.getLength(introEdit.getText().toString()) <= 60) {
            presenter.saveIntro(getIntroText());

        }
        if (getIntroText().equals(SessionCache.getIntro()))
            getActivity().finish();
        /**返回则关闭软键盘*/

        if (StringUtil.getLength(introEdit.getText().toString()) > 60)
            ToastUtil.showErrorToast(R.string.intro_max_text);
        // The keyboard is hidden in every case, even right after the page was asked to finish.
        KeyboardUtils.hideKeyboard(introEdit);
    }


    /**
     * 更新计数
     */
    protected void updateIntroCount() {
        // Counts with StringUtil.getLength, not String.length. Above 60 the counter shows the
        // excess in red, so a length of 65 passes 5 to the format. At 60 or below it shows the
        // plain count in grey.
        int length = StringUtil.getLength(introEdit.getText().toString());
        if (length > 60) {
            introCountView.setText(String.format(getResources().getString(R.string.edit_text_beyond_length), length - 60));
            introCountView.setTextColor(ResourceUtil.getColor(R.color.text_red));
        } else {
            introCountView.setText(length + "");
            introCountView.setTextColor(ResourceUtil.getColor(R.color.gray_ca));
        }
    }

    private void initAvatar(View layout) {
        avatarView = (SimpleDraweeView) layout.findViewById(R.id.img_profile);
        avatarView.setOnClickListener(presenter);
    }

    private void initNicknameCell(View layout) {
        View nicknameCell = layout.findViewById(R.id.nickname_cell);
        nicknameCell.setOnClickListener(presenter);
        TextView titleView = (TextView) nicknameCell.findViewById(R.id.text_setting_text_arrow);
        titleView.setText(R.string.nickname);
        nicknameView = (TextView) nicknameCell.findViewById(R.id.text_right_setting_text_arrow);
        nicknameView.setVisibility(View.VISIBLE);
    }

    private void initSexCell(View layout) {
        View sexCell = layout.findViewById(R.id.sex_cell);
        sexCell.setOnClickListener(presenter);
        TextView titleView = (TextView) sexCell.findViewById(R.id.text_setting_text_arrow);
        titleView.setText(R.string.sex);
        sexView = (TextView) sexCell.findViewById(R.id.text_right_setting_text_arrow);
        sexView.setVisibility(View.VISIBLE);
    }

    private void initLocationCell(View layout) {
        View locationCell = layout.findViewById(R.id.location_cell);
        locationCell.setOnClickListener(presenter);
        TextView titleView = (TextView) locationCell.findViewById(R.id.text_setting_text_arrow);
        titleView.setText(R.string.location);
        locationView = (TextView) locationCell.findViewById(R.id.text_right_setting_text_arrow);
        locationView.setVisibility(View.VISIBLE);
    }

    private void initIntroCell(View layout) {
        View introCell = layout.findViewById(R.id.intro_cell);
        TextView titleView = (TextView) introCell.findViewById(R.id.text_setting_text_arrow);
        titleView.setText(R.string.individual_intro);
        View arrow = introCell.findViewById(R.id.arrow_setting_text_arrow);
        arrow.setVisibility(View.GONE);
    }


    //初始化
    private void initIntroText(final View layout) {
        introTextView = (TextView) layout.findViewById(R.id.tv_intro);
        introTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the static text for the edit cell, focuses the editor and opens the
                // keyboard. The cursor goes to the cached intro's length, which is the end of the
                // text loaded in initViews if it has not been edited since.
                introTextView.setVisibility(View.GONE);
                layout.findViewById(R.id.intro_content_cell).setVisibility(View.VISIBLE);
                introEdit.setFocusable(true);
                introEdit.requestFocus();
                KeyboardUtils.showKeyboard(introEdit);
                introEdit.setSelection(SessionCache.getIntro().length());
            }
        });
    }

    public void refreshUserInfo() {
        if (!TextUtils.isEmpty(SessionCache.getAvatarId())) {
            // A cached avatar id is shown as a 108 by 108 thumbnail. With no id, the view keeps
            // whatever image it already has.
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(SessionCache.getAvatarId(), 108, 108);
            avatarView.setImageURI(uri);
        }
        nicknameView.setText(SessionCache.getNickname());
        sexView.setText(SessionCache.getSexLabel());
        String provinceName = LocationData.getProvinceName(SessionCache.getProvinceCode());
        // The branch depends on the fields, not on the cache: while both are null, the fixed
        // placeholder text is shown. Once either is set, both are recomputed from the cached
        // province and city codes. A name that LocationData returns as null becomes an empty
        // string, so a missing province name shows only the city.
        if (province == null && city == null) {
            locationView.setText("谜の星系");
        } else {
            province = provinceName == null ? "" : provinceName;
            String cityName = LocationData.getCityName(SessionCache.getProvinceCode(), SessionCache.getCityCode());
            city = cityName == null ? "" : cityName;
            locationView.setText(province + city);
        }
        String intro = SessionCache.getIntro();
        if (intro == null || intro.equals(""))
            introTextView.setText(R.string.hint_user_intro);
        else
            introTextView.setText(intro);
    }

    @Override
    public void initPresenter() {
        // The presenter gets this fragment as its view; saveSex, saveLocation and saveIntro calls
        // below go to it.
        presenter = new UserInfoPresenter(this);
    }

    public void updateAvatar(String avatarId) {
        // Shows the given avatar id at 50 by 50, smaller than the 108 by 108 that refreshUserInfo
        // requests for the cached id.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(avatarId, 50, 50);
        avatarView.setImageURI(uri);
    }

    public void showSexPicker() {
        // The picker and popup are built once and kept, and later calls only show them again. So
        // the preselection from the cached sex label applies only at first build.
        final int sexContainerHeight = (int) ResourceUtil.getDimension(R.dimen.complete_user_info_sex_container_height);
        if (sexPopup == null) {
            sexPicker = new SexWheelPicker(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sexContainerHeight);
            sexPicker.setLayoutParams(layoutParams);
            sexPicker.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexPopup.dismiss();
                }
            });
            sexPicker.setConfirmButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm updates the label at once and dismisses the popup. It then saves the
                    // picker's index, not the label text, through the presenter.
                    String sex = sexPicker.getSelectedSex();
                    sexView.setText(sex);
                    sexPopup.dismiss();
                    int sexIndex = sexPicker.getSexIndex();
                    presenter.saveSex(sexIndex);
                }
            });
            sexPicker.selectSex(SessionCache.getSexLabel());
            sexPopup = new PopupWindowHelper(context, true);
            sexPopup.addContentView(sexPicker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sexContainerHeight));
            // Any dismissal hides the dim background and the navigation mask that showSexPicker
            // makes visible.
            sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bgView.setVisibility(View.INVISIBLE);
                    maskView.setVisibility(View.INVISIBLE);
                }
            });
        }
        sexPicker.show();
        bgView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        int[] lineLocation = new int[2];
        lineView.getLocationOnScreen(lineLocation);
        // Places the popup so its bottom edge meets the top of lineView: with the line at screen y
        // 1200 and a container height of 400, the popup's y is 800.
        sexPopup.showAtLocation(lineView, Gravity.NO_GRAVITY, lineLocation[0], lineLocation[1] - sexContainerHeight, false);
    }

    public void showCityPicker() {
        final int cityContainerHeight = (int) ResourceUtil.getDimension(R.dimen.complete_user_info_location_container_height);
        // Built once, like the sex popup. The province and city fields at that moment preselect
        // the wheels, and later changes to the fields do not move them.
        if (cityPopup == null) {
            cityPicker = new CityWheelPicker(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cityContainerHeight);
            cityPicker.setLayoutParams(layoutParams);
            cityPicker.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityPopup.dismiss();
                }
            });
            cityPicker.setConfirmButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the chosen names in the fields, so once they are non-null a later
                    // refreshUserInfo leaves the placeholder branch. Then it shows and saves them.
                    province = cityPicker.getSelectedProvince();
                    city = cityPicker.getSelectedCity();
                    locationView.setText(province + city);
                    cityPopup.dismiss();
                    presenter.saveLocation(province, city);
                }
            });
            cityPicker.selectProvinceCity(province, city);
            cityPopup = new PopupWindowHelper(context, true);
            cityPopup.addContentView(cityPicker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cityContainerHeight));
            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bgView.setVisibility(View.INVISIBLE);
                    maskView.setVisibility(View.INVISIBLE);
                }
            });
        }
        cityPicker.show();
        int[] lineLocation = new int[2];
        lineView.getLocationOnScreen(lineLocation);
        // Placed the same way as the sex popup, using the location container height. Here the
        // background and mask become visible after the popup rather than before.
        cityPopup.showAtLocation(lineView, Gravity.NO_GRAVITY, lineLocation[0], lineLocation[1] - cityContainerHeight, false);
        bgView.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Shows the hint for an empty string, and always passes the text to the presenter to save,
     * even when it is empty.
     */
    public void setIntro(String text) {
        if (text.equals(""))
            introTextView.setText(R.string.hint_user_intro);
        else
            introTextView.setText(text);
        presenter.saveIntro(text);
    }

    public String getIntroText() {
        // Trimmed, so added leading or trailing spaces alone never count as a change against the
        // cached intro.
        return introEdit.getText().toString().trim();
    }


    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the back key on press-down is handled. Changed text within 60 is submitted and the
        // page finishes; over 60 shows a toast and stays. Unchanged text returns false and leaves
        // the key to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StringUtil.getLength(introEdit.getText().toString()) <= 60 && !getIntroText().equals(SessionCache.getIntro())) {
                presenter.saveIntro(getIntroText());
                getActivity().finish();
                result = true;
            } else if (StringUtil.getLength(introEdit.getText().toString()) > 60) {
                ToastUtil.showErrorToast(R.string.intro_max_text);
                result = true;
            }
        }
        return result;
    }


}
