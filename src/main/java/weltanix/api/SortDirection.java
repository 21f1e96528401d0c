package weltanix.api;

/**
 * toString gives the display label. getVal gives the short code, visible only inside weltanix.api.
 */
public enum SortDirection {
    ASCENDING("asc", "Ascending"),
    DESCENDING("desc", "Descending"),
    ;

    private String val;
    private String human;

    SortDirection(String val, String human) {
        this.val = val;
        this.human = human;
    }

    @Override
    public String toString() {
        return human;
    }

    String getVal() {
        return val;
    }
}
