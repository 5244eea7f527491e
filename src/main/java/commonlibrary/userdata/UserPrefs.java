/*
 * Static store for the logged-in user's data, kept in the private SharedPreferences file
 * user_data, with the password held Aes-encrypted. PayInfo records are saved separately through
 * LitePal. init must run first, because every preference method uses the static prefs field, which
 * stays null until then. saveLogin copies a whole login in one pass. The other getters and setters
 * then read or change single keys, most of them returning an empty string when a key is absent.
 */
package commonlibrary.userdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.spi.library.bean.PayInfo;

import commonlibrary.utils.Aes;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserPrefs {
    private static Context context;
    private static SharedPreferences prefs;

    public static void init(Context cxt){
        // Only the first call takes effect; later calls with another Context leave prefs as it
        // was.
        if(prefs==null){
            context = cxt;
            prefs = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        }
    }

    public static void saveLogin(LoginedBean logined){
        // A null argument is ignored, but logined.getData() must not be null or the first getter
        // call throws NullPointerException.
        if(logined!=null){
            LoginedBean.DataBean user = logined.getData();
            // Every key gets its own synchronous commit, 25 in all, with no grouping. A reader on
            // another thread can see some keys updated before others.
            prefs.edit().putString("user_id", user.getId()).commit();
            prefs.edit().putString("user_name", user.getUserName()).commit();
            prefs.edit().putString("user_nick_name",user.getNickName()).commit();
            prefs.edit().putString("user_invitation_code",user.getInvitationCode()).commit();
            prefs.edit().putString("user_image_path",user.getImgPath()).commit();
            prefs.edit().putString("user_remainMoney",user.getRemainMoney()).commit();
            prefs.edit().putString("user_mobile",user.getMobile()).commit();
            prefs.edit().putString("user_messsize",user.getMesssize()).commit();
            prefs.edit().putString("user_integrate",user.getIntegrate()).commit();
            prefs.edit().putString("auditStatus",user.getAuditStatus()).commit();
            prefs.edit().putString("identityApprove",user.getIdentityApprove()).commit();
            prefs.edit().putString("emissions",user.getEmissions()).commit();
            prefs.edit().putString("isEnterprise",user.getIsEnterprise()).commit();
            prefs.edit().putString("enterpriseName",user.getEnterpriseName()).commit();
            prefs.edit().putString("fuel",user.getFuel()).commit();
            prefs.edit().putString("totalRentHours",user.getTotalRentHours()).commit();
            prefs.edit().putString("couponsize",user.getCouponsize()).commit();
            prefs.edit().putString("orgnizationid",user.getOrgnizationid()).commit();
            prefs.edit().putString("memberFee",user.getMemberFee()).commit();
            prefs.edit().putString("serviceTel",user.getServiceTel()).commit();
            prefs.edit().putString("briefIntro",user.getBriefIntro()).commit();
            prefs.edit().putString("protocolUrl",user.getProtocolUrl()).commit();
            prefs.edit().putString("paidMemberFee",user.getPaidMemberFee()).commit();

            // If encryption throws, the stack trace is printed and user_pwd keeps whatever value
            // it held before.
            saveEncryptedPassword(user.getPassword());
            prefs.edit().putLong("loginInfoOverTime",user.getPwdTimestamp()).commit();
        }
    }

    public static long getLoginExpireTime(){
        // Returns 0 when no login has been saved.
        return prefs.getLong("loginInfoOverTime",0);
    }

    private static void saveEncryptedPassword(String password){
        try {
            prefs.edit().putString("user_pwd", Aes.encrypt(password,"YOUR_AES_KEY_16B")).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getPassword(){
        // Empty when nothing is stored; if decryption throws, the stored encrypted text is
        // returned unchanged.
        String pwd = prefs.getString("user_pwd","");
        try {
            if(!TextUtils.isEmpty(pwd)){
                pwd = Aes.decrypt(pwd,"YOUR_AES_KEY_16B");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * saveLogin does not write city keys; only these setters do.
     */
    public static void setCityId(String id){
        prefs.edit().putString("city_id",id).commit();
    }

    public static void setCityName(String name){
        prefs.edit().putString("cityName",name).commit();
    }

    public static String getCityId(){
        return prefs.getString("city_id","");
    }

    public static String getCityName(){
        return prefs.getString("cityName","");
    }

    public static String getIsEnterprise(){
        return prefs.getString("isEnterprise","");
    }

    public static void setIsEnterprise(String isEnterprise){
        prefs.edit().putString("isEnterprise",isEnterprise).commit();
    }

    public static void setEnterpriseName(String enterpriseName){
        prefs.edit().putString("enterpriseName",enterpriseName).commit();
    }

    public static String getEnterpriseName(){
        return prefs.getString("enterpriseName","");
    }

    public static void setIdentityApprove(String identityApprove){
        prefs.edit().putString("identityApprove",identityApprove).commit();
    }

    public static String getIdentityApprove(){
        return prefs.getString("identityApprove","");
    }

    /**
     * Removes every key in user_data, city and member type included, not only login fields;
     * PayInfo rows in LitePal stay.
     */
    public static void clear(){
        prefs.edit().clear().commit();
    }

    public static String getUserId(){
        // Defaults to "-1" when no user is saved; getUserIdOrDefault below reads the same key with
        // the same default.
        return prefs.getString("user_id","-1");
    }

    public static String getUserIdOrDefault(){
        return prefs.getString("user_id","-1");
    }

    public static String getUserName(){
        return prefs.getString("user_name","");
    }

    public static String getRemainMoney(){
        return prefs.getString("user_remainMoney","");
    }

    public static String getMobile(){
        return prefs.getString("user_mobile","");
    }

    public static String getCouponSize(){
        return prefs.getString("couponsize","");
    }
    public static void setCouponSize(String couponSize){
        prefs.edit().putString("couponsize",couponSize).commit();
    }

    public static void setRemainMoney(String money){
        prefs.edit().putString("user_remainMoney",money).commit();
    }

    /**
     * saveLogin never writes memberType, so it stays 0 until this is called.
     */
    public static void setMemberType(int memberType){prefs.edit().putInt("memberType",memberType).commit();}

    public static int getMemberType(){
        return prefs.getInt("memberType",0);
    }

    /**
     * Reads the key spelled orgnizationid, the same key saveLogin writes.
     */
    public static String getOrganizationId(){
        return prefs.getString("orgnizationid","");
    }

    public static void savePayInfos(List<PayInfo> payInfos){
        if(payInfos!=null){
            // Rows are written one at a time and nothing is deleted first, so loadPayInfos returns
            // these together with any rows saved earlier.
            for(PayInfo payInfo : payInfos){
                payInfo.save();
            }
        }
    }

    public static List<PayInfo> loadPayInfos(){
        // Returns every stored PayInfo row, whoever saved it.
        return DataSupport.findAll(PayInfo.class);
    }

    public static String getMemberFee() {
        return prefs.getString("memberFee","");
    }

    public static String getPaidMemberFee() {
        return prefs.getString("paidMemberFee","");
    }

    public static void setPaidMemberFee(String paidMemberFee){
        prefs.edit().putString("paidMemberFee",paidMemberFee).commit();
    }

    public static String getServiceTel() {
        return prefs.getString("serviceTel","");
    }

    public static String getBriefIntro() {
        return prefs.getString("briefIntro","");
    }

    public static void setBriefIntro(String briefIntro) {
        prefs.edit().putString("briefIntro",briefIntro).commit();
    }

    public static String getProtocolUrl() {
        return prefs.getString("protocolUrl","");
    }

    public static void setProtocolUrl(String protocolUrl) {
        prefs.edit().putString("protocolUrl",protocolUrl).commit();
    }
}
