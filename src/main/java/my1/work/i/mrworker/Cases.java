/*
 * Plain holder for one customer case as shown in a list row: five string fields with getters and
 * setters. CustomListAdapter reads them to fill each row.
 */
package my1.work.i.mrworker;

public class Cases {
    /**
     * All five start null until set, and nothing here checks or converts them.
     */
    private String case_id, thumbnailUrl, case_date, case_type, case_status;

    public String getcase_id() {
        return case_id;
    }

    public void setcase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getcase_date() {
        return case_date;
    }

    public void setcase_date(String case_date) {
        this.case_date = case_date;
    }

    public String getcase_type() {
        return case_type;
    }

    public void setcase_type(String case_type) {
        this.case_type = case_type;
    }

    public String getcase_status() {
        return case_status;
    }

    public void setcase_status(String case_status) {
        this.case_status = case_status;
    }
}
