// Stand-in for lzy ImagePicker (com.lzy.imagepicker.ui.ImageGridActivity): picks images from the device's images (MediaStore), or takes one with the camera.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with the selection in EXTRA_IMAGES. "完成" (or a tap in single mode, or a taken photo)
 * answers RESULT_CODE_ITEMS with the selection, which ImagePicker.getSelectedImages() also holds; back answers
 * nothing.
 */
public class ImageGridActivity extends Activity {
    private final List<ImageItem> images = new ArrayList<>();
    private ImagePicker imagePicker;
    private Button doneButton;
    private BaseAdapter adapter;
    private int cellSize;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGES);
        imagePicker.getSelectedImages().clear();
        if (chosen != null) {
            imagePicker.getSelectedImages().addAll(chosen);
        }
        // One grid of every device image, newest first, with none of the folder list or preview
        // button that lzy ImagePicker's grid screen has.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                images.add(item);
            }
            cursor.close();
        }
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneButton();
    }

    private int cameraCells() {
        return imagePicker.isShowCamera() ? 1 : 0;
    }

    private void onCellClick(int position) {
        if (position < cameraCells()) {
            // The camera opens without a runtime camera-permission check, which lzy ImagePicker's
            // grid makes before taking a picture.
            imagePicker.takePicture(this, ImagePicker.REQUEST_CODE_TAKE);
            return;
        }
        ImageItem item = images.get(position - cameraCells());
        List<ImageItem> selected = imagePicker.getSelectedImages();
        // In multi mode a tap here toggles the image in or out of the selection; in lzy
        // ImagePicker such a tap opens its preview screen, and each cell's check box toggles the
        // selection.
        if (!imagePicker.isMultiMode()) {
            selected.clear();
            selected.add(item);
            finishWithSelection();
        } else if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + imagePicker.getSelectedImages().size() + "/" + imagePicker.getSelectLimit() + ")");
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_CODE_TAKE && resultCode == RESULT_OK) {
            ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
            ImageItem item = new ImageItem();
            item.path = imagePicker.getTakeImageFile().getAbsolutePath();
            if (!imagePicker.isMultiMode()) {
                imagePicker.getSelectedImages().clear();
            }
            if (imagePicker.getSelectedImages().size() < imagePicker.getSelectLimit()) {
                imagePicker.getSelectedImages().add(item);
            }
            finishWithSelection();
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cameraCells() + images.size();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraCells() ? null : images.get(position - cameraCells());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                cell.setPadding(4, 4, 4, 4);
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            ImageItem item = (ImageItem) getItem(position);
            if (item == null) {
                image.setImageDrawable(null);
                mark.setText("拍照");
                cell.setBackgroundColor(Color.DKGRAY);
            } else {
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, cellSize, cellSize);
                boolean selected = imagePicker.getSelectedImages().contains(item);
                mark.setText(selected ? "✓" : "");
                cell.setBackgroundColor(selected ? 0xFF3A74C1 : Color.TRANSPARENT);
            }
            return cell;
        }
    }
}
