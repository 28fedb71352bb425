/*
 * Mutable bean for one file entry. It holds a file path, a name, a related path and an int id,
 * plus flags for selection, mp4 and separator rows, the separator's date string and a select-all
 * flag. Each field has a plain getter and setter with no checks.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class MachineBitmap {
    /**
     * Starts as an empty string, so the no-argument constructor gives "" rather than null; the
     * other strings start null.
     */
    private String filePath = "";
    private boolean select = false;
    private boolean DataSepaterAndSelectedAll = false;
    private boolean ifMp4;
    private boolean ifDataSepater;
    private String fileName;
    private String DataSepaterDate;
    private String relatedPath;
    private int id;

    public MachineBitmap() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDataSepaterAndSelectedAll() {
        return DataSepaterAndSelectedAll;
    }

    public void setDataSepaterAndSelectedAll(boolean dataSepaterAndSelectedAll) {
        DataSepaterAndSelectedAll = dataSepaterAndSelectedAll;
    }

    public String getDataSepaterDate() {
        return DataSepaterDate;
    }

    public void setDataSepaterDate(String dataSepaterDate) {
        DataSepaterDate = dataSepaterDate;
    }

    /**
     * Sets only the path; the flags start false and id starts at 0.
     */
    public MachineBitmap(String filePath) {
        this.filePath = filePath;
    }

    public String getRelatedPath() {
        return relatedPath;
    }

    public boolean isIfDataSepater() {
        return ifDataSepater;
    }

    public void setIfDataSepater(boolean ifDataSepater) {
        this.ifDataSepater = ifDataSepater;
    }

    public void setRelatedPath(String relatedPath) {
        this.relatedPath = relatedPath;
    }

    public boolean isIfMp4() {
        return ifMp4;
    }

    public void setIfMp4(boolean ifMp4) {
        this.ifMp4 = ifMp4;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
