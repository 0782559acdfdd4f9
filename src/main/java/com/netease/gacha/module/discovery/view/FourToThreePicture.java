/*
 * An image view that limits its height to four thirds of its width, so pictures taller than a 3:4
 * portrait shape are shortened to exactly that shape.
 */
package com.netease.gacha.module.discovery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class FourToThreePicture extends SimpleDraweeView {

  public FourToThreePicture(Context context) {
    super(context);
  }

  public FourToThreePicture(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FourToThreePicture(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // The ratio comes from the size measured on the previous pass, because super.onMeasure has not
    // yet run in this call.
    double ratio = getMeasuredHeight() * 1.0 / getMeasuredWidth();

    //设置3:4显示
    if (ratio > 4.0 / 3.0) {
      // The view is measured again with the height capped and the original height mode kept. For
      // example, a width of 300 and a height of 500 give a ratio of about 1.67, which is above
      // 1.33, so the height spec becomes 400.
      super.onMeasure(widthMeasureSpec,
          MeasureSpec.makeMeasureSpec((int) (4.0 / 3.0 * getMeasuredWidth()), MeasureSpec.getMode(heightMeasureSpec)));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
