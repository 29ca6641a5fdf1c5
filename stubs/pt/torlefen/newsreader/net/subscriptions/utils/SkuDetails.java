/* Part of the in-app billing stand-in (see IabHelper): a product's store details. The stand-in knows no price. */
package pt.torlefen.newsreader.net.subscriptions.utils;

public class SkuDetails {

    String sku;
    String price = "";

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
