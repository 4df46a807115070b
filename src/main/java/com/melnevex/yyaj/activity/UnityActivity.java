/*
 * Bare activity that only shows the unity layout set by @InjectLayer.
 */
package com.melnevex.yyaj.activity;

import android.app.Activity;

import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;

@InjectLayer(R.layout.unity)
public class UnityActivity extends Activity {
	

}
