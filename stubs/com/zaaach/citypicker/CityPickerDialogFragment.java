// Replacement for CityPicker (com.zaaach.citypicker): a dialog listing the located city and the hot cities;
// a tap reports the city, or asks the app to locate when the first row has no city yet.
package com.zaaach.citypicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialogFragment extends DialogFragment {
    static CityPickerDialogFragment showing;
    /**
     * Only these hot cities follow the located city; the library's picker also lists all cities,
     * with search and an index bar.
     */
    private static final String[] HOT = {"北京", "上海", "广州", "深圳", "天津", "杭州", "南京", "成都", "武汉"};

    private LocatedCity locatedCity;
    private int locateState;
    private OnPickListener listener;
    private int animationStyle;
    private ArrayAdapter<String> adapter;
    private final List<City> cities = new ArrayList<>();

    void setup(LocatedCity city, OnPickListener pickListener, int style) {
        locatedCity = city;
        locateState = city == null ? LocateState.LOCATING : LocateState.SUCCESS;
        listener = pickListener;
        animationStyle = style;
        for (String name : HOT) {
            cities.add(new City(name));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showing = this;
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        refresh();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 && locateState != LocateState.SUCCESS) {
                    locateState = LocateState.LOCATING;
                    refresh();
                    if (listener != null) {
                        listener.onLocate();
                    }
                    return;
                }
                City city = position == 0 ? locatedCity : cities.get(position - 1);
                dismiss();
                if (listener != null) {
                    listener.onPick(position, city);
                }
            }
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (animationStyle != 0 && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(animationStyle);
        }
    }

    @Override
    public void onDestroyView() {
        if (showing == this) {
            showing = null;
        }
        super.onDestroyView();
    }

    void locateComplete(LocatedCity city, int state) {
        locatedCity = city;
        locateState = state;
        refresh();
    }

    private void refresh() {
        adapter.clear();
        adapter.add(locateState == LocateState.SUCCESS ? "当前定位：" + locatedCity.getName()
                : locateState == LocateState.LOCATING ? "正在定位…" : "定位失败，点击重新定位");
        for (City city : cities) {
            adapter.add(city.getName());
        }
    }
}
