/*
 * Lists the SDK's analytics events and the property keys and values sent with them, and keeps the
 * user the events concern in analyticsUser through SetAnalyticsUser. The two post methods differ
 * only in whether a JSON object of properties goes with the event.
 */
package com.evmeria.patient.sdk.util;

import com.evmeria.patient.sdk.HAHConnect;
import com.evmeria.patient.sdk.model.User;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's analytics: each event goes to the host's event log (HAHConnect.postEventLog) under
 * its name and number (its position in EVENT_ENUMS), with its properties as JSON.
 */
public class AnalyticsEvents {

    /**
     * The number posted is the ordinal, so inserting or reordering constants changes the numbers
     * of the later events. For example EVENT_LOGIN posts 0 and EVENT_DOCUMENTS posts 12.
     */
    public enum EVENT_ENUMS {
        EVENT_LOGIN, EVENT_CALL_SETUP_START, EVENT_SELECTED_PATIENT, EVENT_SYMPTOMS_AND_PHOTOS, EVENT_EMIRATES_ID,
        EVENT_CAMERA_CHECK, EVENT_MICROPHONE_CHECK, EVENT_CONNECTION_CHECK, EVENT_WAITING_ROOM, EVENT_CONSULTATION,
        EVENT_REPORT_VIEWED, EVENT_REPORT_DOWNLOAD, EVENT_DOCUMENTS
    }

    /** Property names and values. */
    public static class AnalyticsEventsName {
        /**
         * Each constant's value is its own name as written, so case matters: "Pass" but "fail" and
         * "left".
         */
        public static final String Status = "Status", Name = "Name", ConsultID = "ConsultID", Route = "Route",
                EventEntered = "EventEntered", EventCompleted = "EventCompleted", DoctorName = "DoctorName",
                DoctorRating = "DoctorRating", CallRating = "CallRating", Rating = "Rating", PatientType = "PatientType",
                PhotoAdded = "PhotoAdded", SymptomsAdded = "SymptomsAdded", buttonStatus = "buttonStatus",
                ButtonClicked = "ButtonClicked", Next = "Next", Retry = "Retry", Pass = "Pass", fail = "fail",
                incomplete = "incomplete", left = "left", testStatus = "testStatus", Paired = "Paired",
                StepInCall = "StepInCall", WaitingRoomEntered = "WaitingRoomEntered", LeftWaiting = "LeftWaiting",
                RequestCallBack = "RequestCallBack", CallCompleted = "CallCompleted", CallSetUpHome = "CallSetUpHome",
                CallSetUpHistory = "CallSetUpHistory", ReportViewed = "ReportViewed", ReportDetails = "ReportDetails",
                SickLeaveDownload = "SickLeaveDownload", SickLeaveStartProcess = "SickLeaveStartProcess",
                SickLeavePaymentComplete = "SickLeavePaymentComplete";
    }

    /** The user the events are about; null until set. */
    public static User analyticsUser;

    /**
     * Replaces any earlier user, null included; the post methods here do not read it.
     */
    public static void SetAnalyticsUser(User user) {
        analyticsUser = user;
    }

    public static void postToAnalyticsWithoutProperty(EVENT_ENUMS event) {
        // Posts the event's name together with its ordinal, with no property object.
        HAHConnect.postEventLog(event.name(), event.ordinal());
    }

    public static void postToAnalyticsWithProperty(EVENT_ENUMS event, Map<String, Object> properties) {
        // The map's entries become the JSON object's members, so every key should be one of the
        // AnalyticsEventsName strings.
        HAHConnect.postEventLog(event.name(), event.ordinal(), new JSONObject(properties));
    }
}
