/*
 * Shows the saved error log in a single text view. It reads all of errorLog.txt from the app's
 * external "logs" directory as UTF-8 text, or shows a fixed placeholder message when the file does
 * not exist.
 */
package com.zalvolio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvolio.video.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class LogActivity extends BaseActivity {

    /**
     * All five layout getters return the same resource, so TV, phone and pad screens in both
     * orientations share one layout.
     */
    @Override
    protected int getTvLayout() {
        return R.layout.activity_log;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_log;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_log;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_log;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File root = this.getExternalFilesDir("logs");
        File file = new File(root.getAbsolutePath() + "/errorLog.txt");
        StringBuffer log = new StringBuffer();
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int b;
                // Bytes are collected first and decoded together afterwards, so a multi-byte UTF-8
                // character is never split during decoding.
                while ((b = fis.read()) != -1) {
                    bytes.write(b);
                }
                log.append(bytes.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            log.append("暂无日志");
        }

        TextView logText = findViewById(R.id.log_text);
        logText.setText(log.toString());
    }


}
