package com.evmeria.patient.sdk.util;

import android.content.Context;

import com.evmeria.patient.sdk.model.env.Env;
import com.evmeria.patient.sdk.model.env.Item;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The env (the SDK's texts, colours, menu and timers): downloaded by LoadingActivity, decrypted
 * with SK, held in env and cached, still encrypted, in the files dir per locale.
 */
public class EnvUtil {

    public static Env env;
    public static boolean downloaded = false;
    public static String currentLocale;
    /** The key of the env download's encoding (AESEnDecryption). */
    public static final String SK = "hah-env-download";

    /** The loaded env, or null before one is downloaded or read from the cache. */
    public static Env getInstance() {
        return env;
    }

    /** The loaded env; when there is none, the one cached for the current locale, if any. */
    public static Env getEnv(Context context) {
        if (env == null) {
            File file = new File(context.getFilesDir(), getLocalFilename(context));
            if (file.exists()) {
                String json = AESEnDecryption.decrypt(FileUtils.readFromFile(context, file), SK).trim();
                if (isJson(json)) env = new Gson().fromJson(json, Env.class);
            }
        }
        return env;
    }

    /** The user's language as HAHConnect stored it ("user_locale"), "en" when none is stored. */
    public static String getLocale(Context context) {
        return PreferenceManager.getInstance(context).getString("user_locale", "en");
    }

    public static String getLocalFilename(Context context) {
        return "env_" + getLocale(context) + ".txt";
    }

    /** True when text is a JSON object or array. */
    public static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(text);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    /** The TinyDB key that LoadingActivity.updateCMS stores the static pages of the user's language under. */
    public static String getStaticPagesKey(TinyDB tinydb) {
        String locale = tinydb.getString("user_locale", "en");
        return locale.equals("ar") ? Constants.STATIC_PAGES_AR : locale.equals("fr") ? Constants.STATIC_PAGES_FR : Constants.STATIC_PAGES_EN;
    }

    /**
     * The env value of a who-is-the-patient radio by its text: the entry whose label starts it
     * ("Me (Ann)" is "Me"); the other radios carry a child's name and give the child entry's value.
     */
    public static String getWhoIsPatientValue(String text) {
        String child = null;
        for (Item p : env.appStepOnePatients) {
            if (text.equals(p.label) || text.startsWith(p.label + " ")) return p.value;
            if ("child".equalsIgnoreCase(p.value)) child = p.value;
        }
        return child;
    }

    /** The licence key is not shipped: there is none to hand out, so the licence does not decrypt. */
    public static String getJSON_PrivateKey() {
        return null;
    }
}
