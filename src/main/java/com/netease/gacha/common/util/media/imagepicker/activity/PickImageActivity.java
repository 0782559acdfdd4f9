/*
 * Lets the user pick photos from a device album shown in a grid, or take one with the camera, and
 * hands the choice to the presenter. Grid position 0 is the camera cell, so the photo at album
 * list index k sits at position k+1, and pickMarks stores those grid positions rather than list
 * indices. Intent extras fix the mode before any view is built. Albums come from the AlbumScanner
 * cache, or from a fresh scan that calls back into onScanFinished. Selection changes are followed
 * by refreshing the adapter and the complete, preview and original-size controls, and onDestroy
 * reports the outcome when a listener key was given.
 */
package com.netease.gacha.common.util.media.imagepicker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.IdGenerator;
import com.netease.gacha.common.util.LogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSaver;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagepicker.presenter.PickImagePresenter;
import com.netease.gacha.common.util.media.imagepicker.presenter.PickImagePresenterImpl;
import com.netease.gacha.common.util.media.imagepicker.model.EventUpdatePickMarksModel;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.AlbumScanner;
import com.netease.gacha.common.util.media.imagescan.ImagePathCache;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.text.StringUtils;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 该Activity作为图片选择的入口<br/>
 * <b>1.相册之间的切换采用了popupWindow</b><br/>
 * <b>2.本地的预览直接在gridview上长按，切换相册时会清空已选的图片</b>
 */
public class PickImageActivity extends BaseActionBarActivity<PickImagePresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, AlbumScanner.ScanCallback {

    /**
     * Album chooser dropdown, created on the first title tap and reused after that.
     */
    private MenuPopupWindow albumPopupWindow;
    private TextView titleText;
    private GridView gridView;
    private TextView previewButton;
    private Button completeButton;
    private PickImageGridAdapter imageAdapter;
    private boolean multiSelectMode;//是否多选
    /**
     * Defaults to 9 from the intent and is forced to 1 whenever multi-select ends up off.
     */
    private int selectSizeLimit;//大于等于1
    private boolean supportOriginal;//支持原图
    /**
     * When true, multi-select is turned off in readIntentExtras, and a camera shot is sent to the
     * presenter for cropping.
     */
    private boolean needCrop = false;//是否需要裁剪图片
    private ImageFrom imageFrom = ImageFrom.FROM_LOCAL; // 记录image是来自哪里的,目前有本地的和相机拍照获取
    /**
     * Taken from the intent and only exposed through getFilePath.
     */
    private String filePath;
    /**
     * Target file for the current camera shot; openCamera replaces it, and parsePhotoInfo reuses
     * it when the camera result carries no data.
     */
    private String cameraFilePath;
    private String activityTitle;//标题
    private CheckBox originalImageCheckBox;
    /**
     * Initial state for the original-image checkbox, applied in onScanFinished once the grid
     * exists.
     */
    private boolean originalImageChecked;//发图页面点原图的check是否要恢复;
    //相册相关数据
    private AlbumInfo currentAlbum;
    /**
     * Grid positions of the selected photos in currentAlbum, in tap order; mark m maps to album
     * list index m-1. readIntentExtras replaces this list with the intent's list or a new empty
     * one.
     */
    private ArrayList<Integer> pickMarks = new ArrayList<Integer>();

    /**
     * First album of the most recent load.
     */
    private AlbumInfo defaultAlbum;
    /**
     * Sent to the presenter in onDestroy; only the complete, crop-confirm and camera-success paths
     * set it to true.
     */
    private boolean finishedPicking = false; // 是否已完成选择
    /**
     * Zero means no listener was passed, and onDestroy then skips submitImage.
     */
    private long listenerKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initTitleBar();
        initLocalView();
        setNavigationBarVisible(false);
        loadAlbums();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerKey != 0) {
            // Passes the checkbox state at teardown, not the extra it started from.
            presenter.submitImage(listenerKey, finishedPicking, originalImageCheckBox.isChecked());
        }
    }

    /**
     * 大图预览返回后同步图片的选择状态
     *
     * @param eventUpdatePickMarksModel 新的选择记录
     */
    public void onEventMainThread(EventUpdatePickMarksModel eventUpdatePickMarksModel) {
        // Marks are replaced only when the count differs. The preview fragment only drops marks,
        // so a changed selection arrives as a shorter list, and an equal size is treated as no
        // change.
        ArrayList<Integer> pickMarks = eventUpdatePickMarksModel.getPickMarks();
        if (pickMarks != null && pickMarks.size() != this.pickMarks.size()) {
            this.pickMarks.clear();
            this.pickMarks.addAll(eventUpdatePickMarksModel.getPickMarks());
            imageAdapter.notifyDataSetChanged();
            updateCompleteButton();
            updatePreviewButton();
            updateOriginalImageText();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // The whole title view gets this activity as its click listener; onClick matches it by
        // view id to show the album list.
        View view = LayoutInflater.from(this).inflate(R.layout.view_title_image, null, false);
        titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setText(activityTitle);
        ImageView imageView = (ImageView) view.findViewById(R.id.title_image);
        imageView.setImageResource(R.drawable.pick_image_title_album_show);
        view.setOnClickListener(this);
        navigationBar.setTitleView(view);
        navigationBar.setLeftButtonClick(this);
    }

    /**
     * 本地相册的容器
     */
    private void initLocalView() {
        View localView = LayoutInflater.from(this).inflate(R.layout.view_pick_local_image, null, false);
        contentView.addView(localView);
        gridView = (GridView) localView.findViewById(R.id.pick_image_grid_view);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemClickListener(this);
        previewButton = (TextView) localView.findViewById(R.id.preview_button);
        previewButton.setOnClickListener(this);
        completeButton = (Button) localView.findViewById(R.id.complete_button);
        completeButton.setOnClickListener(this);
        originalImageCheckBox = (CheckBox) localView.findViewById(R.id.cb_original_image);
        originalImageCheckBox.setOnCheckedChangeListener(this);
        //原图功能使用CheckBox来处理
        originalImageCheckBox.setVisibility(supportOriginal ? View.VISIBLE : View.GONE);
        updateCompleteButton();
        updatePreviewButton();
    }

    /**
     * 判断当前缓存记载相册数据
     */
    private void loadAlbums() {
        // Uses the scanner's cached album list when it is non-empty; otherwise it starts a scan
        // that reports back through onScanFinished.
        List<AlbumInfo> albums = AlbumScanner.getAlbums();
        if (albums == null || albums.size() == 0) {
            AlbumScanner.scanAlbums(this, true);
        } else {
            // Reuses the scan callback; the null cache argument is harmless because onScanFinished
            // reads AlbumScanner.getAlbums() instead of its arguments.
            onScanFinished(null, albums);
        }
    }

    @Override
    public void onScanFinished(ImagePathCache imagePathCache, List<AlbumInfo> albums) {
        List<AlbumInfo> loadedAlbums = AlbumScanner.getAlbums();
        if (loadedAlbums != null && loadedAlbums.size() > 0) {
            defaultAlbum = loadedAlbums.get(0);
            // Keeps an album passed in through the intent and falls back to the first album only
            // when none was given.
            if (currentAlbum == null) {
                currentAlbum = loadedAlbums.get(0);
            }
            imageAdapter = new PickImageGridAdapter(this, currentAlbum, pickMarks);
            gridView.setAdapter(imageAdapter);
            titleText.setText(currentAlbum.getAlbumName());
        } else if (loadedAlbums != null && loadedAlbums.size() == 0) { //没有图片或者读取SD卡错误情况
            currentAlbum = new AlbumInfo();
            imageAdapter = new PickImageGridAdapter(this, currentAlbum, pickMarks);
            gridView.setAdapter(imageAdapter);
        }
        // setChecked fires onCheckedChanged when the state actually changes, which refreshes the
        // size label.
        originalImageCheckBox.setChecked(originalImageChecked);
    }

    public AlbumInfo getCurrentAlbum() {
        return currentAlbum;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            multiSelectMode = intent.getBooleanExtra("muti_select_mode", false);
            selectSizeLimit = intent.getIntExtra("muti_select_size_limit", 9);
            supportOriginal = intent.getBooleanExtra("support_original", false);
            needCrop = intent.getBooleanExtra("need-crop", false);
            imageFrom = (ImageFrom) intent.getSerializableExtra("from");
            filePath = intent.getStringExtra("file_path");
            listenerKey = intent.getLongExtra("listener_key", 0);
            // These overrides must run before the limit clamp below. For example, need-crop true
            // with a limit of 9 gives multiSelectMode false, and then selectSizeLimit 1.
            if (needCrop) {
                multiSelectMode = false;
            }
            if (imageFrom == ImageFrom.FROM_CAMERA) {
                multiSelectMode = false;
            }
            if (!multiSelectMode) {
                selectSizeLimit = 1;
            }
            activityTitle = intent.getStringExtra("activity_title");
            currentAlbum = (AlbumInfo) intent.getSerializableExtra("album_info");
            // Replaces the field's initial list entirely; a missing extra falls back to a new
            // empty list.
            pickMarks = intent.getIntegerArrayListExtra("pick_marks");
            if (pickMarks == null) {
                pickMarks = new ArrayList<Integer>();
            }
            if (imageFrom == ImageFrom.FROM_CAMERA) {
                // Camera mode launches the camera at once, before the title bar and grid are
                // built.
                openCamera();
            }
            originalImageChecked = intent.getBooleanExtra("is_original_image", false);
        }
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Maps each mark m to album list index m-1 and skips marks past the end of the list. For
     * example, marks [3, 1] give the photos at indices 2 and 0, in that order.
     */
    public List<PhotoInfo> getPickedPhotos() {
        List<PhotoInfo> result = new ArrayList<>();
        if (this.currentAlbum != null && this.pickMarks != null) {
            List<PhotoInfo> albumImages = this.currentAlbum.getList();
            for (Integer pickMark : this.pickMarks) {
                if (albumImages != null && pickMark - 1 < albumImages.size()) {
                    result.add(currentAlbum.getList().get(pickMark - 1));
                }
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the camera cell, so it never becomes a mark.
        if (i == 0) {
            openCamera();
        } else {
            if (pickMarks.contains(i)) {
                // Integer.valueOf makes this remove(Object), which drops the value i; a plain int
                // would remove the entry at index i instead.
                pickMarks.remove(Integer.valueOf(i));
            } else {
                // At the limit the tap is refused with a toast. In single-select mode (limit 1),
                // the current photo must be unselected before another can be picked.
                if (pickMarks.size() >= selectSizeLimit) { //超过选择最大值
                    ToastUtil.showToast(String.format(ResourceUtil.getString(R.string.pick_image_max_pick_warning_with_number), selectSizeLimit));
                } else {
                    pickMarks.add(i);
                }
            }
            imageAdapter.notifyDataSetChanged();
            updateCompleteButton();
            updatePreviewButton();
            updateOriginalImageText();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.nav_left_container: {
                finishedPicking = false;
                finish();
                break;
            }
            case R.id.title_pick_image: { //相册列表显示
                final ImageView imageView = (ImageView) view.findViewById(R.id.title_image);
                imageView.setImageResource(R.drawable.pick_image_title_album_hide);
                if (albumPopupWindow == null) {
                    List<AlbumInfo> albumInfoList = AlbumScanner.getAlbums();
                    int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // With more than five albums the popup height is fixed to five rows so the
                    // list scrolls; otherwise it wraps its content.
                    if (albumInfoList != null && albumInfoList.size() > 5) {
                        popupHeight = (int) ResourceUtil.getDimension(R.dimen.pick_image_album_list_item_height) * 5;
                    }
                    albumPopupWindow = new MenuPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    AlbumListAdapter albumListAdapter = new AlbumListAdapter(this);
                    albumPopupWindow.setAdapter(albumListAdapter);
                    albumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                if (imageAdapter != null) {
                                    List<AlbumInfo> albumInfoList = AlbumScanner.getAlbums();
                                    if (albumInfoList != null && albumInfoList.size() > 0) {
                                        // Marks are cleared on every album switch because they are
                                        // positions in the previous album's grid.
                                        currentAlbum = albumInfoList.get(position);
                                        pickMarks.clear();
                                        imageAdapter.updateData(currentAlbum, pickMarks);
                                        titleText.setText(currentAlbum.getAlbumName());
                                        updateCompleteButton();
                                        updatePreviewButton();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logVerbose(e.toString());
                            } finally {
                                // Dismisses even when the switch throws; the dismiss listener then
                                // restores the title arrow icon.
                                albumPopupWindow.dismiss();
                            }
                        }
                    });
                    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            imageView.setImageResource(R.drawable.pick_image_title_album_show);
                        }
                    };
                    albumPopupWindow.setOnDismissListener(dismissListener);
                }
                albumPopupWindow.showAsDropDown(navigationBar, 0, 0);
                break;
            }
            case R.id.preview_button: { //预览是针对相册，所以不需要考虑 多个相册的预览情况
                presenter.previewSelected(currentAlbum, pickMarks);
                break;
            }
            case R.id.complete_button: {
                // An empty selection ignores the tap. finishedPicking is set before the presenter
                // call so that onDestroy reports success if the presenter ends the activity.
                if (pickMarks.size() > 0) {
                    finishedPicking = true;
                    presenter.onSingleImagePicked(currentAlbum, pickMarks, needCrop);
                }
                break;
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for both user taps and the programmatic setChecked in onScanFinished.
        updateOriginalImageText();
    }

    /**
     * 动态更新‘原图’文字
     */
    private void updateOriginalImageText() {
        long size = calculateOriginalSize();
        String text;
        if (originalImageCheckBox.isChecked()) {
            // A checked box with a zero total, for example with no selection, shows the plain
            // label without a size.
            if (size == 0) {
                text = ResourceUtil.getString(R.string.original_image);

            } else {
                text = StringUtils.formatString(R.string.original_image_with_size, StringUtils.formatFileSize(size));
            }
        } else {
            text = ResourceUtil.getString(R.string.original_image);
        }
        originalImageCheckBox.setText(text);
    }

    /**
     * 获取原图大小，单张图片最多按5MB计算
     */

    private long calculateOriginalSize() {
        long size = 0;
        List<PhotoInfo> list = getPickedPhotos();
        for (PhotoInfo photoInfo : list) {
            // Each photo counts for at most 5242880 bytes. For example, photos of 8,000,000 and
            // 1,000,000 bytes give 5,242,880 + 1,000,000 = 6,242,880.
            long photoSize = photoInfo.getSize() > 5242880L ? 5242880L : photoInfo.getSize();
            size += photoSize;
        }
        return size;
    }

    private void updateCompleteButton() {
        // Zero selections use the light background and still show a count of 0.
        if (pickMarks.size() == 0) {
            completeButton.setBackgroundResource(R.drawable.shape_round_4dp_green_light);
            completeButton.setText(ResourceUtil.getFormattedString(R.string.finish_with_number, 0));
        } else {
            completeButton.setBackgroundResource(R.drawable.shape_round_4dp_green_normal);
            completeButton.setText(ResourceUtil.getFormattedString(R.string.finish_with_number, pickMarks.size()));
        }
    }

    private void updatePreviewButton() {
        if (pickMarks.size() == 0) {
            previewButton.setTextColor(ResourceUtil.getColor(R.color.gray_88));
        } else {
            previewButton.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the grid position to an album list index, so the camera cell at 0 becomes -1
        // and is ignored. Returning true consumes the long press so no item click follows.
        position -= 1;
        if (position >= 0) {
            PhotoInfo photoInfo = currentAlbum.getList().get(position);
            presenter.previewImage(photoInfo.getFilePath());
        }
        return true;
    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        try {
            // Asks for a fresh path for every shot. A null path and an empty path lead to
            // different toasts.
            String cameraFile = obtainCameraFilePath(true);
            if (cameraFile == null) {
                ToastUtil.showToast("error file path");
            } else if (TextUtils.isEmpty(cameraFile)) {
                ToastUtil.showToast(R.string.sdcard_not_enough_error);
            } else {
                File file = new File(cameraFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // Request code 2 is matched by the camera case in onActivityResult.
                startActivityForResult(cameraIntent, 2);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(R.string.pick_image_camera_invalid);
        } catch (Exception e) {
            ToastUtil.showToast(R.string.sdcard_not_enough_head_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancel or failure result is passed on to the caller. In camera-only mode the activity
        // also closes, because there is no grid to go back to.
        if (resultCode != RESULT_OK) {
            setResult(resultCode);
            if (imageFrom == ImageFrom.FROM_CAMERA) {
                finishedPicking = false;
                finish();
            }
        } else {
            switch (requestCode) {
                case 2: // 相机拍照返回
                    HandleCameraPickImage(intent, requestCode);
                    break;
                case 3: {
                    // For request 3, a null intent counts as confirmation.
                    if (intent == null) {
                        finishedPicking = true;
                        presenter.confirmSelection();
                        return;
                    }
                    String value = intent.getStringExtra("return-data");
                    if ("confirm_use".equals(value)) {
                        finishedPicking = true;
                        presenter.confirmSelection();
                    } else if ("crop_reselect".equals(value)) {
                        finishedPicking = false;
                        String from = intent.getStringExtra("from");
                        // Reselect after a local pick clears the marks and stays on the grid;
                        // after a camera pick it opens the camera again.
                        if (from != null && from.equals(ImageFrom.FROM_LOCAL.toString())) {
                            pickMarks.clear();
                            imageAdapter.notifyDataSetChanged();
                        } else if (from != null && from.equals(ImageFrom.FROM_CAMERA.toString())) {
                            openCamera();
                        }
                    }
                    break;
                }
            }
        }
    }

    private void HandleCameraPickImage(Intent intent, int requestCode) {
        try {
            PhotoInfo photoInfo = parsePhotoInfo(intent);
            String resultPath = photoInfo.getFilePath();
            long size = photoInfo.getSize();
            //拍好的图片加入当前相册，并加入到media数据库中
            photoInfo = new PhotoInfo();
            photoInfo.setAbsolutePath(resultPath);
            photoInfo.setFilePath("file://" + resultPath);
            photoInfo.setLastModifyTime(TimeUtil.getCurrentTime());
            photoInfo.setImageId(IdGenerator.nextId());
            photoInfo.setSize(size);
            addPhotoToAlbum(currentAlbum, photoInfo);
            ImageSaver.registerImage(resultPath, PickImageActivity.this);
            // 如果是需要剪切的，就跳转到剪切界面
            if (needCrop) {
                // Tagged FROM_CAMERA so that a later crop_reselect result reopens the camera
                // instead of clearing grid marks.
                presenter.cropImage(resultPath, ImageFrom.FROM_CAMERA.toString());
            } else {
                // Camera-only mode finishes with success at once. Otherwise the picker stays open
                // with the new photo inserted and, if there is room, selected.
                if (imageFrom == ImageFrom.FROM_CAMERA) {
                    finishedPicking = true;
                    finish();
                }
                if (supportOriginal) {
                    updateOriginalImageText();
                }
            }
        } catch (Exception e) {
            // Any failure here, including a missing file or an empty cursor, ends in a toast and
            // the picker stays open.
            ToastUtil.showToast(R.string.pick_image_get_image_info_failed);

        }
    }

    /**
     * Inserting at list index 0 moves every existing photo down one grid position, so each mark is
     * incremented. The new photo then takes position 1. For example, marks [2, 5] become [3, 6],
     * and with room left they become [3, 6, 1].
     */
    private void addPhotoToAlbum(AlbumInfo album, PhotoInfo photoInfo) {
        if (album != null) {
            if (album.getList() == null) {
                album.setList(new ArrayList<PhotoInfo>());
            }
            album.getList().add(0, photoInfo);
            for (int i = 0; i < pickMarks.size(); i++) {
                pickMarks.set(i, pickMarks.get(i) + 1);
            }
            // At the limit, the new photo is added to the album but left unselected.
            if (pickMarks.size() < selectSizeLimit) {
                pickMarks.add(1);
            }
            imageAdapter.notifyDataSetChanged();
            updateCompleteButton();
            updatePreviewButton();
        }
    }

    private PhotoInfo parsePhotoInfo(Intent intent) {
        // intent没有data的时候使用拍照前指定的路径来获取图片
        PhotoInfo photoInfo = new PhotoInfo();
        String cameraFilePath = obtainCameraFilePath(false);
        // With no result data, the path chosen before the shot is used. File.length returns 0 for
        // a file that does not exist.
        if (intent == null || intent.getData() == null) {
            photoInfo.setFilePath(cameraFilePath);
            photoInfo.setSize(new File(cameraFilePath).length());
        } else {
            Uri uri = intent.getData();
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE}, null, null, null);
            // When the resolver gives no cursor, the URI's own path is used and the size is
            // recorded as 0.
            if (cursor == null) {
                String path = uri.getPath();
                photoInfo.setFilePath(path);
                photoInfo.setSize(0);
            } else {
                // For documents-provider image URIs, the decoded URI's text after the last colon
                // is used as the media _id and looked up in the external images table.
                if (uri.toString().contains("content://com.android.providers.media.documents/document/image")) {//判断是否需要特殊处理
                    String proUri = Uri.decode(uri.toString());
                    String imageId = proUri.substring(proUri.lastIndexOf(":") + 1);
                    Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, " _id = ?", new String[]{imageId}, null);
                    imageCursor.moveToFirst();
                    int dataColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int sizeColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                    String path = imageCursor.getString(dataColumnIndex);
                    long size = imageCursor.getLong(sizeColumnIndex);
                    if (!imageCursor.isClosed()) {
                        imageCursor.close();
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    photoInfo.setFilePath(path);
                    photoInfo.setSize(size);
                } else {
                    // Other URIs read DATA and SIZE directly from the first row of the original
                    // query.
                    cursor.moveToFirst();
                    int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                    String path = cursor.getString(dataColumnIndex);
                    long size = cursor.getLong(sizeColumnIndex);
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    photoInfo.setFilePath(path);
                    photoInfo.setSize(size);
                }
            }
        }
        return photoInfo;
    }

    private String obtainCameraFilePath(boolean newInstance) {
        // Passing false reuses the stored path, and a new path is made only when none exists yet.
        if (newInstance || cameraFilePath == null) {
            cameraFilePath = ImagePicker.newCameraImagePath();
        }
        return cameraFilePath;
    }

    @Override
    protected void initPresenter() {
        presenter = new PickImagePresenterImpl(this);
    }
}
