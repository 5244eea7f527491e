/*
 * Wraps a pull-to-refresh list with a header that shows a points number and a footer that shows a
 * count and a tappable area. init inflates the layout and adds the header and footer. The setters
 * write into views that getHeader and getFotter stored in fields, so they work only after init.
 */
package cn.solvavan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class JfenView  extends LinearLayout {

    private Context context;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView jfTextView;
    private TextView countView;
    private LinearLayout exchangeLayout;

    public JfenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
public  void init(Context context){
    this.context=context;
    LayoutInflater.from(context).inflate(R.layout.jf_view,this);
    refreshListView=(PullToRefreshListView)findViewById(R.id.re_jifen);
    listView=refreshListView.getRefreshableView();
    // Header and footer are added as non-selectable rows before any adapter is set, which older
    // platform versions require; the adapter stays null until callers set one through
    // getRefreshListView.
    listView.addHeaderView(getHeader(),null,false);
    listView.addFooterView(getFotter(),null,false);
    listView.setAdapter(null);
}
    
    /**
     * Each call inflates a new footer and repoints exchangeLayout and countView, so calling it
     * again outside init would point the setters at a view that is not shown.
     */
    public  View getFotter(){
        View view = LayoutInflater.from(context).inflate(R.layout.jf_fotter, null);
        exchangeLayout = (LinearLayout) view.findViewById(R.id.ll_duihuan);
        countView = (TextView) view.findViewById(R.id.tv_num_compon);
        return view;
    }
    
    public  void  setJFText(String JFText){
        // jfTextView is assigned by getHeader during init.
        jfTextView.setText(JFText);
    }

    public  void setCountCompon(String componCount){
        countView.setText(componCount);
    }
    public  View getHeader(){
        View view = LayoutInflater.from(context).inflate(R.layout.jf_header, null);
        jfTextView = (TextView) view.findViewById(R.id.tv_jf_num);
        return view;
    }

    public  void  setOnDuiHuan(OnClickListener onClickListener){
        exchangeLayout.setOnClickListener(onClickListener);

    }
    public  PullToRefreshListView  getRefreshListView(){
        return refreshListView;
    }
}
