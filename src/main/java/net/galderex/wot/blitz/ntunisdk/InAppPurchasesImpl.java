/*
 * Starts SDK purchases and reports their outcome to native code. checkOrder writes the player's
 * host id, uid and guid into the SDK, adds a game-money amount on the bilibili_sdk channel, and
 * submits a one-unit CNY order. The SDK later calls orderCheckDone, which translates the status
 * code and passes order id, product id, status and error reason to the native onOrderCheckDone.
 * Separately, getProductList turns the SDK's product table into a JSON array with a
 * locale-formatted CNY price for each item.
 */
package net.galderex.wot.blitz.ntunisdk;

import com.dava.engine.DavaLog;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchasesImpl implements InAppPurchases, OnOrderCheckListener {

    private native void onOrderCheckDone(String orderId, String sku, int status, String error);

    @Override
    public void checkOrder(int hostId, String playerId, String guid, String playerDisplayName, String sku) {
        // These values are set on the shared SdkMgr instance before ntCheckOrder, so the order is
        // submitted after the player's data is in place.
        SdkMgr.getInst().setPropInt("USERINFO_HOSTID", hostId);
        SdkMgr.getInst().setUserInfo("USERINFO_UID", playerId);
        SdkMgr.getInst().setPropStr("UNISDK_EXT_INFO", guid);

        if (SdkMgr.getInst().getAppChannel().equals("bilibili_sdk")){
            SdkMgr.getInst().setPropInt("GAME_MONEY", getGameMoneyPropByProductId(sku));
        }

        OrderInfo order = new OrderInfo(sku);
        order.setCount(1);
        order.setOrderDesc(playerDisplayName);
        order.setOrderCurrency("CNY");
        SdkMgr.getInst().ntCheckOrder(order);
    }

    /**
     * Fixed table from product id to the GAME_MONEY value, used only on the bilibili_sdk channel.
     * Example: ma67.cbt.negold128 gives 6500, and any id not listed gives 1.
     */
    private static int getGameMoneyPropByProductId(String sku) {
        if (sku.equals("ma67.cbt.negold648")) {
            return 37500;
        }
        if (sku.equals("ma67.cbt.negold328")) {
            return 17000;
        }
        if (sku.equals("ma67.cbt.negold128")) {
            return 6500;
        }
        if (sku.equals("ma67.cbt.negold68")) {
            return 3200;
        }
        if (sku.equals("ma67.cbt.negold30")) {
            return 1200;
        }
        return 1;
    }

    /**
     * Several SDK codes collapse into one native value: 2, 5 and 10 give 0; 0, 1 and 4 give 6; 7,
     * 8, 9 and 11 give 1, 2, 3 and 5; 3, 6 and any unlisted code give 4.
     */
    private int getOrderStatus(OrderInfo order) {
        // Maps the SDK order status code to the status value expected by native code
        switch (order.getOrderStatus()) {
            case 2:
            case 5:
            case 10:
                return 0;
            case 0:
            case 1:
            case 4:
                return 6;
            case 7:
                return 1;
            case 8:
                return 2;
            case 9:
                return 3;
            case 11:
                return 5;
            case 3:
            case 6:
            default:
                return 4;
            }
    }

    @Override
    public void orderConsumeDone(OrderInfo order) {
    }

    @Override
    public void orderCheckDone(OrderInfo order) {
        DavaLog.d("DAVA","NetEase orderCheckDone "+order.getOrderStatus());
        // Only the status is translated; order id, product id and error reason pass through as the
        // SDK gives them.
        onOrderCheckDone(order.getOrderId(), order.getProductId(), getOrderStatus(order), order.getOrderErrReason());
    }

    @Override
    public String getProductList() {
        // Hashtable iteration order is unspecified, so the array order can differ between calls; a
        // table with no entries yields an empty array.
        Hashtable<String, OrderInfo.ProductInfo> productList = OrderInfo.getProductList();
        DavaLog.d("DAVA","NetEase begin product list");

        JSONArray result = new JSONArray();
        for (Map.Entry<String, OrderInfo.ProductInfo> pair : productList.entrySet()) {
            JSONObject jo = new JSONObject();
            try {
                OrderInfo.ProductInfo productInfo = pair.getValue();
                DavaLog.d("DAVA","NetEase product "+productInfo.productName);
                jo.put("name", productInfo.productName);
                jo.put("id", productInfo.productId);
                jo.put("price", productInfo.productPrice);

                String formattedPrice = formatPrice(productInfo.productPrice, "CNY");
                jo.put("formattedPrice", formattedPrice);
                result.put(jo);
            } catch (JSONException e) {
                DavaLog.d("DAVA","NetEase failed to build product list");
                e.printStackTrace();
            }
        }

        DavaLog.d("DAVA","NetEase product list json: "+result.toString());

        return result.toString();
    }

    /**
     * Keeps the default locale's symbol placement and separators but forces the given currency and
     * its default fraction digits, so for CNY a price of 6 is shown as 6.00 with the locale's
     * currency sign.
     */
    private static String formatPrice(double price, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setCurrency(currency);
        nf.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return nf.format(price);
    }
}
