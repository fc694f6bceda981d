/*
 * Fetches the consent text from the server, wraps it in an HTML page that links a stylesheet, and
 * shows it in a WebView. The agreement checkbox and Next button stay disabled until the text has
 * loaded and either fits without scrolling or has been scrolled to its end. onViewCreated builds
 * the request and wires the listeners, so it depends on the views that initViews looks up. The
 * response callback, the page-finished handler, the scroll view's bottom listener and the checkbox
 * listener all change the enabled state of cbConfirm and btnNext. In the call flow, a checked box
 * lets Next open the photo step.
 */
package com.evmeria.patient.sdk.fragments;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.custom_views.InteractiveScrollView;
import com.evmeria.patient.sdk.model.ConsentObject;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.util.DialogUtil;
import com.evmeria.patient.sdk.util.FontManager;
import com.evmeria.patient.sdk.util.Logger;
import com.evmeria.patient.sdk.util.NetworkConnection;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.TintHelper;
import unnamed.Tooltip;
import unnamed.TooltipsManager;

public class ConsentFragment extends SdkCoreFragmentv2 {
    /**
     * The field is static, so each instance's onViewCreated overwrites the one value that all
     * instances share.
     */
    public static String CSS_FILE_URL = "";
    public static final String ARG_FROM_CALL_FLOW = "arg_from_call_flow";
    public static final String ARG_FROM_SIDE_MENU = "arg_from_side_menu";
    public String desc;
    public String htmlStart, htmlEnd;
    public WebView consentWebView;
    public LinearLayout llNext;
    public CheckBox cbConfirm;
    public Button btnNext;
    public TooltipsManager mToolTipsManager;
    public boolean callFlow, fromSideMenu;
    /**
     * This holds the result of getConsultRequest(), read once per onViewCreated, and is used only
     * to decide whether a child id goes into the consent request.
     */
    public CreateConsultResponse consultRequest;
    public RelativeLayout rel;
    public InteractiveScrollView scrollView;

    public ConsentFragment() {
    }

    public static ConsentFragment newInstance(boolean callFlow, boolean fromSideMenu) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_FROM_CALL_FLOW, callFlow);
        arguments.putBoolean(ARG_FROM_SIDE_MENU, fromSideMenu);
        ConsentFragment fragment = new ConsentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutName() {
        return R.layout.fragment_consent;
    }

    @Override
    public void initViews() {
        consentWebView = (WebView) getActivity().findViewById(R.id.consent_webview);
        llNext = (LinearLayout) getActivity().findViewById(R.id.ll_consent_next);
        cbConfirm = (CheckBox) getActivity().findViewById(R.id.cb_consent_confirm);
        btnNext = (Button) getActivity().findViewById(R.id.btn_consent_next);
        scrollView = (InteractiveScrollView) getActivity().findViewById(R.id.isv_consent);
        rel = (RelativeLayout) getActivity().findViewById(R.id.rel);
    }


    @Override
    public void onResume() {
        super.onResume();
        setBack(true);
        hideBrandingView();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface fontFace = FontManager.getTypeface(getContext(), "fonts/font_regular");
        FontManager.setContainerTypeface(getActivity().getWindow().getDecorView(), fontFace);

        if (getArguments() != null) {
            callFlow = getArguments().getBoolean(ARG_FROM_CALL_FLOW, false);
            fromSideMenu = getArguments().getBoolean(ARG_FROM_SIDE_MENU, false);
        }
        consultRequest = getConsultRequest();
        // The stylesheet URL depends on the build configuration: "staging" picks the staging font
        // CSS, "live" picks the live one, and "dev" or any other value falls back to the dev one.
        if (!Constants.configuration.equals("dev")) {
            if (Constants.configuration.equals("staging"))
                CSS_FILE_URL = env.appCmsFontStaging;
            else if (Constants.configuration.equals("live")) {
                CSS_FILE_URL = env.appCmsFontLive;
            } else {
                CSS_FILE_URL = env.appCmsFontDev;
            }
        } else {
            CSS_FILE_URL = env.appCmsFontDev;
        }
        // Both parts wrap the unescaped consent text, giving the page a head that loads that
        // stylesheet.
        htmlStart = "<html><head><link rel=\"stylesheet\" href=" + CSS_FILE_URL + "></head><body>";
        htmlEnd = "</body></html>";
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        consentWebView.getSettings().setJavaScriptEnabled(true);
        consentWebView.getSettings().setBuiltInZoomControls(true);
        consentWebView.getSettings().setSupportZoom(true);
        consentWebView.getSettings().setDisplayZoomControls(false);
        // The body always carries app_id. A non-anonymous user who did not come from the side menu
        // also sends their email, plus child_id when the consult's pre-data says "child" and a
        // child id is set. The id is appended to "", so 42 is sent as the string "42". An
        // exception here, for example from missing pre-data, is only printed, and the request goes
        // out with the fields added so far.
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", Constants.APP_ID);
            if (!Constants.IS_ANONYMOUS_USER && !fromSideMenu && getUser() != null) {
                object.put("email", getUser().getEmail());
                if (consultRequest != null && consultRequest.getPreData().getIsPatientSelfOrChild().equals("child") && consultRequest.getPreData().getChildId() != null) {
                    object.put("child_id", consultRequest.getPreData().getChildId() + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        // Both controls start disabled. Only the page-finished handler, the bottom-reached
        // listener or the checkbox listener turn them on later.
        cbConfirm.setEnabled(false);
        btnNext.setEnabled(false);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.getBytes(StandardCharsets.UTF_8));
        showProgress();
        // The consent text is requested in the stored "user_locale", or "en" if none is saved.
        String locale = tinydb.getString("user_locale", "en");
        Call<Object> call = RestClient.cloudInstance().getConsent(locale, body);
        // When offline, the call is built but never enqueued. A connection error is shown and both
        // controls stay disabled.
        if (NetworkConnection.isOnline(getContext())) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(final Call<Object> call, Response<Object> response) {
                    hideProgress();
                    // If the box was ticked before the response arrived, the button keeps its
                    // state; otherwise it is forced off.
                    if (!cbConfirm.isChecked()) {
                        btnNext.setEnabled(false);
                    }
                    if (response.isSuccessful()) {
                        Logger.d(getClass().getName(), "ress--------- \n" + response.body());
                        // Retrofit hands back an untyped body, so it is serialised back to JSON
                        // with gson and parsed again to get the typed ConsentObject.
                        String json = gson.toJson(response.body());
                        ConsentObject consentObject = gson.fromJson(json, ConsentObject.class);
                        String text = consentObject.getConsentData();
                        // The text is HTML-unescaped before rendering, e.g. "&lt;p&gt;" becomes
                        // "<p>".
                        text = StringEscapeUtils.unescapeHtml4(text);
                        final String content = htmlStart + text + htmlEnd;
                        consentWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // When the rendered text is no taller than the scroll view and the
                                // view cannot scroll down, the bottom-reached event cannot fire,
                                // so the checkbox is enabled here. Next then follows the box's
                                // current state.
                                if (consentWebView.getHeight() <= scrollView.getHeight() && !scrollView.canScrollVertically(1)) {
                                    cbConfirm.setEnabled(true);
                                    btnNext.setEnabled(cbConfirm.isChecked());
                                }
                            }
                        });
                        // The page is loaded with no base URL, so only absolute links such as the
                        // stylesheet URL can resolve.
                        consentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        // The checkbox is disabled again right after the load starts. Enabling it
                        // is left to onPageFinished or the scroll view's bottom listener.
                        cbConfirm.setEnabled(false);
                        // The tooltip appears only in the call flow. Any exception while building
                        // or placing it is printed and the screen carries on.
                        if (callFlow) {
                            try {
                                showConsentToolTip();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        cbConfirm.setEnabled(false);
                        try {
                            if (response.errorBody() != null) {
                                // The last message found in the error body is shown
                                String errorMsg = "";
                                JSONObject jsonObject = new JSONObject(response.errorBody()
                                        .string());
                                // Array values give their first element and string values are used
                                // as they are. Numbers, nested objects and other values are
                                // skipped, so if nothing matches, the dialog shows an empty
                                // message. An empty array makes getString(0) throw a
                                // JSONException, which leads to the generic error dialog.
                                Iterator<?> keys = jsonObject.keys();

                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    if (jsonObject.get(key) instanceof JSONArray) {
                                        JSONArray value = jsonObject.getJSONArray(key);
                                        errorMsg = value.getString(0);

                                    } else if (jsonObject.get(key) instanceof String) {
                                        errorMsg = jsonObject.getString(key);
                                    }
                                }
                                DialogUtil.showErrorDialog(getActivity(), errorMsg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // A transport failure disables both controls and shows the generic network
                    // error.
                    hideProgress();
                    cbConfirm.setEnabled(false);
                    btnNext.setEnabled(false);
                    DialogUtil.showErrorDialog(getActivity(), env.appGenericNetworkError);

                }
            });
        } else {
            hideProgress();
            DialogUtil.showErrorDialog(getActivity(), env.appNetworkConnetionError);
            cbConfirm.setEnabled(false);
            btnNext.setEnabled(false);
        }

        // The checkbox label, listeners, Next row and navigation are set up only in the call flow.
        if (callFlow) {
            cbConfirm.setText(env.appStepOneServiceProvideText);
            // Ticking the box enables Next and shows the button in the active colour and the label
            // in the text colour. Unticking disables Next and greys both out.
            cbConfirm.setOnCheckedChangeListener((buttonView, isChecked) -> {
                btnNext.setEnabled(isChecked);
                if (isChecked) {
                    btnNext.setTextColor(getActiveColor());
                    cbConfirm.setTextColor(getTextColor());
                } else {
                    btnNext.setTextColor(getInactiveButtonColor());
                    cbConfirm.setTextColor(getInactiveButtonColor());
                }
            });
            cbConfirm.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_regular"));
            llNext.setVisibility(View.VISIBLE);
            // Reaching the bottom of the scroll view only enables the checkbox. Next still waits
            // for the box to be ticked.
            scrollView.setOnBottomReachedListener(() -> {
                cbConfirm.setEnabled(true);
            });
            btnNext.setOnClickListener(v -> {
                Fragment f = DiagnosePhotoFragment.newInstance();
                replaceFragment(f, true, true);
            });
        }
    }

    @Override
    public void setUpJsonTexts() {
        changeTitle(env.consent.getNavTitle());
        btnNext.setText(env.consent.getNext());
        cbConfirm.setText(env.consent.getAgreementText());
    }

    /**
     * Builds a tooltip with the agreement tip, anchored to the Next row inside rootViewGroup and
     * styled with the active colour. The view that the manager returns must have
     * RelativeLayout.LayoutParams, or the cast throws; the caller catches that. Its width is then
     * fixed at 600 pixels and its height wraps the text.
     */
    private void showConsentToolTip() {
        mToolTipsManager = new TooltipsManager();
        Tooltip.Builder mBuilder = new Tooltip.Builder(getContext(), llNext, rootViewGroup,
                env.consent.getAgreementTip(), 0);
        mBuilder.setTypeface(font);
        mBuilder.setAlign(1);
        mBuilder.setElevation(3.0F);
        mBuilder.setTextGravity(Gravity.LEFT);
        mBuilder.setOffsetX(20);
        mBuilder.setOffsetY(35);
        mBuilder.setBackgroundColor(getActiveColor());
        mBuilder.setTextAppearance(R.style.TooltipTextAppearance);
        Tooltip tooltip = mBuilder.build();
        mToolTipsManager.show(tooltip);
        View v = mToolTipsManager.show(tooltip);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParam.width = 600;
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(layoutParam);
        v.invalidate();
        v.requestLayout();
    }

    @Override
    public void setUpTheme() {
        // Both controls start in the inactive colour until the checkbox listener changes it.
        btnNext.setTextColor(getInactiveButtonColor());
        cbConfirm.setTextColor(getInactiveButtonColor());
        // A negative attribute matches the state where that attribute is off. So an unticked box
        // is tinted greyDarkDisabled and a ticked box uses the active colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        getResources().getColor(R.color.greyDarkDisabled),
                        getActiveColor()
                }
        );
        TintHelper.applyTint(cbConfirm, colorStateList);
    }
}
