/*
 * Holds the parsed reply of an advert list request: a code, and under data a list of adverts, each
 * with an image path, a caption and a link. There are only getters, so the fields hold what the
 * reply parser wrote, with null for absent keys.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of advertisement/advertisementList: the adverts of one kind (splash or home popup).
 */
public class AdveriseBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable on its own, so one advert can be put into an Intent or Bundle without the
         * enclosing reply.
         */
        public static class ListBean implements Serializable {

            private String imagesPath;
            private String imagesCaption;
            private String imglink;

            public String getImagesPath() {
                return imagesPath;
            }

            public String getImagesCaption() {
                return imagesCaption;
            }

            public String getImglink() {
                return imglink;
            }
        }
    }
}
