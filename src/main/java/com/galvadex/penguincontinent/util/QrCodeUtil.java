/*
 * Renders text as QR code bitmaps with the ZXing encoder. A BitMatrix of dark and light modules is
 * copied into an ARGB pixel array, one int per pixel in row-major order, and handed to
 * Bitmap.setPixels. createQrBitmap keeps the encoder's default margin and leaves light modules
 * transparent. createQrBitmapWithLogo uses the highest error-correction level and no margin,
 * paints light modules white and can draw a logo scaled to a fifth of the code's width in the
 * centre.
 */
package com.galvadex.penguincontinent.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成工具
 */
public final class QrCodeUtil {
    /**
     * Opaque black in ARGB: the alpha byte is 0xff and the colour bytes are zero.
     */
    private static final int BLACK = 0xff000000;

    /** 生成不带logo的二维码 */
    public static Bitmap createQrBitmap(String content, int size) throws WriterException {
        // 用于设置QR二维码参数
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();
        // 设置编码方式
        qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // Only the character set is passed, so the encoder's default margin applies; the bitmap
        // takes the matrix's own dimensions.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, qrParam);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // The index y * width + x lays rows end to end; with width 300, the module at x=5, y=2 is
        // stored at 605. Pixels left untouched stay 0, which is fully transparent in ARGB_8888.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 二维码生成方法
     *
     * @param content
     *            二维码内容
     * @param width
     *            二维码的宽
     * @param height
     *            二维码的高
     * @param logoBitmap
     *            二维码中间的logo图片
     */
    public static Bitmap createQrBitmapWithLogo(String content, int width, int height, Bitmap logoBitmap) {
        // Null or empty content returns null before encoding, and an encoding failure below also
        // returns null.
        if (null == content || "".equals(content)) {
            return null;
        }
        try {
            // 配置参数
            Map<EncodeHintType, Object> param = new HashMap<>();
            param.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a scanner recover about 30% of damaged codewords, which leaves room for
            // a logo that covers the centre.
            param.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            param.put(EncodeHintType.MARGIN, 0); // 设置二维码四周留白大小

            // 生成二维码的矩阵信息
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content,
                    BarcodeFormat.QR_CODE, width, height, param);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = BLACK;
                    } else {
                        // Light modules are opaque white here, unlike in createQrBitmap, so the
                        // logo is drawn over a solid background.
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logoBitmap != null) {
                // overlayLogo draws onto a new bitmap and returns that one, not the bitmap built
                // above.
                return overlayLogo(bitmap, logoBitmap);
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 往二维码背景图上添加logo
     *
     * @param bitmap
     *            二维码图片
     * @param overlayer
     *            被压上去的logo内容
     * @return the bitmap that has the overlayer
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap overlayer) {
        Bitmap result = null;

        if (bitmap == null) {
            return null;
        }
        if (overlayer == null) {
            return bitmap;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        int overlayerWidth = overlayer.getWidth();
        int overlayerHeight = overlayer.getHeight();

        // bitmap与overlayer不匹配的时候做123处理
        if (bmpWidth == 0 || bmpHeight == 0) {// 1,原始图像没有显示
            return null;
        }
        if (overlayerWidth == 0 || overlayerHeight == 0) {// 2,添加图像没有显示
            return bitmap;
        }
        // 3,根据图片大小比例缩放logo
        float rate = bmpWidth * 1.0F / 5.0F / overlayerWidth;

        Bitmap combined = Bitmap.createBitmap(bmpWidth, bmpHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(bitmap, 0, 0, null);

            // Scaling about the code's centre and then drawing the logo centred in unscaled
            // coordinates keeps the shrunken logo centred, because the centre point stays fixed
            // while everything else moves toward it.
            canvas.scale(rate, rate, bmpWidth / 2, bmpHeight / 2);

            canvas.drawBitmap(overlayer, (bmpWidth - overlayerWidth) / 2,
                    (bmpHeight - overlayerHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            result = combined;
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Stays null if drawing throws, because the catch only reads the stack trace.
        return result;
    }
}
