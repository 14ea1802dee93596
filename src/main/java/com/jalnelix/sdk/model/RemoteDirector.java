/*
 * Holds five directory strings, one each for identity cards, app packages, contact management,
 * visitor images and profile pictures. Each value is a plain string with no checks and stays null
 * until its setter runs; the getters return whatever was stored.
 */
package com.jalnelix.sdk.model;

public class RemoteDirector {

    private String id_cards;
    private String apk_packages;
    private String contact_management;
    private String visitor_images;
    private String head_portrait;

    public String getId_cards() {
        return id_cards;
    }

    public void setId_cards(String id_cards) {
        this.id_cards = id_cards;
    }

    public String getApk_packages() {
        return apk_packages;
    }

    public void setApk_packages(String apk_packages) {
        this.apk_packages = apk_packages;
    }

    public String getContact_management() {
        return contact_management;
    }

    public void setContact_management(String contact_management) {
        this.contact_management = contact_management;
    }

    public String getVisitor_images() {
        return visitor_images;
    }

    public void setVisitor_images(String visitor_images) {
        this.visitor_images = visitor_images;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

}
