/*
 * Shows one collected post without pictures as a card in the same list. refresh reads a
 * CollectPostModel and fills in the title, a digest text whose area is sized by post type, and the
 * reason label. inflate must run first, because refresh uses the views and drawables it captures.
 * Taps and long presses work as on the picture card: deleted or shielded posts only show a toast,
 * and on the owner's list a long press confirms removal by posting an event.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.model.CollectPostModel;
import com.netease.gacha.module.userpage.model.DeleteGDanDetailPostEvent;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_gdandetail_nopic)
public class GDanDetailViewHolder extends BaseViewHolder {

    private final static String PAGE_FROM_GDAN = "9";
    private TextView mContent;
    private TextView mReason;
    private TextView mTitle;
    private CollectPostModel model;
    /**
     * The reason label's compound drawables as inflated, kept so the left icon can be put back
     * after an earlier bind removed it.
     */
    private Drawable[] drawables;
    private LinearLayout contentLay;

    private AlertDialog.Builder mDialogBuilder;

    public GDanDetailViewHolder(View view) {
        super(view);
        mDialogBuilder = new AlertDialog.Builder(view.getContext());
        mDialogBuilder.setMessage(R.string.remove_gdan_dialog_message);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void inflate() {
        mTitle = (TextView) view.findViewById(R.id.tv_gdandetail_title);
        mContent = (TextView) view.findViewById(R.id.tv_content);
        mReason = (TextView) view.findViewById(R.id.tv_gdandetail_reason);
        contentLay = (LinearLayout) view.findViewById(R.id.contentLay);
        drawables = mReason.getCompoundDrawables();
    }

    @Override
    public void refresh(RecyclerItem item) {
        model = (CollectPostModel) item.getDataModel();

        // Combines title and subtitle. If both are empty the view is hidden; if only one is
        // present, that one is shown; if both are present they are joined with two spaces, so "A"
        // and "B" give "A  B".
        if (StringUtil.isEmpty(model.getTitle()) && StringUtil.isEmpty(model.getSubtitle())) {
            mTitle.setVisibility(View.GONE);
        } else {
            if (!StringUtil.isEmpty(model.getTitle()) && StringUtil.isEmpty(model.getSubtitle())) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(model.getTitle());
            } else if (StringUtil.isEmpty(model.getTitle()) && !StringUtil.isEmpty(model.getSubtitle())) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(model.getSubtitle());
            } else {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(model.getTitle() + "  " + model.getSubtitle());
            }
        }

        //按帖子类型调整内容区高度
        ViewGroup.LayoutParams layoutParams = contentLay.getLayoutParams();
        // Type 0 lets the content area wrap its text with no line limit. Type 1 fixes the height
        // to the picture column width, so the card lines up with picture cards, and allows seven
        // lines at most. Any other type keeps the height, color and limit left by the previous
        // bind.
        if (model.getType() == 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContent.setTextColor(ResourceUtil.getColor(R.color.gray_6));
            mContent.setMaxLines(Integer.MAX_VALUE);//不限制
        } else if (model.getType() == 1) {
            layoutParams.height = GDanDetailPicViewHolder.IMAGE_WIDTH;//显示为图片的高度
            mContent.setTextColor(ResourceUtil.getColor(R.color.gray_88));
            mContent.setMaxLines(7);
        }
        contentLay.setLayoutParams(layoutParams);


        if (StringUtil.isEmpty(model.getDigest())) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            // The digest is parsed as HTML, reduced to plain text, and passed to the emoticon
            // helper for display.
            EmoticonsRexgexUtils.setContent(view.getContext(), mContent, Html.fromHtml(model.getDigest()).toString());
        }

        // Uses the same reason rule as the picture card: an empty reason or the default label
        // shows that label in light gray with its left icon, otherwise the custom reason is shown
        // in darker gray without the icon.
        if (StringUtil.isEmpty(model.getReason()) || "收藏帖子".equals(model.getReason())) {
            mReason.setText("收藏帖子");
            mReason.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            mReason.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else {
            mReason.setText(model.getReason());
            mReason.setTextColor(ResourceUtil.getColor(R.color.gray_88));
            mReason.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3]);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the model field at tap time, so the check uses the post from the most
                // recent refresh.
                if (model.getState() == 1) {
                    ToastUtil.showErrorToast("帖子已被删除");
                } else if (model.getShield() == 1) {
                    ToastUtil.showErrorToast("帖子已被屏蔽");
                } else {
                    AppSettings.setPageFrom(PAGE_FROM_GDAN);
                    TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_blank);
                    PostDetailAllActivity.start(view.getContext(), model.getPost_id());
                }
            }
        });

        // Removal is offered only when the list belongs to the signed-in account. Otherwise the
        // listener is cleared so a recycled view does not carry one over.
        if (model.getUid().equals(SessionCache.getAccountKey())) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mDialogBuilder.setNegativeButton(v.getContext().getResources().getString(R.string.cancel), null);
                    mDialogBuilder.setPositiveButton("确定移除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The event hands the post id to an EventBus subscriber; the dialog
                            // itself changes no data.
                            EventBus.getDefault().post(new DeleteGDanDetailPostEvent(model.getPost_id()));
                            dialog.dismiss();
                        }
                    });
                    mDialogBuilder.create().show();
                    return true;
                }
            });
        } else {
            view.setOnLongClickListener(null);
        }
    }

}
