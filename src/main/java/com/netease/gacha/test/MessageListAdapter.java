/*
 * Feeds a ListView of chat messages kept in a list that is created on the first add, showing each
 * message as a text row or an image row. Messages enter through addMessage or its batch form
 * addMessages, which give untyped messages a type based on an [img] marker in their content.
 * getItemViewType then maps type 11 to the text layout and every other type to the image layout,
 * and getView inflates or reuses the matching holder before binding. Callers that add with
 * isNewMessage false must call notifyDataSetChanged themselves.
 */
package com.netease.gacha.test;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.bean.ImMsgBean;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.keyboard.utils.imageloader.ImageLoader;
import com.netease.gacha.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private LayoutInflater      inflater;
    private Activity            activity;

    // 原始的消息对象
    private List<ImMsgBean> messages;

    /**
     * Returned by getViewTypeCount. ListView needs it to cover every type that getItemViewType
     * returns, here 0 and 1, because it sizes its recycling pools from it.
     */
    private final int viewTypeCount = 8;

    // Item类型
    final int typeText      = 0;
    final int typeImage     = 1;

    public MessageListAdapter(Activity context){
        this.activity = context;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Null or empty batches return without a refresh. Otherwise each item is appended in order
     * with no per-item refresh, and the list is refreshed once at the end.
     */
    public void addMessages(List<ImMsgBean> coll) {

        if (null == coll || coll.size() == 0) {
            return;
        }

        if (null == messages) {
            messages = new ArrayList<ImMsgBean>();
        }

        for(ImMsgBean msg : coll) {
            addMessage(msg, false, false);
        }

        notifyDataSetChanged();
    }

    /**
     * Drops null messages. Otherwise it appends the message, or puts it first when insertToTop is
     * true, after giving it a type if it has none, and refreshes only when isNewMessage is true.
     */
    public void addMessage(ImMsgBean msgObject, boolean isNewMessage, boolean insertToTop) {
        if (null == msgObject) {
            return;
        }

        if (null == messages) {
            messages = new ArrayList<ImMsgBean>();
        }

        // 未指定类型时：含[img]标记为图片消息(12)，否则为文本消息(11)
        if(msgObject.getMsgType()<=0){
            String msg=msgObject.getContent();
            if(msg!=null){
                // Example: content "[img]a.png" stores image "a.png" with type 12, while "hi" gets
                // type 11. A null content leaves the type at zero or below, and getItemViewType
                // shows that as an image row.
                if(msg.indexOf("[img]")>=0){
                    msgObject.setImage(msg.replace("[img]",""));
                    msgObject.setMsgType(12);
                }else{
                    msgObject.setMsgType(11);
                }
            }
        }
        if (insertToTop) {
            messages.add(0, msgObject);
        } else {
            messages.add(msgObject);
        }

        if (isNewMessage) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Stays zero until the first add creates the list, so the ListView asks for no rows before
        // then.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // -1 is ListView's ignore type, so the placeholder made in getView for a null message is
        // never recycled.
        if (messages.get(position)==null){
            return -1;
        }

        // Only type 11 is text. Type 12 and any other value, including an unset one, use the image
        // layout.
        if (messages.get(position).getMsgType() == 11) {
            return typeText;
        } else {
            return typeImage;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImMsgBean msgBean = messages.get(position);

        // ListView passes back a convertView only from the same type's pool, so the tag cast in
        // each branch matches the holder created for that type.
        switch (getItemViewType(position)) {
            case typeText:
                TextViewHolder holder = null;
                if (convertView == null) {
                    holder = new TextViewHolder();
                    // Inflated with a null root. The holder stored as the tag saves repeated view
                    // lookups when this row is reused.
                    convertView = inflater.inflate(R.layout.emoji_listitem_cha_left_text, null);
                    convertView.setFocusable(true);

                    holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_content);

                    convertView.setTag(holder);
                } else {
                    holder = (TextViewHolder) convertView.getTag();
                }

                bindTextItem(position, convertView, holder, msgBean);
                break;

            case typeImage:
                ImageViewHolder imageViewHolder;
                if (convertView == null) {

                    imageViewHolder = new ImageViewHolder();
                    convertView = inflater.inflate(R.layout.emoji_listitem_chat_left_image, null);
                    convertView.setFocusable(true);
                    imageViewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                    imageViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);

                    convertView.setTag(imageViewHolder);
                } else {
                    imageViewHolder = (ImageViewHolder) convertView.getTag();
                }

                bindImageItem(position, convertView, imageViewHolder, msgBean);
                break;

            default:
                // A null message gets a new empty View on every call.
                convertView = new View(activity);
                break;
        }
        return convertView;
    }

    public void bindTextItem(int position, View convertView, TextViewHolder holder, ImMsgBean msgBean) {
        EmoticonsRexgexUtils.setContent(activity, holder.content,msgBean.getContent());
    }

    public void bindImageItem(int position, View convertView, ImageViewHolder holder, ImMsgBean msgBean) {
        try {
            // Uses the image path that addMessage took from an [img] message if there is one.
            // Otherwise it uses the raw content, which is where emoticon messages carry their icon
            // URI.
            String uri = msgBean.getImage() != null ? msgBean.getImage() : msgBean.getContent();
            ImageLoader.getInstance(activity).displayImage(uri,holder.image);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 图像
    public final class ImageViewHolder {
        public ImageView avatar;
        public ImageView image;
    }

    // 文本
    public final class TextViewHolder {
        public ImageView avatar;
        public TextView content;
    }

}
