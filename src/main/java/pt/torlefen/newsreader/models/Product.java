/*
 * Pairs a product's ID, name, duration and month count with its purchase and SKU details, and
 * productId is read from the JSON key productID through Gson.
 */
package pt.torlefen.newsreader.models;

import com.google.gson.annotations.SerializedName;

import pt.torlefen.newsreader.net.subscriptions.utils.Purchase;
import pt.torlefen.newsreader.net.subscriptions.utils.SkuDetails;

public class Product {

    @SerializedName("productID")
    public int productId;

    public String productName;

    public String subscriptionDuration;

    public String sku;

    public int months;

    public Purchase purchase;

    public SkuDetails details;
}
