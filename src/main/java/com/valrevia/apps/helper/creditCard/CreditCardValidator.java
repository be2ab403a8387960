/*
 * Attaches to a card number EditText, regroups the typed digits into blocks of four separated by
 * spaces, and shows a brand icon at the right edge of the field. getInstance returns one shared
 * instance, and the watcher acts only after setValidator has attached it to a field and stored the
 * context. On each regroup, CreditCardUtility.GetCardType reads the formatted text and
 * GetDrawbaleSource maps the result to an icon. isValidCard and getCardType report the result of
 * the last regroup.
 */
package com.valrevia.apps.helper.creditCard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.valrevia.apps.R;
import com.valrevia.apps.helper.ResourceHelper;

import java.util.regex.Pattern;

public class CreditCardValidator {


    public static CreditCardValidator creditCardValidator;

    private EditText new_trans_ccnumber;

    /**
     * Text counts as already formatted when it is up to four digits or made of four-digit groups
     * with spaces; for example, "12345" matches no alternative and is rewritten as "1234 5".
     */
    static final Pattern CODE_PATTERN = Pattern.compile("([0-9]{0,4})|([0-9]{4} )+|([0-9]{4} [0-9]{0,4})+");
    private String code = "";
    private String numbersOnly;
    private Context context;
    private boolean isValidCard = false;
    private String cardType;

    public  static CreditCardValidator getInstance(){

        if (creditCardValidator == null){
            creditCardValidator = new CreditCardValidator();
        }
        return creditCardValidator;
    }

    public void setValidator(EditText editText, Context context){

        this.new_trans_ccnumber = editText;
        new_trans_ccnumber.addTextChangedListener(creditCardWatcher);

        // Set Max Length
        InputFilter[] fArray = new InputFilter[1];
        // 19 characters hold 16 digits plus three separating spaces.
        fArray[0] = new InputFilter.LengthFilter(19);
        new_trans_ccnumber.setFilters(fArray);

        this.context = context;
    }

    TextWatcher creditCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text already matches the pattern, nothing below runs, so the icon and
            // isValidCard change only on edits that need regrouping.
            if (s.length() > 0 && !CODE_PATTERN.matcher(s).matches()) {
                String input = s.toString();
                numbersOnly = keepNumbersOnly(input);
                code = formatNumbersAsCode(numbersOnly);

                Log.w("", "numbersOnly length " + numbersOnly.length());
                Log.w("", "code length " + code.length());

                // The watcher is detached around setText so its own change does not call it again.
                new_trans_ccnumber.removeTextChangedListener(this);
                new_trans_ccnumber.setText(code);

                // 16 digits format to 20 characters because a space follows every fourth digit,
                // but the length filter trims the field to 19, so selecting code.length() would
                // point past the end.
                if(code.length() < 20) {
                    new_trans_ccnumber.setSelection(code.length());
                }

                new_trans_ccnumber.addTextChangedListener(this);

                //Get CardType
                CreditCardUtility.CreditCardTypeType cardType = CreditCardUtility.GetCardType(code);
                Drawable drwabaleSource = CreditCardUtility.GetDrawbaleSource(cardType, context);
                Log.d("CreditCardTypeType", "CreditCardTypeType"+cardType);
                CreditCardValidator.this.cardType = cardType.toString();

                if(drwabaleSource != null){
                    new_trans_ccnumber.setCompoundDrawablesWithIntrinsicBounds(null, null, drwabaleSource, null); // set right image

                    // GetDrawbaleSource returns null only for Unknown, so true here means a known
                    // brand prefix, not a passed Luhn or length check.
                    isValidCard= true;
                }else{
                    new_trans_ccnumber.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.getDrawable(context, R.mipmap.bt_card_highlighted), null); // set right image
                    isValidCard = false;
                }
            }
            else if (s.length() <= 0)
            {
                // Clearing the field resets the icon to the generic card and clears validity.
                new_trans_ccnumber.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.getDrawable(context, R.mipmap.bt_card_highlighted), null); // set right image
                isValidCard = false;
            }
        }
    };

    public boolean isValidCard(){
        return isValidCard;
    }

    private String keepNumbersOnly(CharSequence s) {
        return s.toString().replaceAll("[^0-9]", ""); // Just to keep specific characters
    }

    private String formatNumbersAsCode(CharSequence s) {
        // Appends a space after every fourth digit, including the last group, so "12345678"
        // becomes "1234 5678 ".
        int groupDigits = 0;
        String tmp = "";
        for (int i = 0; i < s.length(); ++i) {
            tmp += s.charAt(i);
            ++groupDigits;
            if (groupDigits == 4) {
                tmp += " ";
                groupDigits = 0;
            }
        }
        return tmp;
    }

    public String getCardType(){
        return cardType;
    }
}
