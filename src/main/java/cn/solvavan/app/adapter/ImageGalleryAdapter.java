/*
 * Abstract gallery adapter that turns each list item into an ImageView, loaded by Glide from the
 * URL a subclass returns in getImageUrl. The row count is the length of the imageViews array,
 * which is sized from the list in the constructor and again in setItems. Each view built by
 * getView is stored there so getItem can hand it back.
 */
package cn.solvavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.solvavan.app.util.DateUtils;

import com.bumptech.glide.Glide;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.List;

/**
 * 选择车辆时展示车型的适配器
 *
 */
public abstract class ImageGalleryAdapter<T> extends BaseAdapter {
    public List<T> items;
    private ImageView[] imageViews;
    private int itemWidth;
    private Context context;

    public ImageGalleryAdapter(Context context, List<T> list){
        this.context = context;
        this.items = list;
        // If getScreenWidth returns 1080, this gives 1080 / 4 - 20 = 250.
        itemWidth = DateUtils.getScreenWidth(context)/4 - 20;
        // The list must be non-null. The item count is set here from the constructor list, and
        // setItems sets it again from the new list.
        imageViews = new ImageView[items.size()];
    }

    @Override
    public int getCount() {
        return imageViews.length;
    }

    @Override
    public Object getItem(int position) {
        // Null for any position that getView has not built since the array was last created.
        return imageViews[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     *  show different image
     */
    public abstract String getImageUrl(T t);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = items.get(position);
        // A new view is created on every call; convertView is ignored.
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(getImageUrl(t)).asBitmap().centerCrop().error(R.drawable.bg_car_info_error).placeholder(R.drawable.bg_car_info_error).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The int overload takes 0 to 255, so 70 draws the image at about 27% opacity.
        imageView.setAlpha(70);
        imageView.setLayoutParams(new Gallery.LayoutParams((int)context.getResources().getDimension(R.dimen.x113),(int)context.getResources().getDimension(R.dimen.x65)));
        imageViews[position] = imageView;
        return imageView;
    }

    /**
     * Replaces the list used by getView, and the count with its size.
     */
    public void setItems(List<T> list){
        this.items = list;
        imageViews = new ImageView[list.size()];
        notifyDataSetChanged();
    }
}
