/*
 * Shows the user's coupons from the server in one of two modes set by the Mode extra: browsing (0)
 * or choosing a coupon for an order (1, started for result). loadCoupons fetches the list on an
 * AsyncExecutor thread and hands it to the adapter on the UI thread. In select mode the confirm
 * button calls confirmSelection, which posts the chosen id and on success returns RESULT_OK and
 * closes. Fields such as coupons, hasError and errorMessage are written on the background thread
 * and read in runOnUiThread blocks.
 */
package com.quarorix.in.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.R;
import com.quarorix.in.entity.CouponInfo;
import com.quarorix.in.entity.YinCouponCode;
import com.quarorix.in.dialog.LoadingDialog;
import com.quarorix.in.pull2refresh.EmptyView;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.AsyncExecutor;
import com.quarorix.in.view.CouponAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponSelectActivity extends TrackedBaseActivity {
    public static final String logTag = CouponSelectActivity.class.getSimpleName();

    RecyclerView recyclerView2;
    LinearLayoutManager layoutManager;
    CouponAdapter adapter;

    View confirmView;
    View nextButton;
    View loadingView;
    /**
     * A failed load leaves the previous values in place, and the UI update then shows those again.
     */
    List<YinCouponCode> coupons;
    YinCouponCode selectedCoupon;
    private boolean isSelectMode;
    private LoadingDialog loadingDialog;
    /**
     * -1 means no coupon; set on the UI thread before the background request reads it.
     */
    private long selectedCouponId;
    private String errorMessage;
    /**
     * hasError and errorMessage carry the outcome of confirmSelection's request to its UI-thread
     * finally block.
     */
    boolean hasError=false;

    /**
     * Set only by showConfirmButton; in select mode it decides whether back returns RESULT_OK.
     */
    private boolean confirmShown=false;

    /**
     * 从我的优惠券入口进入
     * @param context
     */
    public static void startCouponSelect(Context context){
        Intent intent = new Intent(context,CouponSelectActivity.class);
        intent.putExtra("Mode",0);
        context.startActivity(intent);
    }

    /**
     * 从选择优惠券入口进入
     * @param context
     */
    public static void startCouponSelectForResult(Context context,int type){
        Intent intent = new Intent(context,CouponSelectActivity.class);
        intent.putExtra("Mode",1);
        intent.putExtra("type",type);
        ((Activity)context).startActivityForResult(intent,101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads Mode straight from the intent because isSelectMode is not assigned yet at this
        // point.
        ActivityUtils.trackEvent("inpin_coupon_uv",null,getPageName(getIntent().getIntExtra("Mode",0)==1),false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lofterin_coupon_select_layout);
        // Must be set before initViews and the adapter, which both branch on the mode.
        isSelectMode = getIntent().getIntExtra("Mode",0)==1;
        initViews();
        loadingDialog = new LoadingDialog(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager);

        recyclerView2.setHasFixedSize(true);
        adapter = new CouponAdapter(this,isSelectMode);

        EmptyView emptyView = (EmptyView)LayoutInflater.from(this).inflate(R.layout.lofterin_empty,null);
        emptyView.setButtonVisible(false);
        emptyView.setContent("你没有可以使用的优惠券\n可使用优惠码兑换");
        emptyView.setImageView(R.drawable.lofterin_coupon_empty);
        adapter.setEmptyView(emptyView);
        // The empty view stays hidden until a load finishes with no coupons, so it does not show
        // while loading.
        adapter.setShowEmpty(false);

        recyclerView2.setAdapter(adapter);

        loadCoupons();

    }

    /**
     * true maps to "OrderPage" and false to "HomePage", matching the select and browse modes.
     */
    public static String getPageName(boolean isSelect){
        return isSelect? "OrderPage":"HomePage";
    }

    private void loadCoupons(){
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String,String> data = new HashMap<>();
                // Select mode asks for "coupons", browse mode for "mycoupons".
                data.put("method",isSelectMode?"coupons":"mycoupons");
                String response = ActivityUtils.postDataToServerRefreshToken(CouponSelectActivity.this,"show.api?",data);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getJSONObject("meta").getInt( "status");
                    // Only a 200 status replaces the fields; other statuses fall through to the UI
                    // update unchanged.
                    if(status == 200){
                        JSONObject resultObj = jsonObject.getJSONObject("response");
                        Gson gson = new Gson();
                        coupons = gson.fromJson(resultObj.getJSONArray("couponCodes").toString(),new TypeToken<List<YinCouponCode>>(){}.getType());
                        if(isSelectMode){
                            // If selectedCouponCode is missing, a JSONException is logged, but
                            // coupons has already been assigned by then.
                            selectedCoupon = gson.fromJson(resultObj.getJSONObject("selectedCouponCode").toString(),new TypeToken<YinCouponCode>(){}.getType());
                        }

                    }


                }catch(JSONException jsonException){
                    Log.e(logTag,"error:"+jsonException);
                }catch(Exception e){
                    Log.e(logTag,"error:"+e);
                }finally {
                    // The finally block runs after success or any failure, so the loading view and
                    // dialog are always dismissed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setCoupons(coupons);
                            adapter.setSelected(selectedCoupon);
                            // The confirm bar appears only in select mode with at least one
                            // coupon; a null list counts as empty.
                            if(isSelectMode&&coupons!=null&&coupons.size()!=0){
                                confirmView.setVisibility(View.VISIBLE);
                            }

                            if(coupons==null||coupons.size()==0){
                                adapter.setShowEmpty(true);
                            }

                            loadingView.setVisibility(View.GONE);
                            loadingDialog.cancel();
                        }
                    });
                }

            }
        });
    }

    private void initViews(){
        recyclerView2 = (RecyclerView)findViewById(R.id.recycler_coupon);

        TextView titleView = findViewById(R.id.nav_bar_title);
        View backIcon = findViewById(R.id.back_icon);
        confirmView = findViewById(R.id.rl_confirm);
        nextButton = findViewById(R.id.btn_next);
        loadingView = findViewById(R.id.coupon_loadingview);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's selection may be null, which confirmSelection sends as -1.
                confirmSelection(adapter.getSelected());
            }
        });

        // Browse mode hides the confirm bar; in select mode it keeps its layout state until
        // loadCoupons shows it.
        if(isSelectMode){
            titleView.setText("选择优惠券");
        }else{
            titleView.setText("我的优惠券");
            confirmView.setVisibility(View.GONE);
        }



    }

    /**
     * Sends the chosen id, or -1 for none, to the server and on success returns RESULT_OK and
     * closes. With -1 any 200 reply finishes; with a real id the reply must also carry
     * couponCodeValid equal to 1, otherwise a toast appears and the list reloads. A non-200 status
     * or any exception sets hasError, so the finally block shows errorMessage.
     */
    private void confirmSelection(final CouponInfo couponInfo){
        // -1 表示不使用优惠券
        selectedCouponId = -1;
        if(couponInfo!=null){
            selectedCouponId = couponInfo.getId();
        }

        ActivityUtils.trackEvent("inpin_coupon_confirmclick",null,couponInfo == null? "Unselected":"Selected");

        loadingDialog.show();

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reset on each request so an earlier failure does not produce a toast now.
                hasError = false;
                Map<String,String> params = new HashMap<>();
                params.put("method","selectCoupon");
                params.put("codeId",""+selectedCouponId);
                String response = ActivityUtils.postDataToServerRefreshToken(CouponSelectActivity.this,"update.api?",params);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getJSONObject("meta").getInt("status");
                    if(status == 200){
                        if(selectedCouponId == -1){
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            JSONObject resultObj = jsonObject.getJSONObject("response");
                            // A missing couponCodeValid counts as 0, which is treated as invalid.
                            int couponCodeValid = resultObj.has("couponCodeValid")? resultObj.getInt("couponCodeValid"):0;
                            if(couponCodeValid == 1){
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CouponSelectActivity.this, "优惠券无效", Toast.LENGTH_SHORT).show();
                                        // Reloads the list after the rejected coupon; loadCoupons
                                        // also cancels the loading dialog.
                                        loadCoupons();
                                    }
                                });

                            }
                        }


                    }else{
                        hasError = true;
                        // getString turns the numeric status into text, so the toast shows the
                        // code, for example "500".
                        errorMessage = jsonObject.getJSONObject("meta").getString("status");
                    }

                }catch(JSONException es){
                    hasError = true;
                    errorMessage = es.getMessage();
                }catch(Exception e){
                    hasError = true;
                    errorMessage = e.getMessage();
                }finally {
                    // Runs on every outcome, including the finish paths, so the loading dialog is
                    // always cancelled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                            if(hasError)
                            Toast.makeText(CouponSelectActivity.this,errorMessage,Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // In select mode back returns RESULT_OK only after showConfirmButton, otherwise the result
        // stays as set before, RESULT_CANCELED by default; browse mode always returns RESULT_OK.
        if(isSelectMode){
            ActivityUtils.trackEvent("inpin_coupon_backclick",null, "OrderPage");
            if(confirmShown){
                setResult(RESULT_OK);
            }
        }else{
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Toggles only visibility; unlike showConfirmButton it does not touch confirmShown.
     */
    public void setConfirmVisible(boolean show){
        if(show){
            confirmView.setVisibility(View.VISIBLE);
        }else{
            confirmView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示确认按钮，并让选择模式下返回时回传 RESULT_OK
     */
    public void showConfirmButton(){
        setConfirmVisible(true);
        // Hiding the bar later with setConfirmVisible(false) does not clear this flag.
        confirmShown = true;
    }
}
