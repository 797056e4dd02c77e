package alrovex.microvistatech.com.alrovex.adapter;

/**
 * One past chairman: serial number, term and name, all kept as given.
 */
public class ChairmenListBean {
    private String SrNo;
    private String Year;
    private String Name;

    /**
     * All three are kept as text, so a term given as a range or a serial with letters fits without
     * parsing.
     */
    public ChairmenListBean(String srNo, String year, String name) {
        SrNo = srNo;
        Year = year;
        Name = name;
    }

    public String getSrNo() {
        return SrNo;
    }

    public String getYear() {
        return Year;
    }

    public String getName() {
        return Name;
    }
}
