/*
 * Tests the screen that uploads the document and face photos after the liveness step and then
 * submits the name and number. handOff() writes small JPEGs and runs FaceDetection_MainActivity
 * and FaceDetection_Camera to produce the intent that opens OcrLoadActivity. uploaded() builds
 * that screen and waits until its upload is done, and the tests then compare what the stub server
 * stored for the signed-in user. Photo bytes must be read before uploaded(), because the screen
 * removes the files. The cases are an ID card with four images, the field checks before submit,
 * and a passport with three images.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.kernal.facedetection.FaceDetection_Camera;
import com.kernal.facedetection.FaceDetection_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/** The upload behind the licence checks (job 4), from the extras that the liveness step hands on. */
@RunWith(RobolectricTestRunner.class)
public class OcrLoadActivityTest {

    /**
     * The recognised text the screen parses, as comma-ended label:value pairs; the name and the
     * 18-digit number are expected back in the two fields.
     */
    private static final String ID_CARD = "姓名:张三,性别:男,民族:汉,出生:1990-01-01,住址:北京市东城区,公民身份号码:110101199001011234,";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the document photos are written to; the first test checks that it is gone after
     * the upload.
     */
    private final File wtimage = new File(Environment.getExternalStorageDirectory(), "wtimage");
    private StubServer server;

    @Before
    public void setUp() {
        // Granted before every test so that the face detection screen can go on to hand on its
        // result.
        shadowOf(app).grantPermissions(FaceDetection_MainActivity.requiredPermissions);
    }

    /** A JPEG of its own size, so that each upload can be told apart. */
    private static String jpeg(File dir, String name, int width) throws IOException {
        // Widths 41 to 44 give each photo different bytes, so assertUpload can tell which file
        // went to which key.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * What the liveness step sends once done: FaceDetection_MainActivity keeps what the document camera sent it
     * ("com.pet.ocr.face"), and FaceDetection_Camera hands that on with the face photo, as CameraFragment calls it.
     */
    private Intent handOff(int type, String recognised, String face) throws IOException {
        Intent document = new Intent("com.pet.ocr.face").putExtra("headJpgPath", jpeg(wtimage, "head.jpg", 41))
                .putExtra("recogResultString", recognised).putExtra("picPathString", jpeg(wtimage, "card.jpg", 42))
                .putExtra("back_image_path", type == 2 ? jpeg(wtimage, "back.jpg", 43) : null).putExtra("nMainIDX", type);
        FaceDetection_MainActivity main = Robolectric.buildActivity(FaceDetection_MainActivity.class, document).create().get();
        // Drops whatever the face detection screen started on create, so the next read returns the
        // intent from openOcrResult.
        shadowOf(main).getNextStartedActivity();
        new FaceDetection_Camera().openOcrResult(main, face);
        Intent load = shadowOf(main).getNextStartedActivity();
        // The intent is checked by resolving it through the package manager, which also works for
        // an intent that names only an action.
        assertEquals(OcrLoadActivity.class.getName(), app.getPackageManager().resolveActivity(load, 0).activityInfo.name);
        return load;
    }

    /** OcrLoadActivity once its upload has been recognised and the submit button shows. */
    private OcrLoadActivity uploaded(Intent load) {
        OcrLoadActivity screen = Robolectric.buildActivity(OcrLoadActivity.class, load).setup().get();
        // The submit button becomes visible only once the upload is recognised, and by then the
        // loading view must be gone.
        TestServer.await(() -> screen.btCommit.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.viewLoad.getVisibility());
        return screen;
    }

    private void assertUpload(Map<?, ?> identity, String key, byte[] expected) {
        // The identity map holds upload ids; String.valueOf turns whatever number type the map
        // holds into the Integer key of the server's upload table.
        assertArrayEquals(key, expected, server.uploads.get(Integer.valueOf(String.valueOf(identity.get(key)))).bytes);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void recognisedIdCardIsUploadedConfirmedAndSettingsShowPending() throws IOException {
        server = TestServer.get();
        StubServer.User user = TestServer.signIn("13900000201");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // Before any upload the settings screen shows the unverified state; this controller is
        // kept alive so the test can later check that it updates itself.
        TestServer.await(() -> "未认证".equals(settings.get().tvStatus.getText().toString()));
        RealNameAuthenticationActivity choice = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();

        String face = jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "Face_1.jpg", 44);
        Intent load = handOff(2, ID_CARD, face);
        // Read now, because the photos are deleted by the time uploaded() returns, as asserted
        // below.
        byte[][] images = {Files.readAllBytes(new File(wtimage, "card.jpg").toPath()), Files.readAllBytes(new File(wtimage, "back.jpg").toPath()),
                Files.readAllBytes(new File(wtimage, "head.jpg").toPath()), Files.readAllBytes(new File(face).toPath())};
        OcrLoadActivity screen = uploaded(load);
        assertEquals("张三", screen.etName.getText().toString());
        assertEquals("110101199001011234", screen.etNumber.getText().toString());
        Map<?, ?> identity = (Map<?, ?>) user.data.get("identity");
        assertEquals("张三", identity.get("name"));
        assertEquals("110101199001011234", identity.get("id_number"));
        assertUpload(identity, "card_main_id", images[0]);
        assertUpload(identity, "card_oppo_id", images[1]);
        assertUpload(identity, "card_face_id", images[2]);
        assertUpload(identity, "face_image_id", images[3]);
        assertFalse(wtimage.exists());    // the photos are not kept on the device
        assertFalse(new File(face).exists());

        TestServer.tap(screen.btCommit);
        // Submitting sets is_verify to 1 on the server, and the screen closes and opens the finish
        // screen.
        TestServer.await(screen::isFinishing);
        assertEquals(1, user.data.get("is_verify"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthenticateFinishActivity.class.getName(), next.getComponent().getClassName());
        AuthenticateFinishActivity finish = Robolectric.buildActivity(AuthenticateFinishActivity.class, next).setup().get();
        assertTrue(choice.isFinishing());    // the way back leads past the document choice
        assertEquals(finish.getString(R.string.authenticate_pass), finish.tvSuccess.getText().toString());
        // The finish screen hides its back button, so the only way out is the finish text on the
        // right.
        assertEquals(View.GONE, finish.headBackBt.getVisibility());
        TextView done = finish.findViewById(R.id.head_right_tv);
        assertEquals(finish.getString(R.string.finish), done.getText().toString());
        TestServer.tap(done);
        assertTrue(finish.isFinishing());
        // After the finish tap, the settings screen kept alive from the start shows the pending
        // state without being rebuilt.
        TestServer.await(() -> "待审核".equals(settings.get().tvStatus.getText().toString()));
        // Tears the controller down so the activity does not outlive the test.
        settings.pause().stop().destroy();
    }

    @Test
    public void submitWaitsForANameOfTwoCharactersAndAnIdNumberOf15Or18() throws IOException {
        server = TestServer.get();
        StubServer.User user = TestServer.signIn("13900000202");
        OcrLoadActivity screen = uploaded(handOff(2, ID_CARD, jpeg(wtimage, "face.jpg", 44)));
        // Each empty or wrong field shows its own toast and sends nothing; the name is refused at
        // one character and accepted at three.
        screen.etName.setText("");
        TestServer.tap(screen.btCommit);
        assertEquals("请输入您的姓名", toastText());
        screen.etName.setText("张");
        TestServer.tap(screen.btCommit);
        assertEquals("请输入正确的姓名", toastText());
        screen.etName.setText("张三丰");
        screen.etNumber.setText("");
        TestServer.tap(screen.btCommit);
        assertEquals("请输入您的身份证号码", toastText());
        screen.etNumber.setText("1101011990010112345");
        // The field itself cut the 19 digits to 18, so this step needs no toast.
        assertEquals(18, screen.etNumber.length());    // the field holds an ID number's 18 characters at most
        // 17 digits is neither 15 nor 18, so the number is refused.
        screen.etNumber.setText("11010119900101123");
        TestServer.tap(screen.btCommit);
        assertEquals(screen.getString(R.string.input_true_number), toastText());
        // A wait whose condition is already true gives anything the tap may have sent a turn
        // before the test checks that nothing was submitted.
        TestServer.await(() -> true);
        assertFalse(screen.isFinishing());
        assertNull(user.data.get("is_verify"));

        // 15 digits are accepted and the screen finishes; the server stores the edited values, not
        // the recognised ones.
        screen.etNumber.setText("110101900101123");
        TestServer.tap(screen.btCommit);
        TestServer.await(screen::isFinishing);
        assertEquals("张三丰", user.data.get("name"));
        assertEquals("110101900101123", user.data.get("id_number"));
    }

    @Test
    public void passportSendsThreeImagesAndTakesAnyNumber() throws IOException {
        server = TestServer.get();
        StubServer.User user = TestServer.signIn("13900000203");
        // A passport result uses other labels; the name and the passport number are read from it.
        String passport = "护照类型:P,本国姓名:李四,英文姓名:LI SI,性别:女,出生日期:1991-02-03,有效期至:2031-02-03,签发国代码:CHN,"
                + "英文姓:LI,英文名:SI,出生地点:上海,护照号码:E12345678,";
        String face = jpeg(wtimage, "face.jpg", 44);
        Intent load = handOff(13, passport, face);
        byte[] card = Files.readAllBytes(new File(wtimage, "card.jpg").toPath());
        byte[] head = Files.readAllBytes(new File(wtimage, "head.jpg").toPath());
        byte[] faceBytes = Files.readAllBytes(new File(face).toPath());
        OcrLoadActivity screen = uploaded(load);
        assertEquals("李四", screen.etName.getText().toString());
        assertEquals("E12345678", screen.etNumber.getText().toString());
        Map<?, ?> identity = (Map<?, ?>) user.data.get("identity");
        assertFalse(identity.containsKey("card_oppo_id"));
        assertUpload(identity, "card_main_id", card);
        assertUpload(identity, "card_face_id", head);
        assertUpload(identity, "face_image_id", faceBytes);

        screen.etNumber.setText("");
        TestServer.tap(screen.btCommit);
        assertEquals("请输入您的护照号码", toastText());
        // For a passport only emptiness is checked, so a four-character number is submitted as it
        // stands.
        screen.etNumber.setText("E123");
        TestServer.tap(screen.btCommit);
        TestServer.await(screen::isFinishing);
        assertEquals("E123", user.data.get("id_number"));
        // The next screen is told that the submit succeeded through its success extra.
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("success", false));
    }
}
