/*
 * Checks, under Robolectric, the helper rules other code depends on: TinyDB storing and reading
 * back strings, ints, booleans and string lists with empty defaults, AESEnDecryption round trips
 * and key refusal, EnvUtil's locale, file name, static pages key and JSON checks, and Utility's
 * profile completeness, subscription expiry and document lookup. Each test works on the TinyDB
 * instance that setUp binds to the Robolectric application.
 */
package com.evmeria.patient.sdk.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.evmeria.patient.sdk.model.OOPSubscriptionItem;
import com.evmeria.patient.sdk.model.UploadDocumentResponse;
import com.evmeria.patient.sdk.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules of TinyDB, AESEnDecryption, EnvUtil and Utility that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * One Gson instance turns the sample JSON into models and stored models back into JSON text.
     */
    final Gson gson = new Gson();
    Context app;
    TinyDB db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // TinyDB takes its context from this static field, so the field is set before getInstance
        // is asked for the instance.
        TinyDB.dbContext = app;
        db = TinyDB.getInstance();
    }

    @Test
    public void tinyDbRoundTripsWhatTheCallersStore() {
        // The user is stored as JSON text and read back with Gson, the way the stored user info is
        // kept.
        db.putString("user_info", gson.toJson(user("{\"country\":\"Oman\",\"profile\":{\"gender\":1}}")));
        db.putInt("follow_up", 12);
        db.putBoolean("is_child", true);
        db.putListString("unread_reports", new ArrayList<>(Arrays.asList("7", "9")));
        assertEquals("Oman", gson.fromJson(db.getString("user_info"), User.class).getCountry());
        assertEquals(12, db.getInt("follow_up"));
        assertTrue(db.getBoolean("is_child"));
        assertEquals(Arrays.asList("7", "9"), db.getListString("unread_reports"));
        // What PreferenceManager writes, TinyDB reads.
        PreferenceManager.getInstance(app).edit().putString("user_locale", "fr").apply();
        assertEquals("fr", db.getString("user_locale", "en"));

        // After remove, each getter falls back to its empty value (an empty string, 0, false or an
        // empty list) unless a default is passed, as "x" is here.
        db.remove("user_info");
        assertEquals("", db.getString("user_info"));
        assertEquals("x", db.getString("user_info", "x"));
        assertEquals(0, db.getInt("missing"));
        assertFalse(db.getBoolean("missing"));
        assertTrue(db.getListString("missing").isEmpty());
    }

    @Test
    public void aesDecryptsItsOwnEncodingAndRefusesAWrongOrMissingKey() {
        String json = "{\"app\":\"patient\"}";
        String once = AESEnDecryption.encrypt(json, "right-key");
        // Two encryptions of the same text with the same key differ, so the output is randomised,
        // yet each one still decrypts.
        assertNotEquals(once, AESEnDecryption.encrypt(json, "right-key"));
        assertEquals(json, AESEnDecryption.decrypt(once, "right-key"));
        // A text encoded earlier still decodes; another key is refused, as the licence check needs.
        String fixed = "vjyDa+FG//IpE0fB5G1tBrTW3G3I99lcgr5U3rETmfG1iG3oUEUxj1ptgb50zcWI";
        // A trailing newline on the encoded text does not stop it from decrypting.
        assertEquals(json, AESEnDecryption.decrypt(fixed + "\n", "right-key"));
        assertThrows(IllegalArgumentException.class, () -> AESEnDecryption.decrypt(fixed, "wrong-key"));
        // No private key is set up in this environment, so getJSON_PrivateKey gives null and
        // decrypting with that null key throws.
        assertNull(EnvUtil.getJSON_PrivateKey());
        assertThrows(RuntimeException.class, () -> AESEnDecryption.decrypt(fixed, EnvUtil.getJSON_PrivateKey()));
    }

    @Test
    public void envLocaleAndJsonChecks() {
        // With no stored locale EnvUtil falls back to en; storing ar switches both the local file
        // name and the static pages key.
        PreferenceManager.getInstance(app).edit().remove("user_locale").apply();
        assertEquals("en", EnvUtil.getLocale(app));
        assertEquals(Constants.STATIC_PAGES_EN, EnvUtil.getStaticPagesKey(db));
        PreferenceManager.getInstance(app).edit().putString("user_locale", "ar").apply();
        assertEquals("env_ar.txt", EnvUtil.getLocalFilename(app));
        assertEquals(Constants.STATIC_PAGES_AR, EnvUtil.getStaticPagesKey(db));

        // isJson accepts an object or an array and rejects plain text and the empty string.
        assertTrue(EnvUtil.isJson("{\"a\":1}"));
        assertTrue(EnvUtil.isJson("[1,2]"));
        assertFalse(EnvUtil.isJson("Not found"));
        assertFalse(EnvUtil.isJson(""));
    }

    @Test
    public void profileIsIncompleteWithoutBirthGenderOrEmiratesId() {
        // The document type list is stored in TinyDB first, with Emirates ID among its names.
        db.putString("doc_types", "[{\"id\":0,\"name\":\"Insurance card\"},{\"id\":1,\"name\":\"Emirates ID\"}]");
        String uae = "{\"country\":\"United Arab Emirates\",\"profile\":{\"date_of_birth\":\"1990-04-01\",\"gender\":1";
        // Outside the UAE only date of birth and gender are needed: a profile missing either one
        // is incomplete.
        assertTrue(Utility.isIncomplete(user("{\"country\":\"Oman\",\"profile\":{\"gender\":1}}")));
        assertTrue(Utility.isIncomplete(user("{\"country\":\"Oman\",\"profile\":{\"date_of_birth\":\"1990-04-01\"}}")));
        assertFalse(Utility.isIncomplete(user("{\"country\":\"Oman\",\"profile\":{\"date_of_birth\":\"1990-04-01\",\"gender\":1}}")));
        // A UAE user also needs an Emirates ID document or an emirates_missing_reason; an
        // insurance card alone leaves the profile incomplete.
        assertTrue(Utility.isIncomplete(user(uae + ",\"documents\":[{\"name\":\"Insurance card\"}]}}")));
        assertFalse(Utility.isIncomplete(user(uae + ",\"documents\":[{\"name\":\"Emirates ID\"}]}}")));
        assertFalse(Utility.isIncomplete(user(uae + ",\"emirates_missing_reason\":\"Applied for\"}}")));
    }

    @Test
    public void subscriptionsExpireOnceTheirDateIsPast() {
        // End dates are built from the current date, so the checks hold on whatever day the test
        // runs.
        Calendar c = Calendar.getInstance();
        String today = DateUtils.getFormatedDate(c);
        c.add(Calendar.DATE, -1);
        String yesterday = DateUtils.getFormatedDate(c);
        // An end date of today, even with a time later that day, is not expired; yesterday is
        // expired, with or without a time part.
        assertFalse(Utility.isCorpSubExpired(user("{\"subscription\":{\"end_date\":\"" + today + "T23:00:00Z\"}}")));
        assertTrue(Utility.isCorpSubExpired(user("{\"subscription\":{\"end_date\":\"" + yesterday + "\"}}")));
        assertFalse(Utility.isOopSubExpired(gson.fromJson("{\"renews_at\":\"" + today + "\"}", OOPSubscriptionItem.class)));
        assertTrue(Utility.isOopSubExpired(gson.fromJson("{\"renews_at\":\"" + yesterday + "T10:00:00Z\"}", OOPSubscriptionItem.class)));
    }

    @Test
    public void docJsonIsTheNamedDocumentOrNull() {
        List<UploadDocumentResponse> docs = gson.fromJson("[{\"id\":3,\"name\":\"Passport\"},{\"id\":4,\"name\":\"Emirates ID\"}]",
                new TypeToken<List<UploadDocumentResponse>>() {}.getType());
        // getDocJson finds the entry whose name matches and returns it as JSON, here the one with
        // id 4.
        assertEquals(Integer.valueOf(4), gson.fromJson(Utility.getDocJson("Emirates ID", docs, gson), UploadDocumentResponse.class).getId());
        // A name that matches no entry, or a null list, gives null.
        assertNull(Utility.getDocJson("Insurance card", docs, gson));
        assertNull(Utility.getDocJson("Passport", null, gson));
    }

    /**
     * Parses a User from JSON text; fields the JSON leaves out keep Gson's defaults.
     */
    User user(String json) {
        return gson.fromJson(json, User.class);
    }
}
