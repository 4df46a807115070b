/*
 * Shows a shake prompt image and listens to the accelerometer while the screen is in the
 * foreground. The first reading with any axis above the threshold stops listening and opens
 * QipaoHouseActivity with the shake search command. It then finishes this screen and every open
 * HouseMofaActivity. sensorManager is set in initView and used from onResume on, so it must be set
 * first.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseMofaActivity;
import com.melnevex.yyaj.activity.house.QipaoHouseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.app.AppManager;
import com.melnevex.yyaj.utils.ImageTools;

/**
 * 摇一摇找房：加速度超过阈值即打开附近房源列表
 */
@InjectLayer(parent = R.id.common, value = R.layout.layout_house_yao)
public class YaoHouseActivity extends BaseActivity implements SensorEventListener {
	/** 任一轴加速度超过此值（m/s²，约 1.5g）算摇动 */
	private static final float SHAKE = 15f;
	@InjectAll ViewBase viewBase;
	private SensorManager sensorManager;

	@InjectInit
	private void initView() {
		setTopTitle("摇一摇");
		viewBase.iv_image.setImageBitmap(ImageTools.readBitMap(this, R.mipmap.m_yy));
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps the sensor active only while the
		// screen is visible.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// Accelerometer values include gravity, so a phone lying still reads about 9.8 on one
		// axis, which stays below 15. A reading of, say, 16.2 on x triggers the search.
		if (Math.abs(v[0]) > SHAKE || Math.abs(v[1]) > SHAKE || Math.abs(v[2]) > SHAKE) {
			// Unregistering first stops further readings from the same shake from opening the list
			// a second time before this screen finishes.
			sensorManager.unregisterListener(this);
			Intent intent = new Intent(this, QipaoHouseActivity.class);
			intent.putExtra("dos", "searchHouseByYaoyiYao");
			App.MyStartActivity(this, intent);
			// Removes each open HouseMofaActivity from the AppManager stack and finishes it.
			AppManager.finishActivity(HouseMofaActivity.class);
			AppManager.finishActivity(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public class ViewBase {
		ImageView iv_image;
		TextView tv_content; // 提示
	}
}
