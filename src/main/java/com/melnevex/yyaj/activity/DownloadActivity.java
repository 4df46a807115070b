/*
 * Lists the cached download entries recorded in a JSON file on external storage and lets the user
 * delete one entry or all of them. initView reads that file through FileHelper, parses it with
 * Gson into DownloadBeanBase and hands the list to setDate, which either binds the ListView or
 * shows the empty image. Both delete paths, the per-row ClickListener and the title_right click,
 * first ask for confirmation through PopupWindowUtil. They then remove the cache files, update the
 * shared data list, redraw through setDate and rewrite the JSON file, so the record matches what
 * is left on disk.
 */
package com.melnevex.yyaj.activity;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.DownloadBean;
import com.melnevex.yyaj.utils.FileHelper;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.OperationFileHelper;
import com.melnevex.yyaj.utils.PopupWindowUtil;

import java.io.File;
import java.util.ArrayList;

@InjectLayer(value = R.layout.download_layout, parent = R.id.common)
public class DownloadActivity extends BaseActivity {
    FileHelper fileHelper;

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("下载管理");
        fileHelper = new FileHelper(this);
        String j = fileHelper.readSDFile("Android/data/com.melnevex.yyaj/cache/cache");
        L.i("melnevex.re --  " + j);
        DownloadBeanBase bean = new Gson().fromJson(j, DownloadBeanBase.class);
        // A null parse result, or a file whose JSON has no data field, keeps the empty list
        // created at the field declaration, so setDate shows the empty state instead of working on
        // null.
        data = bean != null && bean.data != null ? bean.data : data;
        setDate();
    }

    ArrayList<DownloadBean> data = new ArrayList<>();

    /**
     * Builds a new adapter on every call, so after any delete the list is redrawn from the current
     * data. A non-empty list shows the list and the delete-all title button; an empty one hides
     * the list, shows iv_image and blanks the right title.
     */
    private void setDate() {
        if (data != null && data.size() > 0) {
            viewBase.lv_listView.setAdapter(new CommonAdapter<DownloadBean>(this, data, (R.layout.download_item)) {
                @Override
                public void convert(ViewHolder helper, DownloadBean item, int position) {
                    // ID format: fileName|displayName|sizeInBytes
                    String[] split = item.getID().split("\\|");
                    // Entries whose ID has fewer than three parts get no text and no delete
                    // listener.
                    if (split != null && split.length >= 3) {
                        helper.setText(R.id.tv_name, split[1]);
                        // Integer division truncates the byte count: "a|Room|5242880" gives
                        // 5242880/1024/1024 = 5, shown as "5M", and anything under 1 MiB shows
                        // "0M". parseInt throws on a non-numeric size or one above
                        // Integer.MAX_VALUE.
                        helper.setText(R.id.tv_content, Integer.parseInt(split[2]) / 1024 / 1024 + "M");
                        // The listener captures this row's position and the first ID part, which
                        // names the entry under the cache directory.
                        helper.getView(R.id.iv_delete).setOnClickListener(new ClickListener(position, split[0]));
                    }
                }
            });
            viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String[] split = data.get(position).getID().split("\\|");
                    if (split != null && split.length >= 3) {
                    }
                }
            });
            viewBase.lv_listView.setVisibility(View.VISIBLE);
            viewBase.iv_image.setVisibility(View.GONE);
            showRightL(" 全部删除 ", R.color.transparent_background);
        } else {
            showRightL("", R.color.transparent_background);
            viewBase.lv_listView.setVisibility(View.GONE);
            viewBase.iv_image.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Carries one row's list position and cache name into the confirmation callback.
     */
    class ClickListener implements View.OnClickListener {
        int position;
        String name;

        public ClickListener(int position, String name) {
            this.position = position;
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            PopupWindowUtil.layoutYesNoView(v, DownloadActivity.this, new PopupWindowUtil.YesOrNoListener() {
                @Override
                public void yesListener() {
                    // Deletes cache/<name> recursively, then drops the entry at the captured
                    // position and redraws before saving.
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "//Android/data/com.melnevex.yyaj/cache/" + name);
                    OperationFileHelper.RecursionDeleteFile(file);
                    data.remove(position);
                    setDate();
                    // Writes the same wrapper shape that initView parses, so the next launch reads
                    // the shortened list.
                    DownloadBeanBase bb = new DownloadBeanBase();
                    bb.data = data;
                    String js = new Gson().toJson(bb);
                    fileHelper.writeSDFile(js, "Android/data/com.melnevex.yyaj/cache/cache");
                }
            }, "是否删除此缓存房型？");
        }
    }

    /**
     * JSON wrapper with a single data array, used both to read and to write the cache record.
     */
    class DownloadBeanBase {
        public ArrayList<DownloadBean> data;

    }

    public class ViewBase {
        /**
         * Only title_right is bound to click(View); the list and image are used only for display.
         */
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        RelativeLayout title_right;
        TextView iv_image;
        ListView lv_listView;
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                PopupWindowUtil.layoutYesNoView(v, this, new PopupWindowUtil.YesOrNoListener() {
                    @Override
                    public void yesListener() {
                        // Files are removed only for entries whose ID has at least three parts,
                        // but the whole record is cleared afterwards.
                        for (DownloadBean bean : data) {
                            String[] split = bean.getID().split("\\|");
                            if (split != null && split.length >= 3) {
                                File file = new File(Environment.getExternalStorageDirectory().getPath() + "//Android/data/com.melnevex.yyaj/cache/" + split[0]);
                                OperationFileHelper.RecursionDeleteFile(file);
                            }
                        }
                        // The wrapper's data stays null, and Gson leaves out null fields by
                        // default, so the file becomes "{}"; initView reads that back as a bean
                        // with null data and keeps an empty list.
                        DownloadBeanBase bb = new DownloadBeanBase();
                        String js = new Gson().toJson(bb);
                        fileHelper.writeSDFile(js, "Android/data/com.melnevex.yyaj/cache/cache");
                        // Clearing in place keeps the same list object that the rest of the
                        // activity uses.
                        data.clear();
                        setDate();
                    }
                }, "是否删除全部缓存房型？");
                break;
        }
    }
}
