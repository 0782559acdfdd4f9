/*
 * Opens the screen for a content reference: open picks the target by articleType and passes value
 * to it. Types 0 and 5 open post detail (5 in sticky form), 1 a user page, 2 a circle, 3 a detail
 * screen needing a numeric id, 4 a link and 6 a follow-post screen. Any other type does nothing.
 */
package com.netease.gacha.module.topic.listener;

import android.content.Context;

import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

public class TopicRouter {
	public static void open(Context context, int articleType, String value) {
		switch(articleType){
			case 0:
				PostDetailAllActivity.start(context, value);
				break;
			case 1:
				UserPageActivity.startUserPage(context, value);
				break;
			case 2:
				MyCircleActivity.start(context, value);
				break;
			case 3:
				try {
					GDanDetailActivity.start(context, Long.parseLong(value));
				} catch (Exception e) {
					// an id that is not a number is ignored
				}
				break;
			case 4:
				TextLinkifier.openLink(context, value);
				break;
			case 5:
				PostDetailAllActivity.startSticky(context, value, false);
				break;
			case 6:
				FollowPostActivity.start(context, value);
				break;
		}
	}
}
