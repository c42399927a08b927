/*
 * Holds the mutable state of one in-app product, keyed by an ID and a forever flag given at
 * construction. Setters fill in price text, price code and micros, title, description and a
 * details object, plus flags for loading, buying, requesting and pending handling. The only real
 * logic is in setPrice, which uses resetCurrency to replace the currency marker in a store price
 * string while keeping the amount.
 */
package com.dratatec.ownengine.sdk.iap;

import androidx.annotation.Keep;

import m2.j;

@Keep
public class IAPData
{
    private String iapID;
    private String price;
    /**
     * priceCode stays null and priceMicros stays 0 until setPriceData runs.
     */
    private String priceCode;
    private long priceMicros;
    private boolean isForever;
    private String title;
    private String desc;
    private boolean isFinishLoaded;
    private j productDetails;
    private boolean bought;
    private boolean requesting;
    private boolean pendingProcessed;

    public IAPData(String iapID, boolean isForever)
    {
        this.iapID = iapID;
        // Shown as "N/A" until setPrice is called.
        price = "N/A";
        this.isForever = isForever;
        title = "";
        desc = "";
        isFinishLoaded = false;
        productDetails = null;
        bought = false;
        requesting = false;
        pendingProcessed = false;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getIapID()
    {
        return iapID;
    }

    public String getPrice()
    {
        return price;
    }

    public String getPriceCode()
    {
        return priceCode;
    }

    public long getPriceMicros()
    {
        return priceMicros;
    }

    public j getProductDetails()
    {
        return productDetails;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isBought()
    {
        return bought;
    }

    public boolean isFinishLoaded()
    {
        return isFinishLoaded;
    }

    public boolean isForever()
    {
        return isForever;
    }

    public boolean isPendingProcessed()
    {
        return pendingProcessed;
    }

    public boolean isRequesting()
    {
        return requesting;
    }

    // Keeps the amount and puts the given currency where the original symbol stood
    public String resetCurrency(String s, String currency) {
        // Digits, spaces, dots and commas count as the amount, and any other character as symbol.
        // Only the position of the first symbol character decides where currency goes. For
        // example, with currency "€": "US$ 1,99" gives "€ 1,99", "1,99 zł" gives "1,99 €", and
        // "Rs.100" gives "€100". A string with no symbol comes back unchanged, and "" gives "".
        int i;
        String amount = "";
        String symbols = "";
        boolean foundSymbol = false;
        boolean symbolFirst = true;
        boolean lastWasAmount = true;

        for(i = 0; i < s.length(); i++) {
            if(Character.isDigit(s.charAt(i)) || s.charAt(i) == ' ' || s.charAt(i) == '.' || s.charAt(i) == ',') {
                // a dot directly after a symbol belongs to the symbol
                if(!lastWasAmount && s.charAt(i) == '.')
                    continue;
                amount = amount + s.charAt(i);
                lastWasAmount = true;
                continue;
            }
            if(!foundSymbol) {
                symbolFirst = i == 0;
                foundSymbol = true;
            }
            symbols = symbols + s.charAt(i);
            lastWasAmount = false;
        }

        if(foundSymbol)
            if(symbolFirst)
                amount = currency + amount;
            else
                amount = amount + currency;
        return amount;
    }

    public void setBought(boolean bought)
    {
        this.bought = bought;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setFinishLoaded(boolean isFinishLoaded)
    {
        this.isFinishLoaded = isFinishLoaded;
    }

    public void setPendingProcessed(boolean pendingProcessed)
    {
        this.pendingProcessed = pendingProcessed;
    }

    public void setPrice(String s, String currency) {
        String formatted = "";
        String normalized="";
        // Non-breaking spaces become plain spaces, so resetCurrency counts them as part of the
        // amount.
        normalized = s.replace("\u00A0", " ");
        formatted = resetCurrency(normalized, currency);
        // An empty result falls back to the normalized text. For example, s "$" with currency ""
        // yields "", so price becomes "$".
        if(formatted.compareTo("") == 0) {
            price = normalized;
        } else {
            price = formatted;
        }
    }

    public void setPriceData(String priceCode, long priceMicros)
    {
        this.priceCode = priceCode;
        this.priceMicros = priceMicros;
    }

    public void setProductDetails(j skudetails)
    {
        productDetails = skudetails;
    }

    public void setRequesting(boolean requesting)
    {
        this.requesting = requesting;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
