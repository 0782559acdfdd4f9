/*
 * Handles edits on the user-info screen: onClick routes each cell to the image picker, to a
 * nickname or intro fragment, or to the fragment's sex and city pickers. Each saved value goes
 * through ModifyUserInfoRequest with only its own argument set. On success, the value is written
 * to SessionCache and to the cached user info when there is one, and an EventUserInfoModified is
 * posted on the default EventBus. saveLocation, saveSex and updateAvatar send nothing when the
 * value equals the cached one, while saveIntro always sends. An avatar is first uploaded as an
 * image, and the returned id is then saved.
 */
package com.netease.gacha.module.settings.presenter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.LocationData;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.request.ImageUploadRequest;
import com.netease.gacha.module.settings.activity.IntroFragment;
import com.netease.gacha.module.settings.activity.NicknameFragment;
import com.netease.gacha.module.settings.activity.UserInfoFragment;
import com.netease.gacha.module.settings.request.ModifyUserInfoRequest;
import com.netease.gacha.module.settings.model.EventUserInfoModified;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UserInfoPresenter extends BasePresenter<UserInfoFragment> implements ImagePicker.ImagePickListener, UserInfoContract {

    private AlbumInfo selectedAlbum;
    /**
     * The last selection from the picker, which pickAvatar hands back to it on the next pick.
     */
    private List<PhotoInfo> selectedPhotos;

    public UserInfoPresenter(UserInfoFragment activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any action, including for ids that no case handles.
        KeyboardUtils.hideKeyboard(v);
        switch (v.getId()) {
            case R.id.img_profile:
                TrackUtil.trackEventByIds(R.string.track_eventId_settings, R.string.track_category_userpage, R.string.track_userpage_update_profile);
                pickAvatar();
                break;
            case R.id.nickname_cell:
                TrackUtil.trackEventByIds(R.string.track_eventId_settings, R.string.track_category_userpage, R.string.track_userpage_update_nickname);
                openNicknameEditor();
                break;
            case R.id.sex_cell:
                openSexPicker();
                break;
            case R.id.location_cell:
                openLocationPicker();
                break;
            case R.id.tv_intro:
                openIntroEditor();
                break;
            case R.id.nav_left_container:
                onNavBack();
                break;
        }
    }




    /**
     * Leaves the page when the intro, counted by StringUtil.getTextLength, is at most 60. If it
     * differs from the cached intro, saveIntro is sent and the activity finishes at once, without
     * waiting for the result. Longer text shows an error toast and the page stays open.
     */
    private void onNavBack() {
        if (StringUtil.getTextLength(fragment.getIntroText()) <= 60) {
            if (fragment.getIntroText().equals(SessionCache.getIntro())) {
                fragment.getActivity().finish();
            } else {
                saveIntro(fragment.getIntroText());
                fragment.getActivity().finish();
            }
        } else {
            ToastUtil.showErrorToast(R.string.intro_max_text);
        }
    }

    /**
     * Opens the local image picker with the previous selection and this presenter as the listener,
     * so the result arrives in onImagesPicked or onPickCancelled.
     */
    private void pickAvatar() {
        ImagePicker.getInstance().pickFromFragment(fragment, ImageFrom.FROM_LOCAL, null, selectedPhotos, false, true, 720, 720, ResourceUtil.getString(R.string.nickname_select_portrait), this);
    }

    /**
     * Keeps the selection even when it is empty. The upload happens only when there is at least
     * one photo, and only the first photo's path is used.
     */
    @Override
    public void onImagesPicked(@Nullable AlbumInfo albumInfo, List<PhotoInfo> list, boolean b) {
        selectedPhotos = list;
        selectedAlbum = albumInfo;
        if (list != null && list.size() > 0) {
            uploadAvatar(list.get(0).getAbsolutePath());
        }
    }

    @Override
    public void onPickCancelled() {

    }

    /**
     * Does nothing when the path is not an existing file. On success, the fragment shows the
     * returned image id, updateAvatar saves it to the profile, and the success toast appears
     * before that save finishes.
     */
    private void uploadAvatar(String absolutePath) {
        File file = new File(absolutePath);
        if (file.exists()) {
            ImageUploadRequest request = new ImageUploadRequest(file, ImageUploadRequest.headPicKey);
            request.sendList(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    UploadImageModel model = (UploadImageModel) o;
                    fragment.updateAvatar(model.getId());
                    updateAvatar(model.getId());
                    ToastUtil.showSuccessToast(R.string.save_success);
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.showToast(R.string.http_error);
                    Logger.logVerbose(error);
                }
            });
        }
    }

    /**
     * Replaces the root_view content with the editor and adds it to the back stack, so back
     * returns to this page.
     */
    private void openNicknameEditor() {
        NicknameFragment mFragment = new NicknameFragment();
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.root_view, mFragment, NicknameFragment.PAGE_NAME);
        fragmentTransaction.addToBackStack("nickname_page");
        fragmentTransaction.commit();
    }

    private void openSexPicker() {
        fragment.showSexPicker();
    }

    private void openLocationPicker() {
        fragment.showCityPicker();
    }

    /**
     * Same as the nickname editor, with IntroFragment under its own back-stack name.
     */
    private void openIntroEditor() {
        IntroFragment mFragment = new IntroFragment();
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.root_view, mFragment, IntroFragment.PAGE_NAME);
        fragmentTransaction.addToBackStack("intro_page");
        fragmentTransaction.commit();
    }

    /**
     * Skips the request when the id is null or equals the cached avatar id. Unlike the other
     * savers, success shows no toast here, since uploadAvatar has already shown one.
     */
    public void updateAvatar(final String avatarId) {
        if (avatarId != null && !avatarId.equals(SessionCache.getAvatarId())) {
            ModifyUserInfoRequest request = new ModifyUserInfoRequest(avatarId, null, null, null, null, null);
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    SessionCache.setAvatarId(avatarId);
                    if (SessionCache.getUserInfo() != null) {
                        SessionCache.getUserInfo().setAvatarID(avatarId);
                    }
                    EventBus.getDefault().post(new EventUserInfoModified());
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.showToast(R.string.http_error);
                }
            });
        }
    }

    /**
     * LocationData turns the province and city names into codes; a RuntimeException there is
     * logged and nothing is sent. The request is made only when either code differs from the
     * cached pair.
     */
    @Override
    public void saveLocation(String provName, String cityName) {
        try {
            final int provinceCode = LocationData.getProvinceCode(provName);
            final int cityCode = LocationData.getCityCode(provName, cityName);

            if (!(SessionCache.getProvinceCode() == provinceCode && SessionCache.getCityCode() == cityCode)) {
                ModifyUserInfoRequest request2 = new ModifyUserInfoRequest(null, null, provinceCode, cityCode, null, null);
                request2.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // A RuntimeException from the cache writes, event post or toast is logged,
                        // and the rest of the callback is skipped.
                        try {
                            SessionCache.setProvinceCode(provinceCode);
                            SessionCache.setCityCode(cityCode);
                            if (SessionCache.getUserInfo() != null) {
                                SessionCache.getUserInfo().setCity(cityCode);
                                SessionCache.getUserInfo().setProv(provinceCode);
                            }
                            EventBus.getDefault().post(new EventUserInfoModified());
                            ToastUtil.showSuccessToast(R.string.save_success);
                        } catch (RuntimeException e) {
                            Logger.logVerbose(e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        ToastUtil.showToast(R.string.http_error);
                    }
                });
            }
        } catch (RuntimeException e) {
            Logger.logVerbose(e.toString());
        }
    }

    /**
     * Sends only when sex differs from the cached value.
     */
    @Override
    public void saveSex(final int sex) {
        if (sex != SessionCache.getSex()) {
            ModifyUserInfoRequest request = new ModifyUserInfoRequest(null, null, null, null, sex, null);
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    SessionCache.setSex(sex);
                    if (SessionCache.getUserInfo() != null) {
                        SessionCache.getUserInfo().setSex(sex);
                    }
                    EventBus.getDefault().post(new EventUserInfoModified());
                    ToastUtil.showSuccessToast(R.string.save_success);
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtil.showToast(R.string.http_error);
                }
            });
        }
    }

    /**
     * Sends without comparing to the cached intro; the callers make that check. After success, the
     * fragment refreshes its user info, and the activity is finished if the fragment still has
     * one.
     */
    @Override
    public void saveIntro(final String intro) {
        ModifyUserInfoRequest request = new ModifyUserInfoRequest(null, null, null, null, null, intro);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                SessionCache.setIntro(intro);
                if (SessionCache.getUserInfo() != null) {
                    SessionCache.getUserInfo().setIntro(intro);
                }
                fragment.refreshUserInfo();
                EventBus.getDefault().post(new EventUserInfoModified());
                ToastUtil.showSuccessToast(R.string.save_success);
				if(fragment.getActivity()!=null) {
					fragment.getActivity().finish();
				}
            }

            @Override
            public void onError(int code, String error) {
                // A 400 whose message contains "spring" gets a fixed error text; every other
                // failure shows the generic http_error toast.
                if(code==400 && error!=null && error.length()>0 && error.contains("spring")){
                    ToastUtil.showErrorToast("保存失败");
                }else {
                    ToastUtil.showToast(R.string.http_error);
                }
            }
        });
    }


}
