// Stand-in for lzy ImagePicker's ImageGridActivity (the library is not served here): a grid of the
// jpg/png files in the public Pictures folder, newest first; single mode returns the tapped image,
// multi mode toggles a selection up to the limit and returns it with the 完成 button.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ImageGridActivity extends Activity {

    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private final ImagePicker picker = ImagePicker.getInstance();
    private Button doneButton;
    private BaseAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        loadImages();
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> returnItems(selected));
        if (picker.isMultiMode()) root.addView(doneButton);
        updateDoneButton();
        // No camera cell is added even with showCamera set, unlike the library's grid.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter = new GridAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void loadImages() {
        // Only files directly in the public Pictures folder are listed; the library's grid queries
        // MediaStore for images in all folders.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)"));
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.size = file.length();
            images.add(item);
        }
    }

    private void onImageClick(ImageItem item) {
        // Single mode returns the tapped image at once, skipping the crop screen the library opens
        // when crop is on.
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            returnItems(one);
            return;
        }
        // A tap toggles selection here; the library opens a preview on tap and toggles through a
        // checkbox.
        if (selected.contains(item)) selected.remove(item);
        else if (selected.size() >= picker.getSelectLimit())
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        else selected.add(item);
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void returnItems(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    private final class GridAdapter extends BaseAdapter {
        @Override public int getCount() { return images.size(); }

        @Override public ImageItem getItem(int position) { return images.get(position); }

        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(ImageGridActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setPadding(4, 4, 4, 4);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, AbsListView.LayoutParams.WRAP_CONTENT));
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellSize));
                TextView name = new TextView(ImageGridActivity.this);
                name.setSingleLine(true);
                cell.addView(name);
            }
            ImageItem item = images.get(position);
            boolean isSelected = selected.contains(item);
            cell.setBackgroundColor(isSelected ? Color.rgb(0x33, 0x99, 0xff) : Color.TRANSPARENT);
            ((TextView) cell.getChildAt(1)).setText(isSelected ? "✓ " + item.name : item.name);
            ImageLoader loader = picker.getImageLoader();
            if (loader != null)
                loader.displayImage(ImageGridActivity.this, item.path, (ImageView) cell.getChildAt(0), cellSize, cellSize);
            return cell;
        }
    }
}
