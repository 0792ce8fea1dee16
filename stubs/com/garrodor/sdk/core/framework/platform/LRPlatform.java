// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): sign-in and billing. Login
// signs in a guest made then (103); logout forgets them (105, or 106 when nobody is signed in);
// pay answers unpaid (110) unless a test's own call set it to pay (109); queryProductInfo (113)
// gives the products that a test's own call put in the catalogue; exit answers 111. Calls are
// logged under the tag "LRPlatform".
package com.garrodor.sdk.core.framework.platform;

import android.util.Log;

import com.garrodor.sdk.core.entity.PayInfo;
import com.garrodor.sdk.core.entity.Product;
import com.garrodor.sdk.core.entity.RoleInfo;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.framework.LRSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LRPlatform {
    private static final String TAG = "LRPlatform";
    private static final LRPlatform INSTANCE = new LRPlatform();

    private final Map<String, Product> catalogue = new HashMap<>();
    private UserInfo user;
    private boolean pays;

    private LRPlatform() {
    }

    public static LRPlatform getInstance() {
        return INSTANCE;
    }

    public void login() {
        user = new UserInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Log.i(TAG, "login guest " + user.getId());
        LRSdk.postResult(103, user);
    }

    public UserInfo getUserInfo() {
        return user;
    }

    public void logout() {
        if (user == null) {
            LRSdk.postResult(106, "nobody is signed in");
            return;
        }
        Log.i(TAG, "logout " + user.getId());
        user = null;
        LRSdk.postResult(105, null);
    }

    public void pay(PayInfo payInfo) {
        Log.i(TAG, "pay " + payInfo);
        if (pays) {
            LRSdk.postResult(109, payInfo);
        } else {
            LRSdk.postResult(110, "not paid");
        }
    }

    /**
     * For a test's own call only: whether billing answers paid.
     */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    /**
     * For a test's own call only: puts a product in the catalogue.
     */
    public void addProduct(Product product) {
        catalogue.put(product.getOriginalIdentifier(), product);
    }

    public void queryProductInfo(List<String> ids) {
        Log.i(TAG, "queryProductInfo " + ids);
        List<Product> products = new ArrayList<>();
        for (String id : ids) {
            if (catalogue.containsKey(id)) {
                products.add(catalogue.get(id));
            }
        }
        LRSdk.postResult(113, products);
    }

    public void exit() {
        Log.i(TAG, "exit");
        LRSdk.postResult(111, null);
    }

    public boolean isFunctionSupported(String name) {
        return "showUserCenter".equals(name);
    }

    public void callFunction(String name) {
        Log.i(TAG, "callFunction " + name);
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        Log.i(TAG, "setRoleInfo " + roleInfo);
    }

    public void updateRoleInfo(String first, String second) {
        Log.i(TAG, "updateRoleInfo " + first + " " + second);
    }
}
