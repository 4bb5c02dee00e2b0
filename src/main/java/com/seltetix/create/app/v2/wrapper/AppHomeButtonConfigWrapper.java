package com.seltetix.create.app.v2.wrapper;

/** One button of the layout 3 home: "1" call us, "2" directions, "3" tell a friend. */
public class AppHomeButtonConfigWrapper {

    /**
     * Access setting of the module the button opens.
     */
    private String appAccess;
    private String identifier;
    private String title;
    /**
     * A string, "1", "2" or "3" as in the class comment, not a number.
     */
    private String homeButtonNumber;

    public String getAppAccess() {
        return appAccess;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getHomeButtonNumber() {
        return homeButtonNumber;
    }
}
