/*
 * Reports whether a text parses as a decimal number within fixed bounds; text that does not parse
 * yields false instead of an exception.
 */
package com.cyrotec.app.util;

public class ValidateUtils {

    public static boolean isPriceValidate(String price) {
        try{
            Double _price =  Double.parseDouble(price);
            // Both bounds are exclusive, so "0" and "100000000" fail while "0.01" passes.
            return _price > 0 && _price < 100000000;
        } catch(NumberFormatException ex){
            return false;
        }
    }

    public static boolean isPriceValidateInEdit(String amount) {
        try{
            Double _amount = Double.valueOf(amount);
            // Only the upper bound is checked, so "0" and "-5" pass here.
            return _amount < 100000000;
        } catch(NumberFormatException ex){
            return false;
        }
    }

    public static boolean isAmountValidateInEdit(String amount) {
        try{
            Double _amount = Double.valueOf(amount);
            return _amount< 100000000;
        } catch(NumberFormatException ex){
            return false;
        }
    }
}
