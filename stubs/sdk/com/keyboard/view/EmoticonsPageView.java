// Stand-in for the emoticon keyboard's com.keyboard.view.EmoticonsPageView: pages of emoticon keys
// (a grid each, the last key of a page deletes); a tap goes to every IView listener.
package com.keyboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.imageloader.ImageLoader;
import com.keyboard.view.I.IView;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsPageView extends ViewPager {
    static final int COLUMNS = 7;
    static final int PER_PAGE = 20;

    private final List<IView> listeners = new ArrayList<IView>();
    private final List<List<EmoticonBean>> pages = new ArrayList<List<EmoticonBean>>();

    public EmoticonsPageView(Context context) {
        this(context, null);
    }

    public EmoticonsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (IView l : listeners) {
                    l.onPageChangeTo(position);
                }
            }
        });
    }

    public void addIViewListener(IView listener) {
        listeners.add(listener);
    }

    void setEmoticonSets(List<List<EmoticonBean>> sets) {
        pages.clear();
        EmoticonBean del = new EmoticonBean(EmoticonBean.FACE_TYPE_DEL, null, "");
        for (List<EmoticonBean> set : sets) {
            for (int i = 0; i < set.size(); i += PER_PAGE) {
                List<EmoticonBean> page = new ArrayList<EmoticonBean>(set.subList(i, Math.min(set.size(), i + PER_PAGE)));
                page.add(del);
                pages.add(page);
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView grid = createPage(pages.get(position));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private GridView createPage(final List<EmoticonBean> page) {
        final Context context = getContext();
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return page.size();
            }

            @Override
            public Object getItem(int position) {
                return page.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EmoticonBean bean = page.get(position);
                int size = (int) (40 * context.getResources().getDisplayMetrics().density);
                if (bean.getEventType() == EmoticonBean.FACE_TYPE_DEL) {
                    TextView del = new TextView(context);
                    del.setText("\u232B");
                    del.setGravity(Gravity.CENTER);
                    del.setLayoutParams(new GridView.LayoutParams(size, size));
                    del.setContentDescription("delete");
                    return del;
                }
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new GridView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Drawable d = ImageLoader.getInstance(context).getDrawable(bean.getIconUri());
                iv.setImageDrawable(d);
                iv.setContentDescription(bean.getContent());
                for (IView l : listeners) {
                    l.onItemDisplay(bean);
                }
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmoticonBean bean = page.get(position);
                for (IView l : new ArrayList<IView>(listeners)) {
                    l.onItemClick(bean);
                }
            }
        });
        return grid;
    }
}
