/*
 * Holds sixty-one named string values and one light-theme flag, filled from JSON by Gson. Each
 * field's @SerializedName string is the key the parser looks up, and @Expose keeps the field in
 * play when the Gson instance is built to require that annotation. Values arrive through
 * deserialization, the public setters, or direct writes to the public fields, and the getters
 * return them unchanged. No accessor validates anything, so any field may be null. equals and
 * hashCode cover all 62 fields through Commons Lang builders, and the two lists must change
 * together to stay consistent.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * No constructor is declared, so the implicit no-argument one runs and every field starts as null
 * until Gson or a caller fills it.
 */
public class Colors {

	/**
	 * Gson takes the JSON key from this annotation, not from the Java field name. Renaming the
	 * field leaves parsing unchanged, but editing the quoted key changes which JSON entry is read.
	 */
	@SerializedName("hyperlink_light")
	@Expose
	public String hyperlinkLight;
	@SerializedName("pagecontrol_inactive_light")
	@Expose
	public String pagecontrolInactiveLight;
	@SerializedName("error")
	@Expose
	public String error;
	/**
	 * This key ends in a capital L, unlike the lowercase "_light" keys elsewhere. Gson matches
	 * keys case-sensitively, so input keyed "desc_normal_text_light" would leave this field null.
	 */
	@SerializedName("desc_normal_text_Light")
	@Expose
	public String descNormalTextLight;
	@SerializedName("indicator_dark")
	@Expose
	public String indicatorDark;
	@SerializedName("nav_base_background")
	@Expose
	public String navBaseBackground;
	@SerializedName("active_fill_light")
	@Expose
	public String activeFillLight;
	@SerializedName("active_title_light")
	@Expose
	public String activeTitleLight;
	@SerializedName("info_text_color_light")
	@Expose
	public String infoTextColorLight;
	@SerializedName("separator_color_dark")
	@Expose
	public String separatorColorDark;
	@SerializedName("navigation_title_dark")
	@Expose
	public String navigationTitleDark;
	@SerializedName("desc_highlighted_text_dark")
	@Expose
	public String descHighlightedTextDark;
	@SerializedName("sub_text_dark")
	@Expose
	public String subTextDark;
	@SerializedName("placeholder_text_light")
	@Expose
	public String placeholderTextLight;
	/**
	 * Same capital-L form as the other "desc_..._Light" keys; the JSON must use that exact case
	 * for the value to land here.
	 */
	@SerializedName("desc_highlighted_text_Light")
	@Expose
	public String descHighlightedTextLight;
	@SerializedName("info_text_color_dark")
	@Expose
	public String infoTextColorDark;
	@SerializedName("information_background_light")
	@Expose
	public String informationBackgroundLight;
	@SerializedName("tint_active_light")
	@Expose
	public String tintActiveLight;
	@SerializedName("hyperlink_dark")
	@Expose
	public String hyperlinkDark;
	@SerializedName("border_light")
	@Expose
	public String borderLight;
	/**
	 * Capital L again; the matching "_dark" counterpart below uses lowercase, so the two keys
	 * differ in case as well as in suffix.
	 */
	@SerializedName("desc_moderate_text_Light")
	@Expose
	public String descModerateTextLight;
	@SerializedName("navigation_title_light")
	@Expose
	public String navigationTitleLight;
	@SerializedName("active_fill_title_dark")
	@Expose
	public String activeFillTitleDark;
	/**
	 * The key is matched exactly as spelled and, like the rest, is read as a plain string with no
	 * format check.
	 */
	@SerializedName("hah_color")
	@Expose
	public String hahColor;
	@SerializedName("indicator_light")
	@Expose
	public String indicatorLight;
	@SerializedName("active_border_light")
	@Expose
	public String activeBorderLight;
	@SerializedName("separator_color_light")
	@Expose
	public String separatorColorLight;
	@SerializedName("inactive_fill_light")
	@Expose
	public String inactiveFillLight;
	@SerializedName("active_title_dark")
	@Expose
	public String activeTitleDark;
	@SerializedName("pagecontrol_active_light")
	@Expose
	public String pagecontrolActiveLight;
	@SerializedName("pagecontrol_active_dark")
	@Expose
	public String pagecontrolActiveDark;
	/**
	 * This is the only non-String field. As a boxed Boolean it stays null when the key is absent
	 * or JSON null, so code that unboxes it to a primitive boolean throws NullPointerException
	 * unless it checks first.
	 */
	@SerializedName("use_light_theme")
	@Expose
	public Boolean useLightTheme;
	/**
	 * Capital-L key; a lowercase spelling in the source JSON would not reach this field.
	 */
	@SerializedName("desc_under_emphasize_text_Light")
	@Expose
	public String descUnderEmphasizeTextLight;
	@SerializedName("desc_emphasize_text_dark")
	@Expose
	public String descEmphasizeTextDark;
	@SerializedName("dim_background_color")
	@Expose
	public String dimBackgroundColor;
	@SerializedName("tint_dark")
	@Expose
	public String tintDark;
	@SerializedName("second_base_background_color")
	@Expose
	public String secondBaseBackgroundColor;
	/**
	 * Capital-L key, paired with the lowercase "desc_emphasize_text_dark" key above.
	 */
	@SerializedName("desc_emphasize_text_Light")
	@Expose
	public String descEmphasizeTextLight;
	@SerializedName("pagecontrol_inactive_dark")
	@Expose
	public String pagecontrolInactiveDark;
	@SerializedName("inactive_title_light")
	@Expose
	public String inactiveTitleLight;
	@SerializedName("active_fill_title_light")
	@Expose
	public String activeFillTitleLight;
	/**
	 * Typed and parsed as a String like the colour entries, and included in equals and hashCode
	 * like every other field.
	 */
	@SerializedName("home_hello_description")
	@Expose
	public String homeHelloDescription;
	@SerializedName("alert_background")
	@Expose
	public String alertBackground;
	@SerializedName("active_bordered_title_light")
	@Expose
	public String activeBorderedTitleLight;
	@SerializedName("placeholder_text_dark")
	@Expose
	public String placeholderTextDark;
	@SerializedName("base_background_light")
	@Expose
	public String baseBackgroundLight;
	@SerializedName("base_background")
	@Expose
	public String baseBackground;
	@SerializedName("home_hello")
	@Expose
	public String homeHello;
	@SerializedName("tint_inactive_light")
	@Expose
	public String tintInactiveLight;
	@SerializedName("tertiary_background_dark")
	@Expose
	public String tertiaryBackgroundDark;
	@SerializedName("inactive_fill_title_dark")
	@Expose
	public String inactiveFillTitleDark;
	@SerializedName("desc_moderate_text_dark")
	@Expose
	public String descModerateTextDark;
	@SerializedName("sub_text_light")
	@Expose
	public String subTextLight;
	@SerializedName("footer_info_background")
	@Expose
	public String footerInfoBackground;
	@SerializedName("inactive_title_dark")
	@Expose
	public String inactiveTitleDark;
	@SerializedName("main_text_light")
	@Expose
	public String mainTextLight;
	@SerializedName("tint_light")
	@Expose
	public String tintLight;
	@SerializedName("main_text_dark")
	@Expose
	public String mainTextDark;
	@SerializedName("highlighted_border")
	@Expose
	public String highlightedBorder;
	/**
	 * The key is read exactly as "border_drak", and the field and accessors keep that spelling.
	 * JSON that spells the key any other way leaves this field null.
	 */
	@SerializedName("border_drak")
	@Expose
	public String borderDrak;
	@SerializedName("nav_startup_background")
	@Expose
	public String navStartupBackground;
	/**
	 * Declaration order does not affect parsing, because Gson matches by key name. It also does
	 * not affect equals or hashCode, which use their own explicit order.
	 */
	@SerializedName("title_text_light")
	@Expose
	public String titleTextLight;

	/**
	 * 
	 * @return
	 *     The hyperlinkLight
	 */
	public String getHyperlinkLight() {
		// Returns the stored reference. Null means the key was missing, its JSON value was null,
		// or nothing has set it yet.
		return hyperlinkLight;
	}

	/**
	 * 
	 * @param hyperlinkLight
	 *     The hyperlink_light
	 */
	public void setHyperlinkLight(String hyperlinkLight) {
		// Assigns without checks, so null or any string is accepted. Because hashCode reads this
		// field, changing it while the object is a key in a hash-based collection leaves it filed
		// under its old hash.
		this.hyperlinkLight = hyperlinkLight;
	}

	/**
	 * 
	 * @return
	 *     The pagecontrolInactiveLight
	 */
	public String getPagecontrolInactiveLight() {
		return pagecontrolInactiveLight;
	}

	/**
	 * 
	 * @param pagecontrolInactiveLight
	 *     The pagecontrol_inactive_light
	 */
	public void setPagecontrolInactiveLight(String pagecontrolInactiveLight) {
		// The field is public, so direct writes reach the same storage and this setter is not the
		// only way the value changes.
		this.pagecontrolInactiveLight = pagecontrolInactiveLight;
	}

	/**
	 * 
	 * @return
	 *     The error
	 */
	public String getError() {
		// The string is returned as the JSON held it, with no trimming or parsing.
		return error;
	}

	/**
	 * 
	 * @param error
	 *     The error
	 */
	public void setError(String error) {
		this.error = error;
	}

	/**
	 * 
	 * @return
	 *     The descNormalTextLight
	 */
	public String getDescNormalTextLight() {
		return descNormalTextLight;
	}

	/**
	 * 
	 * @param descNormalTextLight
	 *     The desc_normal_text_Light
	 */
	public void setDescNormalTextLight(String descNormalTextLight) {
		// Stores under the Java name only; the capital-L JSON key matters only when Gson reads or
		// writes the whole object.
		this.descNormalTextLight = descNormalTextLight;
	}

	/**
	 * 
	 * @return
	 *     The indicatorDark
	 */
	public String getIndicatorDark() {
		return indicatorDark;
	}

	/**
	 * 
	 * @param indicatorDark
	 *     The indicator_dark
	 */
	public void setIndicatorDark(String indicatorDark) {
		this.indicatorDark = indicatorDark;
	}

	/**
	 * 
	 * @return
	 *     The navBaseBackground
	 */
	public String getNavBaseBackground() {
		return navBaseBackground;
	}

	/**
	 * 
	 * @param navBaseBackground
	 *     The nav_base_background
	 */
	public void setNavBaseBackground(String navBaseBackground) {
		// Accepts null, which equals treats as matching only another null in the same field.
		this.navBaseBackground = navBaseBackground;
	}

	/**
	 * 
	 * @return
	 *     The activeFillLight
	 */
	public String getActiveFillLight() {
		return activeFillLight;
	}

	/**
	 * 
	 * @param activeFillLight
	 *     The active_fill_light
	 */
	public void setActiveFillLight(String activeFillLight) {
		this.activeFillLight = activeFillLight;
	}

	/**
	 * 
	 * @return
	 *     The activeTitleLight
	 */
	public String getActiveTitleLight() {
		return activeTitleLight;
	}

	/**
	 * 
	 * @param activeTitleLight
	 *     The active_title_light
	 */
	public void setActiveTitleLight(String activeTitleLight) {
		this.activeTitleLight = activeTitleLight;
	}

	/**
	 * 
	 * @return
	 *     The infoTextColorLight
	 */
	public String getInfoTextColorLight() {
		return infoTextColorLight;
	}

	/**
	 * 
	 * @param infoTextColorLight
	 *     The info_text_color_light
	 */
	public void setInfoTextColorLight(String infoTextColorLight) {
		this.infoTextColorLight = infoTextColorLight;
	}

	/**
	 * 
	 * @return
	 *     The separatorColorDark
	 */
	public String getSeparatorColorDark() {
		return separatorColorDark;
	}

	/**
	 * 
	 * @param separatorColorDark
	 *     The separator_color_dark
	 */
	public void setSeparatorColorDark(String separatorColorDark) {
		this.separatorColorDark = separatorColorDark;
	}

	/**
	 * 
	 * @return
	 *     The navigationTitleDark
	 */
	public String getNavigationTitleDark() {
		return navigationTitleDark;
	}

	/**
	 * 
	 * @param navigationTitleDark
	 *     The navigation_title_dark
	 */
	public void setNavigationTitleDark(String navigationTitleDark) {
		this.navigationTitleDark = navigationTitleDark;
	}

	/**
	 * 
	 * @return
	 *     The descHighlightedTextDark
	 */
	public String getDescHighlightedTextDark() {
		// Plain read; dark and light variants are separate fields, and nothing here picks between
		// them using useLightTheme.
		return descHighlightedTextDark;
	}

	/**
	 * 
	 * @param descHighlightedTextDark
	 *     The desc_highlighted_text_dark
	 */
	public void setDescHighlightedTextDark(String descHighlightedTextDark) {
		this.descHighlightedTextDark = descHighlightedTextDark;
	}

	/**
	 * 
	 * @return
	 *     The subTextDark
	 */
	public String getSubTextDark() {
		return subTextDark;
	}

	/**
	 * 
	 * @param subTextDark
	 *     The sub_text_dark
	 */
	public void setSubTextDark(String subTextDark) {
		this.subTextDark = subTextDark;
	}

	/**
	 * 
	 * @return
	 *     The placeholderTextLight
	 */
	public String getPlaceholderTextLight() {
		return placeholderTextLight;
	}

	/**
	 * 
	 * @param placeholderTextLight
	 *     The placeholder_text_light
	 */
	public void setPlaceholderTextLight(String placeholderTextLight) {
		this.placeholderTextLight = placeholderTextLight;
	}

	/**
	 * 
	 * @return
	 *     The descHighlightedTextLight
	 */
	public String getDescHighlightedTextLight() {
		return descHighlightedTextLight;
	}

	/**
	 * 
	 * @param descHighlightedTextLight
	 *     The desc_highlighted_text_Light
	 */
	public void setDescHighlightedTextLight(String descHighlightedTextLight) {
		// Writes the field behind the capital-L key "desc_highlighted_text_Light"; the setter name
		// follows the field, not the key.
		this.descHighlightedTextLight = descHighlightedTextLight;
	}

	/**
	 * 
	 * @return
	 *     The infoTextColorDark
	 */
	public String getInfoTextColorDark() {
		return infoTextColorDark;
	}

	/**
	 * 
	 * @param infoTextColorDark
	 *     The info_text_color_dark
	 */
	public void setInfoTextColorDark(String infoTextColorDark) {
		this.infoTextColorDark = infoTextColorDark;
	}

	/**
	 * 
	 * @return
	 *     The informationBackgroundLight
	 */
	public String getInformationBackgroundLight() {
		return informationBackgroundLight;
	}

	/**
	 * 
	 * @param informationBackgroundLight
	 *     The information_background_light
	 */
	public void setInformationBackgroundLight(String informationBackgroundLight) {
		this.informationBackgroundLight = informationBackgroundLight;
	}

	/**
	 * 
	 * @return
	 *     The tintActiveLight
	 */
	public String getTintActiveLight() {
		return tintActiveLight;
	}

	/**
	 * 
	 * @param tintActiveLight
	 *     The tint_active_light
	 */
	public void setTintActiveLight(String tintActiveLight) {
		this.tintActiveLight = tintActiveLight;
	}

	/**
	 * 
	 * @return
	 *     The hyperlinkDark
	 */
	public String getHyperlinkDark() {
		// Returns the stored value without substituting the light variant when this one is null.
		return hyperlinkDark;
	}

	/**
	 * 
	 * @param hyperlinkDark
	 *     The hyperlink_dark
	 */
	public void setHyperlinkDark(String hyperlinkDark) {
		this.hyperlinkDark = hyperlinkDark;
	}

	/**
	 * 
	 * @return
	 *     The borderLight
	 */
	public String getBorderLight() {
		return borderLight;
	}

	/**
	 * 
	 * @param borderLight
	 *     The border_light
	 */
	public void setBorderLight(String borderLight) {
		this.borderLight = borderLight;
	}

	/**
	 * 
	 * @return
	 *     The descModerateTextLight
	 */
	public String getDescModerateTextLight() {
		return descModerateTextLight;
	}

	/**
	 * 
	 * @param descModerateTextLight
	 *     The desc_moderate_text_Light
	 */
	public void setDescModerateTextLight(String descModerateTextLight) {
		this.descModerateTextLight = descModerateTextLight;
	}

	/**
	 * 
	 * @return
	 *     The navigationTitleLight
	 */
	public String getNavigationTitleLight() {
		return navigationTitleLight;
	}

	/**
	 * 
	 * @param navigationTitleLight
	 *     The navigation_title_light
	 */
	public void setNavigationTitleLight(String navigationTitleLight) {
		this.navigationTitleLight = navigationTitleLight;
	}

	/**
	 * 
	 * @return
	 *     The activeFillTitleDark
	 */
	public String getActiveFillTitleDark() {
		return activeFillTitleDark;
	}

	/**
	 * 
	 * @param activeFillTitleDark
	 *     The active_fill_title_dark
	 */
	public void setActiveFillTitleDark(String activeFillTitleDark) {
		this.activeFillTitleDark = activeFillTitleDark;
	}

	/**
	 * 
	 * @return
	 *     The hahColor
	 */
	public String getHahColor() {
		// Read as stored; no default is supplied when the key was absent.
		return hahColor;
	}

	/**
	 * 
	 * @param hahColor
	 *     The hah_color
	 */
	public void setHahColor(String hahColor) {
		this.hahColor = hahColor;
	}

	/**
	 * 
	 * @return
	 *     The indicatorLight
	 */
	public String getIndicatorLight() {
		return indicatorLight;
	}

	/**
	 * 
	 * @param indicatorLight
	 *     The indicator_light
	 */
	public void setIndicatorLight(String indicatorLight) {
		this.indicatorLight = indicatorLight;
	}

	/**
	 * 
	 * @return
	 *     The activeBorderLight
	 */
	public String getActiveBorderLight() {
		return activeBorderLight;
	}

	/**
	 * 
	 * @param activeBorderLight
	 *     The active_border_light
	 */
	public void setActiveBorderLight(String activeBorderLight) {
		this.activeBorderLight = activeBorderLight;
	}

	/**
	 * 
	 * @return
	 *     The separatorColorLight
	 */
	public String getSeparatorColorLight() {
		return separatorColorLight;
	}

	/**
	 * 
	 * @param separatorColorLight
	 *     The separator_color_light
	 */
	public void setSeparatorColorLight(String separatorColorLight) {
		this.separatorColorLight = separatorColorLight;
	}

	/**
	 * 
	 * @return
	 *     The inactiveFillLight
	 */
	public String getInactiveFillLight() {
		return inactiveFillLight;
	}

	/**
	 * 
	 * @param inactiveFillLight
	 *     The inactive_fill_light
	 */
	public void setInactiveFillLight(String inactiveFillLight) {
		this.inactiveFillLight = inactiveFillLight;
	}

	/**
	 * 
	 * @return
	 *     The activeTitleDark
	 */
	public String getActiveTitleDark() {
		return activeTitleDark;
	}

	/**
	 * 
	 * @param activeTitleDark
	 *     The active_title_dark
	 */
	public void setActiveTitleDark(String activeTitleDark) {
		this.activeTitleDark = activeTitleDark;
	}

	/**
	 * 
	 * @return
	 *     The pagecontrolActiveLight
	 */
	public String getPagecontrolActiveLight() {
		return pagecontrolActiveLight;
	}

	/**
	 * 
	 * @param pagecontrolActiveLight
	 *     The pagecontrol_active_light
	 */
	public void setPagecontrolActiveLight(String pagecontrolActiveLight) {
		this.pagecontrolActiveLight = pagecontrolActiveLight;
	}

	/**
	 * 
	 * @return
	 *     The pagecontrolActiveDark
	 */
	public String getPagecontrolActiveDark() {
		return pagecontrolActiveDark;
	}

	/**
	 * 
	 * @param pagecontrolActiveDark
	 *     The pagecontrol_active_dark
	 */
	public void setPagecontrolActiveDark(String pagecontrolActiveDark) {
		this.pagecontrolActiveDark = pagecontrolActiveDark;
	}

	/**
	 * 
	 * @return
	 *     The useLightTheme
	 */
	public Boolean getUseLightTheme() {
		// Returns the boxed value, which can be null as well as true or false. Callers that must
		// tell "absent" apart from false need a three-way check, for example
		// Boolean.TRUE.equals(result) for the true case only.
		return useLightTheme;
	}

	/**
	 * 
	 * @param useLightTheme
	 *     The use_light_theme
	 */
	public void setUseLightTheme(Boolean useLightTheme) {
		// Passing null puts the flag back into the absent state. Passing a value changes the hash
		// code, because useLightTheme is one of the fields hashed.
		this.useLightTheme = useLightTheme;
	}

	/**
	 * 
	 * @return
	 *     The descUnderEmphasizeTextLight
	 */
	public String getDescUnderEmphasizeTextLight() {
		return descUnderEmphasizeTextLight;
	}

	/**
	 * 
	 * @param descUnderEmphasizeTextLight
	 *     The desc_under_emphasize_text_Light
	 */
	public void setDescUnderEmphasizeTextLight(String descUnderEmphasizeTextLight) {
		this.descUnderEmphasizeTextLight = descUnderEmphasizeTextLight;
	}

	/**
	 * 
	 * @return
	 *     The descEmphasizeTextDark
	 */
	public String getDescEmphasizeTextDark() {
		return descEmphasizeTextDark;
	}

	/**
	 * 
	 * @param descEmphasizeTextDark
	 *     The desc_emphasize_text_dark
	 */
	public void setDescEmphasizeTextDark(String descEmphasizeTextDark) {
		this.descEmphasizeTextDark = descEmphasizeTextDark;
	}

	/**
	 * 
	 * @return
	 *     The dimBackgroundColor
	 */
	public String getDimBackgroundColor() {
		return dimBackgroundColor;
	}

	/**
	 * 
	 * @param dimBackgroundColor
	 *     The dim_background_color
	 */
	public void setDimBackgroundColor(String dimBackgroundColor) {
		this.dimBackgroundColor = dimBackgroundColor;
	}

	/**
	 * 
	 * @return
	 *     The tintDark
	 */
	public String getTintDark() {
		return tintDark;
	}

	/**
	 * 
	 * @param tintDark
	 *     The tint_dark
	 */
	public void setTintDark(String tintDark) {
		this.tintDark = tintDark;
	}

	/**
	 * 
	 * @return
	 *     The secondBaseBackgroundColor
	 */
	public String getSecondBaseBackgroundColor() {
		return secondBaseBackgroundColor;
	}

	/**
	 * 
	 * @param secondBaseBackgroundColor
	 *     The second_base_background_color
	 */
	public void setSecondBaseBackgroundColor(String secondBaseBackgroundColor) {
		this.secondBaseBackgroundColor = secondBaseBackgroundColor;
	}

	/**
	 * 
	 * @return
	 *     The descEmphasizeTextLight
	 */
	public String getDescEmphasizeTextLight() {
		return descEmphasizeTextLight;
	}

	/**
	 * 
	 * @param descEmphasizeTextLight
	 *     The desc_emphasize_text_Light
	 */
	public void setDescEmphasizeTextLight(String descEmphasizeTextLight) {
		this.descEmphasizeTextLight = descEmphasizeTextLight;
	}

	/**
	 * 
	 * @return
	 *     The pagecontrolInactiveDark
	 */
	public String getPagecontrolInactiveDark() {
		return pagecontrolInactiveDark;
	}

	/**
	 * 
	 * @param pagecontrolInactiveDark
	 *     The pagecontrol_inactive_dark
	 */
	public void setPagecontrolInactiveDark(String pagecontrolInactiveDark) {
		this.pagecontrolInactiveDark = pagecontrolInactiveDark;
	}

	/**
	 * 
	 * @return
	 *     The inactiveTitleLight
	 */
	public String getInactiveTitleLight() {
		return inactiveTitleLight;
	}

	/**
	 * 
	 * @param inactiveTitleLight
	 *     The inactive_title_light
	 */
	public void setInactiveTitleLight(String inactiveTitleLight) {
		this.inactiveTitleLight = inactiveTitleLight;
	}

	/**
	 * 
	 * @return
	 *     The activeFillTitleLight
	 */
	public String getActiveFillTitleLight() {
		return activeFillTitleLight;
	}

	/**
	 * 
	 * @param activeFillTitleLight
	 *     The active_fill_title_light
	 */
	public void setActiveFillTitleLight(String activeFillTitleLight) {
		this.activeFillTitleLight = activeFillTitleLight;
	}

	/**
	 * 
	 * @return
	 *     The homeHelloDescription
	 */
	public String getHomeHelloDescription() {
		return homeHelloDescription;
	}

	/**
	 * 
	 * @param homeHelloDescription
	 *     The home_hello_description
	 */
	public void setHomeHelloDescription(String homeHelloDescription) {
		this.homeHelloDescription = homeHelloDescription;
	}

	/**
	 * 
	 * @return
	 *     The alertBackground
	 */
	public String getAlertBackground() {
		return alertBackground;
	}

	/**
	 * 
	 * @param alertBackground
	 *     The alert_background
	 */
	public void setAlertBackground(String alertBackground) {
		this.alertBackground = alertBackground;
	}

	/**
	 * 
	 * @return
	 *     The activeBorderedTitleLight
	 */
	public String getActiveBorderedTitleLight() {
		return activeBorderedTitleLight;
	}

	/**
	 * 
	 * @param activeBorderedTitleLight
	 *     The active_bordered_title_light
	 */
	public void setActiveBorderedTitleLight(String activeBorderedTitleLight) {
		this.activeBorderedTitleLight = activeBorderedTitleLight;
	}

	/**
	 * 
	 * @return
	 *     The placeholderTextDark
	 */
	public String getPlaceholderTextDark() {
		return placeholderTextDark;
	}

	/**
	 * 
	 * @param placeholderTextDark
	 *     The placeholder_text_dark
	 */
	public void setPlaceholderTextDark(String placeholderTextDark) {
		// Like every setter here, it returns void, so calls cannot be chained.
		this.placeholderTextDark = placeholderTextDark;
	}

	/**
	 * 
	 * @return
	 *     The baseBackgroundLight
	 */
	public String getBaseBackgroundLight() {
		return baseBackgroundLight;
	}

	/**
	 * 
	 * @param baseBackgroundLight
	 *     The base_background_light
	 */
	public void setBaseBackgroundLight(String baseBackgroundLight) {
		this.baseBackgroundLight = baseBackgroundLight;
	}

	/**
	 * 
	 * @return
	 *     The baseBackground
	 */
	public String getBaseBackground() {
		return baseBackground;
	}

	/**
	 * 
	 * @param baseBackground
	 *     The base_background
	 */
	public void setBaseBackground(String baseBackground) {
		this.baseBackground = baseBackground;
	}

	/**
	 * 
	 * @return
	 *     The homeHello
	 */
	public String getHomeHello() {
		// Returns the string stored under "home_hello" exactly as parsed or set.
		return homeHello;
	}

	/**
	 * 
	 * @param homeHello
	 *     The home_hello
	 */
	public void setHomeHello(String homeHello) {
		this.homeHello = homeHello;
	}

	/**
	 * 
	 * @return
	 *     The tintInactiveLight
	 */
	public String getTintInactiveLight() {
		return tintInactiveLight;
	}

	/**
	 * 
	 * @param tintInactiveLight
	 *     The tint_inactive_light
	 */
	public void setTintInactiveLight(String tintInactiveLight) {
		this.tintInactiveLight = tintInactiveLight;
	}

	/**
	 * 
	 * @return
	 *     The tertiaryBackgroundDark
	 */
	public String getTertiaryBackgroundDark() {
		return tertiaryBackgroundDark;
	}

	/**
	 * 
	 * @param tertiaryBackgroundDark
	 *     The tertiary_background_dark
	 */
	public void setTertiaryBackgroundDark(String tertiaryBackgroundDark) {
		this.tertiaryBackgroundDark = tertiaryBackgroundDark;
	}

	/**
	 * 
	 * @return
	 *     The inactiveFillTitleDark
	 */
	public String getInactiveFillTitleDark() {
		return inactiveFillTitleDark;
	}

	/**
	 * 
	 * @param inactiveFillTitleDark
	 *     The inactive_fill_title_dark
	 */
	public void setInactiveFillTitleDark(String inactiveFillTitleDark) {
		this.inactiveFillTitleDark = inactiveFillTitleDark;
	}

	/**
	 * 
	 * @return
	 *     The descModerateTextDark
	 */
	public String getDescModerateTextDark() {
		return descModerateTextDark;
	}

	/**
	 * 
	 * @param descModerateTextDark
	 *     The desc_moderate_text_dark
	 */
	public void setDescModerateTextDark(String descModerateTextDark) {
		this.descModerateTextDark = descModerateTextDark;
	}

	/**
	 * 
	 * @return
	 *     The subTextLight
	 */
	public String getSubTextLight() {
		return subTextLight;
	}

	/**
	 * 
	 * @param subTextLight
	 *     The sub_text_light
	 */
	public void setSubTextLight(String subTextLight) {
		this.subTextLight = subTextLight;
	}

	/**
	 * 
	 * @return
	 *     The footerInfoBackground
	 */
	public String getFooterInfoBackground() {
		return footerInfoBackground;
	}

	/**
	 * 
	 * @param footerInfoBackground
	 *     The footer_info_background
	 */
	public void setFooterInfoBackground(String footerInfoBackground) {
		this.footerInfoBackground = footerInfoBackground;
	}

	/**
	 * 
	 * @return
	 *     The inactiveTitleDark
	 */
	public String getInactiveTitleDark() {
		return inactiveTitleDark;
	}

	/**
	 * 
	 * @param inactiveTitleDark
	 *     The inactive_title_dark
	 */
	public void setInactiveTitleDark(String inactiveTitleDark) {
		this.inactiveTitleDark = inactiveTitleDark;
	}

	/**
	 * 
	 * @return
	 *     The mainTextLight
	 */
	public String getMainTextLight() {
		return mainTextLight;
	}

	/**
	 * 
	 * @param mainTextLight
	 *     The main_text_light
	 */
	public void setMainTextLight(String mainTextLight) {
		this.mainTextLight = mainTextLight;
	}

	/**
	 * 
	 * @return
	 *     The tintLight
	 */
	public String getTintLight() {
		return tintLight;
	}

	/**
	 * 
	 * @param tintLight
	 *     The tint_light
	 */
	public void setTintLight(String tintLight) {
		this.tintLight = tintLight;
	}

	/**
	 * 
	 * @return
	 *     The mainTextDark
	 */
	public String getMainTextDark() {
		return mainTextDark;
	}

	/**
	 * 
	 * @param mainTextDark
	 *     The main_text_dark
	 */
	public void setMainTextDark(String mainTextDark) {
		this.mainTextDark = mainTextDark;
	}

	/**
	 * 
	 * @return
	 *     The highlightedBorder
	 */
	public String getHighlightedBorder() {
		return highlightedBorder;
	}

	/**
	 * 
	 * @param highlightedBorder
	 *     The highlighted_border
	 */
	public void setHighlightedBorder(String highlightedBorder) {
		this.highlightedBorder = highlightedBorder;
	}

	/**
	 * 
	 * @return
	 *     The borderDrak
	 */
	public String getBorderDrak() {
		// The getter keeps the field's "Drak" spelling, so callers must use this exact name.
		return borderDrak;
	}

	/**
	 * 
	 * @param borderDrak
	 *     The border_drak
	 */
	public void setBorderDrak(String borderDrak) {
		// Stores the value that Gson writes back under the key "border_drak" during serialization.
		this.borderDrak = borderDrak;
	}

	/**
	 * 
	 * @return
	 *     The navStartupBackground
	 */
	public String getNavStartupBackground() {
		return navStartupBackground;
	}

	/**
	 * 
	 * @param navStartupBackground
	 *     The nav_startup_background
	 */
	public void setNavStartupBackground(String navStartupBackground) {
		this.navStartupBackground = navStartupBackground;
	}

	/**
	 * 
	 * @return
	 *     The titleTextLight
	 */
	public String getTitleTextLight() {
		return titleTextLight;
	}

	/**
	 * 
	 * @param titleTextLight
	 *     The title_text_light
	 */
	public void setTitleTextLight(String titleTextLight) {
		// The last setter; like the others, it neither copies nor checks its argument.
		this.titleTextLight = titleTextLight;
	}

	/**
	 * Content equality replaces identity, so two instances parsed from the same JSON compare equal
	 * even though they are distinct objects.
	 */
	@Override
	public boolean equals(Object other) {
		// The same reference returns true at once, before any of the 62 comparisons run.
		if (other == this) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false here. A subclass instance
		// passes this test and is compared on these fields only.
		if (!(other instanceof Colors)) {
			return false;
		}
		// The cast cannot fail here, because the instanceof check above has already passed.
		Colors rhs = ((Colors) other);
		// EqualsBuilder compares each pair with equals, treats two nulls as equal and a null
		// against a non-null as unequal. Once a pair differs, later appends skip their
		// comparisons. For example, two instances identical except error = "a" versus error = null
		// give false.
		return new EqualsBuilder()
				.append(activeFillTitleLight, rhs.activeFillTitleLight)
				.append(hahColor, rhs.hahColor)
				.append(activeFillLight, rhs.activeFillLight)
				.append(placeholderTextLight, rhs.placeholderTextLight)
				.append(informationBackgroundLight, rhs.informationBackgroundLight)
				.append(useLightTheme, rhs.useLightTheme)
				.append(descUnderEmphasizeTextLight, rhs.descUnderEmphasizeTextLight)
				.append(inactiveFillLight, rhs.inactiveFillLight)
				.append(descModerateTextDark, rhs.descModerateTextDark)
				.append(hyperlinkLight, rhs.hyperlinkLight)
				.append(homeHelloDescription, rhs.homeHelloDescription)
				.append(pagecontrolActiveDark, rhs.pagecontrolActiveDark)
				.append(baseBackground, rhs.baseBackground)
				.append(dimBackgroundColor, rhs.dimBackgroundColor)
				.append(subTextDark, rhs.subTextDark)
				.append(hyperlinkDark, rhs.hyperlinkDark)
				.append(alertBackground, rhs.alertBackground)
				.append(activeTitleDark, rhs.activeTitleDark)
				.append(inactiveTitleLight, rhs.inactiveTitleLight)
				.append(descEmphasizeTextLight, rhs.descEmphasizeTextLight)
				.append(highlightedBorder, rhs.highlightedBorder)
				.append(tintInactiveLight, rhs.tintInactiveLight)
				.append(borderDrak, rhs.borderDrak)
				.append(inactiveTitleDark, rhs.inactiveTitleDark)
				.append(navigationTitleLight, rhs.navigationTitleLight)
				.append(tintDark, rhs.tintDark)
				.append(activeTitleLight, rhs.activeTitleLight)
				.append(infoTextColorDark, rhs.infoTextColorDark)
				.append(activeBorderedTitleLight, rhs.activeBorderedTitleLight)
				.append(pagecontrolInactiveLight, rhs.pagecontrolInactiveLight)
				.append(placeholderTextDark, rhs.placeholderTextDark)
				.append(activeBorderLight, rhs.activeBorderLight)
				.append(homeHello, rhs.homeHello)
				.append(navigationTitleDark, rhs.navigationTitleDark)
				.append(tintLight, rhs.tintLight)
				.append(navBaseBackground, rhs.navBaseBackground)
				.append(indicatorLight, rhs.indicatorLight)
				.append(footerInfoBackground, rhs.footerInfoBackground)
				.append(pagecontrolActiveLight, rhs.pagecontrolActiveLight)
				.append(titleTextLight, rhs.titleTextLight)
				.append(error, rhs.error)
				.append(mainTextLight, rhs.mainTextLight)
				.append(mainTextDark, rhs.mainTextDark)
				.append(separatorColorDark, rhs.separatorColorDark)
				.append(indicatorDark, rhs.indicatorDark)
				.append(pagecontrolInactiveDark, rhs.pagecontrolInactiveDark)
				.append(baseBackgroundLight, rhs.baseBackgroundLight)
				.append(navStartupBackground, rhs.navStartupBackground)
				.append(borderLight, rhs.borderLight)
				.append(infoTextColorLight, rhs.infoTextColorLight)
				.append(descEmphasizeTextDark, rhs.descEmphasizeTextDark)
				.append(tertiaryBackgroundDark, rhs.tertiaryBackgroundDark)
				.append(descHighlightedTextDark, rhs.descHighlightedTextDark)
				.append(activeFillTitleDark, rhs.activeFillTitleDark)
				.append(tintActiveLight, rhs.tintActiveLight)
				.append(descNormalTextLight, rhs.descNormalTextLight)
				.append(subTextLight, rhs.subTextLight)
				.append(separatorColorLight, rhs.separatorColorLight)
				.append(descModerateTextLight, rhs.descModerateTextLight)
				.append(descHighlightedTextLight, rhs.descHighlightedTextLight)
				.append(secondBaseBackgroundColor, rhs.secondBaseBackgroundColor)
				.append(inactiveFillTitleDark, rhs.inactiveFillTitleDark).isEquals();
	}

	/**
	 * Hashes the same fields as equals, in the same order, so equal objects get equal hashes. A
	 * field added to only one of the two lists would break that rule.
	 */
	@Override
	public int hashCode() {
		// HashCodeBuilder folds each value into a running total in append order, so reordering the
		// appends changes the result. Null fields are mixed in without throwing, so a fresh
		// all-null instance still yields a stable hash.
		return new HashCodeBuilder()
				.append(activeFillTitleLight)
				.append(hahColor)
				.append(activeFillLight)
				.append(placeholderTextLight)
				.append(informationBackgroundLight)
				.append(useLightTheme)
				.append(descUnderEmphasizeTextLight)
				.append(inactiveFillLight)
				.append(descModerateTextDark)
				.append(hyperlinkLight)
				.append(homeHelloDescription)
				.append(pagecontrolActiveDark)
				.append(baseBackground)
				.append(dimBackgroundColor)
				.append(subTextDark)
				.append(hyperlinkDark)
				.append(alertBackground)
				.append(activeTitleDark)
				.append(inactiveTitleLight)
				.append(descEmphasizeTextLight)
				.append(highlightedBorder)
				.append(tintInactiveLight)
				.append(borderDrak)
				.append(inactiveTitleDark)
				.append(navigationTitleLight)
				.append(tintDark)
				.append(activeTitleLight)
				.append(infoTextColorDark)
				.append(activeBorderedTitleLight)
				.append(pagecontrolInactiveLight)
				.append(placeholderTextDark)
				.append(activeBorderLight)
				.append(homeHello)
				.append(navigationTitleDark)
				.append(tintLight)
				.append(navBaseBackground)
				.append(indicatorLight)
				.append(footerInfoBackground)
				.append(pagecontrolActiveLight)
				.append(titleTextLight)
				.append(error)
				.append(mainTextLight)
				.append(mainTextDark)
				.append(separatorColorDark)
				.append(indicatorDark)
				.append(pagecontrolInactiveDark)
				.append(baseBackgroundLight)
				.append(navStartupBackground)
				.append(borderLight)
				.append(infoTextColorLight)
				.append(descEmphasizeTextDark)
				.append(tertiaryBackgroundDark)
				.append(descHighlightedTextDark)
				.append(activeFillTitleDark)
				.append(tintActiveLight)
				.append(descNormalTextLight)
				.append(subTextLight)
				.append(separatorColorLight)
				.append(descModerateTextLight)
				.append(descHighlightedTextLight)
				.append(secondBaseBackgroundColor)
				.append(inactiveFillTitleDark).toHashCode();
	}

}
