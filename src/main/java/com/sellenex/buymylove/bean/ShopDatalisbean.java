/*
 * Holds the data for one shop page as a tree of string-based beans. The outer object owns a list
 * of mch_ad entries, one intro and one share, and intro in turn owns a list of shop_cert entries.
 * Every leaf value is a String, including flags and amounts, and nothing is parsed, checked or
 * defaulted, so unset fields read as null. The nested types are inner classes, not static ones, so
 * each of their instances is tied to an enclosing ShopDatalisbean, and ordinary Java code creates
 * one through an outer instance, as in outer.new share().
 */
package com.sellenex.buymylove.bean;

import java.util.List;

/**
 * Each field here shares its simple name with the nested type it holds, and the getters and
 * setters below refer to those nested types by their fully qualified names.
 */
public class ShopDatalisbean {  private List<mch_ad> mch_ad;
    private intro intro;
    private share share;

    public com.sellenex.buymylove.bean.ShopDatalisbean.share getShare() {
        return share;
    }

    public void setShare(com.sellenex.buymylove.bean.ShopDatalisbean.share share) {
        this.share = share;
    }

    public com.sellenex.buymylove.bean.ShopDatalisbean.intro getIntro() {
        return intro;
    }

    public void setIntro(com.sellenex.buymylove.bean.ShopDatalisbean.intro intro) {
        this.intro = intro;
    }

    public List<com.sellenex.buymylove.bean.ShopDatalisbean.mch_ad> getMch_ad() {
        return mch_ad;
    }

    public void setMch_ad(List<com.sellenex.buymylove.bean.ShopDatalisbean.mch_ad> mch_ad) {
        this.mch_ad = mch_ad;
    }

    /**
     * Text for sharing the shop: a link, an image, a title and an intro, each stored and returned
     * unchanged.
     */
    public class share{
        private String share_url;
        private String share_img;
        private String share_title;
        private String share_intro;

        public String getShare_intro() {
            return share_intro;
        }

        public void setShare_intro(String share_intro) {
            this.share_intro = share_intro;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }
    }

    /**
     * One entry of the mch_ad list, pairing an image string with a name.
     */
    public class mch_ad{
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Shop details for the page: besides plain text, it carries contact fields, chat account
     * fields, favourite state and the certificate list.
     */
    public class intro{
       private String shop_rate;
        /**
         * This list is owned by the intro object rather than by the outer bean, and it stays null
         * until setShop_cert is called, so code that iterates it needs a null check.
         */
        private List<shop_cert> shop_cert;
        private String send_start;
        private String send_time;
        private String send_fee;
        private String name;
        /**
         * This String field has the same name as its enclosing class intro, so getIntro inside
         * this class returns this text, while the outer getIntro returns the intro object.
         */
        private String intro;
        private String addr;
        private String logo;
        private String chat_account;
        private String phone;
        private String call_phone;
        private String call_name;
        private String chat_pwd;
        private String fave_id;
        /**
         * is_favour is a String, not a boolean, so callers compare its text themselves.
         */
        private String is_favour;
        private String shop_notice;//商家公告
        private String shop_notice_title;

        public String getShop_notice_title() {
            return shop_notice_title;
        }

        public void setShop_notice_title(String shop_notice_title) {
            this.shop_notice_title = shop_notice_title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIs_favour() {
            return is_favour;
        }

        public void setIs_favour(String is_favour) {
            this.is_favour = is_favour;
        }

        public String getFave_id() {
            return fave_id;
        }

        public void setFave_id(String fave_id) {
            this.fave_id = fave_id;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getSend_start() {
            return send_start;
        }

        public void setSend_start(String send_start) {
            this.send_start = send_start;
        }

        public String getSend_fee() {
            return send_fee;
        }

        public void setSend_fee(String send_fee) {
            this.send_fee = send_fee;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getShop_rate() {
            return shop_rate;
        }

        public void setShop_rate(String shop_rate) {
            this.shop_rate = shop_rate;
        }

        public String getChat_account() {
            return chat_account;
        }

        public void setChat_account(String chat_account) {
            this.chat_account = chat_account;
        }

        public String getCall_phone() {
            return call_phone;
        }

        public void setCall_phone(String call_phone) {
            this.call_phone = call_phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChat_pwd() {
            return chat_pwd;
        }

        public void setChat_pwd(String chat_pwd) {
            this.chat_pwd = chat_pwd;
        }

        public String getShop_notice() {
            return shop_notice;
        }

        public void setShop_notice(String shop_notice) {
            this.shop_notice = shop_notice;
        }

        public String getCall_name() {
            return call_name;
        }

        public void setCall_name(String call_name) {
           this.call_name = call_name;
        }
        public List<com.sellenex.buymylove.bean.ShopDatalisbean.shop_cert> getShop_cert() {
            return shop_cert;
        }

        public void setShop_cert(List<com.sellenex.buymylove.bean.ShopDatalisbean.shop_cert> shop_cert) {
            this.shop_cert = shop_cert;
        }
    }

    /**
     * One certificate entry holding a single image string; lists of it live inside intro.
     */
    public class shop_cert{
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
