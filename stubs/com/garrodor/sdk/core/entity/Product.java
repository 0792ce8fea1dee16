// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): a product of the store's catalogue.
package com.garrodor.sdk.core.entity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Product {
    private final String originalIdentifier;
    private final String price;

    public Product(String originalIdentifier, String price) {
        this.originalIdentifier = originalIdentifier;
        this.price = price;
    }

    public String getOriginalIdentifier() {
        return originalIdentifier;
    }

    public String getPrice() {
        return price;
    }

    public String toJsonString() {
        Map<String, String> map = new HashMap<>();
        map.put("originalIdentifier", originalIdentifier);
        map.put("price", price);
        return new JSONObject(map).toString();
    }
}
