package com.valrevia.apps.helper.creditCard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.valrevia.apps.R;

/***
 * A credit card number verification and type recognition utility.
 */

public class CreditCardUtility {

    /**
     * Determines the type of credit card being used.
     *
     * @param sCardNumber The card number to check.
     * @return The name of the card, or "Unknown".
     *
     */
    public static String GetCardTypeString(String sCardNumber)
    {
        // Replace spaces
        sCardNumber = sCardNumber.replaceAll(" ", "");

        // Set up for checks
        String check2 = sCardNumber.substring(0, 2);
        // Needs at least four characters after spaces are removed, or substring throws;
        // GetCardType checks this first.
        String check1 = sCardNumber.substring(0, 1);
        String check3 = sCardNumber.substring(0, 3);
        String check4 = sCardNumber.substring(0, 4);

        // Check for American Express
        if (check2.equals("34") || check2.equals("37") ||
                check3.equals("300") ||
                check3.equals("301") ||
                check3.equals("302") ||
                check3.equals("303") ||
                check3.equals("304"))
        {
            // Checks run in order and the first match wins, so reordering changes the result for
            // overlapping prefixes.
            return "AMEX";
        }

        // Check for Diners Club
        if (check3.equals("305") || check2.equals("36"))
        {
            return "Diners Club";
        }

        // Check for Carte Blanche
        if (check2.equals("38"))
        {
            return "Carte Blanche";
        }

        // Check for Discover
        if (check4.equals("6011") ||
                check3.equals("622")
                )
        {
            return "Discover";
        }

        // Check for JCB
        if (check2.equals("35") ||
                check4.equals("2131") ||
                check4.equals("1800")
                )
        {
            return "JCB";
        }
        // Check for Mastercard
        if (check2.equals("51") || check2.equals("52") || check2.equals("53") || check2.equals("54") || check2.equals("55"))
        {
            return "MasterCard";
        }
        // Check for Visa
        if (check1.equals("4"))
        {
            return "Visa";
        }

        if (check3.equals("780"))
        {
            return "MAC Tools";
        }


        // LAST: Invalid Card (none detected)
        return "Unknown";
    }

    /**
     * Tests the card number to determine if it is valid per the Luhn formula.
     *
     * @param cardNumber The card number you wish to check.
     * @return True if it checks out per the Luhn test.
     */
    public static Boolean PassesLuhnTest(String cardNumber)
    {
        // Check for empty string
        if(cardNumber.trim().equalsIgnoreCase(""))
        {
            // The blank check trims before spaces are removed, so "   " returns false. Any other
            // non-digit character makes parseInt throw NumberFormatException.
            return false;
        }

        // The Luhn Algorithm.
        boolean nCheck = false;
        int nDigit = 0;
        int nDigits = 0;
        int nSum = 0;

        cardNumber = cardNumber.replaceAll(" ", "");
        Log.d("cardNumber", "cardNumber length " + cardNumber.length());
        nDigits = cardNumber.length();

        // Walks from the rightmost digit and doubles every second one. For example, 79927398713
        // sums to 70 and passes.
        for(int nCounter = nDigits - 1; nCounter >= 0; nCounter--)
        {

            nDigit = Integer.parseInt( cardNumber.substring(nCounter,nCounter+1));
            if (nCheck == true)
            {
                nDigit *= 2;

                if (nDigit > 9)
                {
                    // For a doubled digit of 10 to 18, this equals the sum of its two digits: 16
                    // becomes 6 + 1 = 7.
                    nDigit = (nDigit % 10) + 1;
                }
            }

            nSum += nDigit;
            nCheck = !nCheck;

        }

        return nSum % 10 == 0;
    }

    /**
     * Determines the type of card currently given.
     *
     * @param sCardNumber The card number you wish to check.
     * @return One of the CreditCardTypeType elements.
     */
    public static CreditCardTypeType GetCardType(String sCardNumber)
    {
        // Replace spaces
        sCardNumber = sCardNumber.replaceAll(" ", "");
        Log.d("ccnumber", "length " + sCardNumber.length());

        // If the length isn't right, bail
        if (sCardNumber.length() < 4)
        {
            // Fewer than four digits cannot be classified, and returning here keeps the substring
            // calls below in range.
            return CreditCardTypeType.Unknown;
        }

        // Set up for checks
        String check2 = sCardNumber.substring(0, 2);
        String check1 = sCardNumber.substring(0, 1);
        String check3 = sCardNumber.substring(0, 3);
        String check4 = sCardNumber.substring(0, 4);

        // Check for American Express
        if (check2.equalsIgnoreCase("34") || check2.equalsIgnoreCase("37") ||
                check3.equalsIgnoreCase("300") ||
                check3.equalsIgnoreCase("301") ||
                check3.equalsIgnoreCase("302") ||
                check3.equalsIgnoreCase("303") ||
                check3.equalsIgnoreCase("304"))
        {
            return CreditCardTypeType.Amex;
        }

        // Check for Diners Club
        if (check3.equalsIgnoreCase("305") ||
                check2.equalsIgnoreCase("36"))
        {
            return CreditCardTypeType.Dinersclub;
        }

        // Check for Carte Blanche
        if (check2.equalsIgnoreCase("38"))
        {
            return CreditCardTypeType.CarteBlanche;
        }

        // Check for Discover
        if (check4.equalsIgnoreCase("6011") ||
                check3.equalsIgnoreCase("622")
                )
        {
            return CreditCardTypeType.Discover;
        }

        // Check for JCB
        if (check2.equalsIgnoreCase("35") ||
                check4.equalsIgnoreCase("2131") ||
                check4.equalsIgnoreCase("1800")
                )
        {
            return CreditCardTypeType.JCB;
        }
        // Check for MasterCard
        if (check2.equalsIgnoreCase("51") ||
                check2.equalsIgnoreCase("52") ||
                check2.equalsIgnoreCase("53") ||
                check2.equalsIgnoreCase("54") ||
                check2.equalsIgnoreCase("55"))
        {
            return CreditCardTypeType.MasterCard;
        }
        // Check for Visa
        if (check1.equalsIgnoreCase("4"))
        {
            return CreditCardTypeType.Visa;
        }

        if (check3.equalsIgnoreCase("780"))
        {
            return CreditCardTypeType.MACTools;
        }

        // LAST: Invalid Card (none detected)
        return CreditCardTypeType.Unknown;
    }

    /**
     * Checks the number as entered and determines if it is a valid number for that type of card.
     * Basically, checks for digit length based on the type of card.
     *
     * @param cardNumber The card number to check.
     * @return True if the card is valid.
     */
    public static Boolean IsValidNumber(String cardNumber)
    {
        // Check the numbers based on type
        if (PassesLuhnTest(cardNumber) == true)
        {
            // The type is only looked up after the Luhn test passes; any failure falls through to
            // false.
            CreditCardTypeType cardType = GetCardType(cardNumber);
            int cardSize = cardNumber.replaceAll(" ", "").length();

            if (cardType == CreditCardTypeType.Amex)
            {
                if (cardSize == 14 ||
                        cardSize == 15) { return true; }
            }
            if (cardType == CreditCardTypeType.Dinersclub)
            {
                if (cardSize == 14) { return true; }
            }
            if (cardType == CreditCardTypeType.CarteBlanche)
            {
                if (cardSize == 14) { return true; }
            }
            if (cardType == CreditCardTypeType.Discover)
            {
                if (cardSize == 16) { return true; }
            }
            if (cardType == CreditCardTypeType.JCB)
            {
                if (cardSize == 16 || cardSize == 15)
                { return true; }
            }
            if (cardType == CreditCardTypeType.MasterCard)
            {
                if (cardSize == 16) { return true; }
            }
            if (cardType == CreditCardTypeType.Visa)
            {
                if (cardSize == 13 || cardSize == 16)
                { return true; }
            }

            if (cardType == CreditCardTypeType.MACTools)
            {
                if (cardSize == 15 || cardSize == 16)
                { return true; }
            }
        }

        return false;
    }


    /**
     * A simple enum of credit card types.
     */
    public enum CreditCardTypeType
    {
        /**
         * Visa credit card.
         */
        Visa,

        /**
         * Master Card credit card.
         */
        MasterCard,

        /**
         * Discover credit card.
         */
        Discover,

        /**
         * American Express credit card.
         */
        Amex,

        /**
         * JCB credit card.
         */
        JCB,

        /**
         * Diners Club credit card.
         */
        Dinersclub,

        /**
         * Carte Blanche credit card.
         */
        CarteBlanche,

        /**
         * MACTools credit card.
         */
        MACTools,

        /**
         * Unknown credit card.
         */
        Unknown
    }


    /**
     * Unknown, or any type without a branch, returns null, and callers treat null as an
     * unrecognised card.
     */
    public static Drawable GetDrawbaleSource(CreditCardTypeType cardType, Context context){

        if(cardType == CreditCardTypeType.Amex){
            return getDrawable(context,R.mipmap.bt_amex);
        }
        else if(cardType == CreditCardTypeType.CarteBlanche){
            // Carte Blanche uses the same icon as Diners Club.
            return getDrawable(context,R.mipmap.bt_diners);
        }
        else if(cardType == CreditCardTypeType.Dinersclub){
            return getDrawable(context,R.mipmap.bt_diners);
        }
        else if(cardType == CreditCardTypeType.Discover){
            return getDrawable(context,R.mipmap.bt_discover);
        }
        else if(cardType == CreditCardTypeType.JCB){
            return getDrawable(context,R.mipmap.bt_jcb);
        }
        else if(cardType == CreditCardTypeType.MACTools){
            return getDrawable(context,R.mipmap.bt_card_highlighted);
        }
        else if(cardType == CreditCardTypeType.MasterCard){
            return getDrawable(context,R.mipmap.bt_mastercard);
        }
        else if(cardType == CreditCardTypeType.Visa){
            return getDrawable(context,R.mipmap.bt_visa);
        }

        return null;
    }


    /**
     * Names match the enum constant names case-insensitively, so the result of
     * CreditCardTypeType.toString() can be passed straight in.
     */
    public static Drawable GetDrawbaleSource(String cardType, Context context){

        if(cardType.equalsIgnoreCase("Amex")){
            return getDrawable(context,R.mipmap.bt_amex);
        }
        else if(cardType.equalsIgnoreCase("CarteBlanche")){
            return getDrawable(context,R.mipmap.bt_diners);
        }
        else if(cardType.equalsIgnoreCase("Dinersclub")){
            return getDrawable(context,R.mipmap.bt_diners);
        }
        else if(cardType.equalsIgnoreCase("Discover")){
            return getDrawable(context,R.mipmap.bt_discover);
        }
        else if(cardType.equalsIgnoreCase("JCB")){
            return getDrawable(context,R.mipmap.bt_jcb);
        }
        else if(cardType.equalsIgnoreCase("MACTools")){
            return getDrawable(context,R.mipmap.bt_card_highlighted);
        }
        else if(cardType.equalsIgnoreCase("MasterCard")){
            return getDrawable(context,R.mipmap.bt_mastercard);
        }
        else if(cardType.equalsIgnoreCase("Visa")){
            return getDrawable(context,R.mipmap.bt_visa);
        }

        return null;
    }

    public static Drawable getDrawable(Context context, int drawableId){
        // The themed getDrawable overload exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(drawableId, context.getTheme());
        }else {
            return context.getResources().getDrawable(drawableId);
        }
    }
}
