package cn.solvavan.app.bean;

import com.spi.library.bean.PayInfo;
import java.util.List;

/**
 * Reply of config/getPayMethodByCompanyId: data is the array of pay methods.
 */
public class PayMethod {

    private String code;
    private List<PayInfo> data;

    public String getCode() {
        return code;
    }

    public List<PayInfo> getData() {
        return data;
    }
}
