/*
 * Shows a draggable floating entry button for the whole app and, when it is tapped, a dialog with
 * the privacy text whose two link phrases open a web screen. show() installs the floating view
 * once and then makes its entry visible, hide() only changes that visibility, and destroy()
 * dismisses the dialog and cancels the floating view. The floating position is read from
 * ConfigUpdater.FloatingPosition at install time. The link URLs are read from AdConfigManager each
 * time the dialog is built.
 */
package com.jaltalor.vivo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.StringDecoder;
import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.assist.FxScopeType;
import com.petterp.floatingx.assist.helper.AppHelper;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.core.AppConfig;
import com.jaltalor.core.AppContext;
import com.jaltalor.game.App;
import com.jaltalor.game.R;
import com.jaltalor.game.WActivity;

import java.util.Objects;

public class FloatingPrivacyDialog {
    /**
     * Replaced each time the dialog opens and kept so that the OK button and destroy() can dismiss
     * it.
     */
    private Dialog privacyDialog;
    /**
     * Set before installing, so a later show() never installs a second floating view.
     */
    private boolean initialized = false;
    /**
     * Must be the same value passed to setTag, because every isInstalled and control lookup finds
     * the floating view by it.
     */
    private static final String floatingTag = StringDecoder.decode(new byte[]{}, "");

    public void show() {
        // Installing must come first, since setFloatingVisibility does nothing until the tag is
        // installed.
        initFloatingView();
        setFloatingVisibility(View.VISIBLE);
    }

    public void hide() {
        // The view stays installed, so a later show() makes it visible again without reinstalling.
        setFloatingVisibility(View.GONE);
    }

    private void initFloatingView() {
        if (initialized) return;
        initialized = true;

        // Gravity, edge direction and offsets are read only here, so config changes made after
        // install do not move the view.
        FloatingX.install(AppHelper.builder()
                .setEnableLog(false)
                .setContext(App.getApp())
                .setTag(floatingTag)
                .setEnableEdgeAdsorption(true)
                .setEdgeAdsorbDirection(ConfigUpdater.FloatingPosition.adsorbDirection)
                .setGravity(ConfigUpdater.FloatingPosition.gravity)
                .setOffsetXY(ConfigUpdater.FloatingPosition.getX(), ConfigUpdater.FloatingPosition.getY())
                .setLayout(R.layout.floating_privacy_entry)
                .setScopeType(FxScopeType.APP)
                .build()).show();

        // The click listener is attached only if the view exists right after install; initialized
        // is already true, so it is not retried.
        if (FloatingX.isInstalled(floatingTag)) {
            View view = FloatingX.control(floatingTag).getView();
            if (view != null) {
                view.findViewById(R.id.privacy_entry).setOnClickListener(this::onFloatingClick);
            }
        }
    }

    private void onFloatingClick(View v) {
        showPrivacyDialog();
    }

    private void setFloatingVisibility(int visibility) {
        // When both flags are false, the entry keeps whatever visibility the layout gives it.
        if ((AppConfig.floatingEnabled || AppConfig.adsEnabled) && FloatingX.isInstalled(floatingTag)) {
            View view = FloatingX.control(floatingTag).getView();
            if (view != null) view.findViewById(R.id.privacy_entry).setVisibility(visibility);
        }
    }

    private void showPrivacyDialog() {
        // Repeated taps while the dialog is open do not stack a second dialog.
        if (privacyDialog != null && privacyDialog.isShowing()) return;

        // A current activity is required, and requireNonNull throws NullPointerException without
        // one. Because it is not cancelable, only the OK button closes it.
        privacyDialog = new Dialog(Objects.requireNonNull(AppContext.getCurrentActivity()), R.style.PrivacyDialog);
        privacyDialog.setCancelable(false);
        privacyDialog.setContentView(R.layout.dialog_privacy);

        TextView tvPrivacy = privacyDialog.findViewById(R.id.tv_privacy);
        Button btnOk = privacyDialog.findViewById(R.id.btn_ok);

        String text = App.getApp().getResources().getString(R.string.privacy_content);
        com.jaltalor.adconfig.AppConfig appConfig = AdConfigManager.getAppData();
        SpannableString spannable = new SpannableString(text);
        ForegroundColorSpan blueSpan;
        String targetText;
        int startIndex;
        blueSpan = new ForegroundColorSpan(ContextCompat.getColor(App.getApp(), R.color.link_color));
        targetText = App.getApp().getResources().getString(R.string.user_protocol);
        // The span covers the first occurrence of the user_protocol phrase inside privacy_content,
        // so the phrase must appear there. For example, a 4-character phrase found at index 10
        // gets spans over 10 to 14.
        startIndex = text.indexOf(targetText);
        spannable.setSpan(blueSpan, startIndex, startIndex + targetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UrlClickSpan(appConfig.getProtocolUrl()), startIndex, startIndex + targetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // A fresh color span is needed because setting the same span object again on a Spannable
        // moves it instead of adding a second one.
        blueSpan = new ForegroundColorSpan(ContextCompat.getColor(App.getApp(), R.color.link_color));
        targetText = App.getApp().getResources().getString(R.string.privacy_policy);
        startIndex = text.indexOf(targetText);
        spannable.setSpan(blueSpan, startIndex, startIndex + targetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UrlClickSpan(appConfig.getPrivacyUrl()), startIndex, startIndex + targetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvPrivacy.setText(spannable);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan onClick.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        btnOk.setOnClickListener(this::onPrivacyConfirmClick);
        privacyDialog.show();
        // Focus is requested after show() so that the OK button receives it.
        btnOk.requestFocus();
    }

    private void onPrivacyConfirmClick(View v) {
        privacyDialog.dismiss();
    }

    public void destroy() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if (initialized) {
            // initialized stays true, so show() after destroy() does not install the view again.
            FloatingX.control(floatingTag).cancel();
        }
    }

    /**
     * Holds one URL and, when its text is tapped, opens WActivity with that URL as an intent
     * extra.
     */
    private static class UrlClickSpan extends ClickableSpan {
        String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }

        // Leaves the paint untouched: no default link color or underline
        @Override
        public void updateDrawState(TextPaint ds) {}

        @Override
        public void onClick(View view) {
            // A tap does nothing if there is no current activity.
            Activity context = AppContext.getCurrentActivity();
            if (context != null) {
                Intent intent = new Intent(context, WActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
                context.startActivity(intent);
            }
        }
    }
}
