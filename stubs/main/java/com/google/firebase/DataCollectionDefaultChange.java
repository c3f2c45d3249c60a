package com.google.firebase;

/**
 * Stand-in for the app's data-collection change event: enabled is the new setting.
 */
public class DataCollectionDefaultChange {
    public final boolean enabled;

    public DataCollectionDefaultChange(boolean enabled) {
        this.enabled = enabled;
    }
}
