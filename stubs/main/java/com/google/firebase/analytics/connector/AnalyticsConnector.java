package com.google.firebase.analytics.connector;

/**
 * The analytics connector that AnalyticsConnectorImpl hands out.
 */
public interface AnalyticsConnector {
}
