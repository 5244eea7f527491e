package cn.solvavan.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StandInBackend;
import cn.solvavan.app.bean.AppLogoBean;
import cn.solvavan.app.bean.CreateNewOrderTwoBean;
import cn.solvavan.app.bean.GetCityCarInfoParBean;
import cn.solvavan.app.bean.OrderBean;
import cn.solvavan.app.bean.PayMethod;
import cn.solvavan.app.bean.PriceDetailBean;
import cn.solvavan.app.bean.StatusBean;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.LoginedBean;
import commonlibrary.utils.Md5Utils;
import commonlibrary.utils.PathUtils;
import commonlibrary.volley.RequestMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The replies not shaped {code, message, data:{...}} reach their beans through their models:
 * data as an array, values at the top level, data under another key.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyShapeTest {
    private StandInBackend backend;
    private Object reply;

    private final NetDataListener listener = new NetDataListener() {
        @Override
        public void loadNetData(Object data, int requestCode) {
            reply = data;
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        PathUtils.setBusinessInterfaceAddress(backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RequestMap params(String path, String... keysAndValues) {
        RequestMap map = new RequestMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        map.put("token", Md5Utils.signRequest(path, map));
        return map;
    }

    /** Waits for the reply of the model just made. */
    private Object await() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; reply == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object r = reply;
        reply = null;
        return r;
    }

    @Test
    public void smsCodeComesInTheTopLevelDateAndRegisters() throws Exception {
        new SendValidateCodeModel(listener, params("customer/sendValidateCode", "phone", "13912345678", "type", "1",
                "isSend", "1", "companyInvitationCode", "LX2024"), 1);
        String code = ((StatusBean) await()).getDate();
        assertTrue(code.matches("\\d{6}"));

        new RegisterModel(listener, params("customer/doRegister", "username", "13912345678",
                "password", Md5Utils.md5Hex("abc123"), "zipCode", code, "companyInvitationCode", "LX2024"), 2);
        LoginedBean registered = (LoginedBean) await();
        assertEquals("10000", registered.getCode());
        assertEquals("C1", registered.getData().getOrgnizationid());
    }

    @Test
    public void appLogoIsReadFromAndroidData() throws Exception {
        new GetAppLogoModel(listener, params("commonSetting/getAppLogo", "companyId", "C2"), 2);
        AppLogoBean logo = (AppLogoBean) await();
        assertEquals("10000", logo.getCode());
        assertEquals("滨海租车", logo.getData().getAppHomeName());
        assertEquals(backend.baseUrl() + "images/logo-c2.png", logo.getData().getAppHomeLogo());
    }

    @Test
    public void returnAreasAreReadFromTheTopLevel() throws Exception {
        new GetCityCarInfoModel(listener, params("carRental/findParkinglot2", "cityId", "110100"), 3);
        List<GetCityCarInfoParBean.ParkLocationsEntity> areas = ((GetCityCarInfoParBean) await()).getParkLocations();
        assertEquals(3, areas.size());
        assertEquals(1, areas.get(0).getParktype());
        assertEquals("300", areas.get(0).getRadius());
        assertEquals(2, areas.get(2).getParktype());
        assertEquals(4, areas.get(2).getCarRangelist().size());
    }

    @Test
    public void payMethodsArriveAsAnArrayForTheCustomersCompany() throws Exception {
        new GetPatMethodModel(listener, params("config/getPayMethodByCompanyId", "companyId", "U1"), 16);
        PayMethod methods = (PayMethod) await();
        assertEquals(3, methods.getData().size());
        assertEquals("alipay", methods.getData().get(1).getPaycode());
        assertEquals("支付宝", methods.getData().get(1).getPayName());
    }

    @Test
    public void priceItemsOfAnOrderArriveAsAnArray() throws Exception {
        new CreateNewOrderTwoModel(listener, params("order/submitNewOrder", "customerId", "U1", "vehicleId", "V1",
                "isPersonal", "0", "compulsoryInsuranceIds", "I1", "serviceInsuranceIds", "S1,"), 3);
        String orderId = ((CreateNewOrderTwoBean) await()).getData().getOrderId();
        new PriceDetailModel(listener, params("order/getPriceDetail", "orderId", orderId, "isPersonal", "0"), 4);
        List<OrderBean.DataEntity.ListEntity.PriceLogEntity> items = ((PriceDetailBean) await()).getData();
        assertEquals(4, items.size());
        assertEquals("0.00", items.get(0).getPrice());
        assertEquals("基础保险", items.get(2).getTypeText());
        assertEquals("20.00", items.get(3).getPrice());
    }
}
