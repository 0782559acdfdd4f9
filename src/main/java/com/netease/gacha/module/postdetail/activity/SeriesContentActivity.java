/*
 * Shows one series: a header with cover, title, author and counts that fades as the chapter list
 * scrolls, a bottom button to read or continue, and controls to subscribe or unsubscribe. The
 * static launchers pack a CirclePostModel into the "post" extra. onCreate reads it and asks
 * SeriesContentPresenter to load the series by its serial ID, and the other public methods repaint
 * the screen from the loaded data. Once the cover has loaded, a worker thread blurs it, stores it
 * in BitmapCache under the cover ID and sends it through blurHandler to become the header
 * background. postModel is the shared state: its serial ID is used for loading and subscribing,
 * and its subscribed flag is the base for every toggle.
 */
package com.netease.gacha.module.postdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.callback.SpreadIdHandler;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.blur.core.BitmapCache;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.presenter.PostInfoView;
import com.netease.gacha.module.postdetail.presenter.SeriesContentPresenter;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.publish.model.EventNewSeriesModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.request.ToReadChapterRequest;
import com.netease.gacha.module.userpage.view.HeaderAttacher;
import com.netease.gacha.module.userpage.view.MyStaggeredGridLayoutManager;
import com.netease.gacha.network.ResultCallback;
import com.netease.pris.imageblur.Blur;

public class SeriesContentActivity extends BaseActionBarActivity<PostInfoView>
{
	/**
	 * Builds a CirclePostModel carrying only the serial and author IDs, so subscription stays
	 * unset on it until bindSeries copies the loaded value. The tracking event is sent after
	 * startActivity.
	 */
	public static void launch(Context context, String serialID, String authorID)
	{
		CirclePostModel postModel = new CirclePostModel();
		postModel.setSerialID(serialID);
		postModel.setAuthorID(authorID);

		Intent intent = new Intent(context, SeriesContentActivity.class);
		intent.putExtra("post", postModel);
		context.startActivity(intent);
		TrackUtil.trackEventByIds(R.string.track_eventId_seriesdetail_invite, R.string.track_category_postdetail,
				R.string.track_blank);
	}

	/**
	 * Delegates to launch, so it sends the same extras and the same tracking event.
	 */
	public static void start(Context context, String serialID, String authorID)
	{
		launch(context, serialID, authorID);
	}

	/**
	 * Like launch, but also records the caller's known subscription state; bindSeries later
	 * overwrites it with the value from the loaded series.
	 */
	public static void launchSubscribed(Context context, String serialID, boolean isSubscribed, String authorID)
	{
		CirclePostModel postModel = new CirclePostModel();
		postModel.setSerialID(serialID);
		postModel.setSubscribed(isSubscribed);
		postModel.setAuthorID(authorID);

		Intent intent = new Intent(context, SeriesContentActivity.class);
		intent.putExtra("post", postModel);
		context.startActivity(intent);
		TrackUtil.trackEventByIds(R.string.track_eventId_seriesdetail_invite, R.string.track_category_postdetail,
				R.string.track_blank);
	}

	/**
	 * Like launchSubscribed, but also stores the circle name on the model.
	 */
	public static void launchWithCircle(Context context, String serialID, String circleName, boolean isSubscribed,
			String authorID)
	{
		CirclePostModel postModel = new CirclePostModel();
		postModel.setCircleName(circleName);
		postModel.setSerialID(serialID);
		postModel.setSubscribed(isSubscribed);
		postModel.setAuthorID(authorID);

		Intent intent = new Intent(context, SeriesContentActivity.class);
		intent.putExtra("post", postModel);
		context.startActivity(intent);
		TrackUtil.trackEventByIds(R.string.track_eventId_seriesdetail_invite, R.string.track_category_postdetail,
				R.string.track_blank);
	}

	/**
	 * Passes the caller's post model unchanged, plus the series itself under the "seriesContent"
	 * key.
	 */
	public static void launchWithSeries(Context context, CirclePostModel postModel, SeriesContentModel series)
	{
		Intent intent = new Intent(context, SeriesContentActivity.class);
		intent.putExtra("post", postModel);
		intent.putExtra("seriesContent", series);
		context.startActivity(intent);

		TrackUtil.trackEventByIds(R.string.track_eventId_seriesdetail_invite, R.string.track_category_postdetail,
				R.string.track_blank);
	}

	private FrameLayout headLayout;
	private FrameLayout coverLayout;
	private RecyclerView contentList;
	private LinearLayout visitLayout;
	private Button subscribeButton;
	private ImageView headBackground;
	private ImageView shadowBackground;
	private SimpleDraweeView coverImage;
	private TextView titleView;
	private TextView authorNameView;
	private TextView visitCountView;
	private TextView wordsCountView;
	private LinearLayout bottomLayout;
	private Button operateButton;
	private View blankView;
	private Button requestErrorButton;
	private View deleteLayout;
	/**
	 * Created in onCreate on the main thread, so the blur worker thread can post its finished
	 * bitmap back to where views may be touched.
	 */
	private Handler blurHandler;

	/** 位移量 */
	private int scrollOffset = 0;
	/**
	 * Distance over which the header fades. It stays 0 until the first scroll event, which copies
	 * in the absolute value of the header attacher's offset.
	 */
	private int scrollRange;
	/** 菜单 */
	private MenuPopupWindow popupMenu;
	/**
	 * Read from the intent in onCreate. bindSeries and updateSubscribeState keep its subscribed
	 * flag in step with the screen.
	 */
	private CirclePostModel postModel;

	/**
	 * The order matters here: the views must exist before HeaderAttacher binds to contentList, and
	 * postModel must be read before loadContent uses its serial ID.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		postModel = (CirclePostModel) getIntent().getSerializableExtra("post");
		SpreadIdHandler.trackSpread(getIntent());
		initTitleBar();
		initViews();
		// 初始化滑动变化比例
		scrollHelper = HeaderAttacher.attach(contentList);
		// Ties headLayout to the list through the attacher, sized against the navigation bar
		// height; the scroll listener later takes scrollRange from this attacher's offset.
		scrollHelper.setHeader(headLayout)
				.setHeightRes(R.dimen.navigationbar_height).apply();

		blurHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only Bitmap payloads are applied to the header background; any other message is
				// ignored.
				if (msg.obj instanceof Bitmap)
				{
					headBackground.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		DialogUtil.showLoadingDialog(this);
		presenter.loadContent(postModel.getSerialID());
	}

	/**
	 * Starts with an opaque white bar and a dark back arrow; bindSeries switches to a transparent
	 * bar with a white arrow once the series data arrives.
	 */
	private void initTitleBar()
	{
		navigationBar.setRightText("");
		navigationBar.setSepLineVisible(true);
		navigationBarContainer.setBackgroundResource(R.color.white);
		navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);

	}

	private void initViews()
	{
		LayoutInflater inflater = getLayoutInflater();
		View bodyView = inflater.inflate(R.layout.activity_series_content, null);
		contentView.addView(bodyView);

		coverLayout = (FrameLayout) bodyView.findViewById(R.id.sdv_cover);
		headLayout = (FrameLayout) bodyView.findViewById(R.id.mhead);
		contentList = (RecyclerView) bodyView.findViewById(R.id.rv_content);
		subscribeButton = (Button) bodyView.findViewById(R.id.subscribe_btn);
		visitLayout = (LinearLayout) bodyView.findViewById(R.id.visit_ly);

		coverImage = (SimpleDraweeView) bodyView.findViewById(R.id.sdv_cover_img);
		headBackground = (ImageView) bodyView.findViewById(R.id.head_bg);
		shadowBackground = (ImageView) bodyView.findViewById(R.id.shadow_bg);
		titleView = (TextView) bodyView.findViewById(R.id.tv_title);
		authorNameView = (TextView) bodyView.findViewById(R.id.tv_author_name);
		visitCountView = (TextView) bodyView.findViewById(R.id.tv_visit_count);
		wordsCountView = (TextView) bodyView.findViewById(R.id.tv_words_count);
		titleView = (TextView) bodyView.findViewById(R.id.tv_title);
		// A one-column staggered grid acts as a plain vertical list. This subclass is needed
		// because the scroll listener relies on its getTopOffset.
		MyStaggeredGridLayoutManager staggeredGridLayoutManager = new MyStaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.VERTICAL);
		contentList.setLayoutManager(staggeredGridLayoutManager);

		// These two are looked up on the activity, not on bodyView.
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		operateButton = (Button) findViewById(R.id.btn_operater);
		// The menu holds only the unsubscribe entry, so position 0 is its only actionable item.
		popupMenu = MenuPopupWindow.create(this);
		String[] popupItems =
		{ ResourceUtil.getString(R.string.unsubscribe) };
		popupMenu.addItems(popupItems);
		popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
		popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				popupMenu.dismiss();
				switch (position)
				{
				// 不订阅
				case 0:
					// Runs only after the user confirms. The menu can only be opened while
					// subscribed, so negating the flag asks the presenter to unsubscribe.
					DialogUtil.DialogCallback dialogAction = new DialogUtil.DialogCallback()
					{
						@Override
						public void onAction()
						{
							presenter.setSubscribed(postModel.getSerialID(), !postModel.isSubscribed());
						}
					};
					DialogUtil.showConfirmDialog(SeriesContentActivity.this, ResourceUtil.getString
							(R.string.remove_subscribe_dialog_title)
							, ResourceUtil.getString(R.string.remove_subscribe_dialog_message)
							, ResourceUtil.getString(R.string.yes), ResourceUtil.getString(R.string.cancel),
							dialogAction, null);
					break;
				default:
					break;
				}
			}
		});

		contentList.setOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// Running total of vertical scroll since the list was created; negative dy values
				// from scrolling back up reduce it.
				scrollOffset += dy;

				// scrollRange is captured once, on the first scroll event where scrollHelper
				// exists, and stays fixed after that.
				if (scrollRange == 0 && null != scrollHelper)
				{
					scrollRange = Math.abs(scrollHelper.getAttacher().getOffset());
				}

				MyStaggeredGridLayoutManager layoutManager = (MyStaggeredGridLayoutManager) recyclerView
						.getLayoutManager();
				int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
				int firstPosition = firstPositions[0];

				// While the first item is on screen, the layout manager's exact top offset drives
				// the fade; once it has scrolled away, the running dy total is used instead.
				if (firstPosition == 0)
				{
					updateHeaderAlpha(layoutManager.getTopOffset());
				}
				else
				{
					updateHeaderAlpha(scrollOffset);
				}

			}
		});

		blankView = bodyView.findViewById(R.id.layout_blank);
		deleteLayout = bodyView.findViewById(R.id.layout_delete);
		requestErrorButton = (Button) bodyView.findViewById(R.id.btn_request_error);
		// Retry hides the blank placeholder first, then asks the presenter to load the catalog
		// again by serial ID.
		requestErrorButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setBlankVisible(false);
				presenter.loadCatalog(postModel.getSerialID());
			}
		});
	}

	public void setBlankVisible(boolean isVisible)
	{
		if (isVisible)
		{
			blankView.setVisibility(View.VISIBLE);
		}
		else
		{
			blankView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the list, header and bottom bar and brings back the white bar with a dark title and
	 * arrow, so the bar stays readable without the header behind it.
	 */
	public void showDeleteLayout()
	{
		contentList.setVisibility(View.GONE);
		headLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		navigationBarContainer.setBackgroundColor(ResourceUtil.getColor(R.color.white));
		navigationBar.setTitle(R.string.app_name);
		navigationBar.setTitleColor(ResourceUtil.getColor(R.color.black));
		navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
		deleteLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新头条透明底的效果
	 * 
	 * @param offset
	 *            位移量
	 */
	public void updateHeaderAlpha(int offset)
	{
		// The alpha falls linearly from 1 to 0 across scrollRange. For example, with a range of
		// 300, offset 150 gives 1 - 150/300 = 0.5 and offset 300 gives 0. Past the range the
		// header texts and button go fully transparent.
		if (Math.abs(offset) <= scrollRange)
		{
			float alpha = 1.0f - (offset * 1.0f / scrollRange);
			coverImage.setAlpha(alpha);
			titleView.setAlpha(alpha);
			authorNameView.setAlpha(alpha);
			visitLayout.setAlpha(alpha);
			subscribeButton.setAlpha(alpha);
			coverLayout.setAlpha(alpha);
		}
		else
		{
			coverLayout.setAlpha(0.f);
			titleView.setAlpha(0.f);
			authorNameView.setAlpha(0.f);
			visitLayout.setAlpha(0.f);
			subscribeButton.setAlpha(0.f);
			coverImage.setAlpha(0.01f);
		}

	}

	/**
	 * Fills the header from the loaded series and wires the title-bar and bottom actions. Copying
	 * model.isSubscribed into postModel first makes later toggles start from the loaded state.
	 */
	public void bindSeries(final SeriesContentModel model)
	{
		postModel.setSubscribed(model.isSubscribed());
		navigationBarContainer.setBackgroundResource(R.color.transparent);
		navigationBar.setSepLineVisible(false);
		navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
		// A null account key counts as a visitor. Only a signed-in account whose key equals the
		// series author ID gets the edit action and the continue-series button.
		if (SessionCache.getAccountKey() != null && SessionCache.getAccountKey().equals(model.getAuthorID()))
		{
			// 作者本人
			navigationBar.setRightText(R.string.edit);
			navigationBar.setRightTextColor(R.color.white);
			navigationBar.setRightButtonClick(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					presenter.editSeries(model.getCircleID());
				}
			});
			operateButton.setText(R.string.continue_series);
			operateButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					presenter.continueSeries(model.getCircleID(),model.getTagNames());
				}
			});

		}
		else
		{
			// 访客
			if (model.isSubscribed())
			{
				// When already subscribed, the button only shows the subscribed style and gets no
				// click listener here; unsubscribing goes through the "more" menu.
				subscribeButton.setText(R.string.subscribed);
				subscribeButton.setBackgroundDrawable(ResourceUtil
						.getDrawable(R.drawable.shape_round_4dp_transparent_border_white_20));
				navigationBar.setRightImageResource(R.drawable.ic_more_white);

				navigationBar.setRightButtonClick(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						popupMenu.showAtLocation(contentView);
					}
				});
			}
			else
			{
				subscribeButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (AppSettings.isDefaultMode())
						{
							// In default mode the user is sent to the login dialog with the serial
							// ID instead of subscribing. onEventMainThread(JsEvent) toggles the
							// subscription when it receives index 4, the same number passed here.
							LoginActivity.showDialogWithMessage(view.getContext(), postModel.getSerialID(), 4);
							TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
									R.string.track_login_subscribe);
						}
						else
						{
							TrackUtil.trackEventByIds(R.string.track_eventId_subscribe_series,
									R.string.track_category_postdetail, R.string.track_eventId_subscribe_to_series);
							// For a signed-in visitor, the new state is the negation of
							// postModel's current flag.
							presenter.setSubscribed(postModel.getSerialID(),
									!postModel.isSubscribed());
						}
					}
				});
			}
			// The subscribe button is made visible only in the visitor branch.
			subscribeButton.setVisibility(View.VISIBLE);

			// Non-empty read progress for this serial means "continue to read"; with no progress
			// or no user database, the label is "start to read".
			if (SessionCache.getUserDb() != null)
			{
				String readProgress = SessionCache.getUserDb().getReadProgress(model.getSerialID());
				if (!StringUtil.isEmpty(readProgress))
					operateButton.setText(R.string.continue_to_read);
				else
					operateButton.setText(R.string.start_to_read);
			}
			else
			{
				operateButton.setText(R.string.start_to_read);
			}
			operateButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Default mode opens the login dialog instead of reading.
					if (AppSettings.isDefaultMode())
					{
						LoginActivity.showDialog(v.getContext());
					}
					else
					{
						/**
						 * 判断是继续阅读还是开始阅读的vistor
						 */
						String readProgress = SessionCache.getUserDb().getReadProgress(model.getSerialID());
						if (!StringUtil.isEmpty(readProgress))
							TrackUtil.trackEventByIds(R.string.track_eventId_seriesContent,
									R.string.track_category_postdetail, R.string.track_postdetail_series_continuered);
						else
							TrackUtil.trackEventByIds(R.string.track_eventId_seriesContent,
									R.string.track_category_postdetail, R.string.track_postdetail_series_startred);

						// The label switches to "continue" before navigation, since opening a
						// chapter now counts as having started.
						operateButton.setText(R.string.continue_to_read);

						// The stored progress is the post ID of the chapter to open. If it is
						// empty, ToReadChapterRequest asks the server which chapter to open and
						// opens the ID of the CirclePostModel it returns; on failure only an HTTP
						// error toast is shown.
						String postID = SessionCache.getUserDb().getReadProgress(model.getSerialID());
						if (StringUtil.isEmpty(postID))
						{
							// 没有阅读进度时，请求要阅读的章节
							ToReadChapterRequest request = new ToReadChapterRequest(model.getSerialID());
							request.send(new ResultCallback()
							{
								@Override
								public void onSuccess(Object response)
								{
									/**
									 * 获取章节的信息并跳转
									 * 
									 */
									CirclePostModel post = (CirclePostModel) response;
                                    PostDetailAllActivity.start(SeriesContentActivity.this, post
                                            .getId());
								}

								@Override
								public void onError(int errorCode, String message)
								{
									ToastUtil.showToast(R.string.http_error);
								}
							});
						}
						else
						{
                            PostDetailAllActivity.start(SeriesContentActivity.this, postID);
						}
					}
				}
			});
		}
		// The cover is requested at 200 by 270, and the same URI is later reloaded as a bitmap for
		// the blur.
		final Uri coverUri = ImageHelper.getCoverUri(model.getCoverID(),
				200, 270);
		BaseControllerListener listener = new BaseControllerListener()
		{
			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable)
			{
				super.onFinalImageSet(id, imageInfo, animatable);
				// A cached blurred bitmap for this cover ID is reused directly, which skips both
				// the worker thread and the shadow overlay.
				Bitmap bitmap = BitmapCache.getInstance().get(model.getCoverID());
				if (bitmap != null)
				{
					headBackground.setImageBitmap(bitmap);
				}
				else
				{
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Bitmap bmp = FrescoUtils.loadBitmap(coverUri);
							if (bmp != null)
							{
								Bitmap.Config config = Bitmap.Config.ARGB_8888;
								Bitmap.Config bmpConfig = bmp.getConfig();
								// getConfig can return null for configs it can't name; in that
								// case the copy falls back to ARGB_8888, the initial value of
								// config.
								if (bmpConfig != null)
								{
									switch (bmpConfig)
									{
									case RGB_565:
										config = Bitmap.Config.RGB_565;
										break;
									case ALPHA_8:
										config = Bitmap.Config.ALPHA_8;
										break;
									case ARGB_8888:
									default:
										config = Bitmap.Config.ARGB_8888;
										break;
									}
								}
								// The copy is made mutable, and it is this copy that gets blurred
								// with radius 10, cached and posted; the original bmp is left
								// untouched.
								Bitmap mutableBmp = bmp.copy(config, true);
								if (mutableBmp != null)
								{
									Blur.blurBitMap(mutableBmp, 10);
									BitmapCache.getInstance().put(model.getCoverID(), mutableBmp);
									Message msg = new Message();
									msg.obj = mutableBmp;
									blurHandler.sendMessage(msg);
								}
							}
						}
					}).start();
					// The dark overlay is set only on the cache-miss path, right after the worker
					// thread starts and before the blurred image arrives.
					shadowBackground.setImageResource(R.color.transparent_black_30);
				}
			}
		};

		// Passing the current controller as the old one lets Fresco reuse it when bindSeries runs
		// again; animated covers play automatically.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
				setUri(coverUri).
				setAutoPlayAnimations(true).
				setOldController(coverImage.getController()).
				setControllerListener(listener).
				build();
		coverImage.setController(controller);
		titleView.setText(model.getTitle());
		// The author label is the localized prefix, two spaces, then the name; tapping it opens
		// that author's user page by author ID.
		authorNameView.setText(ResourceUtil.getString(R.string.content_author) + "  " + model.getAuthorName());
		authorNameView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UserPageActivity.startUserPage(v.getContext(), model.getAuthorID());
			}
		});
		// The two-space "浏览  N" format is what updateOperateText parses back when it bumps the
		// count.
		visitCountView.setText("浏览  " + model.getReadCount());
		wordsCountView.setText("字数  " + model.getWorldCount());
	}

	/**
	 * Calls release on the shared BitmapCache instance after the base teardown, which covers
	 * blurred covers cached by this screen.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		BitmapCache.getInstance().release();
	}

	/**
	 * Records the flag in postModel, then switches the UI. Subscribed shows the "more" menu and
	 * makes the button unclickable. Unsubscribed hides the right-side menu and re-wires the button
	 * to subscribe, with a plain login dialog in default mode.
	 */
	public void updateSubscribeState(boolean subscribed)
	{
		postModel.setSubscribed(subscribed);
		if (subscribed)
		{
			navigationBar.setRightImageResource(R.drawable.ic_more_white);
			navigationBar.setRightButtonClick(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					popupMenu.showAtLocation(contentView);
				}
			});
			navigationBar.getmRightViewContainer().setVisibility(View.VISIBLE);
			subscribeButton.setClickable(false);
			subscribeButton.setText(R.string.subscribed);
			subscribeButton.setBackgroundDrawable(ResourceUtil
					.getDrawable(R.drawable.shape_round_4dp_transparent_border_white_20));
		}
		else
		{
			navigationBar.getmRightViewContainer().setVisibility(View.GONE);
			subscribeButton.setClickable(true);
			subscribeButton.setText(R.string.subscribe);

			subscribeButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (AppSettings.isDefaultMode())
					{
						LoginActivity.showDialog(view.getContext());
						TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category,
								R.string.track_login_subscribe);
					}
					else
					{
						TrackUtil.trackEventByIds(R.string.track_eventId_seriesContent,
								R.string.track_category_postdetail, R.string.track_eventId_subscribe_series);
						presenter.setSubscribed(postModel.getSerialID(),
								!postModel.isSubscribed());
					}
				}
			});
			subscribeButton.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_green_4dp));
		}
	}

	public void setBottomVisible(boolean isVisible)
	{
		bottomLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Besides changing the label, it increments the visit count shown. For example, "浏览  41"
	 * becomes "浏览  42". If the text after the last space isn't a number, the exception is
	 * swallowed and the count stays as it is.
	 */
	public void updateOperateText(int resId)
	{
		operateButton.setText(resId);
		try
		{
			// 浏览数显示为 "浏览  N"，取出数字后加一
			String visitText = visitCountView.getText().toString();
			int count = Integer.parseInt(visitText.substring(visitText.lastIndexOf(' ') + 1));
			count++;
			visitCountView.setText("浏览  " + count);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Assigned in onCreate. The scroll listener checks it for null before reading the attacher's
	 * offset.
	 */
	HeaderAttacher.HeaderAttacherBuilder scrollHelper;

	public void setContentAdapter(RecyclerView.Adapter adapter)
	{
		contentList.setAdapter(adapter);
	}

	@Override
	protected void initPresenter()
	{
		// The presenter keeps this activity as its view; every presenter call in this class goes
		// through this field.
		presenter = new SeriesContentPresenter(this);
	}

	/**
	 * Closes the screen only when the series event is flagged as an edit; other
	 * EventNewSeriesModel events are ignored.
	 */
	public void onEventMainThread(EventNewSeriesModel event)
	{
		if (event.isEdit())
			finish();
	}

	/**
	 * Index 4 toggles the subscription from postModel's current flag and logs the same event as
	 * the signed-in subscribe button; other indexes are ignored.
	 */
	public void onEventMainThread(JsEvent event)
	{
		if (event.getIndex() == 4)
		{
			TrackUtil.trackEventByIds(R.string.track_eventId_subscribe_series,
					R.string.track_category_postdetail, R.string.track_eventId_subscribe_to_series);
			presenter.setSubscribed(postModel.getSerialID(), !postModel.isSubscribed());
		}
	}
}
