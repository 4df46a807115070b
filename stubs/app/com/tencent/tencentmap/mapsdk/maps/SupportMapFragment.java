/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** 承载一个 MapView 的 Fragment；getMap() 在视图创建前也可调用。 */
public class SupportMapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mapView();
    }

    public TencentMap getMap() {
        return mapView().getMap();
    }

    private MapView mapView() {
        if (mapView == null) {
            mapView = new MapView(getActivity());
        }
        return mapView;
    }
}
