/*
 * Holds one photo album's id, name and upload date, together with the JSON array of its images,
 * each with a getter and a setter. The array is kept as the org.json object that was passed in, so
 * the image entries stay unparsed here.
 */
package alrovex.microvistatech.com.alrovex.adapter;

import org.json.JSONArray;

public class PhotoBean {
    private String AlbumID;
    private String AlbumName;
    private String UploadDate;
    /**
     * Stored by reference; changes to the passed JSONArray show through getAlbumImagesArray.
     */
    private JSONArray albumImagesArray;

    public PhotoBean(String albumID, String albumName, String uploadDate, JSONArray albumImagesArray) {
        AlbumID = albumID;
        AlbumName = albumName;
        UploadDate = uploadDate;
        this.albumImagesArray = albumImagesArray;
    }

    public String getAlbumID() {
        return AlbumID;
    }

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        UploadDate = uploadDate;
    }

    public JSONArray getAlbumImagesArray() {
        return albumImagesArray;
    }

    public void setAlbumImagesArray(JSONArray albumImagesArray) {
        this.albumImagesArray = albumImagesArray;
    }
}
