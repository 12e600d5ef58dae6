/*
 * Holds one store record as a large set of mutable fields, with a getter and setter for each and
 * no validation, conversion or derived values. Ids, coordinates, ratings and times are all kept as
 * strings. cate alone is an org.json JSONArray, held alongside the separate cate_id string.
 * Getters and setters only read or replace a field, so they can be called in any order, and unset
 * fields read as null.
 */
package com.example.q1.mygs.Item;

import org.json.JSONArray;

/**
 * The fields have no access modifier, so any class in this package can read or write them directly
 * without going through the setters. Unlike SfItem in the same package, this class does not
 * implement Serializable.
 */
public class Store {
    /**
     * cate_id is a single string while cate holds an array, and nothing in this class keeps the
     * two in step. Code that uses both must set both itself.
     */
    String cate_id;
    /**
     * store_id and region_id are strings, so comparing them as numbers needs explicit parsing, and
     * equality must use equals, not ==.
     */
    String store_id,store_name,owner_name,identity_card,region_id;
    /**
     * credit_value and praise_rate are text even though they are named as measures. Arithmetic or
     * ordering on them needs parsing, plus handling for null or malformed input, since the setters
     * check nothing.
     */
    String region_name,address,zipcode,tel,sgrade,apply_remark,credit_value,praise_rate;
    /**
     * add_time, end_time and sort_order are strings, so sorting on them directly orders lexically.
     * For example, sort_order "10" sorts before "9", because '1' is less than '9'. Parse them
     * before ordering.
     */
    String domain,state,close_reason,add_time,end_time,certification,sort_order;
    String recommended,theme,wap_theme,store_banner,wap_store_banner,description;
    String store_logo,identity_front,identity_back,business_license;
    String im_qq,im_ww,nav_color,nav_show_style,hot_search,business_scope,online_service;
    /**
     * The three avg_*_evaluation fields are strings, so they must be parsed before use in any
     * calculation.
     */
    String hotline,store_slides,wap_store_slides,avg_goods_evaluation,avg_service_evaluation;
    /**
     * longitude, latitude and zoom are text, so map code must parse them, for example with
     * Double.parseDouble. A null from an unset field makes that call throw.
     */
    String avg_shipped_evaluation,longitude,latitude,zoom;
    /**
     * cate is the only field that is not a string. Its elements are whatever the JSONArray
     * contains, and this class offers no typed access to them.
     */
    JSONArray cate;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSgrade() {
        return sgrade;
    }

    public void setSgrade(String sgrade) {
        this.sgrade = sgrade;
    }

    public String getApply_remark() {
        return apply_remark;
    }

    public void setApply_remark(String apply_remark) {
        this.apply_remark = apply_remark;
    }

    public String getCredit_value() {
        return credit_value;
    }

    public void setCredit_value(String credit_value) {
        this.credit_value = credit_value;
    }

    public String getPraise_rate() {
        return praise_rate;
    }

    public void setPraise_rate(String praise_rate) {
        this.praise_rate = praise_rate;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getClose_reason() {
        return close_reason;
    }

    public void setClose_reason(String close_reason) {
        this.close_reason = close_reason;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getRecommended() {
        return recommended;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getWap_theme() {
        return wap_theme;
    }

    public void setWap_theme(String wap_theme) {
        this.wap_theme = wap_theme;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public void setStore_banner(String store_banner) {
        this.store_banner = store_banner;
    }

    public String getWap_store_banner() {
        return wap_store_banner;
    }

    public void setWap_store_banner(String wap_store_banner) {
        this.wap_store_banner = wap_store_banner;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdentity_front() {
        return identity_front;
    }

    public void setIdentity_front(String identity_front) {
        this.identity_front = identity_front;
    }

    public String getIdentity_back() {
        return identity_back;
    }

    public void setIdentity_back(String identity_back) {
        this.identity_back = identity_back;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public String getIm_qq() {
        return im_qq;
    }

    public void setIm_qq(String im_qq) {
        this.im_qq = im_qq;
    }

    public String getIm_ww() {
        return im_ww;
    }

    public void setIm_ww(String im_ww) {
        this.im_ww = im_ww;
    }

    public String getNav_color() {
        return nav_color;
    }

    public void setNav_color(String nav_color) {
        this.nav_color = nav_color;
    }

    public String getNav_show_style() {
        return nav_show_style;
    }

    public void setNav_show_style(String nav_show_style) {
        this.nav_show_style = nav_show_style;
    }

    public String getHot_search() {
        return hot_search;
    }

    public void setHot_search(String hot_search) {
        this.hot_search = hot_search;
    }

    public String getBusiness_scope() {
        return business_scope;
    }

    public void setBusiness_scope(String business_scope) {
        this.business_scope = business_scope;
    }

    public String getOnline_service() {
        return online_service;
    }

    public void setOnline_service(String online_service) {
        this.online_service = online_service;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getStore_slides() {
        return store_slides;
    }

    public void setStore_slides(String store_slides) {
        this.store_slides = store_slides;
    }

    public String getWap_store_slides() {
        return wap_store_slides;
    }

    public void setWap_store_slides(String wap_store_slides) {
        this.wap_store_slides = wap_store_slides;
    }

    public String getAvg_goods_evaluation() {
        return avg_goods_evaluation;
    }

    public void setAvg_goods_evaluation(String avg_goods_evaluation) {
        this.avg_goods_evaluation = avg_goods_evaluation;
    }

    public String getAvg_service_evaluation() {
        return avg_service_evaluation;
    }

    public void setAvg_service_evaluation(String avg_service_evaluation) {
        this.avg_service_evaluation = avg_service_evaluation;
    }

    public String getAvg_shipped_evaluation() {
        return avg_shipped_evaluation;
    }

    public void setAvg_shipped_evaluation(String avg_shipped_evaluation) {
        this.avg_shipped_evaluation = avg_shipped_evaluation;
    }

    /**
     * Returns the raw string, or null if it was never set. No conversion to a number happens here.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }


    /**
     * Returns the cate_id string as set. It is not read from or checked against the cate array.
     */
    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    /**
     * Returns the stored JSONArray itself, not a copy, so elements the caller adds or removes also
     * change this store's array.
     */
    public JSONArray getCate() {
        return cate;
    }

    /**
     * Keeps the passed array reference, so the caller's later edits to that array show up here.
     * Passing null makes getCate return null.
     */
    public void setCate(JSONArray cate) {
        this.cate = cate;
    }
}
