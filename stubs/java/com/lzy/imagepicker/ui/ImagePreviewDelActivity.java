// Stand-in for lzy ImagePicker (com.lzy.imagepicker.ui.ImagePreviewDelActivity): shows the chosen images one at a time, and deletes.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/** Shows EXTRA_IMAGE_ITEMS from EXTRA_SELECTED_IMAGE_POSITION; back answers RESULT_CODE_BACK with the images left. */
public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> images;
    private ViewPager pager;
    private TextView title;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (images == null) {
            images = new ArrayList<>();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        title = new TextView(this);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes at once, where ImagePicker first asks for confirmation in a dialog.
                deleteCurrent();
            }
        });
        bar.addView(delete);
        root.addView(bar);
        pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        pager.setCurrentItem(getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0), false);
        updateTitle();
    }

    private void updateTitle() {
        title.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void deleteCurrent() {
        if (images.isEmpty()) {
            return;
        }
        images.remove(pager.getCurrentItem());
        if (images.isEmpty()) {
            onBackPressed();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A plain ImageView, so it can't be pinch-zoomed, unlike ImagePicker's PhotoView
            // pages.
            ImageView image = new ImageView(ImagePreviewDelActivity.this);
            ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this,
                    images.get(position).path, image, container.getWidth(), container.getHeight());
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
