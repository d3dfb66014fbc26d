/*
 * Final real-name authentication step after document OCR. It reads the OCR text and image paths
 * from the Intent and prefills name and number from fixed entries of the comma-separated result,
 * chosen by nMainIDX. It then uploads the images in one request to ATTACHMENT_URL. The returned
 * attachment ids go with the name and number to OCR_URL. The commit button then lets the user
 * submit the possibly edited values to OCR_NUMBER_URL. The result opens AuthenticateFinishActivity
 * with a success flag.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.app.ApiUrls;
import com.galvadex.penguincontinent.base.BaseActivity;
import com.galvadex.penguincontinent.modle.FileModle;
import com.galvadex.penguincontinent.modle.MessageModle;
import com.galvadex.penguincontinent.net.LoadingRequest;
import com.galvadex.penguincontinent.util.JsonUtil;
import com.galvadex.penguincontinent.view.LimitEditText;

import java.io.File;

import org.json.JSONObject;

public class OcrLoadActivity extends BaseActivity {

    @BindView(R.id.et_name)
    LimitEditText etName;
    @BindView(R.id.et_number)
    LimitEditText etNumber;
    @BindView(R.id.bt_commit)
    Button btCommit;
    @BindView(R.id.view_load)
    View viewLoad;
    private String headJpgPath;
    private String recogResultString;
    private String picPathString;
    private String back_image_path;
    /**
     * Document type that selects the parsing layout. The code handles 2 and 13. Any other value
     * leaves name and number empty and sends three files instead of four.
     */
    private int nMainIDX;
    private String filePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocr_load;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.real_name_authentication));
        Intent intent = getIntent();
        headJpgPath = intent.getStringExtra("headJpgPath");
        recogResultString = intent.getStringExtra("recogResultString");
        picPathString = intent.getStringExtra("picPathString");
        filePath = intent.getStringExtra("filePath");
        back_image_path = intent.getStringExtra("back_image_path");
        // Defaults to 2 when the extra is absent.
        nMainIDX = intent.getIntExtra("nMainIDX", 2);
        LogUtils.d("OcrLoadActivity---headJpgPath--->" + headJpgPath);
        LogUtils.d("OcrLoadActivity---recogResultString--->" + recogResultString);
        LogUtils.d("OcrLoadActivity---picPathString--->" + picPathString);
        LogUtils.d("OcrLoadActivity---filePath--->" + filePath);
        LogUtils.d("OcrLoadActivity---back_image_path--->" + back_image_path);
        LogUtils.d("OcrLoadActivity---nMainIDX--->" + nMainIDX);
        // Each comma-separated entry has the form "label:value". split(":")[1] keeps the text
        // between the first and second colon. An entry without a colon makes that index throw
        // ArrayIndexOutOfBoundsException.
        String[] recogResult = recogResultString.split(",");
        String name = "";
        String number = "";

        // For type 2, entry 0 holds the name and entry 5 the number. The 18-character cap matches
        // the longest number accepted in onViewClicked.
        if (nMainIDX == 2) {
            for (int i = 0; i < recogResult.length; i++) {
                if (i == 0) {
                    name = recogResult[i].split(":")[1];
                } else if (i == 5) {
                    number = recogResult[i].split(":")[1];
                }
            }
            etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else if (nMainIDX == 13) {
            for (int i = 0; i < recogResult.length; i++) {
                if (i == 1) {
                    name = recogResult[i].split(":")[1];
                } else if (i == 10) {
                    number = recogResult[i].split(":")[1];
                }
            }
            etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
        etName.setText(name);
        // Puts the cursor after the prefilled text.
        etName.setSelection(name.length());
        etNumber.setText(number);
        etNumber.setSelection(number.length());
        LogUtils.d("name---------->" + name + ",number----------->" + number);

        // All images go under the same "file" key. The code adds them in this order: front
        // picture, back picture (type 2 only), head image, then filePath. The returned ids are
        // read back in that order.
        PostRequest request = OkGo.post(ApiUrls.ATTACHMENT_URL).tag(this)
                .params("t", 3)
                .params("file", new File(picPathString));

        if (nMainIDX == 2) {
            request.params("file", new File(back_image_path));
        }

        // Copies are needed because the anonymous callbacks can only capture effectively final
        // locals, and name and number are reassigned in the loops.
        final String finalName = name;
        final String finalNumber = number;
        request
                .params("file", new File(headJpgPath))
                .params("file", new File(filePath))
                .execute(new LoadingRequest<String>(OcrLoadActivity.this, String.class) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        FileModle fileModle = JsonUtil.fromJson(response.body(), FileModle.class);
                        String ids = fileModle.getIds();

                        // Falls back to attachment_id when the ids field is empty.
                        if (TextUtils.isEmpty(ids)) {
                            ids = fileModle.getAttachment_id();
                        }
                        // Type 2 needs four ids: main, opposite, face and face image. Other types
                        // need three (main, face, face image). With fewer ids, the indexing below
                        // throws.
                        String[] id = ids.split(",");
                        PostRequest request1 = OkGo.post(ApiUrls.OCR_URL).tag(this)
                                .params("name", finalName)
                                .params("id_number", finalNumber)
                                .params("card_main_id", id[0]);
                        if (nMainIDX == 2) {
                            request1.params("card_oppo_id", id[1]).params("card_face_id", id[2]).params
                                    ("face_image_id", id[3]);
                        } else {
                            request1.params("card_face_id", id[1]).params("face_image_id", id[2]);
                        }
                        // Passing null as the response class leaves decoding of the JSONObject to
                        // LoadingRequest.
                        request1.execute(new LoadingRequest<JSONObject>(OcrLoadActivity.this, null) {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                                FileUtils.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath
                                        () + File.separator + "/wtimage"));
                                FileUtils.delete(filePath);
                                // Commit is offered only after the OCR submission succeeds; on
                                // failure the screen closes. Both paths make the same FileUtils calls on
                                // the wtimage folder and filePath.
                                viewLoad.setVisibility(View.GONE);
                                btCommit.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                                super.onError(response);
                                FileUtils.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath
                                        () + File.separator + "/wtimage"));
                                FileUtils.delete(filePath);
                                finish();
                            }
                        });
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * The checks run in order and the first failure shows a toast and returns. The order is: empty
     * name, a name shorter than 2 characters, an empty number (message by type), and for type 2 a
     * length of 15 or 18. For example, a 17-character number is rejected.
     */
    @OnClick(R.id.bt_commit)
    public void onViewClicked() {
        String name = etName.getText().toString().trim();
        String number = etNumber.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入您的姓名");
            return;
        }
        if (name.length() < 2) {
            ToastUtils.showShort("请输入正确的姓名");
            return;
        }

        if (TextUtils.isEmpty(number) && nMainIDX == 2) {
            ToastUtils.showShort("请输入您的身份证号码");
            return;
        }
        if (TextUtils.isEmpty(number) && nMainIDX == 13) {
            ToastUtils.showShort("请输入您的护照号码");
            return;
        }

        if (nMainIDX == 2) {
            if (!(number.length() == 15 || number.length() == 18)) {
                ToastUtils.showShort(R.string.input_true_number);
                return;
            }
        }

        OkGo.<JSONObject>post(ApiUrls.OCR_NUMBER_URL).tag(this)
                .params("name", name)
                .params("id_number", number)
                .execute(new LoadingRequest<JSONObject>(OcrLoadActivity.this, null) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
                        // Server accepted the edited values, so the finish screen opens with
                        // success set to true.
                        startActivity(new Intent(OcrLoadActivity.this, AuthenticateFinishActivity.class)
                                .putExtra("success", true));
                        finish();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
                        super.onError(response);

                        // The error body is parsed only when the exception is an
                        // IllegalAccessError, whose message holds the server JSON.
                        Throwable throwable = response.getException();
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        if (throwable instanceof IllegalAccessError) {
                            MessageModle messageModle = JsonUtil.fromJson(throwable.getMessage(), MessageModle
                                    .class);
                            // Only codes 10217 and 10127 open the finish screen with success set
                            // to false. Any other code leaves the user on this screen to retry.
                            switch (messageModle.getCode()) {
                                case 10217:
                                case 10127:
                                    startActivity(new Intent(OcrLoadActivity.this, AuthenticateFinishActivity
                                            .class).putExtra("success", false));
                                    finish();
                                    break;
                            }
                        }
                    }
                });
    }
}
