/*
 * Holds one event's fields as strings, the form in which the event list shows them and
 * EventAdaptor reads them. Every field has a plain getter and setter, and nothing is checked or
 * converted.
 */
package alrovex.microvistatech.com.alrovex.adapter;

public class EventBean {
    private String EventID;
    private String Title;
    private String Venue;
    private String Date;
    /**
     * EventAdaptor renders Description through Html.fromHtml, so the value may contain markup.
     */
    private String Description;
    private String Fees;
    private String CEPHours;

    private String UserID;
    private String Category;
    private String Faculty;
    /**
     * EventAdaptor treats Attachment as a download URL, and the part after its last slash becomes
     * the saved file name.
     */
    private String Attachment;
    private String SendNotification;
    /**
     * srNo is shown in both the summary row and the details card, separately from EventID.
     */
    private String srNo;

    /**
     * Argument order differs from field order: srNo comes first, then the event ID, title, venue,
     * date, description, fees, CEP hours, user ID, category, faculty, attachment and
     * SendNotification value. All are strings, so a swapped pair compiles and only shows as wrong
     * text on screen.
     */
    public EventBean(String srNo, String eventID, String title, String venue, String date, String description, String fees, String CEPHours, String userID, String category, String faculty, String attachment, String sendNotification) {
        this.srNo = srNo;
        // The capitalized field names differ from the lowercase parameters, so these assignments
        // need no "this."; only srNo and CEPHours share a parameter's exact name and need it.
        EventID = eventID;
        Title = title;
        Venue = venue;
        Date = date;
        Description = description;
        Fees = fees;
        this.CEPHours = CEPHours;
        UserID = userID;
        Category = category;
        Faculty = faculty;
        Attachment = attachment;
        SendNotification = sendNotification;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getFaculty() {
        return Faculty;
    }

    public void setFaculty(String faculty) {
        Faculty = faculty;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getSendNotification() {
        return SendNotification;
    }

    public void setSendNotification(String sendNotification) {
        SendNotification = sendNotification;
    }

    public String getSrNo() {
        return srNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String eventID) {
        EventID = eventID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getVenue() {
        return Venue;
    }

    public void setVenue(String venue) {
        Venue = venue;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getFees() {
        return Fees;
    }

    public void setFees(String fees) {
        Fees = fees;
    }

    public String getCEPHours() {
        return CEPHours;
    }

    public void setCEPHours(String CEPHours) {
        this.CEPHours = CEPHours;
    }
}
