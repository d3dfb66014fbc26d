// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelectorActivity): picks images from the device's images (MediaStore), then crops and compresses them as set.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single mode answers with the tapped image; multiple mode marks up to the maximum and answers
 * on "确定". The answer is RESULT_OK with the chosen LocalMedia, read by
 * PictureSelector.obtainMultipleResult; back answers nothing. Only the compressed copy (getCompressPath()) is
 * cut to the aspect ratio, as the callers read no other.
 */
public class PictureSelectorActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private int selectionMode;
    private int maxSelectNum;
    private TextView confirm;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(PictureSelectionModel.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        selectionMode = intent.getIntExtra(PictureSelectionModel.EXTRA_SELECTION_MODE, PictureSelectionModel.MULTIPLE);
        maxSelectNum = intent.getIntExtra(PictureSelectionModel.EXTRA_MAX_SELECT_NUM, 9);
        // Every image in the device's MediaStore goes into one flat grid, newest first;
        // PictureSelector's own screen also lets the user switch between album folders, which this
        // stub does not.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 4;
        adapter = new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setPadding(6, 6, 6, 6);
                boolean marked = chosen.contains(paths.get(position));
                cell.setBackgroundColor(marked ? 0xFFF22B2B : 0);
                cell.setImageAlpha(marked ? 160 : 255);
                Glide.with(PictureSelectorActivity.this).load(new File(paths.get(position))).into(cell);
                return cell;
            }
        };
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        confirm = new TextView(this);
        confirm.setPadding(24, 24, 24, 24);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chosen.isEmpty()) {
                    answer();
                }
            }
        });
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (selectionMode == PictureSelectionModel.SINGLE) {
                    chosen.add(path);
                    answer();
                    return;
                }
                // A tap past the maximum is ignored with no message, where PictureSelector shows a
                // toast naming the limit.
                if (!chosen.remove(path) && chosen.size() < maxSelectNum) {
                    chosen.add(path);
                }
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        root.addView(confirm);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void showCount() {
        confirm.setText("确定 " + chosen.size() + "/" + (selectionMode == PictureSelectionModel.SINGLE ? 1 : maxSelectNum));
    }

    private void answer() {
        Intent intent = getIntent();
        boolean crop = intent.getBooleanExtra(PictureSelectionModel.EXTRA_ENABLE_CROP, false);
        boolean compress = intent.getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : chosen) {
            LocalMedia media = new LocalMedia(path);
            // Cutting happens only inside the compress branch, so enableCrop without compress
            // changes nothing here; PictureSelector crops on its own crop screen, where the user
            // frames the image, whether or not it compresses.
            if (compress) {
                String source = crop ? cut(path, intent.getIntExtra(PictureSelectionModel.EXTRA_ASPECT_X, 0),
                        intent.getIntExtra(PictureSelectionModel.EXTRA_ASPECT_Y, 0)) : path;
                media.setCompressPath(compress(source, intent.getIntExtra(PictureSelectionModel.EXTRA_MIN_COMPRESS_KB, 100)));
            }
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    /** The largest centred part of the image with the ratio x:y (all of it when no ratio is set). */
    private String cut(String path, int x, int y) {
        // The cut is a fixed centred rectangle, not one the user chooses. For a 4000x3000 photo at
        // 1:1, decode halves it to 2000x1500; since 2000 > 1500 the width becomes 1500, and the
        // left edge is (2000-1500)/2 = 250.
        Bitmap bitmap = decode(path, 2048);
        if (bitmap == null) {
            return path;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x > 0 && y > 0) {
            if ((long) width * y > (long) height * x) {
                width = height * x / y;
            } else {
                height = width * y / x;
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        return write(cut, "cut", 90, path);
    }

    /** A smaller JPEG copy (at most 1280 pixels a side) of an image over minimumKb; smaller ones stay. */
    private String compress(String path, int minimumKb) {
        if (new File(path).length() <= minimumKb * 1024L) {
            return path;
        }
        // Compression here only scales the image down to fit within 1280 pixels and saves it as
        // JPEG quality 80. PictureSelector uses its own compressor, so the size and quality of
        // these copies differ from the library's.
        Bitmap bitmap = decode(path, 1280);
        return bitmap == null ? path : write(bitmap, "compress", 80, path);
    }

    private Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private String write(Bitmap bitmap, String kind, int quality, String fallback) {
        File dir = new File(getCacheDir(), "picture_" + kind);
        dir.mkdirs();
        File file = new File(dir, kind + "_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return fallback;
        }
    }
}
