/*
 * Builds a RelativeLayout that wraps an inflated row of icon, text field and arrow, set up from
 * styled attributes, and attaches a drop-down list of strings to the arrow. The constructor reads
 * every attribute first. setupViews then applies them and wires the arrow, and initPopup builds
 * the PopupWindow and ArrayAdapter over items. Choosing a list entry copies it into the text field
 * and closes the popup. setPopList swaps the list and rebuilds the popup, and the arrow handler
 * reads the popupWindow field at click time, so it shows whichever popup was built last.
 */
package cn.solvavan.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.solvavan.app.AppRes;

import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可更改的编辑框，带箭头弹窗
 */
public class ChangableEditText extends RelativeLayout {

    /**
     * Stays null until initPopup runs with a non-empty list; the arrow click checks for null and
     * shows a toast instead.
     */
    private PopupWindow popupWindow;

    private ListView listView;

    private ArrayAdapter<String> adapter;

    /**
     * Backs the adapter and is the source for item clicks; after construction it holds the five
     * default entries unless setPopList replaces it.
     */
    private List<String> items;

    private EditText editText;

    /**
     * 是否只有一行，默认true
     */
    private boolean singleLine;
    /**
     * 输入模式，1为电话号码，2为文本，默认1
     */
    private int inputMode;
    /**
     * 最大长度
     */
    private int maxLength;

    public ChangableEditText(Context context, AttributeSet attrs) {
        // Delegates with -1 as defStyleAttr, so the three-argument constructor does the whole
        // setup.
        this(context, attrs, -1);
    }

    public ChangableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index; each getter falls back to the given default when the
        // attribute is absent, e.g. maxLength becomes 11 and the hint size 35.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppRes.Styleable.ChangableEditText);
        Drawable icon = ta.getDrawable(0);
        boolean showIcon = ta.getBoolean(1, true);
        String text = ta.getString(2);
        int textColor = ta.getInt(3, getResources().getColor(R.color.colorDark));
        int textSize = ta.getInt(4, 35);
        boolean showArrow = ta.getBoolean(5, true);
        int width = ta.getInt(6, 864);
        int height = ta.getInt(7, 131);

        // singleLine, inputMode and maxLength go into fields before setupViews runs, because
        // setupViews reads them from the fields rather than from its parameters.
        singleLine = ta.getBoolean(8, true);

        inputMode = ta.getInt(9, 1);

        maxLength = ta.getInt(10, 11);
        // Recycled only after every value is read; the TypedArray must not be read after this.
        ta.recycle();

        setupViews(icon, showIcon, text, textColor, textSize, showArrow, width, height);

        // Runs after setupViews because the item-click listener writes into editText, which
        // setupViews assigns.
        initPopup();
    }

    private void setupViews(Drawable icon, boolean showIcon, String text, int textColor, int textSize, boolean showArrow, int width, int height) {
        View root = inflate(getContext(), R.layout.layout_changable_edittext, null);
        // addView gives root RelativeLayout layout params, which the cast and size change further
        // down rely on; inflating with a null parent leaves it without params before this.
        addView(root);

        ImageView iv_icon = (ImageView) root.findViewById(R.id.iv_changable_edittext_icon);
        editText = (EditText) root.findViewById(R.id.cpl_changable_edittext_content);
        ImageView iv_arrow = (ImageView) root.findViewById(R.id.iv_changable_edittext_arrow);

        iv_icon.setImageDrawable(icon);
        iv_icon.setVisibility(showIcon ? VISIBLE : GONE);

        // A null hint text becomes an empty hint.
        SpannableString ss = new SpannableString(text == null ? "" : text);
        editText.setHint(ss);
        editText.setHintTextColor(textColor);
        // setTextSize(float) takes scaled pixels, so the default 35 means 35sp.
        editText.setTextSize(textSize);
        if (singleLine) {
            editText.setSingleLine();
        }

        // Any mode other than 1 or 2 keeps the input type set by the layout.
        switch (inputMode) {
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }

        // The length filter replaces any filters from the layout; with the default 11, input stops
        // at eleven characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        RelativeLayout.LayoutParams lp = (LayoutParams) root.getLayoutParams();
        // Width and height are applied as raw pixels to the inflated root, not to this layout.
        lp.width = width;
        lp.height = height;
        root.setLayoutParams(lp);

        iv_arrow.setVisibility(showArrow ? VISIBLE : GONE);
        if (showArrow) {
            iv_arrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null means initPopup returned early because the list was null or empty.
                    if (popupWindow == null) {
                        Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A second tap on the arrow closes an open popup; otherwise it drops down
                    // below this whole widget.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(ChangableEditText.this);
                    }
                }
            });
        }

    }

    /**
     * This runs from the constructor and from setPopList. The default entries are added only
     * when no list was given, and each run builds a new popup and adapter.
     */
    private void initPopup() {
        if (items == null) {
            addDefaultItems();
        }
        if (items == null) {
            Log.e("cet_initPop", "pop集合对象为空");
            return;
        }
        // An empty list leaves popupWindow as it was, which is null on the first run, so the arrow
        // then shows the toast.
        if (items.isEmpty()) {
            Log.e("cet_initPop", "pop集合无数据");
            return;
        }
        // 初始化popup
        View root_popupwindow = View.inflate(getContext(), R.layout.layout_pop_wide, null);
        listView = (ListView) root_popupwindow.findViewById(R.id.lv_pop);
        // Full width and content height; focusable so the popup takes touches and key events while
        // shown.
        popupWindow = new PopupWindow(root_popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The adapter wraps items directly, so each list entry becomes one row shown in tv_pop of
        // item_wide.
        adapter = new ArrayAdapter<String>(getContext(), R.layout.item_wide, R.id.tv_pop, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the items field at click time, so the position indexes the current list.
                editText.setText(items.get(position));
                popupWindow.dismiss();
            }
        });
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 设置点击popupWindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Appends five fixed entries, creating the list first when it is null.
     */
    private void addDefaultItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add("无");
        items.add("张三");
        items.add("李四");
        items.add("13000000000");
        items.add("abc");
    }

    public String getText() {
        // Returns the entered or chosen text, not the hint, and an empty string when nothing is
        // entered.
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * The passed list becomes items itself. The default entries are not added to it.
     */
    public void setPopList(ArrayList<String> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // list may be null; initPopup then falls back to the default entries.
        items = list;
        initPopup();
    }
}
