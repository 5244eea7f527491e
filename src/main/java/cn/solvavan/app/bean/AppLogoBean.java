/*
 * Response model whose payload, a DataBean, holds a home logo string and a home name string, read
 * and written through getData and setData.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;

public class AppLogoBean extends BaseBean {

    /**
     * Gson fills it from the reply's androidData key; getData and setData expose it as data.
     */
    private DataBean androidData;

    public DataBean getData() {
        return androidData;
    }

    public void setData(DataBean data) {
        androidData = data;
    }


    /**
     * DataBean is Serializable, so it can travel in Intent extras or a Bundle; both of its fields
     * stay null until set.
     */
    public static class DataBean implements Serializable{
        private String appHomeLogo;
        private String appHomeName;

        public String getAppHomeLogo() {
            return appHomeLogo;
        }

        public void setAppHomeLogo(String appHomeLogo) {
            this.appHomeLogo = appHomeLogo;
        }

        public String getAppHomeName() {
            return appHomeName;
        }

        public void setAppHomeName(String appHomeName) {
            this.appHomeName = appHomeName;
        }
    }
}
