/*
 * Shows a dialog of advertisements. newInstance packs the ad list into the fragment arguments.
 * onCreateView reads it back, keeps only ads whose image path passes isValidPath, and hands their
 * URLs to a BannerLayout. The banner callbacks index into the filtered adList: a page change
 * updates the caption, and an item click opens the ad's link in WebActivity. The tv_know view and
 * the ll_catenter view both close the dialog through onClick.
 */
package cn.solvavan.app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.bean.AdveriseBean;
import cn.solvavan.app.util.ImageLoader2;
import cn.solvavan.app.ui.activity.WebActivity;

import com.spi.library.dialog.BaseFragmentDialog;
import com.spi.library.view.gallery.BannerLayout;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告公告
 */
public class AdversimentDialog extends BaseFragmentDialog implements View.OnClickListener{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_add_image)
    LinearLayout llAddImage;
    @BindView(R.id.tv_know)
    TextView tvKnow;
    @BindView(R.id.ll_catenter)
    LinearLayout llCatenter;
    @BindView(R.id.banner)
    BannerLayout banner;

    private  Drawable grayDrawable;
    private  Drawable redDrawable;
    private List<AdveriseBean.DataBean.ListBean> adList;
    private ArrayList<ImageView> imageViews;

    /**
     * Stores the list under "adversiment0", the key onCreateView reads back. The cast to
     * Serializable fails at runtime unless the list implementation is Serializable, such as
     * ArrayList.
     */
    public static final AdversimentDialog newInstance(Activity activity, List<AdveriseBean.DataBean.ListBean> list){
        AdversimentDialog dialog = new AdversimentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("adversiment0",(Serializable)list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not resolved against a container.
        // ButterKnife binding has to come next, because every bound field used below is null until
        // then.
        View rootView = inflater.inflate(R.layout.dialog_fragment_adversiment, null);
        ButterKnife.bind(this,rootView);
        grayDrawable = getResources().getDrawable(R.drawable.round_gray);
        redDrawable = getResources().getDrawable(R.drawable.round_red);
        adList = (List<AdveriseBean.DataBean.ListBean>) getArguments().getSerializable("adversiment0");
        List<String> urlList = new ArrayList<>();
        List<AdveriseBean.DataBean.ListBean> shownAds = new ArrayList<>();
        imageViews = new ArrayList<>();
        // A null or empty list leaves the banner with no URLs and no listeners, and only the two
        // close views get wired.
        if(adList != null && adList.size() >0){
            int size = adList.size();
            for (int i = 0;i < size ;i++){
                String imgUrl = adList.get(i).getImagesPath();
                // Only paths that pass isValidPath reach the banner, and only their ads stay in
                // adList, so banner positions match adList indices. Every ad still gets an
                // ImageView.
                if(isValidPath(imgUrl)){
                    urlList.add(imgUrl);
                    shownAds.add(adList.get(i));
                }
                imageViews.add(new ImageView(getActivity()));
            }
            // Example: three ads where the second path fails give urlList [url0, url2] and adList
            // [ad0, ad2], while imageViews holds three entries. Banner position 1 then maps to
            // ad2.
            adList = shownAds;
            banner.setOnImageLisnter(new BannerLayout.OnImageListener() {
                @Override
                public void onSetImage(String url, ImageView imageView, int position) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // ImageLoader2 loads each page image from its URL, and CENTER_INSIDE scales it
                    // to fit the view without cropping.
                    ImageLoader2.loadImage(getActivity(), url, imageView);
                }
            });
            // Filtering can leave adList empty when no path passes. The title then keeps its
            // layout text, and the banner receives an empty URL list.
            if(adList != null && adList.size() >0) {
                AdveriseBean.DataBean.ListBean adBean = adList.get(0);
                // The title starts with the first shown ad's caption. Later captions come from the
                // page change listener.
                tvTitle.setText(adBean.getImagesCaption());
            }
            banner.setViewUrls(urlList);
            banner.setOnPageChangeListener(new BannerLayout.OnPageChangeListener() {
                @Override
                public void onPageChangeListener(int position) {
                    // position is a banner index. It is valid for adList only because both were
                    // built from the same filtered ads. The tvTitle check covers a callback that
                    // arrives after unbind has cleared the field.
                    if(adList != null){
                        AdveriseBean.DataBean.ListBean adBean = adList.get(position);
                        if(adBean != null && tvTitle != null) {
                            tvTitle.setText(adBean.getImagesCaption());
                        }
                    }
                }
            });
            banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int imgIndex) {
                    // A null or empty link makes the click do nothing; otherwise WebActivity opens
                    // with that link.
                    String link = adList.get(imgIndex).getImglink();
                    if(!TextUtils.isEmpty(link)){
                        WebActivity.start(getActivity(),link);
                    }
                }
            });
        }
        tvKnow.setOnClickListener(this);
        llCatenter.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Both registered views dismiss the dialog, and any other id falls through with no effect.
        switch (v.getId()){
            case R.id.tv_know:
                this.dismiss();
                break;
            case R.id.ll_catenter:
                this.dismiss();
                break;
        }
    }
}
