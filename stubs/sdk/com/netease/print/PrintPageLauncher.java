// Stand-in for the print partner's launcher com.netease.print.PrintPageLauncher (not in the tree):
// launch(Context) opens the embedded print SDK's product list (com.quarorix.in), which the app
// declares; the class is named, not linked, so the launcher does not depend on the SDK's code.
package com.netease.print;

import android.content.Context;
import android.content.Intent;

public final class PrintPageLauncher {

    private PrintPageLauncher() {
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.quarorix.in.activity.HomeProductListActivity");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
