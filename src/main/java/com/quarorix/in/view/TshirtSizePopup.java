/*
 * Shows a full-screen size chart built from a JSON string: a title object fills the header cells,
 * and each entry of a content array adds a table row below a dashed divider. The constructor
 * inflates the layout, wires the cancel layer and the close icon to dismiss, and sizes a bottom
 * bar from the gap between the real and the reported screen heights. It then finds the table and
 * binds the title and the content. The two bind methods parse the JSON separately, so a failure in
 * one does not stop the other.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.util.DisplayUtils;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TshirtSizePopup extends PopupWindow {
    public String tshirtInfoJson;
    TableLayout infoTable;

    public TshirtSizePopup(Context context, String tshirtInfoJson) {
        super(context);
        this.tshirtInfoJson = tshirtInfoJson;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.lofterin_tshirt_size_pop_layout, null);
        View bottomCtn = contentView.findViewById(R.id.rl_cancle_layer);
        bottomCtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setContentView(contentView);

        View bottomBar = contentView.findViewById(R.id.bottom_bar);
        // The bar is as wide as the screen and a quarter of the gap tall: real height 1920 and
        // reported height 1794 leave 126 px, which gives 31 px after integer division.
        LinearLayout.LayoutParams paramsBottomBar = new LinearLayout.LayoutParams(
                DisplayUtils.getScreenWidth(), getBottomBarHeight(context) / 4);
        bottomBar.setLayoutParams(paramsBottomBar);


        this.setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.lofterin_tshirt_pop_window_bg)));

        // Must be assigned before bindTitle and bindContent, which both write into this table.
        infoTable = (TableLayout) contentView.findViewById(R.id.tshirt_info_table);
        bindTitle();
        bindContent(context);

    }

    /**
     * The first missing key or header view ends the method, and the header cells after it stay
     * unset.
     */
    private void bindTitle() {
        try {
            JSONObject jso = new JSONObject(tshirtInfoJson);

            JSONObject titleObj = jso.getJSONObject("title");
            setTextById(infoTable, R.id.tv_tee_title_unit, titleObj.get("unit").toString());
            setTextById(infoTable,R.id.tv_tee_title_cloth,titleObj.get("cloth").toString());
            setTextById(infoTable,R.id.tv_tee_title_sleeve,titleObj.get("sleeve").toString());
            setTextById(infoTable,R.id.tv_tee_title_shoulder,titleObj.get("shoulder").toString());
            setTextById(infoTable,R.id.tv_tee_title_chest,titleObj.get("chest").toString());
        }catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void bindContent(Context context) {
        try {
            JSONObject jso = new JSONObject(tshirtInfoJson);
            // Rows are added after the table's existing children; if an entry fails, the rows
            // added before it stay.
            JSONArray contentArr = jso.getJSONArray("content");
            for (int i = 0; i < contentArr.length(); ++i) {
                JSONObject contentObj = (JSONObject) contentArr.get(i);
                View dashDivider = new View(context);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(2));
                dashDivider.setBackgroundResource(R.drawable.lofterin_tshirt_dash_divider);
                dashDivider.setLayoutParams(params);
                // The table is passed as parent without attaching, so the row gets layout params
                // that fit the table before addView adds it.
                TableRow row = (TableRow) LayoutInflater.from(context)
                        .inflate(R.layout.lofterin_tshirt_info_table_row, infoTable, false);
                setTextById(row, R.id.tv_unitName, contentObj.get("unitName").toString());
                setTextById(row, R.id.tv_unitDetail, contentObj.get("unitDetail").toString());
                setTextById(row, R.id.tv_cloth, contentObj.get("cloth").toString());
                setTextById(row, R.id.tv_sleeve, contentObj.get("sleeve").toString());
                setTextById(row, R.id.tv_shoulder, contentObj.get("shoulder").toString());
                setTextById(row, R.id.tv_chest, contentObj.get("chest").toString());
                infoTable.addView(dashDivider);
                infoTable.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NullPointerException when viewId is not under rootView; both bind methods catch it.
     */
    public void setTextById(View rootView, int viewId, String str) {
        ((TextView) rootView.findViewById(viewId)).setText(str);
    }

    public static int getBottomBarHeight(Context context) {
        return getRealScreenHeight(context) - DisplayUtils.getScreenHeight();
    }

    /**
     * Calls Display.getRealMetrics by reflection to get the full display height in pixels; if the
     * lookup or the call fails, the error is printed and 0 is returned.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = 0;
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(defaultDisplay, outMetrics);
            screenHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }
}
