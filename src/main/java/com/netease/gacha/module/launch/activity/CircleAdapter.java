/*
 * Feeds a grid of circles: each cell shows a circle's name and a 50 by 50 thumbnail fetched
 * through its image ID, with the pick checkbox hidden. getView inflates a cell layout only when
 * the grid offers no recycled view, and caches the three child views in a CircleViewHolder stored
 * as the view's tag, so later rebinds skip the findViewById lookups. Item IDs are simply array
 * positions, and the array is never changed after construction.
 */
package com.netease.gacha.module.launch.activity;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.network.ImageUrlBuilder;

public class CircleAdapter extends BaseAdapter {

    private CircleModel[] models;
    private Context context;
    private LayoutInflater inflater;
    LinearLayout.LayoutParams layoutParams;

    public CircleAdapter(Context context,CircleModel[] models){
        // A null array becomes an empty one, so getCount returns 0 and the grid shows nothing
        // instead of throwing.
        this.models=models==null?new CircleModel[0]:models;
        this.context=context;
        inflater=LayoutInflater.from(context);
        layoutParams=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
    }

    @Override
    public int getCount() {
        return models.length;
    }

    @Override
    public Object getItem(int position) {
        return models[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleViewHolder holder;
        // A recycled view still carries the previous position's text and image, so every field
        // below is written again on each call.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_pick_circle,null);
            SimpleDraweeView imageView= (SimpleDraweeView) convertView.findViewById(R.id.circle_image);
            TextView nameView= (TextView) convertView.findViewById(R.id.circle_name);
            CheckBox markView= (CheckBox) convertView.findViewById(R.id.pick_mark);
            holder=new CircleViewHolder(imageView,nameView,markView);
            convertView.setTag(holder);
        }else {
            holder=(CircleViewHolder)convertView.getTag();
        }
        // Cleared on every bind, including for recycled cells, so no cell in this adapter ever
        // shows the mark.
        holder.markView.setVisibility(View.GONE);
        holder.nameView.setText(models[position].getName());
        // The thumbnail is requested pre-scaled to 50 by 50 rather than at full size and shrunk on
        // the device.
        Uri imageUri = ImageUrlBuilder.getScaledThumbnailUri(models[position].getImageID(), 50, 50);
        holder.imageView.setImageURI(imageUri);
        return convertView;
    }

    /**
     * Holds the three looked-up child views for one cell; the constructor takes them in the order
     * image, name, mark.
     */
    class CircleViewHolder{

        protected TextView nameView;
        protected SimpleDraweeView imageView;
        protected CheckBox markView;

        public CircleViewHolder(SimpleDraweeView imageView,TextView nameView,CheckBox markView){
            this.nameView=nameView;
            this.imageView=imageView;
            this.markView=markView;
        }

    }
}
