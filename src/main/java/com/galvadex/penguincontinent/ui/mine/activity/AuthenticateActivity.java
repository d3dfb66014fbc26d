/*
 * Collects a user's name, ID number and three ID-card photos, then submits them in two chained
 * requests. Each image view starts a camera capture whose request code (IV_FRONT, IV_SIDE, IV_HOO)
 * is reused by onActivityResult and compressWithRx to pick which slot receives the file.
 * compressWithRx stores the compressed path and a decoded preview bitmap for each slot.
 * checkButton enables the submit button only once all three bitmaps exist and both text fields are
 * non-empty. uploadData first uploads the three files as attachments, then sends the returned
 * attachment ids with the name and ID number, and opens AuthenticateFinishActivity when the reply
 * code is zero.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.FileModle;
import com.galvadex.penguincontinent.net.ApiResponseCallback;
import com.galvadex.penguincontinent.net.LoadingDialog;
import com.galvadex.penguincontinent.util.BitmapSaver;
import com.galvadex.penguincontinent.util.GlideImageLoder;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.util.compress.ImageCompressor;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能描述:实名认证
 */
public class AuthenticateActivity extends BaseActivity {

    /**
     * Request codes for the three photo slots. The same value is passed to the camera, matched in
     * onActivityResult and carried into compressWithRx as the slot type.
     */
    public static final int IV_FRONT = 1;
    public static final int IV_SIDE = 2;
    public static final int IV_HOO = 3;
    @BindView(R.id.et_input_name)
    EditText etInputName;
    @BindView(R.id.et_input_id)
    EditText etInputId;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.tv_hint3)
    TextView tvHint3;
    @BindView(R.id.head_back_bt)
    ImageView headBackBt;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_side)
    ImageView ivSide;
    @BindView(R.id.iv_hoo)
    ImageView ivHoo;
    @BindView(R.id.bt_enter)
    Button btEnter;
    /**
     * Absolute paths of the three photos. Each first holds the raw capture and is replaced by the
     * compressed file once compression delivers; uploadData sends whatever path is current.
     */
    private String front;
    private String side;
    private String hoo;
    private ImagePicker imagePicker;
    private LoadingDialog loadingDialog;
    /**
     * Preview bitmaps. checkButton treats a non-null value as proof that the slot holds a
     * decodable photo.
     */
    private Bitmap bpFront;
    private Bitmap bpSide;
    private Bitmap bpHoo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.real_name_authentication));
        // Drops a typed character that is neither a Latin letter nor an ideograph in U+4E00 to
        // U+9FA5 by returning an empty replacement, while returning null keeps the input.
        // matches() needs the whole source to be one such character, so only single-character
        // insertions are tested: a two-character paste such as "1a" does not match and is kept.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[^a-zA-Z\u4E00-\u9FA5]";
                Pattern pattern = Pattern.compile(speChat);
                if (pattern.matcher(source).matches())
                    return "";
                return null;
            }
        };
        etInputName.setFilters(new InputFilter[]{inputFilter});
        // Html.fromHtml renders the font tags, so the key words of each hint appear in the
        // highlight colour.
        tvHint1.setText(Html.fromHtml("上传身份证<font color=#3A74C1>人像</font>面"));
        tvHint2.setText(Html.fromHtml("上传身份证<font color=#3A74C1>国徽</font>面"));
        tvHint3.setText(Html.fromHtml("手持身份证<font color=#3A74C1>正面照</font>和<font color=#3A74C1>个人签名</font>"));
        // This shared ImagePicker instance is used by takePicture, and onActivityResult reads its
        // last captured file.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoder());  //this is your ImageLoader
        loadingDialog = new LoadingDialog(this);
        // Single-image mode without cropping, with the camera entry shown.
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);
        // Each edit re-runs checkButton, so the submit button follows the text fields as well as
        // the photos.
        etInputName.addTextChangedListener(new CheckButtonWatcher());
        etInputId.addTextChangedListener(new CheckButtonWatcher());
    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches on the clicked view's id: the three image views start captures, bt_enter
     * validates and uploads, and tv_see opens ImageActivity.
     */
    @OnClick({R.id.iv_front, R.id.iv_side, R.id.iv_hoo, R.id.bt_enter, R.id.tv_see})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                takePicture(IV_FRONT);
                break;
            case R.id.iv_side:
                takePicture(IV_SIDE);
                break;
            case R.id.iv_hoo:
                takePicture(IV_HOO);
                break;
            case R.id.bt_enter:
                // Values are trimmed here, but checkButton tests the raw text. A name of only
                // spaces therefore enables the button and is then rejected by this toast.
                String name = etInputName.getText().toString().trim();
                String id = etInputId.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showShort(R.string.input_name);
                    return;
                }
                if (TextUtils.isEmpty(id)){
                    ToastUtils.showShort(R.string.input_identification_number);
                    return;
                }
                uploadData(name, id);
                break;
            case R.id.tv_see:
                startActivity(new Intent(this, ImageActivity.class));
                break;
        }
    }

    /**
     * The slot constant doubles as the activity request code that comes back in onActivityResult.
     */
    public void takePicture(int id) {
        imagePicker.takePicture(this, id);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no captured file there is nothing to store, so the result is ignored whatever its
        // request code.
        if (imagePicker.getTakeImageFile() == null || TextUtils.isEmpty(imagePicker.getTakeImageFile().getAbsolutePath())) {
            return;
        }
        switch (requestCode) {
            case IV_FRONT:
                // Registers the photo with the device gallery, records its raw path and starts
                // compression for this slot; the path is overwritten when compression delivers.
                ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
                front = imagePicker.getTakeImageFile().getAbsolutePath();
                compressWithRx(new File(front), IV_FRONT);
                break;
            case IV_SIDE:
                ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
                side = imagePicker.getTakeImageFile().getAbsolutePath();
                compressWithRx(new File(side), IV_SIDE);
                break;
            case IV_HOO:
                ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());
                hoo = imagePicker.getTakeImageFile().getAbsolutePath();
                compressWithRx(new File(hoo), IV_HOO);
                break;
        }
    }

    /**
     * Enabled only when all three bitmaps are set and both fields are non-empty. For example, two
     * photos plus filled fields still leave the button disabled.
     */
    private void checkButton() {
        if (bpFront != null && bpSide != null && bpHoo != null) {
            if (TextUtils.isEmpty(etInputName.getText().toString()) || TextUtils.isEmpty(etInputId.getText().toString())) {
                btEnter.setEnabled(false);
            } else {
                btEnter.setEnabled(true);
            }
        } else {
            btEnter.setEnabled(false);
        }
    }

    /**
     * Needs front, side and hoo to hold file paths. The enabled button implies this, because each
     * bitmap is decoded from its slot's path.
     */
    public void uploadData(final String name, final String id) {
        loadingDialog.show();
        // Tagged with the activity so that OkGo can cancel it by tag.
        PostRequest<String> request = OkGo.<String>post(ApiUrls.ATTACHMENT_URL)
                .tag(this)
                .params("t", 3);
        // All three files share the "file" key. Their order here, front then side then hoo, is the
        // order the reply list is indexed by below.
        request.params("file", new File(front));
        request.params("file", new File(side));
        request.params("file", new File(hoo));
        request.execute(new ApiResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                FileModle fileModle = JsonUtil.fromJson(response.body(), FileModle.class);
                List<FileModle.DataBean> data = fileModle.getData();
                // Anything other than exactly three attachments closes the dialog and ends the
                // flow with no message, since the second request needs one id per photo.
                if (data == null || data.size() != 3) {
                    loadingDialog.dismiss();
                    return;
                }
                // Indexes 0, 1 and 2 become the main, opposite and hand card ids, relying on the
                // reply keeping the upload order.
                PostRequest<JSONObject> request = OkGo.<JSONObject>post(ApiUrls.IDENTIFY_URL)
                        .tag(AuthenticateActivity.this)
                        .params("name", name)
                        .params("id_number", id)
                        .params("card_main_id", data.get(0).getAttachment_id())
                        .params("card_oppo_id", data.get(1).getAttachment_id())
                        .params("card_hand_id", data.get(2).getAttachment_id());
                request.execute(new ApiResponseCallback<JSONObject>(null) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        // The loading dialog stays up across both requests. It is closed here, on
                        // a short upload reply, or in either failure callback.
                        loadingDialog.dismiss();
                        // A code of 0 opens the finish screen and closes this one; otherwise the
                        // server message is toasted and the form stays open for another try. The
                        // finish screen is started without a "success" extra, so it shows the
                        // submitted state.
                        if (response.body().optInt("code") == 0) {
                            startActivity(new Intent(AuthenticateActivity.this, AuthenticateFinishActivity.class));
                            finish();
                        } else {
                            ToastUtils.showShort(response.body().optString("message"));
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Compresses on a new thread and handles the result on the main thread, where views may be
     * touched. Errors are printed and replaced by an empty stream, so a failed compression leaves
     * the slot's raw path and bitmap as they were and skips checkButton.
     */
    private void compressWithRx(File file, final int type) {
        ImageCompressor.with(this)
                .load(file)
                .setLevel(1)
                .asObservable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        switch (type) {
                            case IV_FRONT:
                                front = file.getAbsolutePath();
                                // A file that cannot be decoded returns before checkButton,
                                // leaving bpFront null and the button disabled.
                                bpFront = BitmapFactory.decodeFile(front);
                                if (null == bpFront) return;
                                // Portrait images, taller than they are wide, are passed to
                                // rotateBitmap with -90 degrees before compressBitmap and display.
                                if (bpFront.getHeight() > bpFront.getWidth()) {
                                    bpFront = BitmapSaver.rotateBitmap(bpFront, -90f);
                                }
                                bpFront = BitmapSaver.compressBitmap(bpFront, 300);
                                ivFront.setImageBitmap(bpFront);
                                break;
                            case IV_SIDE:
                                side = file.getAbsolutePath();
                                bpSide = BitmapFactory.decodeFile(side);
                                if (null == bpSide) return;
                                if (bpSide.getHeight() > bpSide.getWidth()) {
                                    bpSide = BitmapSaver.rotateBitmap(bpSide, -90f);
                                }
                                bpSide = BitmapSaver.compressBitmap(bpSide, 300);
                                ivSide.setImageBitmap(bpSide);
                                break;
                            case IV_HOO:
                                hoo = file.getAbsolutePath();
                                bpHoo = BitmapFactory.decodeFile(hoo);
                                if (null == bpHoo) return;
                                if (bpHoo.getHeight() > bpHoo.getWidth()) {
                                    bpHoo = BitmapSaver.rotateBitmap(bpHoo, -90f);
                                }
                                bpHoo = BitmapSaver.compressBitmap(bpHoo, 300);
                                ivHoo.setImageBitmap(bpHoo);
                                break;
                        }
                        // Runs once per delivered file, after the slot's bitmap has been set.
                        checkButton();
                    }
                });
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    class CheckButtonWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkButton();
        }
    }
}
