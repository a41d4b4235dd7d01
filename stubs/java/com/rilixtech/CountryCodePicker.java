// Stand-in for CountryCodePicker: shows the default country's calling code.
package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CountryCodePicker extends RelativeLayout {
    /**
     * Fixed, unlike the library, where the user picks a country.
     */
    private final String countryCode = "91";

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView codeView = new TextView(context);
        codeView.setText("+" + countryCode);
        addView(codeView);
    }

    public String getSelectedCountryCode() {
        return countryCode;
    }
}
