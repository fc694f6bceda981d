/*
 * Wraps a list of UploadDocumentResponse entries under results, together with a count, as Gson
 * reads them from JSON.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentsResponse {

    /**
     * count is stored as sent and nothing here ties it to results.size(); results stays null when
     * its key is absent.
     */
    @SerializedName("count")
    @Expose
    public int count;
    @SerializedName("results")
    @Expose
    public List<UploadDocumentResponse> results;

    public int getCount() {
        return count;
    }

    public List<UploadDocumentResponse> getResults() {
        return results;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResults(List<UploadDocumentResponse> results) {
        this.results = results;
    }
}
