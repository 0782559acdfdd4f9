/*
 * Binds a RecyclerView list of phone-case models grouped by brand, in which an item with attrid -1
 * is a brand logo header and every other item is a selectable model row. Tapping a model row
 * records a platform label, starts loading the model's background image and shows a loading
 * dialog. PshellCallback then closes the dialog and either opens PickerActivity with the caller's
 * extras plus the model data or shows an error toast. The click writes selectedLabel and the
 * callback reads it, so the label that is sent comes from the latest click.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarorix.in.R;
import com.quarorix.in.dialog.LoadingDialog;
import com.quarorix.in.entity.PshellModel;
import com.quarorix.in.image.BitmapLoader.LoadCallback;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.pull2refresh.BaseRecyclerAdapter;
import com.quarorix.in.pull2refresh.RecyclerViewHolder;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.DisplayUtils;

import java.util.List;

public class PshellModelAdapter extends BaseRecyclerAdapter<PshellModel> {


    Context context;
    Intent extraIntent;
    private String selectedLabel;
    private LoadingDialog loadingDialog;

    public PshellModelAdapter(Context context, int layoutResId, List<PshellModel> data, Intent extraIntent) {
        super(layoutResId, data);
        this.context = context;
        this.extraIntent = extraIntent;
        // The dialog cannot be closed by a touch outside it, so the user waits until the load
        // callback cancels it.
        loadingDialog = new LoadingDialog(context,null);
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void convert(RecyclerViewHolder holder, PshellModel item) {
        // 普通描述条目 : 不属于品牌logo项
        if (item.getAttrid() != -1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.setVisible(R.id.tv_pshell_model,true);
            holder.setVisible(R.id.iv_pshell_logo,false);
            holder.setText(R.id.tv_pshell_model, item.getModel());
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PshellModel model = (PshellModel) view.getTag();
                    // The label is assigned inline: a brand equal to apple, in any case, gives
                    // ios, and every other brand gives android.
                    ActivityUtils.trackEvent("inpin_phonecasemodels_selectclick",null,selectedLabel = platformOf(model.getBrand()));
                    bitmapLoader.load(model.getBgUrl(),new PshellCallback(model),0,0);
                    loadingDialog.show();
                }
            });
        } else {
            // logo项
            holder.itemView.setBackgroundColor(0xfff9f9f9);
            holder.setVisible(R.id.tv_pshell_model,false);
            holder.setVisible(R.id.iv_pshell_logo,true);
            holder.logoView = (ImageView) holder.findView(R.id.iv_pshell_logo);
            holder.spacing = 25;
            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) holder.logoView.getLayoutParams();
            rlLayoutParams.setMargins(0, DisplayUtils.dpToPx(10),0,DisplayUtils.dpToPx(10));
            holder.logoUrl = item.getLogoUrl();

            loadLogo(holder);
        }
        // 根据是否是该品牌的最后一项决定是否显示分割线的逻辑
        holder.setVisible(R.id.iv_pshell_divide,hasSameBrandNext(getPosition((RecyclerView.ViewHolder) holder)));
        holder.setVisible(R.id.iv_pshell_logo,item.getAttrid() == -1);
    }



    private String platformOf(String brand) {
        return brand.equalsIgnoreCase("apple") ? "ios" : "android";
    }

    /**
     * False for a logo header or the last position; otherwise it compares this item's brand with
     * the next item's brand.
     */
    private boolean hasSameBrandNext(int positon) {
        if (getItem(positon).getAttrid() == -1)
            return false;

        if (positon != getItemCount() - 1)
            return getItem(positon).getBrand().equals(getItem(positon+1).getBrand());

        return false;
    }


        class PshellCallback implements LoadCallback {

            PshellModel model;

            public PshellCallback(PshellModel model) {
                this.model = model;
            }

        @Override
        public void onSuccess(Object res, String requestId) {
            loadingDialog.cancel();
            Intent intent = new Intent(context, PickerActivity.class);
            // Every extra from the adapter's intent is copied first, so the three extras added
            // after it replace any extras with the same names.
            intent.putExtras(extraIntent);
            intent.putExtra("attrGroupIds",model.getAttrid());
            intent.putExtra("phoneUrl",model.getBgUrl());
            intent.putExtra("label",selectedLabel);
            context.startActivity(intent);
        }

        @Override
        public void onError(int errorCode, String msg) {
            loadingDialog.cancel();
            Toast.makeText(context,"网络异常,请稍后再试",Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldShowLoading() {
            // Reports false; the adapter shows its own loadingDialog on click instead.
            return false;
        }
    }
}
