/*
 * Gson reads the "benefit" array into Benefit objects, each pairing an int type with its list of
 * description lines. The outer list is null when the key is absent.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The benefit lines of the out-of-pocket plans, one entry per package type (0 individual,
 * 1 family).
 */
public class OOPSubscriptionBenefits {

    @Expose
    @SerializedName("benefit")
    public List<Benefit> benefit = null;

    public List<Benefit> getBenefit() {
        return benefit;
    }

    public static class Benefit {

        /**
         * A missing or null type reads as 0, the same value as an individual entry. A Benefit
         * without a type therefore cannot be told from one with type 0.
         */
        @Expose
        @SerializedName("type")
        public int type;
        @Expose
        @SerializedName("description")
        public List<String> description = null;

        public int getType() {
            return type;
        }

        public List<String> getDescription() {
            return description;
        }
    }
}
