/*
 * Models one page of messages: a code, and a data object holding the page size and page value as
 * text plus a list of entries. Each entry has an id, content, a send date and a state, all
 * strings.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of message/list: one page of messages.
 */
public class WebsiteLetterBean {

    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String pageSize;
        private String pageNub;
        private List<ListEntity> list;

        public String getPageSize() {
            return pageSize;
        }

        public String getPageNub() {
            return pageNub;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Only this entry class is Serializable, so a single message can be put in a Bundle or
         * Intent, while the page wrappers cannot.
         */
        public static class ListEntity implements Serializable {

            private String id;
            private String content;
            private String sendDate;
            private String state;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getSendDate() {
                return sendDate;
            }

            public String getState() {
                return state;
            }
        }
    }
}
