package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One section of the account menu: a header and its entries.
 */
public class AppAccountMenuV2 {

    @SerializedName("header")
    @Expose
    public String header;
    @SerializedName("menu_items")
    @Expose
    public List<Item> menuItems;

    public String getHeader() {
        return header;
    }

    public List<Item> getMenuItems() {
        return menuItems;
    }
}
