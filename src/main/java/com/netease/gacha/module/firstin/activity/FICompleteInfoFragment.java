/*
 * Shows the first-launch profile form (portrait, sex, nickname, location) and submits it through
 * FICompleteInfoPresenter. The next button picks a path: upload a newly picked photo, upload the
 * bitmap of the avatar already in SessionCache, or go straight to nickname validation.
 * NicknameValidator reports back through onResult and onResultWithMessage, and a pass sends
 * everything in one modifyUserInfo call. The form values (sex, province, city, avatarId) live in
 * fields until that call, and views must be bound by onCreateView before any public setter is
 * used.
 */
package com.netease.gacha.module.firstin.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.NicknameValidator;
import com.netease.gacha.common.callback.ResultListener;
import com.netease.gacha.common.util.LocationData;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.wheelpicker.specificwheelpick.CityWheelPicker;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.firstin.presenter.FICompleteInfoHandler;
import com.netease.gacha.module.firstin.presenter.FICompleteInfoPresenter;

import java.util.List;

/**
 * 第一次进入App时完善用户信息页Fragment
 */

public class FICompleteInfoFragment extends BaseFragment<FICompleteInfoHandler>
        implements ResultListener, ImagePicker.ImagePickListener {

    /**
     * 头像
     */
    private SimpleDraweeView portraitView;

    /**
     * 性别：保密、男、女
     */
    private ViewGroup sexSecretView, sexMaleView, sexFemaleView;

    /**
     * 昵称
     */
    private EditText nicknameInput;

    /**
     * 昵称框
     */
    private LinearLayout nicknameContainer;

    /**
     * 昵称警告标签
     */
    private TextView nicknameWarning;

    /**
     * 所在地文本标签
     */
    private TextView locationLabel;

    /**
     * 选择省份、城市地点的picker
     */
    private CityWheelPicker cityWheelPicker;

    /**
     * 保存picker的容器
     */
    private FrameLayout cityWheelPickerContainer;

    /**
     * 下一步按钮
     */
    private Button nextButton;

    /**
     * 已选择的照片
     */
    private List<PhotoInfo> selectedPhotos;

    private AlbumInfo selectedAlbum;

    /**
     * 头像id
     */
    private String avatarId;

    /**
     * 光环
     */
    private ImageView haloView;

    /**
     * 头像uri
     */
    private Uri avatarUri;

    /**
     * 性别ID
     */
    private int sex = 0;

    /**
     * 省份
     */
    private String province;

    /**
     * 城市
     */
    private String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView =
                inflater.inflate(R.layout.fragment_firstin_complete_info, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        // The presenter receives this fragment, which it can call back through the public methods
        // such as setAvatarPath, setHaloVisible and setNextButtonEnabled.
        presenter = new FICompleteInfoPresenter(this);
    }

    /**
     * The sex and nickname listeners use cityWheelPickerContainer, which initLocationViews assigns
     * later in this sequence; this works because those listeners can only fire after initViews has
     * returned.
     */
    private void initViews(View rootView) {
        initBackground(rootView);
        initPortrait(rootView);
        initSexViews(rootView);
        initNicknameViews(rootView);
        initLocationViews(rootView);
        nextButton = (Button) rootView.findViewById(R.id.next_button);
        // The presenter is also the touch listener, so it sees touches on the button in addition
        // to the click handler below.
        nextButton.setOnTouchListener(presenter);
        haloView = (ImageView) rootView.findViewById(R.id.halo);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No picked photo: an existing avatar is uploaded as a bitmap, otherwise only the
                // nickname is validated and onResult finishes the submission. A picked list that
                // is empty does nothing on tap.
                if (selectedPhotos == null) {
                    if (avatarUri != null) {
                        Bitmap b = FrescoUtils.loadBitmap(avatarUri);
                        presenter.saveBitmapAndUpload(b, true);
                    } else if (NicknameValidator.validateNickname(nicknameInput.getText().toString(),
                            true, true, true, true, FICompleteInfoFragment.this)) {
                    }
                } else if (selectedPhotos.size() > 0) {
                    // Only the first picked photo is uploaded, matching the single image shown in
                    // the portrait preview.
                    presenter.uploadImage(selectedPhotos.get(0).getAbsolutePath(), false);
                }
            }
        });
        // Tapping blank space on the form closes the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.focusAndToggleKeyboard(v, false);
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the halo keeps its layout space and the views around it
     * do not shift.
     */
    public void setHaloVisible(boolean param) {
        haloView.setVisibility(param ? View.VISIBLE : View.INVISIBLE);
    }

    private void initBackground(View rootView) {
        SimpleDraweeView bgView = (SimpleDraweeView) rootView.findViewById(R.id.img_bg);
        Uri resId = FrescoUtils.getResourceUri(R.drawable.complete_user_info_bg);
        // The background is loaded through a Drawee controller with autoplay on, so an animated
        // drawable resource plays instead of showing one frame.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithResourceId(R.drawable.complete_user_info_bg).build();
        AbstractDraweeController draweeController =
                Fresco
                        .newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
        bgView.setController(draweeController);
    }

    /**
     * init portrait
     *
     * @param rootView 根布局
     */
    private void initPortrait(View rootView) {
        portraitView = (SimpleDraweeView) rootView.findViewById(R.id.my_portrait);
        portraitView.setClickable(true);
        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.focusAndToggleKeyboard(v, false);
                // Opens the local picker for one photo, passing the current selection so it can be
                // shown again. It requests a 720 by 720 image and returns the result to
                // onImagesPicked on this fragment.
                ImagePicker.getInstance().pickFromFragment(FICompleteInfoFragment.this,
                        ImageFrom.FROM_LOCAL, null, selectedPhotos, false, true, 720, 720,
                        ResourceUtil.getString(R.string.nickname_select_portrait),
                        FICompleteInfoFragment.this);
            }

        });
        portraitView.getHierarchy().getRoundingParams().setBorder(R.color.gray, 3.0f);
        //默认头像作占位图
        Uri resId = FrescoUtils.getResourceUri(R.drawable.ic_user_default_avatar);
        // The default drawable goes in first so the view is never empty. A stored avatar replaces
        // it below.
        portraitView.setImageURI(resId);
        //已有头像时加载该头像
        if (!TextUtils.isEmpty(SessionCache.getAvatarId())) {
            // The avatar id from SessionCache is parsed straight into a URI, so it must already be
            // a loadable URI string.
            final Uri uri = Uri.parse(SessionCache.getAvatarId());
            portraitView.setImageURI(uri);
            avatarUri = uri;
            BaseControllerListener listener = new BaseControllerListener() {

                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo,
                        @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    Bitmap b = FrescoUtils.loadBitmap(uri);
                    if (b != null) {
                    }
                }
            };
            // A second controller for the same URI is set after setImageURI so the listener is
            // attached to the request that is actually displayed.
            AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder().setUri(uri)
                            .setControllerListener(listener).build();
            portraitView.setController(controller);
        }
    }

    /**
     * set avatar path
     *
     * @param localPath local path
     */
    public void setAvatarPath(String localPath, boolean noChanged) {
        // A null path is ignored. Otherwise the path becomes avatarId, and the same nickname
        // validation as the next button runs, so a pass leads to onResult submitting the form with
        // this avatar.
        if (localPath != null) {
            avatarId = localPath;
            if (!NicknameValidator.validateNickname(nicknameInput.getText().toString(), true, true, true, true, this)) {

            }
        }
    }

    /**
     * 初始化性别相关的view
     *
     * @param rootView 根布局
     */
    private void initSexViews(View rootView) {
        sexSecretView = (ViewGroup) rootView.findViewById(R.id.sex_secret);
        sexSecretView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Each sex option also closes the city picker, so at most one input area is open
                // at a time.
                cityWheelPickerContainer.setVisibility(View.INVISIBLE);
                setSex(0);
            }
        });

        sexMaleView = (ViewGroup) rootView.findViewById(R.id.sex_male);
        sexMaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                cityWheelPickerContainer.setVisibility(View.INVISIBLE);
                setSex(1);
            }
        });

        sexFemaleView = (ViewGroup) rootView.findViewById(R.id.sex_female);
        sexFemaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                cityWheelPickerContainer.setVisibility(View.INVISIBLE);
                setSex(2);
            }
        });

        // Restores the stored sex and its highlight. The views must already be bound because
        // setSex changes all three backgrounds.
        setSex(SessionCache.getSex());
    }

    /**
     * 初始化昵称相关的view
     *
     * @param rootView 根布局
     */
    private void initNicknameViews(View rootView) {
        nicknameContainer = (LinearLayout) rootView.findViewById(R.id.nickname_container);
        nicknameWarning = (TextView) rootView.findViewById(R.id.nickname_warning);

        nicknameInput = (EditText) rootView.findViewById(R.id.nickname_input);
        nicknameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears any earlier warning and closes the city picker. Losing
                // focus hides the keyboard.
                if (hasFocus) {
                    updateNicknameWarning(false, "");
                    cityWheelPickerContainer.setVisibility(View.INVISIBLE);
                } else {
                    hideKeyboard();
                }
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Prefills the stored nickname only when it is non-empty, so the hint stays visible for
        // new users.
        if (!TextUtils.isEmpty(SessionCache.getNickname())) {
            nicknameInput.setText(SessionCache.getNickname());
        }
    }

    /**
     * 初始化“所在地”区域相关的view
     *
     * @param rootView 根布局
     */
    private void initLocationViews(View rootView) {
        // 初始化选择省市的Picker
        if (cityWheelPickerContainer == null) {
            cityWheelPickerContainer = (FrameLayout) rootView.findViewById(R.id.city_wheel_picker_container);
            cityWheelPicker = (CityWheelPicker) cityWheelPickerContainer.findViewById(R.id.province_city_wheel_picker);
            cityWheelPicker.setConfirmButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only Confirm copies the wheel selection into the label and fields. Cancel
                    // closes the picker and leaves the previous province and city unchanged.
                    updateLocationLabel();
                    cityWheelPickerContainer.setVisibility(View.INVISIBLE);
                }
            });
            cityWheelPicker.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityWheelPickerContainer.setVisibility(View.INVISIBLE);
                }
            });
            cityWheelPickerContainer.setVisibility(View.INVISIBLE);
        }
        // 初始化选择省市的操作区域
        locationLabel = (TextView) rootView.findViewById(R.id.location_label);
        locationLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus also triggers the nickname focus listener, which hides the
                // keyboard before the picker appears.
                nicknameInput.clearFocus();
                hideKeyboard();
                cityWheelPickerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 更新所在地文本标签内容
     */
    private void updateLocationLabel() {
        String selectedProvince = cityWheelPicker.getSelectedProvince();
        String selectedCity = cityWheelPicker.getSelectedCity();
        // Both parts must be non-null; otherwise province, city and the label all keep their old
        // values. For example, province "A" and city "B" give the label text "AB" with no
        // separator.
        if (selectedProvince != null && selectedCity != null) {
            province = selectedProvince;
            city = selectedCity;
            locationLabel.setText(selectedProvince + selectedCity);
        }
    }

    /**
     * 选择某一性别
     */
    public void setSex(int sex) {
        // Exactly one option is highlighted, each in its own colour. A value outside 0 to 2 is
        // still stored, but all three options then show the plain white background.
        this.sex = sex;
        sexSecretView.setBackgroundResource((sex == 0) ? R.drawable.shape_round_30dp_green_border_white_70
                : R.drawable.shape_round_white_border_white);
        sexMaleView.setBackgroundResource((sex == 1) ? R.drawable.shape_round_blue_border_white
                : R.drawable.shape_round_white_border_white);
        sexFemaleView.setBackgroundResource((sex == 2) ? R.drawable.shape_round_red_border_white
                : R.drawable.shape_round_white_border_white);
    }

    /**
     * 将错误昵称提示呈现在界面上。isWarning为false时隐藏提示文本。
     *
     * @param isWarning 是否显示警告提示框
     * @param message 提示文本
     */
    public void updateNicknameWarning(boolean isWarning, String message) {
        // The warning is hidden with INVISIBLE so the nickname box does not move when the message
        // appears or disappears. The container border turns red or white to match.
        if (isWarning) {
            nicknameWarning.setText(message);
            nicknameWarning.setVisibility(View.VISIBLE);
            nicknameContainer
                    .setBackgroundResource(R.drawable.shape_round_small_transparent_border_red);
        } else {
            nicknameWarning.setVisibility(View.INVISIBLE);
            nicknameContainer.setBackgroundResource((R.drawable.shape_round_small_transparent_border_white));
        }
    }

    @Override
    public void onImagesPicked(@Nullable AlbumInfo albumInfo, List<PhotoInfo> photoInfoList,
            boolean next) {
        PhotoInfo info = photoInfoList.get(0);
        FrescoUtils.setResizedImage(portraitView, "file://" + info.getAbsolutePath(), 50, 50);
        selectedAlbum = albumInfo;
        selectedPhotos = photoInfoList;
    }

    @Override
    public void onPickCancelled() {

    }

    @Override
    public void onResult(boolean pass) {
        // A failed check does nothing here; the message path goes through onResultWithMessage
        // instead.
        if (pass) {
            updateNicknameWarning(false, null);
            String nickname = nicknameInput.getText().toString();
            String provinceString = null;
            String cityString = null;
            // Province and city names are turned into numeric codes sent as strings, for example a
            // code of 12 becomes "12". If no location was chosen, or the lookup throws, both stay
            // null and the request is sent without a location.
            if (province != null && city != null) {
                try {
                    int provinceCode = LocationData.getProvinceCode(province);
                    int cityCode = LocationData.getCityCode(province, city);
                    provinceString = provinceCode + "";
                    cityString = cityCode + "";
                } catch (Exception e) {
                    Logger.logVerbose("get province and city code error: " + e.toString());
                }
            }
            // The button is disabled before the request so another tap cannot submit again; it
            // stays disabled until setNextButtonEnabled(true) is called.
            setNextButtonEnabled(false);
            presenter.modifyUserInfo(nickname, provinceString, cityString, sex, avatarId);
        }
    }

    @Override
    public void onResultWithMessage(boolean pass, String warnningMsg) {
        // Shows the validator's message whatever the pass flag is.
        updateNicknameWarning(true, warnningMsg);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The nickname field is the only text input, so its window is used to close the keyboard.
        KeyboardUtils.hideKeyboard(nicknameInput);
    }

    /**
     * 激活/置灰下一步按钮
     */
    public void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}
