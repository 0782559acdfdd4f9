/*
 * Supplies the rows of an album list, each showing a cover thumbnail, the album name and a photo
 * count. The list comes from AlbumScanner.getAlbums(). An adapter built after a scan keeps that
 * same list object, which later scans refill in place. One built before the first scan holds null
 * and shows no rows.
 */
package com.netease.gacha.common.util.media.imagepicker.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ViewCacheUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.AlbumScanner;
import com.netease.gacha.common.util.media.imagescan.ImagePathCache;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    private Context context;
    private List<AlbumInfo> albums;

    public AlbumListAdapter(Context context) {
        albums = AlbumScanner.getAlbums();
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position
        // before a scan has finished.
        int count = 0;
        if (albums != null) {
            count += albums.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return albums.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pick_image_list_album, null);
        }

        AlbumInfo albumInfo = albums.get(i);

        SimpleDraweeView thumbnailView = (SimpleDraweeView) ViewCacheUtil.findViewCached(view,
                R.id.album_first_thumbnail);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is the photo returned by getLastestModifiedPhoto, or the album's own file path
        // when that is null. resolvePath, given the album's image id, then swaps in the cached
        // path when that file exists.
        PhotoInfo photo = albumInfo.getLastestModifiedPhoto();
        String originImagePath = albumInfo.getFilePath();
        String imagePath = photo != null ?
                photo.getFilePath() :
                originImagePath;

        FrescoUtils.setResizedImage(thumbnailView, ImagePathCache.resolvePath(albumInfo.getImageId(), imagePath), 80, 80);

        ((TextView) ViewCacheUtil.findViewCached(view, R.id.album_name)).setText(albumInfo.getAlbumName());
        TextView countView = ((TextView) ViewCacheUtil.findViewCached(view, R.id.album_images_count));
        String suffix_tmp = ResourceUtil.getString(R.string.pick_image_count_unit);
        // The size is joined directly to the unit string, so 12 photos give "12" followed by the
        // unit. A null list gives "0 " with a space before the unit.
        if (albumInfo.getList() != null) {
            countView.setText(albumInfo.getList().size() + suffix_tmp);
        } else {
            countView.setText("0 " + suffix_tmp);
        }

        return view;
    }
}
