/*
 * Sets the app icon badge by clamping the requested count, resolving the current home launcher
 * package and delegating to a Badger chosen for that launcher.
 */
package com.netease.gacha.module.badgeutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BadgeHelper {
	private static final String TAG = BadgeHelper.class.getSimpleName();

	private static List<Integer> badgeCounts = new ArrayList<>();
	private static Badger badger;
	public static void setBadgeCount(Context context, int id, int count){
		int badgeCount=0;
		if (count>0){
			// Positive counts are capped at 99 and all others become 0: 150 gives 99, -3 gives 0.
			badgeCount= Math.max(0,Math.min(count,99));
		}
		String myLauncherPackageStr=getLauncherPackage(context);
		Log.d(TAG,"currentHomePackage:"+myLauncherPackageStr);

		// The Badger is chosen once from the first call's launcher and reused afterwards; later
		// lookups only feed the log.
		if (badger==null){
			badger = BadgerType.getBadgerByLauncherName(myLauncherPackageStr);
		}

		badger.setBadgeCount(context, id, badgeCount);
	}
	private static String getLauncherPackage(Context context){
		String currentHomePackage="";
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo res = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (res != null) {
			// When no home activity resolves, the empty string is returned.
			currentHomePackage= res.activityInfo.packageName;
		}
		return currentHomePackage;
	}
}
