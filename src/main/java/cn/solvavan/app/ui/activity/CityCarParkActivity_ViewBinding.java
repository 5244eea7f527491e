/*
 * Binds the search field, the two lists and the no-data text of CityCarParkActivity, and nulls
 * them again on unbind(). Both lists and the text are found by id in the inflated layout, and
 * binding fails if any id is missing. CityCarParkActivity relies on these fields when it switches
 * lists.
 */
package cn.solvavan.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.spi.library.view.widget.SearcheViewEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class CityCarParkActivity_ViewBinding<T extends CityCarParkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CityCarParkActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the listed class.
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    // Bound as the library's search field so the activity can attach its content listener to it.
    target.searchLocation = Utils.findRequiredViewAsType(source, R.id.search_location, "field 'searchLocation'", SearcheViewEditText.class);
    target.lvCitySearch = Utils.findRequiredViewAsType(source, R.id.lv_city_search, "field 'lvCitySearch'", ListView.class);
    target.lvCityCarPark = Utils.findRequiredViewAsType(source, R.id.lv_city_car_park, "field 'lvCityCarPark'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be collected even while the activity object is still
    // referenced.
    target.tvNodata = null;
    target.searchLocation = null;
    target.lvCitySearch = null;
    target.lvCityCarPark = null;

    this.target = null;
  }
}
