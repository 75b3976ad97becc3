/*
 * Formats amounts given in minor units as currency strings, builds a Wallet payments client that
 * always targets the production environment, and turns entry strings into localized labels through
 * StringResources.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CurrencyUtils {
    /**
     * Codes in this set are formatted as whole amounts. Every other code is treated as having two
     * decimal places, so its amount is divided by 100.
     */
    private static final Set<String> ZERO_DECIMAL_CURRENCIES = new HashSet<>(
            Arrays.asList("BIF", "XAF", "XPF", "CLP", "KMF", "DJF", "GNF",
                    "JPY", "MGA", "PYG", "RWF", "KRW", "VUV", "VND", "XOF"));

    public static String formatCurrency(final String currencyCode, final double amount) {
        final StringBuilder sb = new StringBuilder();
        final String strUpperCode = currencyCode.toUpperCase();
        // The sign is dropped, so -1234 and 1234 produce the same text.
        final double strAmount = Math.abs(amount);

        sb.append(strUpperCode);
        sb.append("$");
        // The code and a literal "$" come before the amount. For example, ("usd", 1234) gives
        // "USD$12.34", and ("jpy", 1500) gives "JPY$1,500" under an English default locale,
        // because NumberFormat groups digits by the default locale.
        if (ZERO_DECIMAL_CURRENCIES.contains(strUpperCode))
            sb.append(NumberFormat.getInstance().format(strAmount));
        else
            sb.append(new DecimalFormat("#0.00").format(strAmount / 100.0));
        return sb.toString();
    }

    /**
     * create a wallet client
     */
    public static PaymentsClient createWalletClient(final Context context){
        Wallet.WalletOptions.Builder wallerOptions = new Wallet.WalletOptions.Builder();
        // production environment
        wallerOptions.setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION);
        return Wallet.getPaymentsClient(context, wallerOptions.build());
    }

    /**
     * An entry without a colon is looked up whole. An entry like "key:12" becomes the label for
     * "key" followed by " 12%". An entry that splits into more or fewer than two parts, such as
     * "a:" or "a:b:c", is dropped, and so is one whose label comes back empty, so the result can
     * be shorter than the input.
     */
    public static List<String> formatEntries(final List<String> entries) {
        List<String> formatList = new ArrayList<>();
        for (String entry : entries) {
            if(entry.contains(":")){
                String[] strings = entry.split(":");
                if(strings.length == 2){
                    String lokaliseString =  StringResources.INSTANCE.getLokaliseString(strings[0]);
                    String percentage = strings[1] + "%";
                    if(!TextUtils.isEmpty(lokaliseString))
                        formatList.add(String.format(Locale.getDefault(), "%s %s",lokaliseString, percentage));
                }
            }else{
                String lokaliseString =  StringResources.INSTANCE.getLokaliseString(entry);
                if(!TextUtils.isEmpty(lokaliseString))
                    formatList.add(lokaliseString);
            }
        }

        return formatList;
    }
}
