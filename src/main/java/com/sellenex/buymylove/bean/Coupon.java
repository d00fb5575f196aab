/*
 * Plain data holder for one coupon: five String fields, each with a getter and a setter, and no
 * parsing or checks, so the amounts and the expiry stay as text exactly as they were set.
 */
package com.sellenex.buymylove.bean;

/**
 * 优惠券
 */
public class Coupon {
    /**
     * Every field starts as null until its setter runs, and any numeric comparison on red_sum or
     * limit_sum must parse the text first.
     */
    private String coupon_id;
    private String red_sum;
    private String expire_time;
    private String limit_sum;
    private String status;

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getRed_sum() {
        return red_sum;
    }

    public void setRed_sum(String red_sum) {
        this.red_sum = red_sum;
    }

    public String getLimit_sum() {
        return limit_sum;
    }

    public void setLimit_sum(String limit_sum) {
        this.limit_sum = limit_sum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
