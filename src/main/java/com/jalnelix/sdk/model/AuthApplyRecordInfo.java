/*
 * Carries one authorization application record as thirteen string fields, each with a plain getter
 * and setter and no validation, so any field can stay null. No field has a serialization
 * annotation, so a mapper that binds by field name would use these snake_case names as the keys.
 * toString prints every field.
 */
package com.jalnelix.sdk.model;

/**
 * 授权操作
 */
public class AuthApplyRecordInfo {
    /**
     * Times, codes and statuses are all kept as raw strings. Nothing here parses or checks them,
     * so format rules belong to whoever fills or reads the object.
     */
    private String apply_time;
    private String status_code;
    private String status_info;
    private String apply_person;
    private String mobile_no;
    private String apply_identity;
    /**
     * The accessors getCommmunity and setCommmunity follow this spelling, so renaming the field
     * means renaming them and their callers as well.
     */
    private String commmunity;
    private String city_name;
    private String dep_name;
    private String room_full_name;
    private String self_help_status;
    private String review_reason;
    private String verification_code;

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getStatus_info() {
        return status_info;
    }

    public void setStatus_info(String status_info) {
        this.status_info = status_info;
    }

    public String getApply_person() {
        return apply_person;
    }

    public void setApply_person(String apply_person) {
        this.apply_person = apply_person;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getApply_identity() {
        return apply_identity;
    }

    public void setApply_identity(String apply_identity) {
        this.apply_identity = apply_identity;
    }

    public String getCommmunity() {
        return commmunity;
    }

    public void setCommmunity(String commmunity) {
        this.commmunity = commmunity;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getRoom_full_name() {
        return room_full_name;
    }

    public void setRoom_full_name(String room_full_name) {
        this.room_full_name = room_full_name;
    }

    public String getSelf_help_status() {
        return self_help_status;
    }

    public void setSelf_help_status(String self_help_status) {
        this.self_help_status = self_help_status;
    }

    public String getReview_reason() {
        return review_reason;
    }

    public void setReview_reason(String review_reason) {
        this.review_reason = review_reason;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order, and a null field prints as the text null.
        // room_full_name is printed under the label full_name, so a search of the output must use
        // that label.
        return "AuthApplyRecordInfo{" +
                "apply_time='" + apply_time + '\'' +
                ", status_code='" + status_code + '\'' +
                ", status_info='" + status_info + '\'' +
                ", apply_person='" + apply_person + '\'' +
                ", mobile_no='" + mobile_no + '\'' +
                ", apply_identity='" + apply_identity + '\'' +
                ", commmunity='" + commmunity + '\'' +
                ", city_name='" + city_name + '\'' +
                ", dep_name='" + dep_name + '\'' +
                ", full_name='" + room_full_name + '\'' +
                ", self_help_status='" + self_help_status + '\'' +
                ", review_reason='" + review_reason + '\'' +
                ", verification_code='" + verification_code + '\'' +
                '}';
    }
}
