/*
 * Stand-in for the Play Store behind Play Billing (a billing service, not rebuilt here). It holds
 * the products on sale and the purchases the player owns. Nothing is on sale until a test or a run
 * adds it with addProduct. A billing flow is unpaid unless a test's own call to payNextPurchase()
 * pays the next one. A purchase's signature is the Base64 SHA-256 digest of its JSON (the real
 * store signs it with its own key).
 */
package com.android.billingclient.api;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStoreStandIn {
    static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    static final List<Purchase> owned = new ArrayList<>();
    static boolean payNext = false;

    public static void addProduct(String productId, String title, String description, String formattedPrice, long priceAmountMicros) {
        products.put(productId, new ProductDetails(productId, title, description, formattedPrice, priceAmountMicros));
    }

    /** Test only: the player pays in the next billing flow. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** The player pays for a product on sale; the purchase is owned until it is consumed. */
    public static Purchase buy(String productId) {
        if (!products.containsKey(productId)) {
            throw new IllegalArgumentException("not on sale: " + productId);
        }
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false)
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json, Base64.getEncoder().encodeToString(digest));
            owned.add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Purchase> owned() {
        return new ArrayList<>(owned);
    }
}
