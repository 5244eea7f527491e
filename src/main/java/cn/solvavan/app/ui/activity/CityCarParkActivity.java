/*
 * Lets the user pick a car park in the current city or a place found by map search, then hands
 * that choice back over the event bus and closes. On start it loads the open parks for the city
 * saved in UserPrefs; tapping a park posts its bean, and tapping a search hit posts the PoiInfo.
 * Typing in the search field runs a Baidu city POI search and swaps the park list for the result
 * list; clearing the field swaps back. The city menu item fetches the open cities, shows a dialog,
 * and a city event then saves the new city and reloads its parks. Network replies for both
 * requests arrive in loadNetData, told apart by the request code.
 */
package cn.solvavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.adapter.ParkListAdapter;
import cn.solvavan.app.adapter.PoiAdapter;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.CityBean;
import cn.solvavan.app.bean.OpenParkBean;
import cn.solvavan.app.fragment.CityDialogFragment;
import cn.solvavan.app.model.OpenCityModel;
import cn.solvavan.app.model.OpenParkModel;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.spi.library.view.widget.SearcheViewEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市车场
 */
public class CityCarParkActivity extends AppBaseActivity implements NetDataListener {
    @BindView(R.id.lv_city_car_park)
    ListView lvCityCarPark;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.search_location)
    com.spi.library.view.widget.SearcheViewEditText searchLocation;
    @BindView(R.id.lv_city_search)
    ListView lvCitySearch;
    /**
     * Set from UserPrefs in onCreate and refreshed locally only in onEventMainThread's parameter,
     * not in this field.
     */
    private String cityId;
    private String cityName;
    /**
     * Holds the same list given to the park adapter, so a clicked row position indexes straight
     * into it.
     */
    private List<OpenParkBean.DataBean> parks = new ArrayList<>();
    /**
     * Passed in by start() and sent as the orderType of every park request.
     */
    private int currentPosition;
    private MenuItem cityMenuItem;
    private PoiSearch poiSearch;
    /**
     * Result list behind the search adapter, read by the search list's click handler.
     */
    private List<PoiInfo> poiResults;
    private PoiAdapter searchAdapter;

    /**
     * The position travels inside a nested Bundle under the key "bundle"; onCreate reads that
     * bundle without a null check, so the activity must be launched through this method.
     */
    public static void start(Activity activity, int currentPosition) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, CityCarParkActivity.class);
        bundle.putInt("currentposition",currentPosition);
        intent.putExtra("bundle",bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_car_park);
        // Registered before any request so the city event and park selections can be delivered;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setTitle("车场列表");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        currentPosition = bundle.getInt("currentposition");

        cityId = UserPrefs.getCityId();
        cityName = UserPrefs.getCityName();

        //获取车场列表
        loadParks(cityId);

        // Tapping a park posts it to subscribers and closes the screen; with no parks loaded the
        // tap does nothing.
        lvCityCarPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(parks.size() > 0){
                    OpenParkBean.DataBean parkBean = parks.get(position);
                    EventBus.getDefault().post(parkBean);
                    finish();
                }
            }
        });
        // Same pattern for search hits, guarded against a click before any search result has
        // arrived.
        lvCitySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(poiResults != null && poiResults.size() > 0){
                    PoiInfo poiInfo = poiResults.get(position);
                    EventBus.getDefault().post(poiInfo);
                    finish();
                }
            }
        });

        bindSearchListener();
    }

    /**
     * Keeps exactly one of the two lists visible: true shows search results, false shows parks.
     */
    private void toggleSearchList(boolean showResult) {
        if (showResult) {
            lvCityCarPark.setVisibility(View.GONE);
            lvCitySearch.setVisibility(View.VISIBLE);
        } else {
            lvCityCarPark.setVisibility(View.VISIBLE);
            lvCitySearch.setVisibility(View.GONE);
        }
    }

    private void bindSearchListener() {
        // Each content event starts a new search and shows the result list at once, before results
        // arrive.
        searchLocation.setOnContentLisnter(new SearcheViewEditText.OnContentListener() {
            @Override
            public void clearContent() {
                toggleSearchList(false);
            }

            @Override
            public void showContent(String content) {
                searchPoi(content);
                toggleSearchList(true);
            }
        });
    }

    private void loadParks(String cityId) {
        // No request is made when cityId is empty, so the list keeps whatever it showed before.
        if (isNotEmpty(cityId)){
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(this);
            requestMap.put("cityId",cityId);
            // For example, a currentPosition of 1 is sent as orderType "1".
            requestMap.put("orderType",String.valueOf(currentPosition));
            // The token is signed over the endpoint path and the parameters already in the map, so
            // it has to be added last.
            requestMap.put("token", Md5Utils.signRequest("carRental/openPark",requestMap));
            // Request code 1 routes the reply to the park branch of loadNetData.
            new OpenParkModel(this,requestMap,1);
        }
    }

    /**
     * Receives a selected city from the event bus; both name and id must be non-empty, and then
     * the menu title, the saved city and the park list all switch to it.
     */
    public void onEventMainThread(CityBean.DataEntity.ListEntity city){
        String cityName = city.getCityName();
        String cityId = city.getId();
        if (isNotEmpty(cityName) && isNotEmpty(cityId)){
            cityMenuItem.setTitle(cityName);
            UserPrefs.setCityId(cityId);
            UserPrefs.setCityName(cityName);
            loadParks(cityId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        if (menu != null) {
            // Shows the saved city name, or "选择城市" when none is stored; onOptionsItemSelected
            // matches taps against this item.
            cityMenuItem = menu.add(isNotEmpty(cityName) ? cityName : "选择城市");
            cityMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The city item asks for the open cities; the answer arrives in loadNetData with what = 2.
        if (item == cityMenuItem) {
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(this);
            requestMap.put("token", Md5Utils.signRequest("city/openCity", requestMap));
            new OpenCityModel(this, requestMap, 2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the city dialog from the fetched city data and shows it over this activity.
     */
    private void showCityDialog(CityBean.DataEntity dataEntity) {
        CityDialogFragment fragment = CityDialogFragment.newInstance(dataEntity);
        fragment.showDialog(CityCarParkActivity.this, fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadNetData(Object netData, int what) {
        switch (what){
            case 1:
                OpenParkBean bean = (OpenParkBean) netData;
                // valueOf turns the code into text before the compare, so a success is the code
                // 10000; any other code shows the server message.
                if (String.valueOf(bean.getCode()).equals("10000")){
                    List<OpenParkBean.DataBean> data = bean.getData();
                    showParks(data);
                }else {
                    toast(bean.getMessage());
                }
                break;
            case 2:
                CityBean cityBean = (CityBean) netData;
                if (cityBean.getCode().equals("10000")){
                    CityBean.DataEntity dataEntity = cityBean.getData();
                    // The dialog only opens when at least one city came back; an empty list does
                    // nothing.
                    if(dataEntity.getList() != null && dataEntity.getList().size() > 0){
                        showCityDialog(dataEntity);
                    }
                }else {
                    toast(cityBean.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null result shows the no-data text and hides the list, but leaves the old parks
     * field untouched.
     */
    private void showParks(List<OpenParkBean.DataBean> data) {
        if(data != null && data.size() > 0){
            this.parks = data;
            tvNodata.setVisibility(View.GONE);
            lvCityCarPark.setVisibility(View.VISIBLE);
            // A new adapter is built per load rather than updating the old one.
            ParkListAdapter parkListAdapter = new ParkListAdapter(this,data,R.layout.item_car_park_list);
            lvCityCarPark.setAdapter(parkListAdapter);
        }else {
            tvNodata.setVisibility(View.VISIBLE);
            lvCityCarPark.setVisibility(View.GONE);
        }
    }

    protected void searchPoi(final String keyword) {
        // Destroying the previous search leaves a single live PoiSearch, so only the newest
        // query's listener stays attached.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(final PoiResult result) {
                // A missing or empty result clears the search adapter's items; before the first
                // successful search there is no adapter and nothing changes.
                if (result == null
                        || result.getAllPoi() == null
                        || result.getAllPoi().size() == 0) {
                    if (searchAdapter != null) {
                        searchAdapter.setItems(null);
                        searchAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Results are shown through runOnUiThread because they update the list view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPoiResults(result);
                    }
                });
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult detailResult) {


            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };

        poiSearch.setOnGetPoiSearchResultListener(listener);
        // Searches in MyApplication.currentCity, or in "北京" when that is empty, asking for 10
        // results per page.
        poiSearch.searchInCity((new PoiCitySearchOption())
                .city(isNotEmpty(MyApplication.currentCity)?MyApplication.currentCity:"北京")
                .keyword(keyword)
                .pageCapacity(10));
    }
    private void showPoiResults(PoiResult results) {
        // Replacing poiResults here keeps the click handler's positions matched to the rows now
        // shown.
        poiResults = results.getAllPoi();
        if (searchAdapter == null) {
            searchAdapter = new PoiAdapter(this, R.layout.item_car_park_list, poiResults);
        } else {
            searchAdapter.setItems(poiResults);
        }
        // Setting the adapter again on every result makes the list redraw with the new items.
        lvCitySearch.setAdapter(searchAdapter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches the activity while it is being torn down; the last
        // search is then destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }
}
