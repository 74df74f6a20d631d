/*
 * Keeps the app's settings, login state and current trip in one private SharedPreferences file,
 * behind static getters and setters. init must run once before any other call, because every
 * accessor reads the static prefs field that init sets. Setters write through apply, so a get that
 * follows sees the new value at once while the disk write finishes later. A string that was never
 * written reads back as its default: mostly the empty string, "-1" for the customer id and "10"
 * for the page size.
 */
package com.dalribex.template.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalribex.template.bean.ShareCityBean;

/**
 * The app's stored settings and login state (one SharedPreferences file). A logged-out user has
 * customer id "-1".
 */
public class AppPrefs {

    private static final String NAME = "app_prefs";
    /**
     * Set only by init and null until then, so any accessor called earlier throws a
     * NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is taken so that the static field does not keep the calling
        // Activity or Service alive.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Writes pending changes to disk now. */
    public static void save(Context context) {
        // commit is synchronous: it runs on the calling thread and returns only after the write
        // attempt, unlike the apply used by every setter.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().commit();
    }

    private static String get(String key, String def) {
        // Every key holds a string except memberType, showGuide, orderStatus and
        // selectedCouponPosition. Those are written as int or boolean and must be read through
        // their typed calls, because getString on them throws ClassCastException.
        return prefs.getString(key, def);
    }

    private static void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after it returns the new value.
        prefs.edit().putString(key, value).apply();
    }

    /** A stored value by its key (as the server names it, e.g. "customerHotline", "deposit"). */
    public static String getConfigValue(String key) {
        // Config keys share one namespace with the named accessors:
        // getConfigValue("customerHotline") returns what setCustomerHotline stored, and "" if
        // nothing was stored.
        return get(key, "");
    }

    public static void setConfigValue(String key, String value) {
        put(key, value);
    }

    // login and account

    public static String getCustomerId() {
        // Until setCustomerId runs, every request built from this value carries "-1".
        return get("customerId", "-1");
    }

    public static void setCustomerId(String id) {
        put("customerId", id);
    }

    public static String getCustomerToken() {
        return get("customerToken", "");
    }

    public static void setCustomerToken(String value) {
        put("customerToken", value);
    }

    public static String getUserName() {
        return get("userName", "");
    }

    public static void setUserName(String value) {
        put("userName", value);
    }

    public static String getMobile() {
        return get("mobile", "");
    }

    public static void setMobile(String value) {
        put("mobile", value);
    }

    public static void setAvatarUrl(String url) {
        put("avatarUrl", url);
    }

    /** The wallet balance. */
    public static void setAccount(String balance) {
        // Stored under "remainMoney", so getRemainMoney reads back what this writes.
        put("remainMoney", balance);
    }

    public static String getRemainMoney() {
        return get("remainMoney", "");
    }

    /** Deposit state: 0 unpaid, 1 paid, 2 refund asked for, 3 refunding. */
    public static int getMemberType() {
        // Stored as an int and 0 when never set, which the comment above reads as unpaid.
        return prefs.getInt("memberType", 0);
    }

    public static void setMemberType(int memberType) {
        prefs.edit().putInt("memberType", memberType).apply();
    }

    public static String getCertState() {
        return get("certState", "");
    }

    public static void setCertState(String state) {
        put("certState", state);
    }

    /** Identity review: "0" none, "1" approved, "2" rejected, "3" in review. */
    public static String getIdentityApprove() {
        return get("identityApprove", "");
    }

    public static void setIdentityApprove(String state) {
        put("identityApprove", state);
    }

    public static String getIsCompany() {
        return get("isCompany", "");
    }

    public static void setIsCompany(String isCompany) {
        put("isCompany", isCompany);
    }

    public static void setIsCompanyCustomer(String flag) {
        put("isCompanyCustomer", flag);
    }

    /** "1" when the customer belongs to a company account (set by setIsCompanyCustomer). */
    public static String getEnterpriseMemberFlag() {
        // Reads the "isCompanyCustomer" key, not the "isCompany" key that getIsCompany reads.
        return get("isCompanyCustomer", "");
    }

    public static void setCompanyName(String name) {
        put("companyName", name);
    }

    public static void setCompanyApproveState(String state) {
        put("companyApproveState", state);
    }

    public static void setIsCanOrder(String canOrder) {
        put("isCanOrder", canOrder);
    }

    public static String getCityId() {
        return get("cityId", "");
    }

    public static void setShareCity(ShareCityBean city) {
        // Only the city's id is kept, and it is what getCityId returns; city must not be null.
        put("cityId", city.getCityId());
    }

    // server settings (the version reply)

    public static void setCustomerHotline(String hotline) {
        put("customerHotline", hotline);
    }

    public static void setVersionJson(String json) {
        put("versionJson", json);
    }

    public static String getCancelOrderCount() {
        return get("cancelOrderCount", "");
    }

    public static void setCancelOrderCount(String count) {
        put("cancelOrderCount", count);
    }

    public static void setIfApprovePassDeposit(String flag) {
        put("ifApprovePassDeposit", flag);
    }

    /** "1" when paying the deposit needs an approved identity (set by setIfApprovePassDeposit). */
    public static String getCertifyRequired() {
        return get("ifApprovePassDeposit", "");
    }

    public static void setDepositText(String url) {
        put("depositText", url);
    }

    public static String getDepositTextUrl() {
        return get("depositText", "");
    }

    public static void setAuthenDay(String days) {
        put("authenDay", days);
    }

    /** Working days a certification review takes (set by setAuthenDay). */
    public static String getReviewDays() {
        return get("authenDay", "");
    }

    public static String getPageSize() {
        // Defaults to "10" when nothing is stored under "pageSize", for example through
        // setConfigValue("pageSize", ...).
        return get("pageSize", "10");
    }

    // the current car and order

    public static String getIfreturnImg() {
        return get("ifreturnImg", "");
    }

    public static void setIfreturnImg(String flag) {
        put("ifreturnImg", flag);
    }

    public static boolean isShowGuide() {
        // Defaults to true, so the guide shows until setShowGuide(false) is called.
        return prefs.getBoolean("showGuide", true);
    }

    public static void setShowGuide(boolean show) {
        prefs.edit().putBoolean("showGuide", show).apply();
    }

    public static void setVehicleId(String vehicleId) {
        put("vehicleId", vehicleId);
    }

    public static void setCurrentCarId(String id) {
        put("currentCarId", id);
    }

    public static void setCurrentCarPlate(String plate) {
        put("currentCarPlate", plate);
    }

    public static void setCurrentCarImage(String image) {
        put("currentCarImage", image);
    }

    public static void setTakeCarPointId(String id) {
        put("takeCarPointId", id);
    }

    public static void setReturnCarPointId(String id) {
        put("returnCarPointId", id);
    }

    public static void setOrderStatus(int status) {
        prefs.edit().putInt("orderStatus", status).apply();
    }

    public static void saveOrderUseState(String orderId, String state) {
        // One key per order: the state of order "42" goes under "orderUseState_42", so different
        // orders don't overwrite each other.
        put("orderUseState_" + orderId, state);
    }

    public static void saveOrderId(String orderId) {
        put("orderId", orderId);
    }

    public static String getSavedOrderId() {
        return get("orderId", "");
    }

    public static String getEvaluation() {
        return get("evaluation", "");
    }

    public static void setEvaluation(String text) {
        put("evaluation", text);
    }

    public static void setPlateNumber(String plate) {
        put("plateNumber", plate);
    }

    public static void setOpenDoorCmd(String cmd) {
        put("openDoorCmd", cmd);
    }

    public static void setCloseDoorCmd(String cmd) {
        put("closeDoorCmd", cmd);
    }

    public static void setBtMac(String mac) {
        put("btMac", mac);
    }

    public static String getBluetoothOpLogs() {
        return get("bluetoothOpLogs", "");
    }

    public static String getOpLogUploadStatus(String orderId) {
        // Uses a per-order key, as saveOrderUseState does: order "42" reads
        // "opLogUploadStatus_42", and gets "" if no status was saved for it.
        return get("opLogUploadStatus_" + orderId, "");
    }

    public static void saveOpLogUploadStatus(String orderId, String code) {
        put("opLogUploadStatus_" + orderId, code);
    }

    // payment

    public static String getActualPayPrice() {
        return get("actualPayPrice", "");
    }

    public static void saveActualPayPrice(String price) {
        put("actualPayPrice", price);
    }

    public static String getEnterpriseOrderPrice() {
        return get("enterpriseOrderPrice", "");
    }

    public static void saveEnterpriseOrderPrice(String price) {
        put("enterpriseOrderPrice", price);
    }

    public static String getCouponPayPrice() {
        return get("couponPayPrice", "");
    }

    public static void saveCouponPayPrice(String price) {
        put("couponPayPrice", price);
    }

    public static void saveSelectedCouponPosition(int position) {
        // Stored as an int. CouponSelectActivity writes the coupon's index in the server's list
        // here, or -1 when no coupon is chosen.
        prefs.edit().putInt("selectedCouponPosition", position).apply();
    }
}
