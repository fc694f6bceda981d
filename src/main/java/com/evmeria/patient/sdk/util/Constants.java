/*
 * Holds process-wide mutable state and the string keys that the SDK shares across screens: the
 * signed-in user, assorted flags, the chosen Configuration, and key names for stored values and
 * passed extras. The three URL getters pick an endpoint the same way. A "hah.server" system
 * property wins first. Otherwise the configuration's string form selects an environment, and
 * anything unmatched falls back to dev. getProviderDetails parses provider details once from
 * TinyDB and caches them in a static field. jsonFileToObject turns the bundled country-code asset
 * into objects. The configuration must be assigned before a URL getter runs, unless the property
 * is set.
 */
package com.evmeria.patient.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.model.Configuration;
import com.evmeria.patient.sdk.model.CountryCode;
import com.evmeria.patient.sdk.model.ProviderDetails;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.wamp.CallManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class Constants {

	public static CallManager CM;
	public static final int SERVER_ID = 2;
	/**
	 * Starts null and is a plain static, so any reader must handle the case where no user has been
	 * assigned yet.
	 */
	public static User USER = null;

	public static boolean IS_TEST_USER = false;
	public static boolean MAKE_CALL_FROM_MAIN = false;
	public static boolean  DO_NOT_CONSULT=false;
	public static boolean IS_ANONYMOUS_USER = false;
	public static boolean OPEN_PLAYSTORE = false;
	public static boolean BIO_OPEN = false;
	public static boolean UNFULFILLED_DOCUMENTS = false;

	public static int APP_ID = 0;
	/**
	 * These keys are declared together and are not final. PROMO_CODE and PROMO_CODE2 hold the same
	 * text, so both address the same entry.
	 */
	public static String PROMO_CODE = "promo_code", CHILD_FIRST_NAME = "first_name", CHILD_LAST_NAME = "last_name", CHILD_DOB = "dob",PROMO_CODE2 = "promo_code";
	public static HashMap<String, Object> userMap;
	public static String MEORCHILD= "meorchild";
	public static String TOKEN;

	public static final String BASE_URL_DEV = "https://dev.patient-app.example/";
	public static final String BASE_URL_RELEASE = "https://app-api.patient-app.example/";
	public static final String BASE_URL_STAGING = "https://staging.patient-app.example/";
	public static final String BASE_URL_LOCAL = "http://10.0.0.183:8000/";
	/**
	 * Assigned at runtime and null until then, like DOMAIN_INFO below.
	 */
	public static String SDK_API_KEY;
	public static String DOMAIN_INFO;

	public static final String BASE_URL_CLOUD_DEV = "https://dev-cloud.patient-app.example/api/";
	public static final String BASE_URL_CLOUD_STAGING = "https://staging-cloud.patient-app.example/api/";
	public static final String BASE_URL_CLOUD_RELEASE = "https://app-cloud.patient-app.example/api/";

	public static final String WSS_URL_DEV = "wss://dev.patient-app.example/ws";
	public static final String WSS_URL_STAGING = "wss://staging.patient-app.example/ws";
	public static final String WSS_URL_RELEASE = "wss://app-api.patient-app.example/ws";
	public static final String WSS_URL_LOCAL = "ws://10.0.0.183:8080/ws";

	public static HashMap<String, Object> deepLinkingMap;
	/**
	 * Off by default, and deepLinkingMap stays null until something assigns it.
	 */
	public static boolean useDeeplink = false;

	/**
	 * Deep-link type codes are plain ints. Values 4 through 10 are not defined here, so a new type
	 * should pick an unused number rather than reuse one of these.
	 */
	public static final int TYPE_DEEPLINK_DOCTOR_REPORT = 0;
	public static final int TYPE_DEEPLINK_FOLLOW_UP = 1;
	public static final int TYPE_DEEPLINK_EREFERRAL = 2;
	public static final int TYPE_DEEPLINK_ERX = 3;
	public static final int TYPE_DEEPLINK_CALLBACK = 11;
	public static final int TYPE_DEEPLINK_MY_ACCOUNT = 12;
	public static final String IS_CORPORATE_USER = "is_corporate_user";

	/**
	 * Every URL getter calls toString on this when "hah.server" is unset, so it must be assigned
	 * first or those getters throw NullPointerException.
	 */
	public static Configuration configuration;

	/**
	 * Appends "/" to a "hah.server" override, so a server value without a trailing slash still
	 * joins cleanly with relative paths. Otherwise it compares the configuration's string form
	 * against "dev", "staging", "live" and "local". Any other value gets the dev URL.
	 */
	public static String GET_BASE_URL() {
		if (System.getProperty("hah.server") != null) return System.getProperty("hah.server") + "/";
		if (Constants.configuration.toString().equals("dev")) {
			return BASE_URL_DEV;
		} else if (Constants.configuration.toString().equals("staging")) {
			return BASE_URL_STAGING;
		} else if (Constants.configuration.toString().equals("live")) {
			return BASE_URL_RELEASE;
		} else if (Constants.configuration.toString().equals("local")){
			return BASE_URL_LOCAL;
		}
		return BASE_URL_DEV;
	}

	/**
	 * Builds on the same override by appending "/api/". Here "local" maps to the dev cloud URL, as
	 * does any unmatched configuration.
	 */
	public static String GET_CLOUD_URL() {
		if (System.getProperty("hah.server") != null) return System.getProperty("hah.server") + "/api/";
		if (Constants.configuration.toString().equals("dev")) {
			return BASE_URL_CLOUD_DEV;
		} else if (Constants.configuration.toString().equals("staging")) {
			return BASE_URL_CLOUD_STAGING;
		} else if (Constants.configuration.toString().equals("live")) {
			return BASE_URL_CLOUD_RELEASE;
		} else if (Constants.configuration.toString().equals("local")){
			return BASE_URL_CLOUD_DEV;
		}
		return BASE_URL_CLOUD_DEV ;
	}

	/**
	 * With "hah.server" set, a "hah.wamp" property takes precedence. Otherwise the server value's
	 * leading "http" is replaced with "ws" and "/ws" is appended. A value starting with "https"
	 * therefore becomes one starting with "wss" and ending in "/ws", and a plain "http" value
	 * becomes "ws".
	 */
	public static String GET_WSS_URL() {
		if (System.getProperty("hah.server") != null) return System.getProperty("hah.wamp", System.getProperty("hah.server").replaceFirst("^http", "ws") + "/ws");
		if (Constants.configuration.toString().equals("dev")) {
			return WSS_URL_DEV;
		} else if (Constants.configuration.toString().equals("staging")) {
			return WSS_URL_STAGING;
		} else  if (Constants.configuration.toString().equals("live")){
			return WSS_URL_RELEASE;
		}
		else  if (Constants.configuration.toString().equals("local")){
			return WSS_URL_LOCAL;
		}
		return WSS_URL_DEV;
	}

	public static boolean QUEUE_API = true;
	public final static int TEXT_SIZE_OPTS = 16;
	public final static int TEXT_SIZE_SUBSCRIPTION = 18;

	public static final String QUEUE_TIMESTAMP = "queue_timestamp";

	public static final String CHC = "chc", CHNO = "chno", CHYR = "chyr", CHMON = "chmon", CHNAME = "chname";

	public static final int REFRESH_INTERVAL = 420000;

	public static final int MAX_VALUES = 50000000;

	public static final String LOGIN_RESPONSE = "login_response";
	public static final String USER_INFO = "user_info", CONSULT_OBJ = "consult_object";
	/**
	 * Same text as the key getProviderDetails reads from TinyDB, so renaming this without that
	 * literal would break the lookup.
	 */
	public static final String PROVIDER_DETAILS_JSON = "provider_details_json";
	public static final String ANONYMOUS_USER = "anonymous_user";
	public static final String USER_ID = "user_id";

	public static final String VIDEO_DOWNLOADED = "video_downloaded";

	public static final String CARD_DETAILS = "card_details";
	public static final String PRORATED_AMOUNT = "prorated_amount";
	public static final String COMPLETE_PROFILE = "complete_profile";
	public static final String WALLET_DETAILS = "wallet_details";
	public static final String CONSULT_HISTORY = "consult_history";
	public static final String FAMILY_RESPONSE = "family_response";
	public static final String DOCTOR_SPEC = "doctor_vidspec";
	public static final String DOCTOR_LONGBIO = "doctor_vidlbio";
	public static final String DOCTOR_SHORTBIO = "doctor_vidsbio";
	public static final String DOCTOR_ID = "doctor_vidid";
	public static final String DOCTOR_AGE = "doctor_vidage";
	public static final String DOCTOR_GENDER = "doctor_vidgender";
	public static final String DOCTOR_FNAME = "doctor_vidfname";
	public static final String DOCTOR_LNAME = "doctor_vidlname";
	public static final String DOCTOR_WAIT = "doctor_vidwait";
	public static final String DOCTOR_AVATAR = "doctor_vidavatar";
	public static final String DOCTOR_BIO = "doctor_bio";
	public static final String PATIENT_HEALTH = "patient_health";
	public static final String SYMPTOMS_DESC = "symptoms_desc";
	public static final String NEW_CHILD = "new_child";
	public static final String SUBSCRIPTION_HISTORY = "subscription_history";
	public static final String PAYMENT_HISTORY = "payment_history";
	public static final String CONSULT_ID = "consult_id";
	public static final String CONNECTION_QUALITY = "con_quality";
	public static final String SLC = "sick_leave";

	public static final String IS_FROM_NOTIF = "isfromnotif";
	public static final String IS_FROM_REPORT = "is_from_report";
	public static final String IS_FROM_NOTIF_KILLED = "isfromnotifkilled";
	public static final String IS_CALL_FLOW = "is_call_flow";
	public static final String IS_CALL_FLOW_FAMILY = "is_call_flow_family";
	public static final String REFERRAL_PUSH = "referral_push";
	public static final String IS_CHILD = "is_child";

	public static final String INTRO_SCREEN = "introscreen";
	public static final String COUNTRY_UAE = "United Arab Emirates";
	public static final String IS_FIRST_TIME = "first_time_launch_b";
	public static final String NPS_DIALOG_SUBMITTED = "nps_dialog_shown";
	public static final String LAUNCH_COUNT = "launch_count";
	public static final String FROM_SIDE_MENU = "from_side_menu";
	public static final String FROM_LOGIN = "from_login";
	public static final String PRE_CALL_VALUES = "pre_call_values";
	public static final String CURRENT_ACTIVITY = "current_activity";
	public static final String IS_FOLLOWUP = "is_followup";
	public static final String FOLLOW_UP_CALL = "follow_up";
	public static final String FOLLOWUP_ID = "follow_up_id";
	/**
	 * Same text as CONSULT_ID and REPORT_ID, so all three read and write one shared entry.
	 */
	public static final String CONSULTATION_ID = "consult_id";
	public static final String HOW_IT_WORKS = "howItWorks";
	public static final String USER_LOCALE = "user_locale";
	public static final String DOC_TYPES = "doc_types";
	public static final String IS_CALLBACK = "is_callback";
	public static final String IS_FOURTH_CHILD = "is_fourth_child";
	public static final String IS_PAY_AS_YOU_GO_USER = "is_payg_user";
	public static final String IS_PAY_AS_YOU_GO_USER_CONTINUE = "is_payg_user_continue";
	public static final String SELECTED_OOP_SUBSCRIPTION_CALL_FLOW = "oop_for_call";
	public static final String IS_OOP_USER = "is_oop_user";
	public static final String CURRENT_SUBSCRIPTION_INFO = "current_subs_info";
	public static final String ANONYMOUS_USER_CHILD_SELECTED = "anon_user_child_selected";

	/**
	 * Fixed JSON text shaped like a pre-call response, with the clinic open and no credits.
	 */
	public static final String PRE_CALL_MOCK_RESPONSE = "{\n" +
			"  \"is_maintenance_user\": false,\n" +
			"  \"clinic_info\": {\n" +
			"    \"timings\": {\n" +
			"      \"closing_time\": \"23:59:59\",\n" +
			"      \"opening_time\": \"00:00:00\",\n" +
			"      \"date\": \"2019-01-07\"\n" +
			"    },\n" +
			"    \"open\": true\n" +
			"  },\n" +
			"  \"waiting_time_cbr\": 10,\n" +
			"  \"status\": true,\n" +
			"  \"credits\": \"0.00\",\n" +
			"  \"current_channel\": 0,\n" +
			"  \"email_verified\": true\n" +
			"}";
	/**
	 * Fixed JSON text shaped like a pricing response, holding durations, prices and a currency.
	 */
	public static final String PRICING_CALL_MOCK_RESPONSE = "{\n" +
			"  \"sick_leave_fee\": 70,\n" +
			"  \"currency\": \"AED\",\n" +
			"  \"call_prepaid_duration\": 180,\n" +
			"  \"call_prolongation_duration\": 120,\n" +
			"  \"call_prepaid_price\": 100,\n" +
			"  \"call_prolongation_price\": 100,\n" +
			"  \"call_cutoff_time\": 150\n" +
			"}";

	public static final String IS_USING_WALLET = "wallet";
	public static final String NO_EXISTING_CARD = "no_existing_card";
	public static final String CARD_TOKEN = "card_token";
	public static final String PRICING_DETAILS = "pricing";
	public static final String IS_APPROVAL_PENDING = "is_approval_pending";
	public static final String SHOW_SPOUSE_APPROVAL = "show_spouse_approval";
	public static final String SMART_LOGIN_TOKEN = "smart_login_token";
	public static final String SMART_LOGIN_ENABLED = "smart_login_enabled";
	public static final String UPLOADED_PHOTOS = "uploaded_photos";
	public static final String SHOW_WELCOME = "show_welcome";
	public static final String MIXPANEL_DEEP_LINK = "mp_deep_link";

	public static final String REPORT_ID = "consult_id";

	public static final String PACKAGES = "packages";
	public static final String BENEFITS = "benefits";
	public static final String CHILD_ID = "child_id";
	public static final String SUBSCRIPTION_ID = "subscription_id";
	public static final String CURRENT_PACKAGE = "oop_result";
	public static final String UNREAD_REPORTS = "unread_reports";
	public static final String SUBSCRIPTION_CARD_ADD= "subs_card_add";
	public static final String STATIC_PAGES_EN= "staticPagesEn";
	public static final String STATIC_PAGES_AR= "staticPagesAr";
	public static final String STATIC_PAGES_FR= "staticPagesFr";

	public static final String LIC_FILE_NAME = "HAH_AUTHENTICATION.txt";

	/**
	 * Cache for getProviderDetails; it stays null until stored JSON has been parsed successfully.
	 */
	public static ProviderDetails PROVIDER_DETAILS;

	/**
	 * Parses lazily: the stored JSON is read and converted only while the cache is null, and later
	 * calls return the same object. If nothing is stored, Gson returns null for a null string, so
	 * the cache stays null and the read is retried on the next call. Changes to the stored JSON
	 * are not seen once the cache is filled, unless PROVIDER_DETAILS is set back to null.
	 */
	public static ProviderDetails getProviderDetails() {
		if (PROVIDER_DETAILS == null) {
			// TinyDB needs a context before getInstance is used, so the SDK's context is supplied
			// here when none has been set yet.
			if (TinyDB.dbContext == null) {
				TinyDB.dbContext = HAHConnect.mContext;
			}
			String jsonString = TinyDB.getInstance().getString("provider_details_json");
			PROVIDER_DETAILS =new Gson().fromJson(jsonString, ProviderDetails.class);
		}
		return PROVIDER_DETAILS;
	}


	/**
	 * Uses "#,###.##", which groups thousands and keeps at most two decimals, dropping trailing
	 * zeros. For example, 1234.5 gives "1,234.5" and 1000.0 gives "1,000". Separators follow the
	 * default locale.
	 */
	public static String removeDouble(double d){
		DecimalFormat format = new DecimalFormat("#,###.##");
		return format.format(d);
	}

	/**
	 * Reads the bundled country-code asset into one buffer, decodes it as UTF-8 and maps it with
	 * Gson to a list of CountryCode. The list starts empty, so an IOException while opening or
	 * reading returns that empty list.
	 */
	public static ArrayList<CountryCode> jsonFileToObject(Context context) {
		ArrayList<CountryCode> prayerTimings = new ArrayList<CountryCode>();
		Gson gson = new Gson();
		try {
			InputStream inputStream = context.getResources().getAssets().open("json/countryCodes.json");
			// The buffer is sized from available() and filled with a single read, so the whole
			// asset is expected to arrive in one call.
			final int size = inputStream.available();
			final byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			final String json = new String(buffer, "UTF-8");
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// CountryCode objects instead of maps.
			Type type = new TypeToken<ArrayList<CountryCode>>() {
			}.getType();
			prayerTimings = gson.fromJson(json, type);
			// Logs the first entry's code, so the asset must hold at least one entry or this line
			// throws.
			Logger.i("countrycode", String.valueOf(prayerTimings.get(0).getCode()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prayerTimings;
	}

}
