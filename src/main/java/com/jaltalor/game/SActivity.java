/*
 * Shows a full-screen splash that leads to MainActivity, with entry gated on the privacy
 * agreement. If consent is already recorded or AppConfig.skipPrivacyAgreement is set, onCreate
 * initializes the app and schedules MainActivity with a delay of 2. Otherwise it builds the
 * agreement text with two clickable links and reveals the agreement view with a delay of 2.
 * Agreeing records consent and enters with a delay of 0, while declining shows a toast and
 * finishes. Tapping a link opens WActivity with that link's URL as an extra.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.StringDecoder;
import com.jaltalor.R;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.core.AppConfig;
import com.jaltalor.core.AppContext;

public class SActivity extends Activity {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The version check is needed because layoutInDisplayCutoutMode exists only from API
            // 28.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // On this path the agreement text and buttons are never set up, so agreementView stays
        // null.
        if (ConfigUpdater.Privacy.isPrivacyAgreed() || AppConfig.skipPrivacyAgreement) {
            scheduleMainEntry(2);
        } else {
            setupAgreementView();
        }
    }

    /**
     * Initialization and AppContext.startup run before MainActivity is scheduled. The delay is
     * passed unchanged: 2 on the already-agreed path and 0 right after the user agrees.
     */
    private void scheduleMainEntry(int delay) {
        App.getInstance().initialize();
        AppContext.startup();
        AdSdkBridge.schedule(this::openMainActivity, delay);
    }

    private void openMainActivity() {
        startActivity(new Intent(App.getInstance(), MainActivity.class));
        // Finishing takes the splash off the back stack, so back from MainActivity does not return
        // here.
        finish();
    }

    protected View agreementView;

    private void setupAgreementView() {
        agreementView = findViewById(R.id.agreement_main);
        TextView tvProtocol = agreementView.findViewById(R.id.tv_protocol);
        Button btnDecline = agreementView.findViewById(R.id.btn_decline);
        Button btnAgree = agreementView.findViewById(R.id.btn_agree);
        com.jaltalor.adconfig.AppConfig appCfg = AdConfigManager.getAppData();
        String oriStr = getResources().getString(R.string.protocol);
        SpannableString spannableString = new SpannableString(oriStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.protocol_link));
        String userProtocol = getResources().getString(R.string.user_protocol);
        // indexOf returns -1 if the label is not in the protocol text, so the label must appear
        // verbatim in it. For example, a label of length 6 found at offset 10 gets its spans over
        // 10 to 16.
        int start = oriStr.indexOf(userProtocol);
        spannableString.setSpan(colorSpan, start, start + userProtocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(appCfg.getProtocolUrl()), start, start + userProtocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String privacy = getResources().getString(R.string.privacy_protocol);
        start = oriStr.indexOf(privacy);
        // A new ForegroundColorSpan is needed here, because setting the same span object again
        // would move it from the first range rather than copy it.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.protocol_link)), start, start + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(appCfg.getPrivacyUrl()), start, start + privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spannableString);
        // Without LinkMovementMethod, taps on the text would not reach the LinkSpan onClick.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        btnAgree.setOnClickListener(this::onAgreed);
        btnDecline.setOnClickListener(this::onDeclined);
        // The agree and decline listeners are attached before the view is shown, so the buttons
        // work as soon as it appears.
        AdSdkBridge.scheduleOnUi(() -> showAgreement(btnAgree), 2);
    }

    private void onAgreed(View view) {
        ConfigUpdater.Privacy.agreePrivacy();
        // Consent is recorded before the view is hidden and initialization starts.
        agreementView.setVisibility(View.GONE);
        scheduleMainEntry(0);
    }

    private void onDeclined(View view) {
        Toast.makeText(this, R.string.confirm_exit, Toast.LENGTH_LONG).show();
        // Only the splash is finished, and no consent is recorded.
        finish();
    }

    private void showAgreement(Button btnAgree) {
        agreementView.setVisibility(View.VISIBLE);
        // Focus goes to the agree button, so key navigation starts there.
        btnAgree.requestFocus();
    }

    // Opens the given agreement URL in WActivity without link styling
    private class LinkSpan extends ClickableSpan {
        /**
         * Each link range gets its own instance, one holding the protocol URL and one the privacy
         * URL from AdConfigManager.getAppData.
         */
        String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Intent in = new Intent(SActivity.this, WActivity.class);
            in.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
            // The splash stays open underneath WActivity.
            startActivity(in);
        }

        /**
         * Left empty so the text keeps the ForegroundColorSpan color and gets none of
         * ClickableSpan's default underline or link color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
