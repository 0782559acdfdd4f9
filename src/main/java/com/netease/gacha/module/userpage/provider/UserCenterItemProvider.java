/*
 * Builds the entry list for the user center page: each index pairs a drawable from iconRes with a
 * string from titleRes in a UserCenterModel, wrapped in a UserCenterViewHolderItem. When the
 * shared static ShareContentManager.inpinCount is 1, the fifth entry is removed and a blank entry
 * is appended, with both resources set to -1, so six entries stay six.
 */
package com.netease.gacha.module.userpage.provider;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.config.ShareContentManager;
import com.netease.gacha.module.userpage.model.UserCenterModel;
import com.netease.gacha.module.userpage.viewholder.item.UserCenterViewHolderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供我的页的入口列表数据
 */
public class UserCenterItemProvider {

    /**
     * Read in step with titleRes, so index i of both arrays makes one entry.
     */
    int[] iconRes = {R.drawable.icon_usercenter_mytopic,
            R.drawable.icon_center_subscribe,
            R.drawable.icon_center_series,
            R.drawable.icon_usercenter_gdan,
            R.drawable.ic_usercenter_print,
            R.drawable.ic_usercenter_draft
    };

    int[] titleRes = {
            R.string.my_topic,
            R.string.my_subscribe,
            R.string.i_post_series,
            R.string.center_mygdan,
            R.string.usercenter_print,
            R.string.drafts
    };

    public List<RecyclerItem> buildItems() {
        List<RecyclerItem> items = new ArrayList<>();
        // The loop is bounded by iconRes alone, so a shorter titleRes would make titleRes[i] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < iconRes.length; i++) {
            UserCenterModel model = new UserCenterModel();
            model.setImgRes(iconRes[i]);
            model.setTxtRes(titleRes[i]);
            items.add(new UserCenterViewHolderItem(model));
        }

        // 去掉第五项，末尾补一个空白项
        if(ShareContentManager.inpinCount == 1)
        {
            // Index 4 is the ic_usercenter_print entry, and removing it needs at least five
            // entries.
            items.remove(4);
            UserCenterModel model = new UserCenterModel();
            model.setImgRes(-1);
            model.setTxtRes(-1);
            items.add(new UserCenterViewHolderItem(model));
        }

        return items;
    }

}
