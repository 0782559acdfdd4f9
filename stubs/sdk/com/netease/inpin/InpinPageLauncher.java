// Stand-in for the print partner's launcher com.netease.inpin.InpinPageLauncher (not in the tree):
// launch(Context) opens the embedded print SDK's product list (com.quarorix.in), as
// com.netease.print.PrintPageLauncher does; the class is named, not linked.
package com.netease.inpin;

import android.content.Context;
import android.content.Intent;

public final class InpinPageLauncher {

    private InpinPageLauncher() {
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
