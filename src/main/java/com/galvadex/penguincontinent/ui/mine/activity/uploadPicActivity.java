/*
 * Lets the user pick up to six images into a three-column grid, write a caption of up to 20
 * characters, and then upload both in two chained POST requests. initView sets up the shared
 * ImagePicker and an ImageGridAdapter that holds the same selImageList this class fills. Tile
 * clicks open either the picker or a preview, and onActivityResult refills selImageList from
 * whichever screen returned. The finish button sends every selected file to the attachment
 * endpoint. Only when that succeeds does upLoad send the returned file id with the "id" intent
 * extra and the caption.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.adapter.ImageGridAdapter;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.FileModle;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.util.GlideImageLoder;
import com.galvadex.penguincontinent.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the adapter's click callback so that taps on both image tiles and the add tile arrive
 * in onItemClick.
 */
public class uploadPicActivity extends BaseActivity implements ImageGridAdapter.ItemClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    private ImageGridAdapter adapter;
    private ImagePicker imagePicker;
    /**
     * The adapter is given this exact list instance, and the result handlers clear and refill it
     * in place rather than replacing it. onViewClicked reads the files to upload from it.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * Used both as the picker's selection limit and as the adapter's capacity, so the grid and the
     * picker agree on six images.
     */
    private int maxImgCount = 6;
    /**
     * The position ImageGridAdapter reports for the add tile; onItemClick tests for it, so the two
     * values must stay equal.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * The two request codes tell the results apart; onActivityResult also checks that the result
     * code matches the screen that was started.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Holds the last list read from a result extra; it is only checked for null before
     * selImageList is rebuilt.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Read from the "id" intent extra in initData and sent as lucky_id in upLoad.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_pic;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.upload_photos));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Settings go on the picker's shared instance: camera tile shown, no cropping,
        // multi-select, capped at maxImgCount.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoder());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(maxImgCount);
        selImageList = new ArrayList<>();
        adapter = new ImageGridAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Three columns, so a full set of six images fills two rows.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(adapter);

        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Only shows the count, for example "7/20" after seven characters, and does not
                // block longer input; upLoad enforces the limit instead.
                tvNumber.setText(content.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview screen return different result codes and store their lists
        // under different extra keys, so each branch reads its own key.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Clearing and refilling keeps the adapter's list reference valid, and
                    // setImages then refreshes the grid.
                    selImageList.clear();

                    // The selection is rebuilt from the picker's getSelectedImages(), not from the returned
                    // extra. The extra only has to be non-null for the update to happen.
                    selImageList.addAll(ImagePicker.getInstance().getSelectedImages());
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // After a preview, the grid is rebuilt directly from the list the preview screen
                // returns.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();

                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    //item的点击事件
    @Override
    public void onItemClick(View view, int position) {
        // Any position other than IMAGE_ITEM_ADD is an index into the current images, and the
        // preview opens at that index with the full list.
        if (position != IMAGE_ITEM_ADD) { //查看大图
            Intent intent = new Intent(uploadPicActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else { //添加图片
            Intent intent = new Intent(uploadPicActivity.this, ImageGridActivity.class);
            // Passes the current selection so the picker opens with the images already in the
            // grid.
            intent.putExtra("IMAGES", (ArrayList<ImageItem>) adapter.getImages());
            startActivityForResult(intent, REQUEST_CODE_SELECT);

        }
    }
    @OnClick({R.id.bt_finish})
    public void onViewClicked() {
        // With no images selected the button does nothing and gives the user no message.
        if (selImageList != null && selImageList.size() > 0) {
            PostRequest<String> request = OkGo.<String>post(ApiUrls.ATTACHMENT_URL)
                    .tag(this)
                    .params("t", 3);
            // Each image is added under the same "file" key, so three images produce three "file"
            // parts in one multipart request.
            for (int i = 0; i < selImageList.size(); i++) {
                request.params("file", new File(selImageList.get(i).path));
            }
            request.execute(
                    new LoadingRequest<String>(this, String.class) {


                        @Override
                        public void onSuccess(Response<String> response) {
                            FileModle fileModle = JsonUtil.fromJson(response.body(), FileModle.class);

                            // Prefers getIds and falls back to getAttachment_id when that is null
                            // or empty.
                            String fileId = fileModle.getIds();
                            if (TextUtils.isEmpty(fileId))
                                fileId = fileModle.getAttachment_id();
                            // The second request starts only after the attachment upload has
                            // succeeded, so the server always receives ids that already exist.
                            upLoad(fileId);
                        }
                    });
        }

    }

    private void upLoad(String fileId) {
        String content = etInputContent.getText().toString().trim();
        PostRequest<JSONObject> request = OkGo.<JSONObject>post(ApiUrls.LUCKY_RANKING_URL)
                .tag(this)
                .params("lucky_id", id)
                .params("image_ids", fileId);
        if (!TextUtils.isEmpty(content)) {
            // A trimmed caption longer than 20 characters ends the method before any request is
            // sent; the uploaded files stay on the server and the activity stays open. An empty
            // caption simply omits the memo parameter.
            if (content.length() > 20) return;
            request.params("memo", content);
        }
        request.execute(
                new LoadingRequest<JSONObject>(this, null) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // A body code of 0 means success: a toast is shown and the activity
                        // closes. Any other code shows the server's message and keeps the screen
                        // open for another try.
                        if (response.body().optInt("code") == 0) {
                            ToastUtils.showShort(R.string.upload_success);
                            finish();
                        } else {
                            ToastUtils.showShort(response.body().optString("message"));
                        }
                    }
                });
    }
}
