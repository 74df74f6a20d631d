/*
 * onCreate points a capture intent at a shared temp file from CameraTempFile; onActivityResult
 * samples that file down with CameraImageUtils, re-encodes it as JPEG at quality 90, and always
 * finishes. An optional hint extra is shown as a toast before the camera opens.
 */
package com.dalribex.template.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dalribex.template.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import commonlibrary.util.CameraTempFile;

/**
 * 拍照：用手机相机拍一张照片，缩小到不超过 "maxPicturePixels" 像素后存入 "file"，返回 RESULT_OK 和 "file"。
 */
public class CameraActivity extends BaseActivity {

    private File shotFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shotFile = new File(CameraTempFile.getPath());
        // Launch the camera only on first creation: after a recreation the pending result still
        // arrives, and launching again would open a second camera.
        if (savedInstanceState == null) {
            // Deleting any earlier shot keeps a stale file from passing the length check after a
            // cancelled capture.
            shotFile.delete();
            String hint = getIntent().getStringExtra("hint");
            if (isNotEmpty(hint)) {
                showToast(hint);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shotFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero-length file means nothing was written despite RESULT_OK, so it counts as a failed
        // shot.
        if (resultCode == RESULT_OK && shotFile.length() > 0) {
            Bitmap photo = CameraImageUtils.decodeSampledBitmap(shotFile,
                    getIntent().getIntExtra("maxPicturePixels", Integer.MAX_VALUE));
            String file = getIntent().getStringExtra("file");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The result is set only here; on cancel, an empty file or an IOException, the
                // caller gets RESULT_CANCELED once finish runs.
                setResult(RESULT_OK, new Intent().putExtra("file", file));
            } catch (IOException e) {
                showToast("获取照片失败，请重新尝试");
            }
        }
        finish();
    }
}
