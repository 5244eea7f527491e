/*
 * Models an upload reply: a code, a message and a data object whose only value is the stored
 * file's relative path as text.
 */
package cn.solvavan.app.bean;

/**
 * Reply of the file upload: the stored file's path.
 */
public class UploaderImageBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String relativePath;

        public String getRelativePath() {
            return relativePath;
        }
    }
}
