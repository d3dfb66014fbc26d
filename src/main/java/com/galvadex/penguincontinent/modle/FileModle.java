/*
 * Getter-only holder for an upload response. Values come from JSON keys matching the field names,
 * and the entries of data use the nested DataBean.
 */
package com.galvadex.penguincontinent.modle;

import java.util.List;

/**
 * Response of ATTACHMENT_URL. ids joins the new attachment ids with commas, in upload order;
 * attachment_id is the id of a single upload; data holds one entry per file, in upload order.
 */
public class FileModle {

    private String ids;
    private String attachment_id;
    private List<DataBean> data;

    public String getIds() {
        return ids;
    }

    public String getAttachment_id() {
        return attachment_id;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry of data, holding that file's attachment_id.
     */
    public static class DataBean {
        private String attachment_id;

        public String getAttachment_id() {
            return attachment_id;
        }
    }
}
