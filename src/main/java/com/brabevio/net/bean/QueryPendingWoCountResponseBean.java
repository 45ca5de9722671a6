/*
 * Holds a reply with an error code, an error string and five arrays of work-order record ids, one
 * for each of four pending states plus one for ppm records. There is no count field: the number of
 * records in a state is the length of its array, so three pending approvals means an array of
 * length 3. The getters return the stored arrays themselves.
 */
package com.brabevio.net.bean;

public class QueryPendingWoCountResponseBean {

    /**
     * Left at Java's defaults of 0 and null when not set.
     */
    private int error_code;
    private String error_string;
    /**
     * All five arrays start as zero-length arrays rather than null, so reading length on a fresh
     * bean gives 0 instead of throwing; only a setter passed null brings back the null case.
     */
    private int[] pending_approval_wo_record_ids=new int[0];
    private int[] pending_receive_wo_record_ids=new int[0];
    private int[] pending_complete_wo_record_ids=new int[0];
    private int[] pending_check_wo_record_ids=new int[0];
    private int[] ppm_wo_record_ids=new int[0];

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public int[] getPending_approval_wo_record_ids() {
        return pending_approval_wo_record_ids;
    }

    public void setPending_approval_wo_record_ids(int[] pending_approval_wo_record_ids) {
        this.pending_approval_wo_record_ids = pending_approval_wo_record_ids;
    }

    public int[] getPending_receive_wo_record_ids() {
        return pending_receive_wo_record_ids;
    }

    public void setPending_receive_wo_record_ids(int[] pending_receive_wo_record_ids) {
        this.pending_receive_wo_record_ids = pending_receive_wo_record_ids;
    }

    public int[] getPending_complete_wo_record_ids() {
        return pending_complete_wo_record_ids;
    }

    public void setPending_complete_wo_record_ids(int[] pending_complete_wo_record_ids) {
        this.pending_complete_wo_record_ids = pending_complete_wo_record_ids;
    }

    public int[] getPending_check_wo_record_ids() {
        return pending_check_wo_record_ids;
    }

    public void setPending_check_wo_record_ids(int[] pending_check_wo_record_ids) {
        this.pending_check_wo_record_ids = pending_check_wo_record_ids;
    }

    public int[] getPpm_wo_record_ids() {
        return ppm_wo_record_ids;
    }

    public void setPpm_wo_record_ids(int[] ppm_wo_record_ids) {
        this.ppm_wo_record_ids = ppm_wo_record_ids;
    }
}
