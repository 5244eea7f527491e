/*
 * Builds a dialog with an optional title, an optional image, a content text and up to three
 * buttons, with its layout and theme taken from app resources. The constructor inflates the
 * layout, looks up the views in initViews and sizes the window. Callers then set texts, colours
 * and listeners before show. Each button click runs the matching callback and listener, if set,
 * and then always dismisses the dialog. show adjusts the content's minimum height when the title
 * is hidden, so title setters should run before show.
 */
package cn.solvavan.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.spi.library.utils.DensityUtil;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class CommonOrderDialog extends Dialog implements View.OnClickListener {
    // 标题
    private TextView titleView;
    // 内容
    private TextView contentView;
    // 左按钮
    private View lineBtn;
    private Button leftButton;

    // 中间按钮
    private View lineBtn2;
    private Button middleButton;

    // 右按钮
    private Button rightButton;
    // 左按钮回调
    private ButtonCallback leftCallback;
    // 右按钮回调
    private ButtonCallback rightCallback;

    private  LeftClickListener leftListener;
    private RightClickListener rightListener;
    private MiddleClickListener middleListener;
    private View line;
    /**
     * Kept to resolve colour resource ids in setTitleWithColor and setContentWithColor and to
     * convert dp in show.
     */
    private Context context;
    private ImageView imageView;
    /**
     * showTitle overrides the title visibility chosen by setTitle, so whichever is called last
     * wins.
     */
    public void setImage(boolean showTitle, boolean isShowImage, int  imageId) {
        if(isShowImage){
            imageView.setImageResource(imageId);
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }

        if (showTitle){
            titleView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.GONE);

        }

    }


    public CommonOrderDialog(Context context) {
        super(context, R.style.customdialog);
        this.context=context;
        // The content view must be set before initViews, because its findViewById calls search
        // this layout.
        setContentView(R.layout.common_order_dialog);
        initViews();
        Display display = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        // 宽度为屏幕宽度的85%
        getWindow().setLayout((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        imageView=(ImageView)findViewById(R.id.iv_image);
        line=findViewById(R.id.line);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        lineBtn=findViewById(R.id.line_btn);
        middleButton=(Button)findViewById(R.id.btn_middle);
        lineBtn2=findViewById(R.id.line_btn2);

        middleButton.setOnClickListener(this);
    }

    public void setLeftVisibility(int visiablity){
        leftButton.setVisibility(visiablity);
        // Only GONE hides the divider; other values change the button alone and leave the divider
        // as it is.
        if(visiablity==View.GONE){
            lineBtn.setVisibility(View.GONE);

        }

    }
    public  void setLeftText(String leftText){
        leftButton.setText(leftText);
    }
    public  void setMiddleText(String middleText){
        middleButton.setText(middleText);
        // Setting any text, even an empty one, shows the middle button and its divider.
        middleButton.setVisibility(View.VISIBLE);
        lineBtn2.setVisibility(View.VISIBLE);
    }
    public void setLeftTextColor(int color){
        leftButton.setTextColor(color);
    }
    public void setRightTextColor(int color){
        rightButton.setTextColor(color);
    }
    public void setMiddleTextColor(int color){
        middleButton.setTextColor(color);
    }
    public  void setRightText(String rightText){
        rightButton.setText(rightText);
    }
    public  void setContent(String contentText){
        // Colour id 0 keeps the current content colour; null content shows as an empty string.
        setContentWithColor(contentText, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (leftCallback != null) {
                    leftCallback.onClick();
                }
                if (leftListener != null){
                    leftListener.onClick();
                }
                // Dismiss runs after the callbacks, so a listener sees the dialog still open; it
                // runs even when no listener is set.
                this.dismiss();
                break;

            case R.id.btn_right:
                if (rightCallback != null) {
                    rightCallback.onClick();
                }
                if (rightListener != null){
                    rightListener.onClick();
                }
                this.dismiss();
                break;
            case R.id.btn_middle:
                // The middle button has only a listener and no ButtonCallback.
                if (middleListener != null){
                    middleListener.onClick();
                }
                this.dismiss();
                break;
        }
    }

    public interface ButtonCallback {
        public void onClick();
    }

    public  interface  LeftClickListener{
        public void onClick();
    }

    public  interface  RightClickListener{
        public void onClick();
    }


    public  interface  MiddleClickListener{
        public void onClick();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Colour id 0 leaves the title colour unchanged.
        setTitleWithColor(title, 0);
    }

    public void setTitleWithColor(CharSequence title, int resId) {
        // A null or empty title hides the title view but does not clear its old text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (resId != 0) {
            // resId is a colour resource id, resolved through the stored context.
            titleView.setTextColor(context.getResources().getColor(resId));
        }
    }

    public void setContentWithColor(String content, int resId) {
        String str = "";
        if (content != null) {
            str = content;
        }
        contentView.setText(str);
        if (resId != 0) {
            contentView.setTextColor(context.getResources().getColor(resId));
        }
    }
    public void setLeftListener(LeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(RightClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setMiddleListener(MiddleClickListener middleListener) {
        this.middleListener = middleListener;
    }

    @Override
    public void show() {
        // With no visible title, the content gets a 50dp minimum height; nothing resets it, so it
        // stays if the title is shown later.
        if (titleView.getVisibility() != View.VISIBLE) {
            contentView.setMinHeight(DensityUtil.dip2px(context, 50));
        }
        super.show();
    }

    /**
     * Exposes the content view so callers can style it beyond these setters.
     */
    public TextView getContentView() {
        return contentView;
    }
}
