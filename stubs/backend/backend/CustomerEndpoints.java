/*
 * Part of the stand-in for the car-rental platform's server: customers (SMS codes, registration,
 * login, passwords, profile, identity, avatar), their coupons, messages, account records and
 * invoices.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;
import static backend.Endpoints.money;
import static backend.Endpoints.need;
import static backend.Endpoints.number;
import static backend.Endpoints.ok;
import static backend.Endpoints.on;
import static backend.Endpoints.p;
import static backend.Endpoints.page;
import static backend.Endpoints.pages;
import static backend.Endpoints.url;

class CustomerEndpoints {
    private static final long CODE_LIFETIME = 5 * 60 * 1000;

    static void register(final StandInBackend b, Store store) {
        on(b, store, "customer/sendValidateCode", (r, s) -> {
            String phone = need(r, "phone");
            String type = need(r, "type");
            if (!phone.matches("1\\d{10}")) {
                throw new Endpoints.Refused("手机号格式不正确");
            }
            boolean known = s.byPhone(phone) != null;
            if ("1".equals(type) && known) {
                throw new Endpoints.Refused("该手机号已注册");
            }
            if ("2".equals(type) && !known) {
                throw new Endpoints.Refused("该手机号未注册");
            }
            String code = s.digits(6);
            s.smsCodes.put(type + ":" + phone, new Object[]{code, System.currentTimeMillis() + CODE_LIFETIME});
            // This server is also the SMS gateway: the text goes to its console.
            System.out.println("SMS to " + phone + ": 您的验证码是" + code + "，5分钟内有效。");
            return Endpoints.answer(Endpoints.OK, "验证码已发送", "date", code);
        });
        on(b, store, "customer/doRegister", (r, s) -> {
            String phone = need(r, "username");
            checkCode(s, "1", phone, need(r, "zipCode"));
            if (s.byPhone(phone) != null) {
                throw new Endpoints.Refused("该手机号已注册");
            }
            Store.Company company = s.byInvitation(need(r, "companyInvitationCode"));
            if (company == null) {
                throw new Endpoints.Refused("企业邀请码无效");
            }
            Store.Customer c = new Store.Customer();
            c.id = s.nextId("U");
            c.username = phone;
            c.password = need(r, "password");
            c.name = p(r, "name").isEmpty() ? phone : p(r, "name");
            c.orgnizationid = company.id;
            s.customers.add(c);
            s.welcome(c);
            return ok(profile(b, s, c));
        });
        on(b, store, "customer/login", (r, s) -> {
            Store.Customer c = s.byPhone(need(r, "username"));
            if (c == null || !c.password.equalsIgnoreCase(need(r, "password"))) {
                throw new Endpoints.Refused("用户名或密码错误");
            }
            // The login holds for standin.login.validity seconds (default 30 days).
            c.pwdTimestamp = System.currentTimeMillis() / 1000 + Long.parseLong(System.getProperty("standin.login.validity", "2592000"));
            return ok(profile(b, s, c));
        });
        on(b, store, "customer/findVerifyPassword", (r, s) -> {
            String phone = need(r, "userName");
            checkCode(s, "2", phone, need(r, "zipCode"));
            Store.Customer c = s.byPhone(phone);
            if (c == null) {
                throw new Endpoints.Refused("该手机号未注册");
            }
            c.password = need(r, "newPassword");
            return Endpoints.answer(Endpoints.OK, "密码已重置", null, null);
        });
        on(b, store, "customer/modifyPassword", (r, s) -> {
            Store.Customer c = s.byPhone(need(r, "userName"));
            if (c == null || !c.password.equalsIgnoreCase(need(r, "password"))) {
                throw new Endpoints.Refused("原密码错误");
            }
            c.password = need(r, "newPassword");
            return Endpoints.answer(Endpoints.OK, "密码已修改", null, null);
        });
        on(b, store, "customer/findUser", (r, s) -> ok(profile(b, s, s.customer(need(r, "id")))));
        on(b, store, "customer/saveHeadImg", (r, s) -> {
            s.customer(need(r, "id")).imgpath = need(r, "Imgpath");
            return Endpoints.answer(Endpoints.OK, "头像已保存", null, null);
        });
        on(b, store, "customer/identityMessage", (r, s) -> {
            Store.Customer c = s.customer(need(r, "id"));
            return ok(map("name", c.realName, "auditStatus", c.identityapprove, "identityApprove", c.identityapprove,
                    "driverLicenseImg", url(b, c.driverLicenseImg), "idCardImg", url(b, c.idCardImg),
                    "identityCardUrl", url(b, c.identityCardUrl), "idCardNo", c.idCardNo));
        });
        on(b, store, "customer/updateIdentityMessage", (r, s) -> {
            Store.Customer c = s.customer(need(r, "id"));
            String idCardNo = need(r, "idCardNo");
            if (!idCardNo.matches("\\d{17}[\\dXx]")) {
                throw new Endpoints.Refused("身份证号格式不正确");
            }
            // Photos not sent again keep the ones uploaded before; all three are needed.
            String license = p(r, "driverLicenseImg").isEmpty() ? c.driverLicenseImg : p(r, "driverLicenseImg");
            String card = p(r, "idCardImg").isEmpty() ? c.idCardImg : p(r, "idCardImg");
            String holding = p(r, "identityCardUrl").isEmpty() ? c.identityCardUrl : p(r, "identityCardUrl");
            if (license == null || card == null || holding == null) {
                throw new Endpoints.Refused("请上传驾驶证和身份证照片");
            }
            c.realName = need(r, "name");
            c.idCardNo = idCardNo;
            c.driverLicenseImg = license;
            c.idCardImg = card;
            c.identityCardUrl = holding;
            c.identityapprove = "1";
            s.message(c.id, "认证通过", "您的实名认证已通过，可以租车了。");
            return Endpoints.answer(Endpoints.OK, "认证资料已提交", null, null);
        });
        on(b, store, "customer/isCompanyCustomer", (r, s) -> {
            Store.Customer c = s.customer(need(r, "id"));
            return ok(map("isCompanyCustomer", String.valueOf(c.isCompany), "companyName", c.companyName));
        });
        on(b, store, "sysUser/getUserProtocol", (r, s) -> {
            Store.Company company = s.byInvitation(p(r, "invitationCode"));
            if (company == null) {
                throw new Endpoints.Refused("邀请码无效");
            }
            return ok(map("appUserProtocol", url(b, company.appUserProtocol), "serviceTel", company.serviceTel));
        });
        on(b, store, "coupon/list", (r, s) -> {
            String customerId = need(r, "customerId");
            boolean forOrder = !p(r, "orderId").isEmpty();
            long now = System.currentTimeMillis();
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> best = null;
            for (Store.Coupon c : s.coupons) {
                boolean expired = c.endDate < now;
                if (!c.customerId.equals(customerId) || forOrder && (c.used || expired)) {
                    continue;
                }
                Map<String, Object> item = map("id", c.id, "couponCode", "CODE" + c.id, "couponMoney", c.couponMoney,
                        "remark", c.remark, "fromEnum", "1", "startDate", String.valueOf(c.startDate),
                        "endDate", String.valueOf(c.endDate), "isExpires", expired ? "1" : "0", "couponType", c.couponType,
                        "customerId", c.customerId, "createDate", String.valueOf(c.startDate),
                        "modifyDate", String.valueOf(c.startDate), "useStatus", c.used ? "1" : "0", "isUse", 0);
                list.add(item);
                // The largest usable coupon is offered as the default one.
                if (!c.used && !expired && (best == null
                        || Double.parseDouble(c.couponMoney) > Double.parseDouble((String) best.get("couponMoney")))) {
                    best = item;
                }
            }
            if (best != null) {
                best.put("isUse", 1);
            }
            return ok(map("pageSize", String.valueOf(list.size()), "pageNumber", "1", "list", list));
        });
        on(b, store, "integral/couponSpend", (r, s) -> {
            Store.Customer c = s.customer(need(r, "customerId"));
            int integral = (int) number(need(r, "integral"), "积分");
            if (integral < 100 || integral % 100 != 0 || integral > c.integrate) {
                throw new Endpoints.Refused("积分不足或不是100的整数倍");
            }
            c.integrate -= integral;
            Store.Coupon coupon = new Store.Coupon();
            coupon.id = s.nextId("CP");
            coupon.customerId = c.id;
            coupon.couponMoney = String.valueOf(integral / 100);
            coupon.remark = "积分兑换";
            coupon.couponType = "1";
            coupon.startDate = System.currentTimeMillis();
            coupon.endDate = coupon.startDate + 30L * 24 * 3600 * 1000;
            s.coupons.add(coupon);
            return Endpoints.answer(Endpoints.OK, "兑换成功", null, null);
        });
        on(b, store, "message/list", (r, s) -> {
            String customerId = need(r, "customerId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Message m : s.messages) {
                if (m.customerId.equals(customerId)) {
                    list.add(map("id", m.id, "title", m.title, "content", m.content,
                            "sendDate", String.valueOf(m.sendDate), "state", m.read ? "1" : "0"));
                }
            }
            String size = p(r, "pageSize");
            return ok(map("pageSize", size.isEmpty() ? "10" : size, "pageNub", String.valueOf(pages(list.size(), size)),
                    "list", page(list, p(r, "pageNumber"), size)));
        });
        on(b, store, "message/detail", (r, s) -> {
            String id = need(r, "messageId");
            for (Store.Message m : s.messages) {
                if (m.id.equals(id)) {
                    if ("1".equals(p(r, "type"))) {
                        s.messages.remove(m);
                        return Endpoints.answer(Endpoints.OK, "删除成功", null, null);
                    }
                    m.read = true;
                    List<Object> list = new ArrayList<>();
                    list.add(map("title", m.title, "content", m.content));
                    return ok(map("list", list));
                }
            }
            throw new Endpoints.Refused("消息不存在");
        });
        on(b, store, "message/deleteAll", (r, s) -> {
            String customerId = need(r, "customerId");
            s.messages.removeIf(m -> m.customerId.equals(customerId));
            return Endpoints.answer(Endpoints.OK, "已全部删除", null, null);
        });
        on(b, store, "customer/morePayRecords", (r, s) -> {
            String customerId = need(r, "id");
            String type = p(r, "type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Record record : s.records) {
                if (record.customerId.equals(customerId) && (type.isEmpty() || "0".equals(type) || type.equals(record.type))) {
                    list.add(map("amount", record.amount, "createDate", String.valueOf(record.createDate),
                            "payMode", record.payMode, "type", record.type));
                }
            }
            String size = p(r, "pageSize");
            return ok(map("pageNub", String.valueOf(Math.max(1, pages(list.size(), size))),
                    "list", page(list, p(r, "pageNumber"), size)));
        });
        on(b, store, "customerInvoice/invoiceSurplus", (r, s) ->
                ok(map("surplus", money(surplus(s, s.customer(need(r, "customerId")).id)))));
        on(b, store, "customerInvoice/invoiceAdd", (r, s) -> {
            Store.Invoice invoice = new Store.Invoice();
            invoice.customerId = s.customer(need(r, "customerId")).id;
            invoice.money = money(number(need(r, "money"), "开票金额"));
            double amount = Double.parseDouble(invoice.money);
            if (amount <= 0 || amount > surplus(s, invoice.customerId) + 0.001) {
                throw new Endpoints.Refused("开票金额超出可开金额");
            }
            invoice.inname = need(r, "inname");
            invoice.contacts = need(r, "contacts");
            invoice.mobile = need(r, "mobile");
            invoice.address = need(r, "address");
            invoice.postalCode = p(r, "postalCode");
            s.invoices.add(invoice);
            return Endpoints.answer(Endpoints.OK, "申请成功", null, null);
        });
        on(b, store, "customerInvoice/invoiceList", (r, s) -> {
            String customerId = need(r, "customerId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Invoice invoice : s.invoices) {
                if (invoice.customerId.equals(customerId)) {
                    list.add(0, map("money", invoice.money, "address", invoice.address, "isopen", "0",
                            "inname", invoice.inname, "mobile", invoice.mobile, "postalCode", invoice.postalCode,
                            "contacts", invoice.contacts));
                }
            }
            String size = p(r, "pageSize");
            return ok(map("pageNub", String.valueOf(Math.max(1, pages(list.size(), size))),
                    "list", page(list, p(r, "pageNumber"), size)));
        });
    }

    private static void checkCode(Store s, String type, String phone, String code) throws Endpoints.Refused {
        Object[] sent = s.smsCodes.get(type + ":" + phone);
        if (sent == null || !sent[0].equals(code) || (Long) sent[1] < System.currentTimeMillis()) {
            throw new Endpoints.Refused("验证码错误或已过期");
        }
        s.smsCodes.remove(type + ":" + phone);
    }

    /** What the customer spent and has not had invoiced yet. */
    private static double surplus(Store s, String customerId) {
        double total = 0;
        for (Store.Record record : s.records) {
            if (record.customerId.equals(customerId) && "2".equals(record.type)) {
                total += Double.parseDouble(record.amount);
            }
        }
        for (Store.Invoice invoice : s.invoices) {
            if (invoice.customerId.equals(customerId)) {
                total -= Double.parseDouble(invoice.money);
            }
        }
        return Math.max(0, total);
    }

    /** The customer as both the login reply and the member profile read it. */
    static Map<String, Object> profile(StandInBackend b, Store s, Store.Customer c) {
        Store.Company company = s.company(c.orgnizationid);
        int unread = 0, usable = 0;
        for (Store.Message m : s.messages) {
            unread += m.customerId.equals(c.id) && !m.read ? 1 : 0;
        }
        long now = System.currentTimeMillis();
        for (Store.Coupon coupon : s.coupons) {
            usable += coupon.customerId.equals(c.id) && !coupon.used && coupon.endDate >= now ? 1 : 0;
        }
        double km = 0, minutes = 0;
        for (Store.Order o : s.orders) {
            if (o.customerId.equals(c.id) && o.status == 50) {
                km += o.mileage;
                minutes += (o.returnvehicledate - o.chargingstartdate) / 60000.0;
            }
        }
        return map("id", c.id, "username", c.username, "userName", c.username, "mobile", c.username, "password", c.password,
                "pwdTimestamp", c.pwdTimestamp, "name", c.name, "orgnizationid", c.orgnizationid, "invitationcode", c.invitationcode,
                "imgpath", url(b, c.imgpath), "messagesize", String.valueOf(unread), "couponsize", String.valueOf(usable),
                "integrate", String.valueOf(c.integrate), "emissions", money(km * 0.12), "fuel", money(km * 0.08),
                "totalRentHours", money(minutes / 60), "remainmoney", money(c.remainmoney),
                "auditstatus", c.identityapprove, "identityapprove", c.identityapprove, "isCompany", c.isCompany,
                "companyName", c.companyName, "memberType", s.member(c) ? 1 : 0,
                "memberFee", company == null ? "0" : company.memberFee, "paidMemberFee", c.paidMemberFee,
                "serviceTel", company == null ? "" : company.serviceTel,
                "protocolUrl", company == null ? "" : url(b, company.protocolUrl),
                "briefIntro", company == null ? "" : company.briefIntro);
    }
}
