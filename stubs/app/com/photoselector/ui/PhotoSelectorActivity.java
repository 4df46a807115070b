/*
 * Replacement of the photoselector library (com.photoselector), which is not served here; written
 * from this app's callers: pick images of the device and return them as the extra "photos".
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melnevex.yyaj.R;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;

/** 列出设备上的图片, 勾选至多 KEY_MAX 张, 确定后以 "photos" 返回 */
public class PhotoSelectorActivity extends Activity {
    public static final String KEY_MAX = "key_max";
    private final ArrayList<PhotoModel> photos = new ArrayList<>();
    private final ArrayList<PhotoModel> selected = new ArrayList<>();
    private int max;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoselector_activity);
        max = getIntent().getIntExtra(KEY_MAX, 1);
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                photos.add(new PhotoModel(c.getString(0)));
            }
            c.close();
        }
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.photoselector_item, parent, false);
                }
                PhotoModel photo = photos.get(position);
                Glide.with(PhotoSelectorActivity.this).load(new File(photo.getOriginalPath()))
                        .into((ImageView) view.findViewById(R.id.photoselector_image));
                ((CheckBox) view.findViewById(R.id.photoselector_check)).setChecked(selected.contains(photo));
                return view;
            }
        };
        GridView grid = (GridView) findViewById(R.id.photoselector_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            PhotoModel photo = photos.get(position);
            if (!selected.remove(photo)) {
                if (selected.size() < max) {
                    selected.add(photo);
                } else {
                    Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
            }
            adapter.notifyDataSetChanged();
            showCount();
        });
        ok = (Button) findViewById(R.id.photoselector_ok);
        ok.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra("photos", selected));
            }
            finish();
        });
        showCount();
    }

    private void showCount() {
        ok.setText("确定(" + selected.size() + "/" + max + ")");
    }
}
