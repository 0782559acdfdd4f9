/*
 * Shows a text post's detail screen: a vertical comment list, a comment box with a send button,
 * and an action bar with back and more buttons. onCreate builds the views, then the action bar,
 * then asks the presenter to load data. The presenter hands back a list adapter through
 * setCommentAdapter and reports each submission through onCommentSubmitResult. The comment box's
 * tag holds the Comment being replied to; setReplyTarget sets it and the send button reads it.
 */
package com.netease.gacha.module.postdetail.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DensityUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TitleBarUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.postdetail.dialog.MoreActionDialog;
import com.netease.gacha.module.postdetail.model.Comment;
import com.netease.gacha.module.postdetail.presenter.PostDetailPresenter;
import com.netease.gacha.module.postdetail.presenter.PostDetailPresenterImpl;

public class PostDetailTextActivity extends BaseActionBarActivity<PostDetailPresenter>
    implements View.OnClickListener {

  private RecyclerView recyclerView;
  /**
   * These fields are package-private rather than private, so other classes in this package can
   * reach them directly.
   */
  EditText commentEdit;
  Button commentButton;
  int pageIndex;
  int replyIndex = 0;
  private View noCommentsView;

  final void showMoreDialog() {
    String[] actionItemDescriptions;
    int[] actionItemIcons;
    // The two arrays are parallel: the label at index i is shown with the icon at index i, so both
    // must keep the same length and order.
    actionItemDescriptions = new String[] {"举报", "删除"};
    actionItemIcons = new int[] {R.drawable.icon_mycircle_post_more_report,
        R.drawable.icon_mycircle_post_more_delete};
    MoreActionDialog actionDialog = new MoreActionDialog(this, R.style.easy_dialog_style,
        actionItemDescriptions, actionItemIcons);
    WindowManager.LayoutParams params = actionDialog.getWindow().getAttributes();
    // With RIGHT gravity, x counts in from the right edge. x stays a raw 22 pixels, while y is
    // 50dp converted to pixels so it scales with screen density.
    params.gravity = Gravity.TOP | Gravity.RIGHT;
    params.x = 22;
    params.y = DensityUtil.dp2px(50.0F);
    actionDialog.getWindow().setAttributes(params);
    actionDialog.setActionClickListener(new ActionItemClickListener(this, actionDialog));
    actionDialog.show();
  }

  final void refreshComments() {
    presenter.refresh();
  }

  /**
   * Views are built before presenter.loadData runs, so recyclerView already exists when the
   * presenter calls setCommentAdapter.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    initActionBar();
    presenter.loadData();
  }

  private void initActionBar() {
    actionBarLayout.setBackgroundResource(R.color.green_light_actionbar);
    actionBar.setTitle("话题详情");
    actionBar.setTitleTextStyle(Typeface.BOLD);
    actionBar.setTitleColor(getResources().getColor(R.color.black));
    TitleBarUtil.apply(13);

    ImageView backImageView = new ImageView(this);
    backImageView.setImageResource(R.drawable.ic_back_arrow);
    backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    FrameLayout backLayout = new FrameLayout(this);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(5, 5, 5, 5);
    backLayout.addView(backImageView, params);
    actionBar.setLeftView(backLayout);
    actionBar.setBackButtonClick(new BackClickListener(this));

    ImageView moreImageView = new ImageView(this);
    moreImageView.setImageResource(R.drawable.icon_post_detail_nav_more);
    moreImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    FrameLayout moreLayout = new FrameLayout(this);
    FrameLayout.LayoutParams morePrms =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    morePrms.setMargins(5, 5, 5, 5);
    moreLayout.addView(moreImageView, morePrms);
    actionBar.setRightView(moreLayout);
    moreLayout.setOnClickListener(new MoreClickListener(this));
    actionBar.setRightView(moreLayout);
  }

  private void initViews() {
    // Inflated with no parent and then added to contentLayout by hand, so the post layout sits
    // inside the base activity's content area.
    View view = getLayoutInflater().inflate(R.layout.activity_post_detail_txt, null);
    contentLayout.addView(view);
    recyclerView = (RecyclerView) findViewById(R.id.recycleview_post_detail_txt);
    noCommentsView = findViewById(R.id.img_post_detail_no_comments);
    recyclerView.addOnScrollListener(new CommentScrollListener(this));
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    commentEdit = (EditText) findViewById(R.id.edt_post_detail_comment);
    commentEdit.addTextChangedListener(new CommentTextWatcher(this));
    commentButton = (Button) findViewById(R.id.btn_post_detail_comment);
    commentButton.setOnClickListener(this);
  }

  /**
   * Called by the presenter with the adapter it builds; this activity keeps no adapter reference
   * of its own.
   */
  public void setCommentAdapter(RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  /**
   * A non-null comment puts its nickname into the hint and stores it as the edit box tag. Null
   * clears the tag and restores the default hint, so the next send is an ordinary comment.
   */
  public void setReplyTarget(Comment comment) {
    commentEdit.requestFocus();
    if (null != comment) {
      String hint = String.format(ResourceUtil.getString(R.string.post_detail_comment_edt_replay_hint), comment.getNickname());
      commentEdit.setHint(hint);
      commentEdit.setTag(comment);
    } else {
      commentEdit.setTag(null);
      commentEdit.setHint(R.string.hint_post_detail_comment_content);
    }
  }

  @Override protected void initPresenter() {
    presenter = new PostDetailPresenterImpl(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.btn_post_detail_comment) {
      // The button stays disabled until onCommentSubmitResult runs, which blocks duplicate
      // submissions while a request is pending.
      commentButton.setEnabled(false);
      Comment comment = (Comment) commentEdit.getTag();
      ToastUtil.showToast(R.string.post_detail_submit_commenting);
      // With no reply target the user id is null; otherwise the target comment's getUserID value
      // is sent with the text.
      presenter.submitComment(commentEdit.getText().toString(),
          comment == null ? null : comment.getUserID());
    }
  }

  /**
   * On success the typed text is cleared. On failure the text is kept so it can be resent, and
   * only the hint is reset. Both paths re-enable the send button.
   */
  public void onCommentSubmitResult(boolean result) {
    if (result) {
      commentEdit.getText().clear();
    } else {
      commentEdit.setHint(R.string.hint_post_detail_comment_content);
    }
    commentButton.setEnabled(true);
  }
}
