/*
 * Offers a pick list of nationality names built into the class as a JSON array literal, and sends
 * the tapped name to the caller through TextParcel. Each construction parses that literal with
 * Gson into the nationalities list. onCreate hands that list to the adapter, and the click handler
 * reads it by position. It uses the same country_code_dialog layout and view ids as the other
 * pickers here, but it needs no asset access.
 */
package com.evmeria.patient.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmeria.patient.sdk.R;
import com.evmeria.patient.sdk.adapters.NationalityAdapter;
import com.evmeria.patient.sdk.interfaces.TextParcel;
import com.evmeria.patient.sdk.util.EnvUtil;
import com.evmeria.patient.sdk.util.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance parses its own copy of the list from the literal, so dialogs built one after
 * another share no list state.
 */
public class NationalityDialog extends Dialog {

    /**
     * Both view fields stay null until initViews runs inside onCreate.
     */
    public ListView historyList;
    public TextParcel textParcel;
    public TextView header;
    public Typeface tf;
    /**
     * Filled once in the constructor and read by both the adapter and the click listener. Row
     * position n maps to nationalities.get(n) as long as the list is not changed after onCreate.
     */
    public ArrayList<String> nationalities;

    /**
     * The literal is a JSON array of strings. As an instance field initializer, it is assigned
     * before the constructor body runs, which is why the constructor can already parse it.
     * Reassigning the field after construction does not affect the list already parsed. Entries
     * with spaces or hyphens, such as "Cape Verdean", are shown and returned verbatim.
     */
    public String jsonNationalities = "[\n" +
            "   \"Afghan\",\n" +
            "   \"Albanian\",\n" +
            "   \"Algerian\",\n" +
            "   \"American\",\n" +
            "   \"Andorran\",\n" +
            "   \"Angolan\",\n" +
            "   \"Antiguans\",\n" +
            "   \"Argentinean\",\n" +
            "   \"Armenian\",\n" +
            "   \"Australian\",\n" +
            "   \"Austrian\",\n" +
            "   \"Azerbaijani\",\n" +
            "   \"Bahamian\",\n" +
            "   \"Bahraini\",\n" +
            "   \"Bangladeshi\",\n" +
            "   \"Barbadian\",\n" +
            "   \"Barbudans\",\n" +
            "   \"Batswana\",\n" +
            "   \"Belarusian\",\n" +
            "   \"Belgian\",\n" +
            "   \"Belizean\",\n" +
            "   \"Beninese\",\n" +
            "   \"Bhutanese\",\n" +
            "   \"Bolivian\",\n" +
            "   \"Bosnian\",\n" +
            "   \"Brazilian\",\n" +
            "   \"British\",\n" +
            "   \"Bruneian\",\n" +
            "   \"Bulgarian\",\n" +
            "   \"Burkinabe\",\n" +
            "   \"Burmese\",\n" +
            "   \"Burundian\",\n" +
            "   \"Cambodian\",\n" +
            "   \"Cameroonian\",\n" +
            "   \"Canadian\",\n" +
            "   \"Cape Verdean\",\n" +
            "   \"Central African\",\n" +
            "   \"Chadian\",\n" +
            "   \"Chilean\",\n" +
            "   \"Chinese\",\n" +
            "   \"Colombian\",\n" +
            "   \"Comoran\",\n" +
            "   \"Congolese\",\n" +
            "   \"Costa Rican\",\n" +
            "   \"Croatian\",\n" +
            "   \"Cuban\",\n" +
            "   \"Cypriot\",\n" +
            "   \"Czech\",\n" +
            "   \"Danish\",\n" +
            "   \"Djibouti\",\n" +
            "   \"Dominican\",\n" +
            "   \"Dutch\",\n" +
            "   \"East Timorese\",\n" +
            "   \"Ecuadorean\",\n" +
            "   \"Egyptian\",\n" +
            "   \"Emirian\",\n" +
            "   \"Equatorial Guinean\",\n" +
            "   \"Eritrean\",\n" +
            "   \"Estonian\",\n" +
            "   \"Ethiopian\",\n" +
            "   \"Fijian\",\n" +
            "   \"Filipino\",\n" +
            "   \"Finnish\",\n" +
            "   \"French\",\n" +
            "   \"Gabonese\",\n" +
            "   \"Gambian\",\n" +
            "   \"Georgian\",\n" +
            "   \"German\",\n" +
            "   \"Ghanaian\",\n" +
            "   \"Greek\",\n" +
            "   \"Grenadian\",\n" +
            "   \"Guatemalan\",\n" +
            "   \"Guinea-Bissauan\",\n" +
            "   \"Guinean\",\n" +
            "   \"Guyanese\",\n" +
            "   \"Haitian\",\n" +
            "   \"Herzegovinian\",\n" +
            "   \"Honduran\",\n" +
            "   \"Hungarian\",\n" +
            "   \"I-Kiribati\",\n" +
            "   \"Icelander\",\n" +
            "   \"Indian\",\n" +
            "   \"Indonesian\",\n" +
            "   \"Iranian\",\n" +
            "   \"Iraqi\",\n" +
            "   \"Irish\",\n" +
            "   \"Israeli\",\n" +
            "   \"Italian\",\n" +
            "   \"Ivorian\",\n" +
            "   \"Jamaican\",\n" +
            "   \"Japanese\",\n" +
            "   \"Jordanian\",\n" +
            "   \"Kazakhstani\",\n" +
            "   \"Kenyan\",\n" +
            "   \"Kittian and Nevisian\",\n" +
            "   \"Kuwaiti\",\n" +
            "   \"Kyrgyz\",\n" +
            "   \"Laotian\",\n" +
            "   \"Latvian\",\n" +
            "   \"Lebanese\",\n" +
            "   \"Liberian\",\n" +
            "   \"Libyan\",\n" +
            "   \"Liechtensteiner\",\n" +
            "   \"Lithuanian\",\n" +
            "   \"Luxembourger\",\n" +
            "   \"Macedonian\",\n" +
            "   \"Malagasy\",\n" +
            "   \"Malawian\",\n" +
            "   \"Malaysian\",\n" +
            "   \"Maldivan\",\n" +
            "   \"Malian\",\n" +
            "   \"Maltese\",\n" +
            "   \"Marshallese\",\n" +
            "   \"Mauritanian\",\n" +
            "   \"Mauritian\",\n" +
            "   \"Mexican\",\n" +
            "   \"Micronesian\",\n" +
            "   \"Moldovan\",\n" +
            "   \"Monacan\",\n" +
            "   \"Mongolian\",\n" +
            "   \"Moroccan\",\n" +
            "   \"Mosotho\",\n" +
            "   \"Motswana\",\n" +
            "   \"Mozambican\",\n" +
            "   \"Namibian\",\n" +
            "   \"Nauruan\",\n" +
            "   \"Nepalese\",\n" +
            "   \"New Zealander\",\n" +
            "   \"Nicaraguan\",\n" +
            "   \"Nigerian\",\n" +
            "   \"Nigerien\",\n" +
            "   \"North Korean\",\n" +
            "   \"Northern Irish\",\n" +
            "   \"Norwegian\",\n" +
            "   \"Omani\",\n" +
            "   \"Pakistani\",\n" +
            "   \"Palauan\",\n" +
            "   \"Panamanian\",\n" +
            "   \"Papua New Guinean\",\n" +
            "   \"Paraguayan\",\n" +
            "   \"Peruvian\",\n" +
            "   \"Polish\",\n" +
            "   \"Portuguese\",\n" +
            "   \"Qatari\",\n" +
            "   \"Romanian\",\n" +
            "   \"Russian\",\n" +
            "   \"Rwandan\",\n" +
            "   \"Saint Lucian\",\n" +
            "   \"Salvadoran\",\n" +
            "   \"Samoan\",\n" +
            "   \"San Marinese\",\n" +
            "   \"Sao Tomean\",\n" +
            "   \"Saudi\",\n" +
            "   \"Scottish\",\n" +
            "   \"Senegalese\",\n" +
            "   \"Serbian\",\n" +
            "   \"Seychellois\",\n" +
            "   \"Sierra Leonean\",\n" +
            "   \"Singaporean\",\n" +
            "   \"Slovakian\",\n" +
            "   \"Slovenian\",\n" +
            "   \"Solomon Islander\",\n" +
            "   \"Somali\",\n" +
            "   \"South African\",\n" +
            "   \"South Korean\",\n" +
            "   \"Spanish\",\n" +
            "   \"Sri Lankan\",\n" +
            "   \"Sudanese\",\n" +
            "   \"Surinamer\",\n" +
            "   \"Swazi\",\n" +
            "   \"Swedish\",\n" +
            "   \"Swiss\",\n" +
            "   \"Syrian\",\n" +
            "   \"Taiwanese\",\n" +
            "   \"Tajik\",\n" +
            "   \"Tanzanian\",\n" +
            "   \"Thai\",\n" +
            "   \"Togolese\",\n" +
            "   \"Tongan\",\n" +
            "   \"Trinidadian or Tobagonian\",\n" +
            "   \"Tunisian\",\n" +
            "   \"Turkish\",\n" +
            "   \"Tuvaluan\",\n" +
            "   \"Ugandan\",\n" +
            "   \"Ukrainian\",\n" +
            "   \"Uruguayan\",\n" +
            "   \"Uzbekistani\",\n" +
            "   \"Venezuelan\",\n" +
            "   \"Vietnamese\",\n" +
            "   \"Welsh\",\n" +
            "   \"Yemenite\",\n" +
            "   \"Zambian\",\n" +
            "   \"Zimbabwean\"\n" +
            "]";

    /**
     * Parsing happens here rather than in onCreate, so the list is ready even before the dialog is
     * shown.
     */
    public NationalityDialog(Context context, int style, TextParcel textParcel, Typeface tf) {
        super(context, style);

        this.textParcel = textParcel;
        this.tf = tf;
        Gson gson = new Gson();
        // The type token keeps List<String> past erasure, and Gson creates an ArrayList for it. If
        // an edit made the literal invalid JSON, Gson would throw JsonSyntaxException here, and
        // the dialog could not be constructed.
        nationalities = gson.fromJson(jsonNationalities, new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Calling this before setContentView in onCreate leaves both fields null, because the ids are
     * searched in the inflated layout.
     */
    public void initViews() {
        historyList = (ListView) findViewById(R.id.allergies_list);
        header = (TextView) findViewById(R.id.tv_header);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Cancelling, for example with the back key, closes the dialog without sending anything to
        // textParcel.
        setCancelable(true);
        setContentView(R.layout.country_code_dialog);

        initViews();
        header.setTypeface(FontManager.getTypeface(getContext(), "fonts/font_bold"));
        // No title is assigned here, unlike the other pickers, so the header shows the text from
        // the layout in the bold font set just above.
        EnvUtil.getInstance();

        // tf styles the rows, while the header uses the bold font loaded separately.
        NationalityAdapter nationalityAdapter = new NationalityAdapter(getContext(), tf, nationalities);
        historyList.setAdapter(nationalityAdapter);

        // For example, tapping the first row (position 0) closes the dialog and sends "Afghan",
        // the first entry of the literal.
        historyList.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing first means the caller receives the chosen name with this dialog already
            // closed.
            dismiss();
            textParcel.onParcel(nationalities.get(position));
        });
    }
}
