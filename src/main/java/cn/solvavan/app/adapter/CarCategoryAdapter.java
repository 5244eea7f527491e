/*
 * Feeds car-category entries into the image gallery base adapter. The only per-type detail it
 * supplies is each entry's category image URL, which the base class loads through Glide.
 */
package cn.solvavan.app.adapter;

import android.content.Context;

import cn.solvavan.app.bean.GetCanCarListBean;

import java.util.List;

/**
 * 车型的适配器
 *
 */
public class CarCategoryAdapter extends ImageGalleryAdapter<GetCanCarListBean.DataBean.ListBean> {

	public CarCategoryAdapter(Context context, List<GetCanCarListBean.DataBean.ListBean> list) {
		super(context, list);
	}

	@Override
	public String getImageUrl(GetCanCarListBean.DataBean.ListBean t) {
		return t.getCategoryImg();
	}

}
