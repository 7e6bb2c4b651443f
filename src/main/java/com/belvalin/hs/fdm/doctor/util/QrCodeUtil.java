/*
 * Renders text as a QR code bitmap: ZXing encodes the text into a bit matrix of the requested
 * size, and each set or clear module becomes a foreground or background ARGB pixel. Empty text,
 * negative sizes, or a WriterException all yield null.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

/**
 * 功能：生成二维码
 *
 */
public class QrCodeUtil {

    public static Bitmap createQrCode(String codedText, int width, int height,
                                      String encoding, String correctionLevel, String margin,
                                      int foregroundColor, int backgroundColor) {
        if (TextUtils.isEmpty(codedText)) {
            return null;
        }

        if (width < 0 || height < 0) {
            return null;
        }

        try {
            // Only non-empty options are added as hints, so an omitted encoding, correction level
            // or margin leaves ZXing's default in place.
            Map<EncodeHintType,String> paramsMap = new Hashtable<>();
            if (!TextUtils.isEmpty(encoding)) {
                paramsMap.put(EncodeHintType.CHARACTER_SET, encoding);
            }
            if (!TextUtils.isEmpty(correctionLevel)) {
                paramsMap.put(EncodeHintType.ERROR_CORRECTION, correctionLevel);
            }
            if (!TextUtils.isEmpty(margin)) {
                paramsMap.put(EncodeHintType.MARGIN, margin);
            }

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix m = writer.encode(codedText, BarcodeFormat.QR_CODE, width, height, paramsMap);

            // Pixels are stored row-major: x=3, y=2 on a width of 100 lands at index 203, matching
            // the stride of width given to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (m.get(x, y)) {
                        pixels[y * width + x] = foregroundColor;
                    } else {
                        pixels[y * width + x] = backgroundColor;
                    }
                }
            }

            // ARGB_8888 keeps the alpha channel of both colors.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            // 异常情况，返回NULL
            e.printStackTrace();
            // Only WriterException is caught here; any other runtime exception from encoding or
            // bitmap creation reaches the caller.
            return null;
        }
    }
}
