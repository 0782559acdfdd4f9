/*
 * Edits an existing G bill. start() packs its id, name, description, privacy flag and type into
 * the Intent, onCreate copies them into fields, and initView fills in the form. The privacy row
 * can toggle isPrivate only for a bill that opened as private or has type 1; type 1 also hides the
 * delete button and shows a fixed state description. Save sends the trimmed name and description
 * with isPrivate to presenter.editBill. Delete goes to presenter.deleteBill after a confirm
 * dialog, and the back button asks for confirmation only when the name or description was edited.
 */
package com.netease.gacha.module.collect.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.collect.presenter.EditGBillPresenter;
import com.netease.gacha.module.collect.presenter.EditGBillView;
import com.netease.gacha.module.collect.view.LengthLimitTextWatcher;

public class EditGBillActivity extends BaseActionBarActivity<EditGBillView> {

    private EditText nameEdit;
    private EditText descEdit;
    private Button deleteButton;
    private LinearLayout stateLayout;
    private ImageView stateIcon;
    private TextView stateText;
    private TextView stateDescText;
    private String collectId;
    private String collectName;
    private String collectDesc;
    /**
     * The current privacy choice, flipped by the privacy row and sent on Save.
     */
    private boolean isPrivate;
    /**
     * Privacy as the bill was opened; it never changes, and it decides whether the row may toggle
     * and whether the state text starts gray.
     */
    private boolean initialPrivate;
    /**
     * Bill type from the extras: type 1 hides the delete button and keeps a single state
     * description, while type 0 allows toggling only if the bill opened as private.
     */
    private int collectType;

    //限制编辑框输入长度并记录是否编辑过的textWatcher
    private LengthLimitTextWatcher nameWatcher;
    private LengthLimitTextWatcher descWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        collectId = bundle.getString("collectId");
        collectName = bundle.getString("collectName");
        collectDesc = bundle.getString("collectDesc");
        isPrivate = bundle.getBoolean("isPrivate");
        // Both fields start from the same extra; only isPrivate changes afterwards.
        initialPrivate = bundle.getBoolean("isPrivate");
        collectType = bundle.getInt("type");
        initActionBar();
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    protected void initPresenter() {
        presenter = new EditGBillPresenter(this);
    }

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle(R.string.edit_g_bill);
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightTextColor(R.color.selector_top_right_button);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.activity_edit_g_bill, null);
        stateLayout = (LinearLayout) view.findViewById(R.id.ll_change_state);
        stateIcon = (ImageView) view.findViewById(R.id.iv_state);
        stateText = (TextView) view.findViewById(R.id.tv_state);
        stateDescText = (TextView) view.findViewById(R.id.tv_statedesc);
        // Draws the opening state before the click listener can change it.
        updateState(initialPrivate);
        //若原G单为公开且type为0，状态文字置灰
        if(!initialPrivate && collectType == 0) {
            stateText.setTextColor(ResourceUtil.getColor(R.color.gray_99));
        }
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只有原G单为私密或type为1时才可以切换状态
                if(initialPrivate || collectType == 1) {
                    // Example: a type 0 bill opened as private flips to public on one tap and back
                    // on the next, while a type 0 bill opened as public never reaches this line.
                    TrackUtil.trackEventByIds(R.string.track_eventId_gdan_privacytransition,R.string.track_category_gdan,
                            R.string.track_gbill_editgbill);
                    isPrivate = isPrivate ? false : true;
                    updateState(isPrivate);
                }
            }
        });
        deleteButton = (Button) view.findViewById(R.id.bt_delete_collect);
        deleteButton.setVisibility(collectType == 1 ? View.GONE : View.VISIBLE);
        nameEdit = (EditText) view.findViewById(R.id.et_collectName);
        descEdit = (EditText) view.findViewById(R.id.et_collectDesc);
        nameEdit.setText(collectName);
        // Puts the cursor after the last character of the original name.
        nameEdit.setSelection(collectName.length());
        descEdit.setText(collectDesc);
        nameEdit.clearFocus();
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        // The watchers are registered after setText, so filling in the original name and
        // description is not counted as an edit.
        nameWatcher = new LengthLimitTextWatcher(60, nameEdit);
        descWatcher = new LengthLimitTextWatcher(300, descEdit);
        nameEdit.addTextChangedListener(nameWatcher);
        descEdit.addTextChangedListener(descWatcher);
        // Replaces the back button's default action, so a form that has been edited asks before
        // closing.
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认是否挽回(仅编辑名或描述时会挽回)，弹出确认弹框
                if(nameWatcher.isEdited() || descWatcher.isEdited()) {
                    confirmBack();
                }else{
                    finish();
                }
            }
        });
        contentView.addView(view);
    }

    /**
     * The locals shadow the fields, so the stored original name and description keep their opening
     * values. Because the name is trimmed first, a name of only spaces fails the length check.
     */
    public void save() {
        //名称非空时才保存，否则弹出toast
        String collectName = nameEdit.getText().toString().trim();
        String collectDesc = descEdit.getText().toString().trim();
        if(StringUtil.getLength(collectName)>0) {
            presenter.editBill(collectId, collectName, collectDesc, isPrivate);
        }else{
            ToastUtil.showErrorToast(ResourceUtil.getString(R.string.save_fail));
        }
    }

    /**
     * Builds the extras that onCreate reads; each key here is read back there under the same name.
     */
    public static void start(Context context, String collectId, String collectName, String collectDesc, boolean isPrivate, int type) {
        Intent intent = new Intent(context,EditGBillActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("collectId", collectId);
        bundle.putString("collectName", collectName);
        bundle.putString("collectDesc", collectDesc);
        bundle.putBoolean("isPrivate", isPrivate);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Deletes only after the user confirms; the second callback is the cancel action and does
     * nothing.
     */
    private void confirmDelete(){
        DialogUtil.showConfirmDialog(this,"",ResourceUtil.getString(R.string.delete_alert),
                ResourceUtil.getString(R.string.sure_to_delete),ResourceUtil.getString(R.string.cancel), new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        presenter.deleteBill(collectId);
                    }
                }, new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
    }

    /**
     * Closes the screen without saving once the user confirms; cancel leaves the form open.
     */
    private void confirmBack(){
        DialogUtil.showConfirmDialog(this,"",ResourceUtil.getString(R.string.back_alert),
                ResourceUtil.getString(R.string.sure_to_back),ResourceUtil.getString(R.string.cancel), new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        finish();
                    }
                }, new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
    }

    /*state为true时表示私密，反之为公开
     */
    private void updateState(boolean state) {
        // For every type the icon and title follow state. For type 1 the description and the
        // gray_6 color stay fixed; otherwise a private state gets the private description in
        // gray_6 and a public one the public description in gray_99.
        stateIcon.setImageDrawable(state ? ResourceUtil.getDrawable(R.drawable.icon_gbill_privacy) : ResourceUtil.getDrawable(R.drawable.icon_gbill_public));
        stateText.setText(state ? ResourceUtil.getString(R.string.collect_gbill_privacy) : ResourceUtil.getString(R.string.collect_gbill_public));
        if(collectType == 1) {
            stateDescText.setText(ResourceUtil.getString(R.string.collect_gbill_like_statedesc));
            stateText.setTextColor(ResourceUtil.getColor(R.color.gray_6));
        } else {
            stateDescText.setText(state ? ResourceUtil.getString(R.string.collect_gbill_privacydesc) : ResourceUtil.getString(R.string.collect_gbill_publicdesc));
            stateText.setTextColor(state ? ResourceUtil.getColor(R.color.gray_6) : ResourceUtil.getColor(R.color.gray_99));
        }
    }

}
