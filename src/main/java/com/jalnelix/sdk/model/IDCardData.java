/*
 * Carries the fields read from one side of an identity card, plus the storage key of its image.
 * Every setter returns the same object, so a caller can fill it in one chained expression such as
 * new IDCardData().setSide(s).setName(n). The snake_case field names are the keys a
 * reflection-based mapper such as Gson uses when no annotation renames them.
 */
package com.jalnelix.sdk.model;

public class IDCardData {

    private String side;
    private String issued_by;
    private String valid_date;
    private String id_card_number;
    private String race;
    private String birthday;
    private String address;
    private String name;
    private String gender;

    /**
     * Kept apart from the card text fields; it is the only field that toString leaves out, so it
     * never appears in that output.
     */
    private String imageObjectKey;

    public String getSide() {
        return side;
    }

    /**
     * Returns this instead of void so calls can be chained; every setter in this class follows the
     * same pattern.
     */
    public IDCardData setSide(String side) {
        this.side = side;
        return this;
    }

    public String getIssued_by() {
        return issued_by;
    }

    public IDCardData setIssued_by(String issued_by) {
        this.issued_by = issued_by;
        return this;
    }

    public String getValid_date() {
        return valid_date;
    }

    public IDCardData setValid_date(String valid_date) {
        this.valid_date = valid_date;
        return this;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public IDCardData setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
        return this;
    }

    public String getRace() {
        return race;
    }

    public IDCardData setRace(String race) {
        this.race = race;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public IDCardData setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public IDCardData setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getName() {
        return name;
    }

    public IDCardData setName(String name) {
        this.name = name;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public IDCardData setGender(String gender) {
        this.gender = gender;
        return this;
    }


    public String getImageObjectKey() {
        return imageObjectKey;
    }

    public IDCardData setImageObjectKey(String imageObjectKey) {
        this.imageObjectKey = imageObjectKey;
        return this;
    }

    @Override
    public String toString() {
        // Lists the card fields in declaration order, with imageObjectKey omitted.
        return "IDCardData{" +
                "side='" + side + '\'' +
                ", issued_by='" + issued_by + '\'' +
                ", valid_date='" + valid_date + '\'' +
                ", id_card_number='" + id_card_number + '\'' +
                ", race='" + race + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
