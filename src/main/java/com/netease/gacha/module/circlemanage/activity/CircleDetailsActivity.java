/*
 * Shows the details of one circle and lets the user share it, join it or quit it. onCreate reads
 * the circle from the launching intent and works out membership from the session cache. It then
 * builds the bar and content views and asks the presenter to load the circle by id; bindCircle
 * fills the views from a CircleModel. The joined flag is kept in step by setJoined, which swaps
 * the bottom button between share and join and shows the bar's more button only to members, whose
 * menu leads to a quit confirmation.
 */
package com.netease.gacha.module.circlemanage.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.circlemanage.presenter.CircleDetailsContract;
import com.netease.gacha.module.circlemanage.presenter.CircleDetailsPresenter;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.share.ShareUtil;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailsActivity extends BaseActionBarActivity<CircleDetailsContract> {

  private CircleModel circle;

  private SimpleDraweeView circleImage;

  private TextView nameText;

  private TextView memberCountText;

  private TextView postCountText;

  private TextView introText;

  private TextView announcementText;

  private boolean joined = true;

  private View inviteButton;

  private TextView inviteText;

  private ImageView inviteImage;

  private MenuPopupWindow menu;

  private Uri imageUri;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The "circle" extra is a precondition: without it circle is null and the getId calls below
    // throw.
    circle = (CircleModel) getIntent().getSerializableExtra("circle");
    joined = getIntent().getBooleanExtra("isJoined", true);
    // Membership comes from the session cache: joined is true only when it holds a circle with
    // this id.
    joined = SessionCache.findCircleById(circle.getId()) == null ? false : true;

    // initView creates the views that setJoined and bindCircle write to, so it has to run before
    // the load is started.
    initActionBar();
    initView();
    presenter.loadCircleDetails(circle.getId());
  }


  private void initActionBar() {
    navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
    navigationBar.setSepLineVisible(true);
    navigationBar.setTitle(getString(R.string.circle_info));
    navigationBar.setTitleColor(getResources().getColor(R.color.black));
    navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
    navigationBar.setLeftButtonClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }


  private void initView(){
    // Inflated with no parent and attached to contentView only once all listeners are set.
    View v = getLayoutInflater().inflate(R.layout.activity_circle_details, null);

    circleImage = (SimpleDraweeView) v.findViewById(R.id.sdv_circle_image);
    nameText = (TextView) v.findViewById(R.id.tv_name);
    memberCountText = (TextView) v.findViewById(R.id.tv_member_count);
    postCountText = (TextView) v.findViewById(R.id.tv_post_count);
    introText = (TextView) v.findViewById(R.id.tv_intro);
    announcementText = (TextView) v.findViewById(R.id.expandable_text);
    inviteButton = v.findViewById(R.id.btn_invite_friend);
    inviteText = (TextView) v.findViewById(R.id.tv_invite_friend);
    inviteImage = (ImageView) v.findViewById(R.id.img_invite_friend);
    // setJoined writes inviteText and inviteImage, so it is called only after those lookups.
    setJoined(joined);

    View.OnClickListener listener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        switch (v.getId()) {
          case R.id.btn_invite_friend:
            // One button, three outcomes: members get the invite dialog; non-members get the login
            // prompt when AppSettings.isDefaultMode() is true, and otherwise a join request for
            // this circle alone.
            if (joined) {
              ShareUtil.showInviteDialog(CircleDetailsActivity.this, circle);
            } else if (AppSettings.isDefaultMode()) {
              LoginActivity.showDialogWithMessage(v.getContext(), circle.getId(), 0);
              TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
                                        R.string.track_login_add_circle);
            } else {
              presenter.joinCircles(new String[]{circle.getId()});
            }
            break;
        }
      }
    };
    inviteButton.setOnClickListener(listener);

    contentView.addView(v);

  }


  /**
   * Public so membership can be switched after a join or quit; each call to the joined branch
   * installs a fresh click listener on the right button.
   */
  public void setJoined(boolean joined) {
    this.joined = joined;

    if(this.joined) {
      navigationBar.setRightImageResource(R.drawable.ic_more);
      navigationBar.setRightButtonClick(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showMoreMenu();
        }
      });
      navigationBar.getmRightViewContainer().setVisibility(View.VISIBLE);
      inviteText.setText(R.string.share_friends);
      inviteImage.setBackgroundResource(R.drawable.icon_share_to_friends);
    } else {
      navigationBar.getmRightViewContainer().setVisibility(View.GONE);
      inviteText.setText(R.string.join_circle);
      inviteImage.setBackgroundResource(R.drawable.icon_join_circle);
    }
  }


  private void showMoreMenu() {
    // Built once on first use and then reused, so the items are added only one time.
    if (menu == null) {
      menu = MenuPopupWindow.create(this);
      String[] content_ = getResources().getStringArray(R.array.circle_detail_menu);
      menu.addItems(content_);
      menu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
      menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          // Only the first menu entry does anything; picking any other leaves the menu open.
          if (i == 0) {
            menu.dismiss();
            showQuitDialog();
          }
        }
      });
    }
    menu.showAtLocation(contentView);
  }


  private void showQuitDialog() {
    DialogUtil.DialogCallback yesCallback = new DialogUtil.DialogCallback() {
      @Override public void onAction() {
        // quitCircles takes a list, while joinCircles takes an array, so the single id is wrapped
        // differently in each place.
        List<String> ids = new ArrayList<String>();
        ids.add(circle.getId());
        presenter.quitCircles(ids);
      }
    };

    DialogUtil.DialogCallback noCallback = new DialogUtil.DialogCallback() {
      // Cancel has no side effect beyond closing the dialog.
      @Override public void onAction() {

      }
    };

    DialogUtil.showConfirmDialog(this, ResourceUtil.getString(R.string.hint),
                                 ResourceUtil.getString(R.string.quit_circle_tip),
                                 ResourceUtil.getString(R.string.quit_confirmed),
                                 ResourceUtil.getString(R.string.cancel), yesCallback, noCallback);
  }


  /**
   * Reads only the parameter, not the circle field, so the field keeps the values from the intent.
   */
  public void bindCircle(CircleModel circle) {
    imageUri = ImageUrlBuilder.getScaledThumbnailUri(circle.getImageID(), 48, 48);
    circleImage.setImageURI(imageUri);
    nameText.setText(circle.getName());
    memberCountText.setText(StringUtil.formatCount(circle.getMemberCount()));
    postCountText.setText(StringUtil.formatCount(circle.getPostCount()));
    introText.setText(circle.getIntro());
    // Removes whole anchor elements that arrive as real markup, text included; the lazy match
    // means "<a>x</a> hi <a>y</a>" leaves " hi ", and because '.' does not match a line break, an
    // anchor split across lines is left in place.
    String announcementStr = circle.getAnnouncement()
      .replaceAll("<a.*?</a>", "");
    // Parsing to plain text turns escaped markup into literal tags, e.g. "&lt;a
    // href=x&gt;hi&lt;/a&gt;" becomes "<a href=x>hi</a>".
    announcementStr = Html.fromHtml(announcementStr).toString();
    // Anchors that were escaped in the source survive as literal tags; these two steps remove the
    // tags but keep the link text, so "<a href=x>hi</a>" becomes "hi".
    announcementStr = announcementStr.replaceAll("<a.*?>", "");
    announcementStr = announcementStr.replaceAll("</a>", "");
    // Parsed a second time so any other markup still in the text is shown styled rather than as
    // raw tags.
    Spanned announcement = Html.fromHtml(announcementStr);
    announcementText.setText(announcement);
  }


  @Override protected void initPresenter() {
    presenter = new CircleDetailsPresenter(this);
  }


  /**
   * Only the circle is put in the intent; no isJoined extra is added, so onCreate falls back to
   * the session cache.
   */
  public static void start(Context context, CircleModel circle) {
    Intent intent = new Intent(context, CircleDetailsActivity.class);
    intent.putExtra("circle", circle);
    context.startActivity(intent);

  }

  /**
   * Joins the circle whose id is carried as the event's name, using the same presenter call as the
   * join button.
   */
  public void onEventMainThread(JsEvent event) {
    presenter.joinCircles(new String[]{event.getName()});
  }
}
