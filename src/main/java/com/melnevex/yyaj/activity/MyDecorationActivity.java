/*
 * Shows two fragments as tabs inside the activity_my_loan layout and switches between them with
 * the radio group that the injection framework binds into ViewBase. initView runs once the layout
 * and views are injected. It builds the fragment list and hands it, the container id and the radio
 * group to FragmentTabAdapter. Tab changes arrive through the adapter's extra listener. The
 * remaining overrides either pass straight to BaseActivity or have only a default branch.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.FragmentTabAdapter;
import com.melnevex.yyaj.fragment.DecorationMyFragment;
import com.melnevex.yyaj.fragment.DecorationRecommendFragment;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_my_loan)
public class MyDecorationActivity extends BaseActivity {
    /**
     * Filled once in initView; a fragment's position in this list is the index that setTitles
     * switches on.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        fragments.add(new DecorationMyFragment());
        fragments.add(new DecorationRecommendFragment());

        // viewBase.loan_radioGroup is already bound here because this runs as the injection init
        // step.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.loan_layout, viewBase.loan_radioGroup);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                setTitles(index);
                System.out.println("Extra---- " + index + " checked!!! ");
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
    }


    protected void onPause() {
        super.onPause();
    }

    /**
     * Both branches are empty, so changing tabs leaves the title unchanged; indexes 0 and 1 are
     * the two fragments added in initView.
     */
    private void setTitles(int index) {
        switch (index) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    public class ViewBase {
        RadioGroup loan_radioGroup;//页卡
    }

    /**
     * Only default branches here and in onActivityResult, so every view id and request code is
     * ignored.
     */
    public void click(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
