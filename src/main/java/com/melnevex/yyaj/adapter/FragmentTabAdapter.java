/*
 * Links a RadioGroup to a list of fragments in one container. The constructor adds the first
 * fragment and registers itself as the group's checked-change listener. Each later check hides the
 * current fragment, then shows or adds the chosen one. currentTab records which fragment is
 * visible so the next switch knows what to hide, and an optional listener receives the index after
 * each switch.
 */
package com.melnevex.yyaj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup 的第 i 个按钮切换到第 i 个 Fragment；创建时即显示第一个。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private final List<Fragment> fragments;
    private final RadioGroup rgs;
    private final FragmentActivity fragmentActivity;
    private final int fragmentContentId;
    /**
     * Index of the visible fragment. It starts at 0, matching the fragment added in the
     * constructor.
     */
    private int currentTab;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // The list must hold at least one fragment. Only fragment 0 is added here; each of the
        // others is added on its first selection.
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .add(fragmentContentId, fragments.get(0)).commit();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Buttons are matched by their position among the group's children, so the children must
        // be the buttons in fragment order. A button past the end of the list is ignored.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId && i < fragments.size()) {
                showTab(i);
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(index);
        ft.hide(fragments.get(currentTab));
        // A fragment added earlier is only hidden and shown again, so its state is kept. onResume
        // is called by hand because show runs no lifecycle callbacks.
        if (fragment.isAdded()) {
            fragment.onResume();
            ft.show(fragment);
        } else {
            ft.add(fragmentContentId, fragment);
        }
        ft.commit();
        // Updated once the transaction is committed, so the next switch hides this fragment.
        currentTab = index;
    }


    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.onRgsExtraCheckedChangedListener = listener;
    }

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
