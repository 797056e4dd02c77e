/*
 * Holds one person's listing: name, designation, office and mobile contact, email and an image
 * reference. All are strings, set once in the constructor and read through getters, with no
 * setters.
 */
package alrovex.microvistatech.com.alrovex.adapter;

/**
 * One office bearer or committee member; memberImage is the name of a drawable.
 */
public class BearerAndMCMBean {
    private String Name;
    private String MemberImage;
    private String Designation;
    private String OfficeContact;
    private String MobileContact;
    private String Email;

    /**
     * Values are kept exactly as passed, with no trimming or null checks, so a null or empty
     * contact reaches whatever reads the getter.
     */
    public BearerAndMCMBean(String name, String memberImage, String designation, String officeContact, String mobileContact, String email) {
        Name = name;
        MemberImage = memberImage;
        Designation = designation;
        OfficeContact = officeContact;
        MobileContact = mobileContact;
        Email = email;
    }

    public String getName() {
        return Name;
    }

    public String getMemberImage() {
        return MemberImage;
    }

    public String getDesignation() {
        return Designation;
    }

    public String getOfficeContact() {
        return OfficeContact;
    }

    public String getMobileContact() {
        return MobileContact;
    }

    public String getEmail() {
        return Email;
    }
}
