package c.a.b;

/**
 * Stand-in for the Firebase app object: whether it is the default app (k()) and whether data
 * collection is on by default (j()).
 */
public class b_2 {
    private final boolean defaultApp;
    private final boolean dataCollectionDefaultEnabled;

    public b_2(boolean defaultApp, boolean dataCollectionDefaultEnabled) {
        this.defaultApp = defaultApp;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public boolean k() {
        return defaultApp;
    }

    public boolean j() {
        return dataCollectionDefaultEnabled;
    }
}
