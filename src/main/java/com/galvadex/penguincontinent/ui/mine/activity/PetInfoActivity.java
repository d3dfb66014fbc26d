/*
 * Penguin profile screen. initData fetches the profile and fills serial, nickname, status label,
 * hatch time and avatar. Picking an image crops it into a circle for display, computes a square
 * crop rectangle and reveals the hidden Save action. Save uploads the image with that rectangle,
 * then calls save with the returned attachment id, or calls save(0) when no image was picked.
 * Confirming the nickname dialog calls save(0) directly. save posts only the nickname and avatar
 * id that are set.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.PetModle;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.util.CircleCropTransform;
import com.galvadex.penguincontinent.util.DateUtil;
import com.galvadex.penguincontinent.util.DialogUtil;
import com.galvadex.penguincontinent.util.ImageLoader;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.util.PictureSelectorUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PetInfoActivity extends BaseActivity {

    @BindView(R.id.iv_user_head_image)
    ImageView ivUserHeadImage;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_pie_status)
    TextView tvPieStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Set only after an image is picked. An empty value makes Save skip the upload.
     */
    private String path;
    private EditText et_edittext;
    /**
     * Weighted nickname length computed in onTextChanged and checked in afterTextChanged.
     */
    private int charCount;
    private TextView rightTv;
    private int width;
    private int height;
    /**
     * x, y, width and height describe the square crop computed in onActivityResult.
     */
    private int x;
    private int y;
    /**
     * Set when the nickname dialog is confirmed. save sends it only when non-empty.
     */
    private String nick;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_info;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.penguin_information));
        rightTv = showRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(path)) {
                    // w and h both send height, which onResourceReady leaves holding the shorter
                    // side, so the crop is square.
                    OkGo.<JSONObject>post(ApiUrls.ATTACHMENT_URL).tag(this)
                            .params("file", new File(path))
                            .params("t", 1)
                            .params("x", x)
                            .params("y", y)
                            .params("w", height)
                            .params("h", height)
                            .execute(new LoadingRequest<JSONObject>(PetInfoActivity.this, null) {
                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                                    // optInt returns 0 when attachment_id is missing, and save
                                    // treats 0 as no avatar.
                                    save(response.body().optInt("attachment_id"));
                                }
                            });
                } else {
                    save(0);
                }

            }
        });
        // Hidden until a picture has been chosen.
        rightTv.setVisibility(View.GONE);
    }

    private void showSave() {
        rightTv.setVisibility(View.VISIBLE);
    }

    /**
     * Sends nickname and avatar_id only when set. After a successful avatar save the screen
     * closes; after a nickname-only save it stays open and shows the new nickname.
     */
    private void save(int attachmentId) {
        PostRequest request = OkGo.post(ApiUrls.PET_PROFILE_URL).tag(this);
        if (!TextUtils.isEmpty(nick)) {
            request.params("nickname", nick);
        }
        if (attachmentId != 0) {
            request.params("avatar_id", attachmentId);
        }
        request.execute(new LoadingRequest<JSONObject>(PetInfoActivity.this, null) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                // A code of 0 means success; otherwise the server's message is shown.
                int code = response.body().optInt("code");
                if (code == 0) {
                    ToastUtils.showShort("保存成功");
                    if (attachmentId != 0) {
                        finish();
                    }
                    tvNick.setText(nick);
                } else {
                    ToastUtils.showShort(response.body().optString("message"));
                }
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.<String>get(ApiUrls.PET_PROFILE_URL).tag(this).execute(new LoadingRequest<String>(PetInfoActivity.this,
                String.class) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                LogUtils.v(response.body());
                PetModle petModle = JsonUtil.fromJson(response.body(), PetModle.class);
                if (petModle.getCode() == 0) {
                    tvId.setText(petModle.getPet().getSerial());
                    tvNick.setText(TextUtils.isEmpty(petModle.getPet().getNickname()) ? "请输入昵称" : petModle
                            .getPet().getNickname());
                    String pieStatus = null;
                    // Statuses 1, 2 and 3 map to egg, young penguin and adult penguin. Any other
                    // value leaves pieStatus null, so the view shows no text.
                    switch (petModle.getPet().getStatus()) {
                        case 1:
                            pieStatus = "蛋";
                            break;
                        case 2:
                            pieStatus = "幼企鹅";
                            break;
                        case 3:
                            pieStatus = "成年企鹅";
                            break;
                    }
                    tvPieStatus.setText(pieStatus);
                    // hatch_at is a timestamp that DateUtil turns into a date-time string.
                    tvTime.setText(DateUtil.timestampToDateTime(petModle.getPet().getHatch_at()));
                    ImageLoader.loadImage(PetInfoActivity.this, ivUserHeadImage, petModle.getPet().getAvatar());
                }
            }
        });
    }

    @OnClick({R.id.iv_user_head_image, R.id.rl_nick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_head_image:
                chooseHead();
                break;
            case R.id.rl_nick:
                final View dialogView = View.inflate(this, R.layout.dialog_edittext, null);
                final Dialog dialog = DialogUtil.createKeyboardDialog(this, dialogView);
                TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
                TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
                TextView tv_enter = (TextView) dialogView.findViewById(R.id.tv_enter);
                // Reassigned on every dialog open. The watcher below reads this field, so it
                // always refers to the current dialog's EditText.
                et_edittext = (EditText) dialogView.findViewById(R.id.et_edittext);

                et_edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The trimmed text length plus one extra for each character in
                        // U+4E00–U+9FA5. For example, "ab企鹅" gives 4 + 2 = 6.
                        String editable = et_edittext.getText().toString().trim();
                        String str = "[\u4e00-\u9fa5]+";
                        Pattern pattern = Pattern.compile(str);
                        Matcher matcher = pattern.matcher(editable);

                        // Chinese characters count twice towards the length limit
                        int varcount = 0;
                        while (matcher.find()) {
                            varcount += matcher.group(0).length();
                        }
                        charCount = editable.length() + varcount;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Over 16, the last character is dropped. setText fires the watcher again,
                        // so trimming repeats until the weight is at most 16. For example, nine
                        // Chinese characters weigh 18 and are cut to eight, which weigh 16.
                        if (charCount > 16) {
                            String shortened = et_edittext.getText().toString().trim().substring(0, et_edittext
                                    .getText().toString().trim().length() - 1);
                            et_edittext.setText(shortened);
                            // setSelection is wrapped in a try so an exception from it is only
                            // printed.
                            try {
                                et_edittext.setSelection(shortened.length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            charCount = 16;
                        }
                    }
                });
                title.setText("修改企鹅昵称");
                et_edittext.setHint("请输入企鹅昵称");

                tv_enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The nickname is trimmed. An empty value shows a toast instead of saving,
                        // and the dialog closes in both cases.
                        nick = et_edittext.getText().toString().trim();
                        if (!TextUtils.isEmpty(nick)) {
                            save(0);
                        } else {
                            ToastUtils.showShort("请输入企鹅昵称");
                        }
                        dialog.dismiss();
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
        }
    }

    private void chooseHead() {
        // The picker's result arrives in onActivityResult.
        PictureSelectorUtil.getInstance().openPicker(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code of the picture picker
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used, through its compressed file path.
            path = list.get(0).getCompressPath();
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new CircleCropTransform(this)))
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                      @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            height = resource.getHeight();
                            width = resource.getWidth();
                            // Centers a square on the longer side. For example, a bitmap 300 wide
                            // and 400 high gives y = 50, x = 0 and a side of 300.
                            if (height > width) {
                                y = (height - width) / 2;
                                height = width;
                                x = 0;
                            } else {
                                y = 0;
                                x = (width - height) / 2;
                            }
                            ivUserHeadImage.setImageBitmap(resource);
                        }
                    });
            // Shows Save as soon as an image path is set; the crop values are filled in later when
            // Glide delivers the bitmap.
            showSave();
        }
    }
}
