/*
 * A dialog fragment that shows the agreement's web page inside an alert dialog with a single close
 * button.
 */
package com.pelvano.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The user agreement ("agree") or the privacy policy (the default), loaded from the address in
 * the meta-data user_agree or user_private.
 */
public class YmAgreementDialog extends DialogFragment {
    private final boolean mAgree;

    /**
     * The no-argument form gives the privacy policy, since "" is not "agree".
     */
    public YmAgreementDialog() {
        this("");
    }

    public YmAgreementDialog(String type) {
        // Calling equals on the literal makes a null type count as the privacy policy rather than
        // throw.
        mAgree = "agree".equals(type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // The address comes from SdkHelper's meta-data lookup, so changing the value under that
        // key changes what is loaded.
        webView.loadUrl(SdkHelper.getMetaDataWithKey(mAgree ? "user_agree" : "user_private"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(mAgree ? "用户协议" : "隐私政策")
                .setView(webView)
                .setPositiveButton("关闭", null)
                .create();
    }
}
