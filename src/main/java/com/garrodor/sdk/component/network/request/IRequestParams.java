/*
 * Lets a request read its parameters as one name-to-value map.
 */
package com.garrodor.sdk.component.network.request;

import java.util.Map;

/**
 * Parameters that a request carries, as name and value.
 */
public interface IRequestParams {
    Map<String, String> mapValue();
}
