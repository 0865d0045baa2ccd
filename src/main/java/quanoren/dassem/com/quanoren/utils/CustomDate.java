package quanoren.dassem.com.quanoren.utils;

/**
 * A day of a chart's time frame: the full date text that days are stored under, and the short
 * label shown on the chart's axis.
 */
public class CustomDate {
    private String date;
    private String label;

    /**
     * Both values are kept exactly as given, without checks or parsing.
     */
    public CustomDate(String date, String label) {
        this.date = date;
        this.label = label;
    }

    public String getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }
}
