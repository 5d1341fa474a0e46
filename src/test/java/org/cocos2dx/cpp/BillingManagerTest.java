/*
 * Drives BillingManager from the engine's side through its JNI entry points while PlayStoreStandIn
 * answers on the main looper, then reads what reached the engine. Every test starts unconnected,
 * with no manager and two products on sale.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class BillingManagerTest extends AppTestBase {

    @Before
    public void startWithNoBillingManager() {
        // Static state outlives a test within one process, so the singleton and the connection
        // flag are reset before launch.
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BillingManager.class, "isConnectService", false);
        PlayStoreStandIn.addProduct("gems_100", "100 gems", "A bag of gems", "$0.99", 990000L);
        PlayStoreStandIn.addProduct("gems_500", "500 gems", "A chest of gems", "$3.99", 3990000L);
        launch();
    }

    /** The engine queries both products, connects and asks for one. */
    private void connectWithProducts() {
        BillingManager.querySkuDetailsAsyncJNI(new String[] {"gems_100", "gems_500"});
        BillingManager.initBillingManagerJNI();
        idle();
    }

    private List<String> lastHeard() {
        return Engine.heard.get(Engine.heard.size() - 1);
    }

    @Test
    public void queryIsKeptUntilConnectedAndAnUnpaidFlowIsReported() {
        // Left owned before connecting; the test expects connecting to consume it.
        Purchase left = PlayStoreStandIn.buy("gems_500");
        BillingManager.querySkuDetailsAsyncJNI(new String[] {"gems_100", "gems_500"});
        // Only launch's prepared call so far, so the query sends nothing before the connection.
        assertEquals(Arrays.asList("prepared"), heardNames());

        BillingManager.initBillingManagerJNI();
        idle();
        // One string per product in query order, with the price in micros, so $0.99 appears as
        // 990000.
        assertEquals(Arrays.asList("onSkuDetailsResponseCPP",
                "sku[gems_100]price[$0.99]title[100 gems]description[A bag of gems]originalPriceAmountMicros[990000]",
                "sku[gems_500]price[$3.99]title[500 gems]description[A chest of gems]originalPriceAmountMicros[3990000]"),
                lastHeard());
        assertFalse(PlayStoreStandIn.owned().contains(left));

        BillingManager.launchBillingFlowJNI("gems_100");
        idle();
        // An unpaid flow comes back as USER_CANCELED, reported as code 1 with its debug message.
        assertEquals(Arrays.asList("onPurchaseUpdatedCPP", "1", "The player did not pay."), lastHeard());
    }

    @Test
    public void paidPurchaseIsReportedAndConsumed() {
        connectWithProducts();
        PlayStoreStandIn.payNextPurchase();
        BillingManager.launchBillingFlowJNI("gems_500");
        idle();

        List<String> paid = lastHeard();
        // Code 0 is OK. The test expects the product id at 3, the order id at 4, the purchase JSON
        // at 5 and the token at 6, and the JSON must hold the same order id and token.
        assertEquals(Arrays.asList("onPurchaseUpdatedCPP", "0"), paid.subList(0, 2));
        assertEquals("gems_500", paid.get(3));
        assertTrue(paid.get(5).contains("\"orderId\":\"" + paid.get(4) + "\""));
        assertTrue(paid.get(5).contains("\"purchaseToken\":\"" + paid.get(6) + "\""));
        assertFalse(paid.get(7).isEmpty());
        // Nothing left owned means the paid purchase was consumed after it was reported.
        assertTrue(PlayStoreStandIn.owned().isEmpty());
    }

    @Test
    public void unknownProductIsOnlyLogged() {
        connectWithProducts();
        int heard = Engine.heard.size();
        BillingManager.launchBillingFlowJNI("never_queried");
        idle();
        // An id that was never queried produces no engine call, only a log line.
        assertEquals(heard, Engine.heard.size());
        assertEquals("ProductDetails not found for SKU: never_queried",
                ShadowLog.getLogsForTag("BillingManager").get(ShadowLog.getLogsForTag("BillingManager").size() - 1).msg);
    }

    @Test
    public void syncRefusesATooSmallDestination() {
        assertThrows(IllegalArgumentException.class,
                () -> BillingManager.syncSkuDetailsFrom(new String[] {"a", "b"}, new String[1]));
    }
}
