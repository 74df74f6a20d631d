/*
 * Gives back only a relativePath String inside DataEntity; nothing here joins it to a host or base
 * path.
 */
package com.dalribex.template.bean;

/** Reply of an image upload: where the server keeps it. */
public class UploaderImageBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String relativePath;

        public String getRelativePath() { return relativePath; }
    }
}
