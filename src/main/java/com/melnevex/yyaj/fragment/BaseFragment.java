/*
 * Base fragment that keeps its host activity as a BaseActivity and has an inflater field for
 * subclasses to fill.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.melnevex.yyaj.activity.BaseActivity;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
    protected BaseActivity activity;
    protected LayoutInflater inflater;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException when the host is not a BaseActivity, so subclasses
        // can use activity without checks.
        this.activity = (BaseActivity) activity;
    }
}
