/*
 * Screen for creating a new series or editing an existing one, chosen by whether the launching
 * intent carries a SeriesContentModel. onCreate reads the extras and sets editMode, then init
 * builds the navigation bar and initView inflates and fills the form. Text watchers keep the
 * "next" button and the length hint up to date as the user types. Pressing "next" checks the title
 * and packs the form into a NewSeriesModel, which it hands to SelectCirclePublishActivity. The
 * submitting flag blocks a second launch until the screen resumes.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.tagseditor.TagsEditorLauncher;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.publish.model.EventNewSeriesModel;
import com.netease.gacha.module.publish.model.NewSeriesModel;
import com.netease.gacha.module.publish.presenter.ArticleView;
import com.netease.gacha.module.publish.presenter.NewSeriesPresenter;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.Random;

public class NewSeriesActivity extends BaseActionBarActivity<ArticleView> implements TagsEditorLauncher.TagsEditorCallback {

    /**
     * Never null after onCreate: in edit mode it is taken from the series model, and a missing
     * value becomes an empty string.
     */
    private String circleId;
    private EditText titleEdit;
    private EditText contentEdit;
    private SimpleDraweeView coverImage;
    private FrameLayout addCoverLayout;
    private TextView addCoverText;
    /**
     * Starts as the intent's tag list when one is given; in edit mode the series' own tags are
     * appended to it in initView, and onConfirm replaces it with the editor's result.
     */
    private ArrayList<String> tagNames = new ArrayList<String>();
    private ImageView editTagsButton;
    private TextView tagCountText;

    private LinearLayout finshSeriesLayout;
    private LinearLayout deleteSeriesLayout;
    /**
     * Non-null only in edit mode; setSeriesEnd and the finish and delete handlers write to it and
     * rely on that.
     */
    private SeriesContentModel seriesContent;
    private ImageView finishIcon;
    private TextView finishText;

    /**
     * Trimmed snapshots of the two inputs, refreshed by readInput before each check that reads
     * them.
     */
    private String title, briefIntroduction;
    private String coverId;
    /**
     * Set when "next" launches the circle picker and cleared in onResume, so a repeated tap before
     * the screen comes back cannot start it twice.
     */
    private boolean submitting = false;
    protected TextView beyondLengthText;

    public boolean isSubmitting() {
        return submitting;
    }

    public void setSubmitting(boolean flag) {
        submitting = flag;
    }

    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circleId = getIntent().getStringExtra("circleID");
        // The presence of this extra is the only thing that chooses edit mode; startEdit puts it
        // in, startNew leaves it out.
        seriesContent = (SeriesContentModel) getIntent().getSerializableExtra("SeriesContentModel");
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tagNames");
        if (tags != null)
            tagNames = tags;
        if (seriesContent == null) {
            editMode = false;
        } else {
            editMode = true;
            coverId = seriesContent.getCoverID();
            // In edit mode the series' circle overrides the "circleID" extra, and the cover starts
            // as the series' existing cover.
            circleId = seriesContent.getCircleID();
        }

        if(circleId == null){
            circleId = "";
        }

        // Must run after editMode and the fields are set, because both methods branch on editMode
        // and initView reads seriesContent.
        init();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the circle picker re-enables "next".
        setSubmitting(false);
    }

    /**
     * Index of the randomly chosen built-in cover, 0 to 3, which the cover delete control falls
     * back to.
     */
    private int defaultCoverIndex = 0;

    private void init() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        if (editMode) {
            navigationBar.setTitle(R.string.edit_series);
        } else {
            navigationBar.setTitle(R.string.new_series);
        }
        navigationBar.setTitleTextStyle(0);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationBar.setRightText(R.string.complete_user_info_next_button_text);
        // Disabled until updateCompleteButton, called from initView, finds a valid title.
        navigationBar.setRightViewEnable(false);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: an empty title and a title over 30 full-width characters each
                // show a toast and stop; only then is the model built.
                readInput();
                if(TextUtils.isEmpty(title)){
                    ToastUtil.showErrorToast(ResourceUtil.getString(R.string.series_title_not_empty));
                }else if(StringUtil.getFullWidthLength(title) > 30){
                    ToastUtil.showErrorToast(ResourceUtil.getString(R.string.title_beyond_length));
                }
                else if (!isSubmitting() && circleId != null) {
                    setSubmitting(true);
                    NewSeriesModel model = new NewSeriesModel();
                    model.setCircleID(circleId);
                    model.setTitle(title);
                    model.setBriefIntroduction(briefIntroduction);
                    model.setTagNames(tagNames);
                    model.setImageId(coverId);
                    if (seriesContent != null) {
                        // Editing carries over the series ID and its current finished state, which
                        // the finish toggle may have changed on this screen.
                        model.setSeriesID(seriesContent.getSerialID());
                        model.setEnd(seriesContent.isEnd());
                    }
                    // editMode is passed along so the next screen knows whether to update the
                    // series or create it.
                    SelectCirclePublishActivity.startWithNewSeries(v.getContext(), circleId, model, editMode);
                    trackEditSeries();
                }
            }
        });
    }

    private void initView() {
        final View rootView = getLayoutInflater().inflate(R.layout.activity_new_series, null);
        titleEdit = (EditText) rootView.findViewById(R.id.et_title);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);

        addCoverLayout = (FrameLayout) rootView.findViewById(R.id.fl_add_cover);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_image);
        addCoverText = (TextView) rootView.findViewById(R.id.tv_add_cover);
        defaultLayout = (LinearLayout) rootView.findViewById(R.id.ll_default);
        coverDeleteIcon = (ImageView) rootView.findViewById(R.id.iv_cover_delete);
        coverDeleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cover_delete);
        addCoverIcon = (ImageView) rootView.findViewById(R.id.iv_add_cover_icon);


        finshSeriesLayout = (LinearLayout) rootView.findViewById(R.id.ll_finish_series);
        deleteSeriesLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete_series);
        finishIcon = (ImageView) rootView.findViewById(R.id.iv_finish_icon);
        finishText = (TextView) rootView.findViewById(R.id.tv_finish_text);

        beyondLengthText = (TextView)rootView.findViewById(R.id.txt_beyond_length);

        // Edit mode loads the existing series into the form and shows the finish and delete rows;
        // new mode picks a random built-in cover and hides those rows.
        if (editMode) {
            ImageHelper.setCoverImage(coverImage, seriesContent.getCoverID(), 82, 102);
            // Built-in cover IDs are the one-character strings "0" to "3", so only an ID longer
            // than one character gets the delete control.
            if (seriesContent.getCoverID().length() > 1) {
                showCoverDelete(true);
            }
            titleEdit.setText(seriesContent.getTitle());
            titleEdit.setSelection(seriesContent.getTitle().length());
            contentEdit.setText(seriesContent.getDigest());
            setSeriesEnd(seriesContent.isEnd());
            finshSeriesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seriesContent.setIsEnd(!seriesContent.isEnd());
                    setSeriesEnd(seriesContent.isEnd());

                }
            });
            deleteSeriesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            // Deletion only starts after the user confirms in the dialog; the
                            // cancel action passes null.
                            presenter.deleteSeries(seriesContent.getSerialID());
                            trackEditSeries();
                        }
                    };
                    DialogUtil.showConfirmDialogById(rootView.getContext(),
                            R.string.delete_series_tip,
                            R.string.delete_series_content,
                            R.string.delete_series_confirm,
                            R.string.delete_series_cancel,
                            callback,
                            null);

                }
            });

            if (seriesContent.getTagNames() != null) {
                for (String name : seriesContent.getTagNames()) {
                    tagNames.add(name);
                }
            }
        } else {
            Random ran = new Random();
            // nextInt(4) gives 0 to 3; for example 2 stores the cover ID "2", the same string
            // ImageHelper is given to draw the built-in cover.
            defaultCoverIndex = ran.nextInt(4);
            coverId = "" + defaultCoverIndex;
            ImageHelper.setCoverImage(coverImage, "" + defaultCoverIndex, 82, 102);
            finshSeriesLayout.setVisibility(View.GONE);
            deleteSeriesLayout.setVisibility(View.GONE);
            // With the finish and delete rows hidden, the title field is stretched to fill its
            // parent instead.
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleEdit.getLayoutParams();
            titleLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            titleEdit.setLayoutParams(titleLayoutParams);
        }
        // Sets the button's state for the prefilled text before the watchers exist, since setText
        // above runs before any listener is attached.
        updateCompleteButton();
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCompleteButton();
                titleEdit.length();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCompleteButton();
            }
        });

        editTagsButton = (ImageView) rootView.findViewById(R.id.iv_edit_tags);
        tagCountText = (TextView) rootView.findViewById(R.id.tv_tag_count);
        editTagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(R.string.track_eventId_add_tag_within_publish,
                        R.string.track_category_publish, R.string.track_blank);
                // The current list is handed to the editor; onConfirm later receives the edited
                // list.
                TagsEditorLauncher.getInstance().startEditor(NewSeriesActivity.this, null, tagNames, NewSeriesActivity.this);
            }
        });
        TagsEditorLauncher.setTagCount(tagCountText, tagNames);

        addCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter handles the picking; setCoverImage is public so the chosen ID can
                // be applied back to this screen.
                presenter.pickCover();
            }
        });

        coverDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a custom cover restores the default chosen at start-up, so coverId
                // always holds some cover to submit.
                ImageHelper.setCoverImage(coverImage, "" + defaultCoverIndex, 82, 102);
                coverId = "" + defaultCoverIndex;
                showCoverDelete(false);
            }
        });
        contentView.addView(rootView);
    }

    /**
     * Tracks only edits; creating a new series sends no event through this method.
     */
    private void trackEditSeries() {
        if (editMode) {
            TrackUtil.trackEventByIds(
                    R.string.track_category_postdetail,
                    R.string.track_eventId_seriesContent,
                    R.string.track_userpage_edit_series);
        }
    }


    private ImageView addCoverIcon;
    private RelativeLayout coverDeleteLayout;
    private ImageView coverDeleteIcon;
    private LinearLayout defaultLayout;

    /**
     * Enables "next" only when the trimmed title is non-empty, the title is at most 60 half-width
     * units and the introduction is at most 400 half-width units.
     */
    private void updateCompleteButton() {
        readInput();
        // limits are doubled because lengths are counted in half-width units
        int userNameMax = 30;
        int discribeMax = 200;
        int titleLength = StringUtil.getHalfWidthLength(titleEdit.getText().toString());
        int briefIntroductionLength = StringUtil.getHalfWidthLength(contentEdit.getText().toString());
        // The hint is refreshed on every change to either field, whether or not the button state
        // changes.
        showBeyondLengthHint(briefIntroductionLength);
        if (TextUtils.isEmpty(title) || titleLength > userNameMax * 2 || briefIntroductionLength > discribeMax*2) {
            navigationBar.setRightViewEnable(false);
            navigationBar.setRightTextColor(R.color.gray);
        } else {
            navigationBar.setRightViewEnable(true);
            navigationBar.setRightTextColor(R.color.green_normal);
        }
    }

    private void readInput() {
        title = titleEdit.getText().toString().trim();
        briefIntroduction = contentEdit.getText().toString().trim();
    }

    /**
     * Shows the thumbnail at the 82 by 102 size used for covers and records the ID that the "next"
     * handler sends as the image ID.
     */
    public void setCoverImage(String coverId) {
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(coverId, 82, 102);
        coverImage.setImageURI(uri);
        this.coverId = coverId;
    }

    /**
     * true swaps the "add cover" prompt, its icon and the default layout for the delete icon;
     * false does the reverse.
     */
    public void showCoverDelete(boolean isShow) {
        if (isShow) {
            addCoverText.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.GONE);
            addCoverIcon.setVisibility(View.GONE);
            coverDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            addCoverText.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.VISIBLE);
            addCoverIcon.setVisibility(View.VISIBLE);
            coverDeleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        readInput();
        // A new series with both fields empty closes straight away, and any text asks before it is
        // thrown away; an edit always closes without asking.
        if (!editMode) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(briefIntroduction)) {
                this.finish();
            } else {
                DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        finish();
                    }
                };
                DialogUtil.showConfirmDialog(this, ResourceUtil.getString(R.string.new_series),
                        ResourceUtil.getString(R.string.tip_quit_new_series),
                        ResourceUtil.getString(R.string.quit),
                        ResourceUtil.getString(R.string.cancel), callback, null);
            }
        } else {
            finish();
        }

    }

    @Override
    protected void initPresenter() {
        presenter = new NewSeriesPresenter(this);
    }

    /**
     * Closes this screen when an EventNewSeriesModel is delivered on the main thread.
     */
    public void onEventMainThread(EventNewSeriesModel event) {
        this.finish();
    }

    /**
     * Opening with a series model puts the screen into edit mode; the circleID given here is
     * replaced by the model's own circle ID.
     */
    public static void startEdit(Context context, SeriesContentModel seriesContent, String circleId) {
        Intent i = new Intent(context, NewSeriesActivity.class);
        i.putExtra("SeriesContentModel", seriesContent);
        i.putExtra("circleID", circleId);
        context.startActivity(i);
    }

    public static void startNew(Context context, String circleId, ArrayList<String> tagNames) {
        Intent i = new Intent(context, NewSeriesActivity.class);
        i.putExtra("circleID", circleId);
        i.putExtra("tagNames", tagNames);
        context.startActivity(i);
    }

    /**
     * Stores the flag in seriesContent and swaps the row's icon and label, so it must only run in
     * edit mode, where seriesContent is set.
     */
    public void setSeriesEnd(boolean isFinish) {
        seriesContent.setIsEnd(isFinish);
        if (isFinish) {
            finishIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_reopen_series));
            finishText.setText(R.string.reopen_series);
        } else {
            finishIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_finish_series));
            finishText.setText(R.string.finish_series);
        }
    }

    @Override
    public void onConfirm(ArrayList<String> names) {
        // The editor's list replaces the old one outright rather than being merged into it.
        tagNames = names;
        TagsEditorLauncher.setTagCount(tagCountText, tagNames);
    }

    @Override
    public void onCancel() {

    }

    /**
     * length is in half-width units, and the hint shows the excess in full-width characters
     * rounded up; for example 403 gives ceil(3 / 2.0) = 2.
     */
    protected void showBeyondLengthHint(int length) {
        if (length > 400) {
            beyondLengthText.setVisibility(View.VISIBLE);
            beyondLengthText.setText(String.format(ResourceUtil.getString(R.string.edit_text_beyond_length), (int) Math.ceil((length - 400) / 2.0)));
        } else {
            beyondLengthText.setVisibility(View.GONE);
        }
    }
}
