/*
 * Shows a city picker. newInstance stores the city data as a Serializable argument, and
 * onCreateView builds a plain ListView of city names from it. A tap posts the matching city entry
 * on the default EventBus and closes the dialog, so subscribers receive the whole entry object
 * rather than just its name.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.solvavan.app.bean.CityBean;

import com.spi.library.dialog.BaseFragmentDialog;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：选中的城市通过 EventBus 发出（CityBean.DataEntity.ListEntity）
 */
public class CityDialogFragment extends BaseFragmentDialog {

    public static CityDialogFragment newInstance(CityBean.DataEntity dataEntity) {
        CityDialogFragment fragment = new CityDialogFragment();
        Bundle bundle = new Bundle();
        // Arguments survive recreation of the fragment, so the list is read back in onCreateView
        // instead of being held in a field.
        bundle.putSerializable("city", dataEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showDialog(FragmentActivity activity, CityDialogFragment fragment) {
        attachTo(activity, fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("选择城市");
        // The cities list is final so the click listener below can index it with the tapped
        // position.
        final List<CityBean.DataEntity.ListEntity> cities = ((CityBean.DataEntity) getArguments().getSerializable("city")).getList();
        List<String> names = new ArrayList<>();
        // Names are added in the same order as cities, so one list position indexes both lists.
        for (CityBean.DataEntity.ListEntity city : cities) {
            names.add(city.getCityName());
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_textview_center, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(cities.get(position));
                dismiss();
            }
        });
        return listView;
    }
}
