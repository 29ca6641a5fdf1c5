/*
 * Holds the ad row type values shared by the item classes, plus the row-type accessor.
 */
package pt.torlefen.newsreader.adapters.builders;

public interface IFragmentListItemsBuilder {

    public int AD_ADMOB_TYPE = 1;
    public int AD_LUSA_TYPE = 2;

    public int getType();

}
