/*
 * Shows one home product's detail page: a fixed-ratio image banner that scrolls by itself, page
 * dots, a title and a start button that leads into photo selection for the product's type. When
 * the product passed in has no home image URL, a background ProductLoader in query mode fetches
 * the full product, and the page is built from it when the load finishes. Spike products also
 * fetch restriction state when the page opens (init mode) and again on each start tap (refresh
 * mode). Every loader result passes through handleLoadResult, which chooses by mode whether to
 * build views, open dialogs or navigate. A pay broadcast closes the page.
 */
package com.quarorix.in.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.R;
import com.quarorix.in.controller.AlbumController;
import com.quarorix.in.dialog.CommonDialog;
import com.quarorix.in.entity.ProductInfo;
import com.quarorix.in.entity.YinHomeProduct;
import com.quarorix.in.product.ProductBase;
import com.quarorix.in.service.DownloadService;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.CacheUtils;
import com.quarorix.in.util.DisplayUtils;
import com.quarorix.in.util.PayUtils;
import com.quarorix.in.view.ProductBannerAdapter;
import com.quarorix.in.viewpager.AutoScrollLoopViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeProductActivity extends TrackedBaseActivity 
                                 implements LoaderManager.LoaderCallbacks {
	
	private AutoScrollLoopViewPager bannerPager;
	private ProductBannerAdapter bannerAdapter;
	private TextView titleText;
	private View backIcon;
	private YinHomeProduct homeProduct;
	private LinearLayout dotLayout;
	private View loadingView;
	private boolean homeUrlEmpty;
	private ProgressBar progressBar;
	private TextView restrictText;
	private TextView startDiyButton;
	private int screenWidth = DisplayUtils.getScreenWidth();
	/**
	 * Keeps a 454.5:375 height-to-width ratio; a 750 px wide screen gives 750 * 454.5 / 375 = 909
	 * px of banner height.
	 */
	private int bannerHeight = (int)(screenWidth * 454.5 / 375.0);
	/**
	 * Restriction state last copied back from a loader; each new ProductLoader starts from these
	 * values, so a response lacking either field keeps the previous one.
	 */
	private int restrictCode;
	private String restrictMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.lofterin_product_detail);
		
		Intent activityIntent = getIntent();
		// The caller must supply this extra, because it is read on the next line without a null
		// check.
		homeProduct = (YinHomeProduct) activityIntent.getSerializableExtra(
				"YinHomeProduct");
		
		homeUrlEmpty = TextUtils.isEmpty(homeProduct.getHomeUrl());
		loadingView = findViewById(R.id.loading_view);
		startDiyButton = (TextView) findViewById(R.id.start_diy_btn);
		bannerPager = (AutoScrollLoopViewPager) findViewById(R.id.view_pager);
		backIcon = findViewById(R.id.back_icon);
		progressBar = (ProgressBar) findViewById(R.id.bar_progressbar);
		titleText = (TextView) findViewById(R.id.nav_bar_title);
		restrictText = (TextView) findViewById(R.id.restrict_product_txt);
		
		titleText.setText(homeProduct.getProductName());
		
		dotLayout = (LinearLayout) findViewById(R.id.nav_layout);
		
		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		Bundle args = new Bundle();
        
		// An empty home URL means the product passed in is incomplete, so the loading overlay
		// covers the page and the title, banner, dots and click listener are set up later in
		// handleLoadResult.
		if (homeUrlEmpty) {
			loadingView.setVisibility(View.VISIBLE);
			
			args.putInt("mode", ProductLoader.MODER_QUERY);
	        getSupportLoaderManager().initLoader(0, args, HomeProductActivity.this);
		} else {
			setupBanner();
			setupDots();
			
			if (homeProduct.getProductInfo().getIsSpike()) {
				// Hiding the bar lets spikeStartListener accept taps at once; the init-mode load
				// only updates the restriction text and button, never dialogs.
				progressBar.setVisibility(View.GONE);
				startDiyButton.setOnClickListener(spikeStartListener);
				
				args.putInt("mode", ProductLoader.MODER_INIT);
				getSupportLoaderManager().initLoader(0, args, HomeProductActivity.this);
			} else {
				startDiyButton.setOnClickListener(startListener);
			}
			
			ActivityUtils.trackEvent("inpin_productdetail_uv", null,
					PayUtils.getPayProductType(homeProduct.getProductInfo().getProductType()),
					false);
		}
		
		// Stays registered until onDestroy; the broadcast finishes this page without an exit
		// animation.
		IntentFilter intentFilter = new IntentFilter("com.quarorix.in.pay");
		registerReceiver(finishReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(finishReceiver != null){
			unregisterReceiver(finishReceiver);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Auto scroll runs only while the page is in the foreground and restarts in onResume.
		bannerPager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bannerPager.startAutoScroll();
	}

	@Override
	public Loader<YinHomeProduct> onCreateLoader(int id, Bundle bundle) {
		return new ProductLoader(this, bundle);
	}

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		YinHomeProduct fet = (YinHomeProduct) result;
		handleLoadResult(loader, fet);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Refresh mode leaves the bar alone, as handleLoadResult does.
		if (((ProductLoader)loader).getMode() != ProductLoader.MODER_REFRESH) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	public void handleLoadResult(Loader<YinHomeProduct> fetchProductLoader, YinHomeProduct result){
		// Destroying loader 0 first lets the next initLoader(0, ...) call, such as a later start
		// tap, create a fresh ProductLoader with a new mode; otherwise initLoader would return the
		// existing loader.
		getSupportLoaderManager().destroyLoader(0);

		ProductLoader loader = (ProductLoader)fetchProductLoader;
		if(loader.getMode() != ProductLoader.MODER_REFRESH){
			progressBar.setVisibility(View.GONE);
		}
		
		// A failed fetch leaves the page as it is; in query mode the loading overlay stays
		// visible.
		if (result == null) {
			return;
		}
		homeProduct = result;
		// Copied back so that the next loader, built from these fields, starts with them.
		restrictCode = loader.mRestrictCode;
		restrictMsg = loader.mRestrictMsg;
		
		// homeProduct, restrictCode and restrictMsg now hold the fetched values. Only
		// REFRESH, which comes from a tap, opens dialogs or navigates; other modes just update the
		// text and button.
		if (homeProduct.getProductInfo().getIsSpike()) {
			updateRestrictText(result);
			// -2 restyles the button as sold out in every mode. -1 formats the spike start time
			// into a message. 0 shows a retry message. 1 opens photo selection. -1, 0 and 1 act
			// only on a refresh tap.
			switch (restrictCode) {
			case -2:
				startDiyButton.setText("已 售 罄");
				startDiyButton.setTextColor(getResources().getColor(R.color.lofterin_restrict_product_txt));
				startDiyButton.setBackgroundResource(R.drawable.lofterin_product_detail_txt_bg2);
				break;
			case -1:
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
				String spikeStartTimeStr = dateFormat.format(result
						.getProductInfo().getSpikeTime());
				if (loader.getMode() == ProductLoader.MODER_REFRESH) {
					showMessageDialog("活动将于" + spikeStartTimeStr + "开始,\n敬请期待", "确认");
				}
				break;
			case 0:
				if (loader.getMode() == ProductLoader.MODER_REFRESH) {
					showMessageDialog("商品抢购人数过多，还有人未完成支付，可能还有机会!", "稍候再试");
				}
				break;
			case 1:
				if (loader.getMode() == ProductLoader.MODER_REFRESH) {
					gotoSelectPhoto();
				}
				break;
			}
		}
		
		// Builds the page that onCreate put off; it runs after the spike switch, so a spike
		// product fetched this way also gets its restriction text.
		if (loader.getMode() == ProductLoader.MODER_QUERY) {
			loadingView.setVisibility(View.GONE);
			titleText.setText(homeProduct.getProductName());
			setupBanner();
			setupDots();
			
			if (result.getProductInfo().getIsSpike()) {
				startDiyButton.setOnClickListener(spikeStartListener);
			} else {
				startDiyButton.setOnClickListener(startListener);
			}
			
			ActivityUtils.trackEvent("inpin_productdetail_uv", null,
					PayUtils.getPayProductType(result.getProductInfo().getProductType()),
					false);
		}
	}
	
	/**
	 * Mode comes from the bundle and tells handleLoadResult what to do with the product. The
	 * restriction fields start from the activity's values and may be overwritten by the response.
	 */
	private static class ProductLoader extends AsyncTaskLoader{

		private int mMode;
		private HomeProductActivity activity = null;
		private int mRestrictCode;
		private String mRestrictMsg;
		
		/**
		 * INIT fetches restriction state when a complete spike product opens, REFRESH fetches it
		 * on a start tap, and QUERY fetches an incomplete product and derives its image URLs.
		 */
		public static final int MODER_INIT = 0;
		public static final int MODER_REFRESH = 1;
		public static final int MODER_QUERY = 2;
		
		public ProductLoader(HomeProductActivity activity, Bundle bundle){
			super(activity );
			this.activity = activity;
			mMode = bundle.getInt("mode");
			mRestrictCode = activity.restrictCode;
			mRestrictMsg = activity.restrictMsg;
		}
		
		public int getMode() {
			return mMode;
		}
		
		/**
		 * Runs on the loader's background thread and records the restriction code and message on
		 * the loader for the activity to copy. It returns null when the status is not 200 or parsing
		 * fails before the product is read. A code or message missing from the response keeps its
		 * previous value.
		 */
		public YinHomeProduct fetchProduct(){
			boolean isSuccess = false;
			YinHomeProduct product = null;
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "product");
			params.put("homeProductId",  activity.homeProduct.getId() + "");
			String origin_url = "show.api?";
			String result = ActivityUtils.postDataToServerRefreshToken(activity,origin_url, params);
			
			try {
				JSONObject json = new JSONObject(result);
				JSONObject meta = json.getJSONObject("meta");
				if (meta.getInt("status") == 200) {
					JSONObject response = json.getJSONObject("response");
					Gson gson = new Gson();

					product = gson.fromJson(response.getJSONObject("homeProduct")
							.toString(),
							new TypeToken<YinHomeProduct>() {
							}.getType());
					if (response.has("restrictedProductCode")) {
						mRestrictCode = response.getInt("restrictedProductCode");
					}
					if (response.has("restrictedProductMsg")) {
						mRestrictMsg = response.getString("restrictedProductMsg");
					}
					
					// The first image becomes the home URL and each later one is appended to the
					// detail URLs that the banner and dots show; three images give one home URL
					// and two banner pages.
					if (mMode == MODER_QUERY) {
						JSONArray array = new JSONArray(product.getImageUrls());
						for (int i=0; i<array.length(); i++) {
							JSONObject pic = array.getJSONObject(i);
							
							if (i == 0) {
								product.setHomeUrl(pic.getString("url"));
							} else {
								product.getDetailUrls().add(pic.getString("url"));
							}
						}
					}
					isSuccess = true;
				}
			} catch (Exception e) {
				Log.e("HomeProductActivity", "error: " + e);
			}
			
			// If an exception is thrown after the product was parsed, for example in the image
			// loop, the toast still shows but the partly filled product is returned.
			if(!isSuccess){
				ActivityUtils.showToastWithIcon(getContext(), "网络出错", false);
			}
			return product;
		}

		@Override
		public Object loadInBackground() {
			return fetchProduct();
		}
		
		@Override
		protected void onStartLoading() {
			// Every start forces a new network fetch, with no cached result to deliver instead.
			forceLoad();
		}

		@Override
		protected void onStopLoading() {
			cancelLoad();
		}

		@Override
		protected boolean onCancelLoad() {
			return super.onCancelLoad();
		}
	}
	
	/**
	 * Maps the product type to a ProductBase handler, shows a toast for types with no handler, and
	 * otherwise opens the handler's activity with mode 0 and the type, id and name.
	 */
	private void gotoSelectPhoto(){
		int type = homeProduct.getProductInfo().getProductType();
		Log.d("HomeProductActivity", "gotoSelectPhoto productType: " + type);
		ProductBase product = QuarorixInApp.getInstance().switchProductType(
				type);
		if (product == null) {
			ActivityUtils.showToastWithIcon(this, 
					"暂不支持该产品", false);
		} else {
			product.setPickIndex(homeProduct.getProductId());
			product.setProductInfo(homeProduct.getProductInfo());
			product.setName(homeProduct.getProductInfo().getName());
			product.onInit(this);
			
			AlbumController control = QuarorixInApp.getInstance().getController().getAlbumController();
			
			// The product id is the pick index while onInit runs, then it is set to 0 before the
			// album controller is cleared and the next screen opens.
			product.setPickIndex(0);
			control.reset();

			Intent intent = new Intent(HomeProductActivity.this,
					product.getActivityClass());
			intent.putExtra("mode", 0);
			intent.putExtra("productType",
					type);

			intent.putExtra("productId",
					homeProduct.getProductId());
			intent.putExtra("productName",
					product.getName());
			startActivity(intent);
		}
	}
	
	private boolean isCustomizeUnavailable(){
		return QuarorixInApp.getInstance().getAppFlavor() == 0;
	}
	
	/**
	 * Shown when the installed version is below the product's restrict version;
	 * isCustomizeUnavailable picks between a download dialog with two buttons and a one-button
	 * notice.
	 */
	public void showUpgradeDialog() {
		if (!isCustomizeUnavailable()) {
			final CommonDialog dialog = new CommonDialog(this, null,
					"暂不支持该商品定制", "确认", null);
			dialog.setButtonListeners(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, null);
		} else {
			final CommonDialog dialog = new CommonDialog(this, null,
					"定制该商品需要升级LOFTER客户端至最新版本", "去下载", "返回");
			dialog.setButtonListeners(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = QuarorixInApp.getInstance().getDeviceId();
					// The greedy prefix takes the last slash before ".apk", so a path ending
					// "/dir/app.apk?x=1" gives group(1) "app".
					Pattern p = Pattern
							.compile("http\\://.+(?:/(.+)\\.apk).*");
					// A null value is matched as an empty string, which fails the pattern and
					// leads to the error toast.
					Matcher m = p.matcher(url == null ? "" : url);

					// group(1) is the apk file name without its extension
					if (m.find()) {
						String app_name = m.group(1);
						Intent i = new Intent(HomeProductActivity.this, DownloadService.class);
						i.putExtra("url", url);
						i.putExtra("apkName", app_name + ".apk");
						i.putExtra("appName", app_name);
						i.putExtra("icon", android.R.drawable.stat_sys_download_done);
						startService(i);
						ActivityUtils.showToastWithIcon(HomeProductActivity.this,
								"正在下载，请查看通知栏", false);
					} else {
						ActivityUtils.showToastWithIcon(HomeProductActivity.this,
								"服务器错误出错了，请前往应用商店下载", false);
					}
					dialog.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * One-button dialog whose button only dismisses it.
	 */
	public void showMessageDialog(String msg, String btnOk) {
		final CommonDialog dialog = new CommonDialog(this, null,
				msg, btnOk, null);
		dialog.setButtonListeners(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, null);
	}
	
	/**
	 * Code 2 hides the text; any other code sets it to restrictMsg. Codes -2, -1, 0 and 1 also
	 * make it visible, and any other code keeps the current visibility.
	 */
	private void updateRestrictText(YinHomeProduct data) {
		ProductInfo pProductInfo = homeProduct.getProductInfo();
		
		if (restrictCode == 2) {
			restrictText.setVisibility(View.GONE);
		} else {
			switch (restrictCode) {
			case -2:
				restrictText.setVisibility(View.VISIBLE);
				break;
			case -1:
				restrictText.setVisibility(View.VISIBLE);
				final Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(pProductInfo.getSpikeTime());
				break;
			case 0:
				restrictText.setVisibility(View.VISIBLE);
				break;
			case 1:
				restrictText.setVisibility(View.VISIBLE);
				break;
			}
			restrictText.setText(restrictMsg);
		}
	}
	
	/**
	 * Needs the detail URLs to be final, because both the adapter and the dot count are taken from
	 * them.
	 */
	private void setupBanner(){
		bannerAdapter = new ProductBannerAdapter(this, 
				homeProduct.getDetailUrls(), screenWidth, bannerHeight);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.startAutoScroll();
		bannerPager.setInterval(7000L);
		bannerPager.setScrollDurationFactor(3.0);
		bannerPager.setBoundaryCaching(true);
		
		// This cast requires the pager's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
		params.width = screenWidth;
		params.height = bannerHeight;
		bannerPager.setLayoutParams(params);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Highlights the dot whose index equals the selected position; a position with no
				// matching dot leaves every dot unselected.
				for (int i=0; i<dotLayout.getChildCount(); ++i) {
					dotLayout.getChildAt(i)
					         .setBackgroundDrawable(i == position? 
					        		 	getResources().getDrawable(
					        		 			R.drawable.lofterin_dot_selected) : 
					        		 	getResources().getDrawable(
					        		 			R.drawable.lofterin_dot_unselected));
				}
			}
		});
	}
	
	/**
	 * Adds one 5 dp dot with a 10 dp right margin for each detail URL, the first one selected to
	 * match the banner's first page. Dots are appended without clearing the layout first.
	 */
	private void setupDots(){
		for (int i=0; i<homeProduct.getDetailUrls().size(); ++i) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DisplayUtils.dpToPx(5.0F),
					DisplayUtils.dpToPx(5.0F));
			params.rightMargin = DisplayUtils.dpToPx(10.0F);
			dot.setBackgroundDrawable(i == 0? 
	        		 	getResources().getDrawable(
	        		 			R.drawable.lofterin_dot_selected) : 
	        		 	getResources().getDrawable(
	        		 			R.drawable.lofterin_dot_unselected));
			dotLayout.addView(dot, params);
		}
	}
	
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			overridePendingTransition(0, 0);
		}
	};
	
	/**
	 * For non-spike products, the tap is tracked and blocked by the upgrade dialog when the
	 * installed version compares lower; otherwise it goes straight to photo selection.
	 */
	private View.OnClickListener startListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ActivityUtils.trackEvent("inpin_productdetail_startclick", null,
					PayUtils.getPayProductType(homeProduct.getProductInfo().getProductType()));
			
			if (CacheUtils.compareVersion(QuarorixInApp.getQuarorixInVersionName(),
					 homeProduct.getRestrictVersion()) < 0) {
				showUpgradeDialog();
				return;
			}
			gotoSelectPhoto();
		}
	};

	/**
	 * Spike products never navigate from here. After the same version check, a refresh-mode load
	 * fetches restriction state, and handleLoadResult then chooses between dialogs and photo
	 * selection.
	 */
	private View.OnClickListener spikeStartListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ActivityUtils.trackEvent("inpin_productdetail_startclick", null,
					PayUtils.getPayProductType(homeProduct.getProductInfo().getProductType()));
			
			// The bar is visible only while a query load runs, so taps are refused until the
			// product is complete.
			if (progressBar.getVisibility() == View.VISIBLE) {
				//数据加载中，不给操作
				ActivityUtils.showToastWithIcon(HomeProductActivity.this, "正在获取数据，请稍候", false);
				return;
			}
			
			if (CacheUtils.compareVersion(QuarorixInApp.getQuarorixInVersionName(),
					 homeProduct.getRestrictVersion()) < 0) {
				showUpgradeDialog();
				return;
			}
			
			Bundle args = new Bundle();
			args.putInt("mode", ProductLoader.MODER_REFRESH);
			getSupportLoaderManager().initLoader(0, args, HomeProductActivity.this);
		}
	};
}
