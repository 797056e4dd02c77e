/*
 * Holds one news entry's title, file name, file path and upload date as plain strings, with a
 * getter and setter for each and no checks.
 */
package alrovex.microvistatech.com.alrovex.adapter;

public class NewsItemsBean {
    private String UploadDate;
    private String NewsTitle;
    private String FileName;
    private String FilePath;

    /**
     * Parameter order is title, file name, file path, then upload date, which differs from the
     * field order; all are strings, so swapped arguments compile without warning.
     */
    public NewsItemsBean(String newsTitle, String fileName, String filePath, String uploadDate) {
        NewsTitle = newsTitle;
        FileName = fileName;
        FilePath= filePath;
        UploadDate = uploadDate;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        NewsTitle = newsTitle;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        UploadDate = uploadDate;
    }

}
