/*
 * Contract to check a purchase order for a player and sku, and to list products.
 */
package net.galderex.wot.blitz.ntunisdk;

public interface InAppPurchases {
    void checkOrder(int hostId, String playerId, String guid, String playerDisplayName, String sku);

    String getProductList();
}
