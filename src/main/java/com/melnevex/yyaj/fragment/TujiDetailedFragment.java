/*
 * Shows one image, taken from the "arg" argument string and loaded into iv_a by Glide with a
 * cross-fade.
 */
package com.melnevex.yyaj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.util.Handler_Inject;
import com.bumptech.glide.Glide;
import com.melnevex.yyaj.R;

public class TujiDetailedFragment extends BaseFragment {

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        // getArguments() must be set and contain "arg". The string is what Glide loads.
        String title = getArguments().getString("arg");

        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(title).crossFade().into(viewBase.iv_a);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View itemView = inflater.inflate(R.layout.tuji_fragment, container, false);

        Handler_Inject.injectFragment(this, itemView);

        return itemView;
    }

    public class ViewBase {
        ImageView iv_a;
    }
}
