/*
 * Asks the user to type the code shown in an image and checks it against a remote site described
 * by a VerifyCode. onCreate binds the views and loads the image, and tapping the image loads it
 * again. Submitting appends the typed text to the submit URL and sends it on a background thread,
 * then fetches the check URL and decides from that page's title or body text. Results come back to
 * the UI thread through the submit button: success calls the OnSuccessListener with the code's api
 * value and dismisses, while failure re-enables the button and reloads the image.
 */
package com.zalvolio.video.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zalvolio.video.R;
import com.zalvolio.video.bean.GlideApp;
import com.zalvolio.video.bean.VerifyCode;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.OnSuccessListener;

import org.jsoup.nodes.Document;

import app.network.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VerifyCodeDialog extends AlertDialog {
    private int contentView =R.layout.layout_verify;
    private final Context mContext;
    private EditText codeEditText;
    private Button submitView;
    private ImageView imageView;
    private final VerifyCode verifyCode;
    /**
     * Optional and skipped when null; it is read on the UI thread only when a submit succeeds.
     */
    private OnSuccessListener onSuccessListener =null;

    @SuppressLint("RtlHardcoded")
    public VerifyCodeDialog(VerifyCode verifyCode, Context context) {
        super(context, R.style.CustomDialog);
        this.verifyCode = verifyCode;
        this.mContext = context;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    Handler handler = new Handler();

    /**
     * Both caches are skipped so each call fetches the image from getVerifyUrl again instead of
     * reusing an earlier copy.
     */
    private void refresh(){
        GlideApp.with(mContext)
                .asDrawable()
                .load(verifyCode.getVerifyUrl())
                .placeholder(R.drawable.loading)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        codeEditText = findViewById(R.id.verify_code);
        submitView = findViewById(R.id.submit);
        imageView=findViewById(R.id.image);
        refresh();
        // Clearing this flag lets the window take input-method focus, so the soft keyboard can
        // serve the code field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        codeEditText.setOnClickListener(view -> {
            InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard on each tap, so a second tap can hide it again.
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            codeEditText.requestFocus();
        });
        imageView.setOnClickListener(view -> {
            refresh();
        });
        submitView.setOnClickListener(view -> {
            // The button stays disabled while a request is in flight so the same code is not sent
            // twice; each failure path enables it again.
            submitView.setEnabled(false);
            // Network calls run on a plain thread; every UI change is handed back through
            // submitView.post.
            new Thread(() -> {
                try {
                    RequestBuilder.HttpResponse response;
                    // a "get:" prefix on the submit url selects the request method
                    if (verifyCode.getSubmitUrl().startsWith("get:")){
                        // The typed code is appended to the URL as it is, with no separator or
                        // encoding added here; for GET the "get:" text is removed first.
                        response = RequestBuilder.create(verifyCode.getSubmitUrl().replace("get:","")+codeEditText.getText().toString())
                                .setUserAgent(DeviceManager.getUserAgent())
                                .setMethod(RequestBuilder.HttpMethod.GET).execute2();
                    }else {
                        response = RequestBuilder.create(verifyCode.getSubmitUrl()+codeEditText.getText().toString())
                                .setUserAgent(DeviceManager.getUserAgent())
                                .setMethod(RequestBuilder.HttpMethod.POST).execute2();
                    }
                    response.text();
                    if (response.isSuccessful()){
                        // the check page confirms the code by its title, or for "deny:" rules by the missing text
                        Document checkPage = RequestBuilder.create(verifyCode.getCheckUrl())
                                .setMethod(RequestBuilder.HttpMethod.GET)
                                .execute2()
                                .toDocument();
                        // An exact title match counts as success; a check title such as
                        // "deny:Login" instead succeeds when the page body text does not contain
                        // "Login".
                        if (checkPage.title().equals(verifyCode.getCheckTitle())){
                            submitView.post(() -> {
                                if (onSuccessListener!=null) {
                                    onSuccessListener.onSuccess(verifyCode.getApi());
                                }
                                Toast.makeText(mContext,"验证成功",Toast.LENGTH_SHORT).show();
                                dismiss();
                            });
                            // Returning skips the shared failure block below, which would
                            // otherwise re-enable the button and reload the image.
                            return;
                        }else {
                            if (verifyCode.getCheckTitle().startsWith("deny:") && !checkPage.body().text().contains(verifyCode.getCheckTitle().replace("deny:",""))){
                                submitView.post(() -> {
                                    if (onSuccessListener!=null) {
                                        onSuccessListener.onSuccess(verifyCode.getApi());
                                    }
                                    Toast.makeText(mContext,"验证成功",Toast.LENGTH_SHORT).show();
                                    dismiss();
                                });
                                return;
                            }
                        }
                    }
                    // Reached when the submit response is not successful or neither check rule
                    // passes; a new image is loaded for the next try.
                    submitView.post(() -> {
                        submitView.setEnabled(true);
                        Toast.makeText(mContext,"验证失败",Toast.LENGTH_SHORT).show();
                        refresh();
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    submitView.post(() -> {
                        submitView.setEnabled(true);
                        Toast.makeText(mContext,"验证失败",Toast.LENGTH_SHORT).show();
                        refresh();
                    });
                }
            }).start();
        });
        // The field can take focus both from touch and from key navigation.
        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);
    }

    /**
     * Shows the same instance again with the view state it already had.
     */
    public void resume() {
        show();
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener){
        super.setOnCancelListener(listener);
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener){
        this.onSuccessListener=onSuccessListener;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void show() {
        // Same window setup as InfoDialog.show, applied on each show: full width, bottom gravity
        // and a TV-specific animation.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(DeviceManager.isTv() ? R.style.MyDialogAnimation1 : R.style.MyDialogAnimation);//dialog动画
        window.setAttributes(params);
        super.show();
    }
}
