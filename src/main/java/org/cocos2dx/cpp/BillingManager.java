/*
 * Bridges Google Play Billing to native code for one-time in-app products: it fetches product
 * details, launches purchases and consumes them so they can be bought again. initBillingManagerJNI
 * must run first, because it builds the single instance from BaseUtils' activity and starts the
 * connection. A product query made before setup succeeds is kept in cacheSkuArray and replayed
 * once the connection is up. Each successful query refills cachedProductDetailsMap, which
 * launchBillingFlowJNI needs, so a purchase can start only for a product that an earlier query
 * returned. Purchase results arrive here through PurchasesUpdatedListener and go to native code as
 * string arrays.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Set once by initBillingManagerJNI, and dereferenced by the static methods and the callbacks.
     */
    private static BillingManager instance;
    /**
     * Product ids asked for before the connection was up. Each such call replaces the array, and
     * it is not cleared after the replay.
     */
    private static String[] cacheSkuArray;
    private static BillingClient sbillingClient;
    private static Activity sActivity;
    private static final String TAG = "BillingManager";

    // 定义连接状态变量
    private static boolean isConnectService = false;
    /**
     * Keyed by product id. It is emptied and refilled on each successful query, so ids missing
     * from the latest query are dropped.
     */
    private static Map<String, ProductDetails> cachedProductDetailsMap = new HashMap<>();


    // 由C++实现的JNI回调
    public native void onSkuDetailsResponseCPP(String[] products);
    /**
     * On success the array has 7 entries, with "0" at index 0 and the sku, order id, original
     * JSON, purchase token and signature at indexes 2 to 6. On failure it has 2 entries: the
     * response code and the debug message.
     */
    public native void onPurchaseUpdatedCPP(String[] successObj);

    /**
     * The builder registers this object as the purchase listener, so every purchase result arrives
     * in onPurchasesUpdated.
     */
    public BillingManager(Activity activity) {
        sActivity = activity;
        sbillingClient = BillingClient.newBuilder(sActivity)
                .setListener(this) // PurchasesUpdatedListener
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * While not connected, the ids are only copied into cacheSkuArray, and native code hears
     * nothing until setup replays them.
     */
    public static void querySkuDetailsAsyncJNI(String[] productIds) {

        Log.d(TAG, "querySkuDetailsAsyncJNI " +  Arrays.toString(productIds));
        if(!isConnectService)
        {
            cacheSkuArray = new String[productIds.length];
            syncSkuDetailsFrom(productIds, cacheSkuArray);
            return;
        }

        // 构建productIds的List
        List<String> productList = Arrays.asList(productIds);

        // This listener runs only when the inner query returned OK with a list; a failed query is
        // only logged there, and native code gets no answer.
        instance.queryProductDetailsAsync(productList, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {

                List<ProductDetails> productDetailsList =  null;
                if (queryProductDetailsResult != null) {
                    productDetailsList = queryProductDetailsResult.getProductDetailsList();
                }
                if (productDetailsList != null && !productDetailsList.isEmpty()) {
                    // The array is sized to the result count. A product with no one-time offer is
                    // skipped and leaves a null slot at its index.
                    String[] succObj = new String[productDetailsList.size()];
                    for (int i = 0; i < productDetailsList.size(); i++) {
                        ProductDetails productDetails = productDetailsList.get(i);
                        if(productDetails == null || productDetails.getOneTimePurchaseOfferDetails() == null) continue;

                        // id
                        StringBuilder details = new StringBuilder();
                        // Each entry is a run of key[value] fields, for example
                        // sku[coins]price[$0.99]title[..]description[..]originalPriceAmountMicros[990000],
                        // where micros are the price times one million.
                        details.append("sku[").append(productDetails.getProductId()).append("]");

                        // 价格
                        details.append("price[").append(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()).append("]");

                        // title
                        details.append("title[").append(productDetails.getTitle()).append("]");

                        // description
                        details.append("description[").append(productDetails.getDescription()).append("]");

                        // 原价 微单位
                        details.append("originalPriceAmountMicros[").append(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()).append("]");

                        succObj[i] = details.toString();
                    }
                    instance.onSkuDetailsResponseCPP(succObj);
                } else {
                    Log.w(TAG, "onProductDetailsResponse: empty");
                    // An empty array is sent when the result is null or has no products.
                    instance.onSkuDetailsResponseCPP(new String[0]);
                }
            }
        });
    }

    /**
     * Looks only in the local cache. For a product that no earlier successful query returned, an
     * error is logged and native code is not told.
     */
    public static void launchBillingFlowJNI(String productId) {
        // 构建商品信息
        ProductDetails productDetails = getProductDetails(productId);
        if (productDetails != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(
                            Arrays.asList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()))
                    .build();

            // 启动支付流程
            sbillingClient.launchBillingFlow(sActivity, billingFlowParams);
        } else {
            Log.e(TAG, "ProductDetails not found for SKU: " + productId);
        }
    }

    /**
     * Later calls do nothing. BaseUtils.init must have run first, so that getActivity returns the
     * activity.
     */
    public static void initBillingManagerJNI() {
        Log.d(TAG, "initBillingManagerJNI: ");
        if(instance == null)
        {
            instance = new BillingManager(BaseUtils.getActivity());
            instance.startConnection();
        }
    }

    /**
     * Only the first purchase in the list is handled. If that purchase is not yet PURCHASED (for
     * example, pending), the method returns without telling native code, and a later callback
     * reports it once it completes.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        String[] errObj = null;
        String[] succObj = null;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            succObj = new String[7];
            // Index 0 holds "0" on success, while failure arrays hold the numeric response code
            // there, so native code can tell the cases apart by the first entry.
            succObj[0] = "0";

            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    // 支付尚未完成（如待处理），完成后会再次回调
                    Log.d(TAG, "Purchase not completed yet, state: " + purchase.getPurchaseState());
                    return;
                }
                // 处理购买项目
                // 消耗商品
                handlePurchase(purchase, succObj);
                break;
            }
            instance.onPurchaseUpdatedCPP(succObj);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 处理用户取消支付
            Log.d(TAG, "User canceled the purchase.");
            // A cancel and any other failure produce the same two-entry array, told apart only by
            // the response code at index 0.
            errObj = new String[2];
            errObj[0] = String.valueOf(billingResult.getResponseCode());
            errObj[1] = billingResult.getDebugMessage();

            instance.onPurchaseUpdatedCPP(errObj);
        } else {
            // 处理其他支付失败情况
            Log.e(TAG, "Purchase failed: " + billingResult.getDebugMessage());
            errObj = new String[2];
            errObj[0] = String.valueOf(billingResult.getResponseCode());
            errObj[1] = billingResult.getDebugMessage();
            instance.onPurchaseUpdatedCPP(errObj);
        }
    }

    /**
     * Copies src into the start of des and throws if des is shorter. A longer des keeps its extra
     * entries, and an empty src copies nothing.
     */
    public static void syncSkuDetailsFrom(String[] src, String[] des) {
        if(des.length < src.length) {
            throw new IllegalArgumentException("Destination array is not large enough.");
        }
        System.arraycopy(src, 0, des, 0, src.length);
    }

    /**
     * The consume is started before the fields are read, and it runs asynchronously, so native
     * code is told of the purchase before the consume is confirmed. A failed consume is only
     * logged. Consuming is what lets the same product be bought again.
     */
    private void handlePurchase(Purchase purchase, String[] succObj) {
        // 分析Purchase对象

        // 先消耗商品
        consumePurchase(purchase);

        List<String> skus = purchase.getSkus();
        // An empty sku list gives the string "Unknown SKU" instead of an exception from get(0).
        String sku = skus.isEmpty() ? "Unknown SKU" : skus.get(0);

        String orderId = purchase.getOrderId();
        long purchaseTime = purchase.getPurchaseTime();
        String purchaseToken = purchase.getPurchaseToken();

        // 在这里可以添加其他purchase对象分析的代码

        Log.d(TAG, "Purchase details:");
        Log.d(TAG, "SKU: " + sku);
        succObj[2] = sku;
        Log.d(TAG, "Order ID: " + orderId);
        succObj[3] = orderId;
        Log.d(TAG, "Purchase Time: " + purchaseTime);
        Log.d(TAG, "getOriginalJson: " + purchase.getOriginalJson());
        succObj[4] = purchase.getOriginalJson();
        succObj[5] = purchaseToken;
        Log.d(TAG, "getSignature: " + purchase.getSignature());
        succObj[6] = purchase.getSignature();

        Log.d(TAG, "handlePurchase.");
    }

    /**
     * Does nothing when already connected. A disconnect clears the flag and reconnects at once. A
     * setup that does not return OK is only logged and leaves the flag false, so later product
     * queries keep being cached.
     */
    private void startConnection() {
        // 判断是否已经连接
        if(isConnectService) {
            Log.d(TAG, "Already connected to the billing service.");
            return;
        }
        sbillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "Billing Service disconnected.");
                isConnectService = false;

                startConnection();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Billing Client setup finished successfully.");
                    isConnectService = true;

                    // Leftover purchases are consumed before any cached query is replayed.
                    handlePendingPurchases();

                    if(cacheSkuArray != null && cacheSkuArray.length > 0) {
                        // The replay goes back through querySkuDetailsAsyncJNI, which now sees the
                        // flag set and runs the real query.
                        querySkuDetailsAsyncJNI(cacheSkuArray);
                    }

                } else {
                    Log.e(TAG, "Billing Client setup failed: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Consumes by purchase token; the result is only logged, and nothing is sent to native code.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        sbillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 消耗成功
                    Log.d(TAG, "consumePurchase: success");
                } else {
                    // 消耗失败
                    Log.e(TAG, "consumePurchase: failed " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Queries every id as an INAPP product. On success the cache is refilled before the caller's
     * listener runs, and on failure that listener is never called. When the client is not ready,
     * the request is dropped and a reconnect is started.
     */
    public void queryProductDetailsAsync(List<String> productIds, ProductDetailsResponseListener listener) {
        if (sbillingClient.isReady()) {
            Log.d(TAG, String.format("queryProductDetailsAsync %d", productIds.size()));

            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String productId : productIds) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build();

            sbillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                        // 商品查询成功，保存商品详情
                        cachedProductDetailsMap.clear();
                        Log.d(TAG, String.format("onProductDetailsResponse: size %d", productDetailsList.size()));
                        for (ProductDetails productDetails : productDetailsList) {
                            cachedProductDetailsMap.put(productDetails.getProductId(), productDetails);
                        }
                        listener.onProductDetailsResponse(billingResult, queryProductDetailsResult);
                    } else {
                        // 商品查询失败
                        Log.e(TAG, "Failed to query product details: " + billingResult.getDebugMessage());
                    }
                }
            });
        } else {
            Log.e(TAG, "Billing Client is not ready.");
            startConnection();
        }
    }

    // 获取本地缓存的商品详情
    private static ProductDetails getProductDetails(String productId) {
        return cachedProductDetailsMap.get(productId);
    }

    /**
     * Owned purchases found at connect that are PURCHASED and not yet acknowledged are consumed
     * here, without being reported through onPurchaseUpdatedCPP.
     */
    private void handlePendingPurchases() {
        sbillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (purchases != null && !purchases.isEmpty()) {
                    Log.d(TAG, "handlePendingPurchases: found " + purchases.size() + " purchases");
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                            // 消耗已购买但未确认的商品
                            Log.d(TAG, "handlePendingPurchases: consuming " + purchase.getSkus());
                            consumePurchase(purchase);
                        }
                    }
                } else {
                    Log.d(TAG, "handlePendingPurchases: no pending purchases");
                }
            }
        });
    }
}
