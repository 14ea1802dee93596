/*
 * A room of the user, filled by Gson without annotations. Every field name is the JSON key,
 * underscores included, so renaming a field stops Gson from filling it, while accessor names do
 * not affect the mapping. autu_type is kept exactly as spelled because it must match its key.
 */
package com.jalnelix.sdk.model;

/**
 * 用户的房间
 */
public class Room {

    private String room_number_id;
    private String dep_id;
    private String dep_name;
    private String room_full_name;
    private String autu_type;

    public String getRoom_number_id() {
        return room_number_id;
    }

    public void setRoom_number_id(String room_number_id) {
        this.room_number_id = room_number_id;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public String getRoom_full_name() {
        return room_full_name;
    }

    public void setRoom_full_name(String room_full_name) {
        this.room_full_name = room_full_name;
    }

    public String getAutu_type() {
        return autu_type;
    }

    public void setAutu_type(String autu_type) {
        this.autu_type = autu_type;
    }
}
