/*
 * Feeds the six-cell share grid: each position indexes two parallel arrays of icons and labels,
 * and getView inflates item_share_action only for new views, caching its child views in a
 * ViewHolder.
 */
package com.netease.gacha.module.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class ShareGridAdapter extends BaseAdapter {
    /**
     * Order must match the position switches in ShareUtil: 0 Wechat, 1 Moments, 2 Weibo, 3 QQ, 4
     * QZone, 5 copy link; shareLabels keeps the same length and order.
     */
    static final int shareIcons[] = {
            R.drawable.ic_invite_wechat,
            R.drawable.ic_invite_moments,
            R.drawable.ic_invite_weibo,
            R.drawable.ic_invite_qq,
            R.drawable.ic_invite_qzone,
            R.drawable.ic_invite_copy_link,
    };

    static final int shareLabels[] = {
            R.string.share_wechat,
            R.string.share_wechat_moments,
            R.string.share_weibo,
            R.string.share_qq,
            R.string.share_qzone,
            R.string.share_copy_link,
    };

    Context context;

    public ShareGridAdapter(Context context) {
        this.context = context;
    }

    class ViewHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    public int getCount() {
        // The count comes from the icon array alone, so a shorter label array would throw in
        // getView.
        return shareIcons.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data; the position itself serves as both item and id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its children looked up once; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_share_action, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.img_share_icon);
            holder.label = (TextView) convertView
                    .findViewById(R.id.tv_share_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(shareIcons[position]);
        holder.label.setText(ResourceUtil.getString(shareLabels[position]));
        return convertView;
    }
}
